/*
 * Lets the user walk the folder tree one level at a time and keep a writable folder as the storage
 * path. bindView picks the starting folder, and showFolder fills the list with the visible
 * subfolders of mCurrentFolder. A tap on a row calls showFolder again with that child or with the
 * parent. mCurrentFolder is the state shared by the list taps and the select button, which saves
 * it only if it can be written.
 */
package com.prisario.cameratab.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera.capture.CameraPreferences;

/**
 * Folder picker for the storage path: browses the folders of the device's storage from the
 * current path; choosing one saves it and returns result code 1.
 */
public class SelectFolderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int RESULT_FOLDER_SELECTED = 1;
    private static final String PARENT_ENTRY = "..";

    private TextView mPathView;
    private ArrayAdapter<String> mAdapter;
    private File mCurrentFolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_folder;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mPathView = view.findViewById(R.id.folder_path);
        ListView listView = view.findViewById(R.id.folder_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.folder_cancel).setOnClickListener(this);
        view.findViewById(R.id.folder_select).setOnClickListener(this);
        // Starts at the stored path, or at its nearest folder that exists.
        File folder = new File(CameraPreferences.getInstance().getStoragePath());
        // Climbs one level per pass; for example, a stored path /a/b/c where only /a exists goes
        // c, b, a. If even the root does not exist, getParentFile ends at null and the external
        // storage directory is used.
        while (folder != null && !folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        showFolder(folder != null ? folder : Environment.getExternalStorageDirectory());
    }

    private void showFolder(File folder) {
        mCurrentFolder = folder;
        mPathView.setText(folder.getAbsolutePath());
        List<String> names = new ArrayList<>();
        // listFiles gives null when the folder cannot be listed, so the list then holds at most
        // the parent entry.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    names.add(child.getName());
                }
            }
        }
        // Sorting happens before the parent entry is inserted, so ".." always stays the first row.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        File parent = folder.getParentFile();
        // There is no way up from the root or into a parent that cannot be read.
        if (parent != null && parent.canRead()) {
            names.add(0, PARENT_ENTRY);
        }
        mAdapter.clear();
        mAdapter.addAll(names);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = mAdapter.getItem(position);
        showFolder(PARENT_ENTRY.equals(name) ? mCurrentFolder.getParentFile() : new File(mCurrentFolder, name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folder_select) {
            // A folder that cannot be written keeps the picker open, with no result set.
            if (!mCurrentFolder.canWrite()) {
                ToastUtil.show(this, R.string.select_folder_not_writable);
                return;
            }
            CameraPreferences.getInstance().setStoragePath(mCurrentFolder.getAbsolutePath());
            setResult(RESULT_FOLDER_SELECTED);
        }
        // Cancel reaches this line directly, so it finishes without setting
        // RESULT_FOLDER_SELECTED.
        finish();
    }
}
