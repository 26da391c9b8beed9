package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.base.BaseActivity;

public class CollageActivity extends BaseActivity {
}
