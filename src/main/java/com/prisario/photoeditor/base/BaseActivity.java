package com.prisario.photoeditor.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the photo editor's screens; the editor's colour adapters take it as their host.
 */
public class BaseActivity extends AppCompatActivity {
}
