/*
 * Runs a photo picker over the editor's data provider. onCreate builds three lists: a four-column
 * grid of one album's photos, a hidden album list, and a horizontal strip of the chosen photos. It
 * then loads albums and all photos on a worker thread and shows them on the UI thread. Every
 * change to the selection goes through mSelected, which is the list the strip's adapter reads.
 * After each change the grid's check marks and the count label are refreshed. Done calls the
 * params' listener off the main thread, then finishes with the chosen paths. The params reach the
 * screen through a static field that openActivity must set before the start.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.lb.library.ToastUtil;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectCallback;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorDataProvider;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.camera.capture.ThreadUtil;
import drag.DragCallback;
import drag.DragListener;

/**
 * Chooses photos from the device's albums (the editor's data provider): a grid of the chosen
 * album, the album list under the title, and a strip of the chosen photos in their order, where a
 * photo is deleted or dragged to another place. Done hands the chosen photos to the params'
 * listener and returns their paths under {@link #EXTRA_PHOTOS}.
 */
public class PhotoSelectActivity extends AppCompatActivity implements View.OnClickListener,
        AlbumAdapter.AlbumListener, PhotoAdapter.OnPhotoActionListener, PhotoSelectCallback, DragListener {
    public static final String EXTRA_PHOTOS = "SELECTED_PHOTOS";

    /** The params of the screen being opened; a listener cannot travel in an intent. */
    private static PhotoSelectParams sParams;

    private PhotoSelectParams mParams;
    /**
     * The chosen photos in the order they were picked or dragged into; the strip adapter reads
     * this very list through getPhotos.
     */
    private final List<Photo> mSelected = new ArrayList<>();
    private List<Photo> mAllPhotos = new ArrayList<>();
    private List<Album> mAlbums;
    private Album mAlbum;
    private TextView mTitle;
    private TextView mCount;
    private TextView mDone;
    private RecyclerView mAlbumList;
    private ImageView mPreview;
    private AlbumAdapter mAlbumAdapter;
    private PhotoAdapter mPhotoAdapter;
    private PhotoSelectAdapter mSelectAdapter;
    /**
     * Set by done so that a second tap on Done cannot start a second delivery while the first is
     * running.
     */
    private boolean mFinishing;

    public static void openActivity(Activity activity, int requestCode, PhotoSelectParams params) {
        sParams = params;
        activity.startActivityForResult(new Intent(activity, PhotoSelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = sParams;
        // Without params or a provider the screen ends before any view is found, which is why
        // onBackPressed checks its views for null.
        if (mParams == null || PhotoEditor.getDataProvider() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_photo_select);
        mTitle = findViewById(R.id.photo_select_title);
        mCount = findViewById(R.id.photo_select_count);
        mDone = findViewById(R.id.photo_select_done);
        mPreview = findViewById(R.id.photo_select_preview);
        mAlbumList = findViewById(R.id.photo_select_albums);
        findViewById(R.id.photo_select_back).setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mDone.setOnClickListener(this);
        mPreview.setOnClickListener(this);

        RecyclerView photoGrid = findViewById(R.id.photo_select_photos);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid adapter is told whether many photos may be chosen.
        mPhotoAdapter = new PhotoAdapter(this, mParams.getMode() == PhotoSelectParams.MODE_MULTIPLE, this);
        photoGrid.setAdapter(mPhotoAdapter);

        mAlbumList.setLayoutManager(new LinearLayoutManager(this));
        mAlbumAdapter = new AlbumAdapter(this, this);
        mAlbumList.setAdapter(mAlbumAdapter);

        RecyclerView chosen = findViewById(R.id.photo_select_chosen);
        chosen.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mSelectAdapter = new PhotoSelectAdapter(this, this);
        chosen.setAdapter(mSelectAdapter);
        // Dragging in the strip calls back into canDragItem and onMove below.
        new ItemTouchHelper(new DragCallback(this)).attachToRecyclerView(chosen);
        // Shows the count with nothing chosen yet, before the photos arrive.
        refreshCount();

        final EditorDataProvider provider = PhotoEditor.getDataProvider();
        // Albums and photos are read off the main thread, and the views are touched only in the
        // inner runnable on the UI thread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<Album> albums = provider.getAlbums();
                final List<Photo> photos = provider.getAllPhotos();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The load may finish after the screen is gone, and then its result is
                        // dropped.
                        if (isDestroyed()) {
                            return;
                        }
                        mAlbums = albums;
                        mAllPhotos = photos == null ? new ArrayList<Photo>() : photos;
                        // The first album opens first, shown with the full photo list that was
                        // loaded; with no albums the title is cleared and the grid still gets all
                        // photos.
                        showAlbum(albums == null || albums.isEmpty() ? null : albums.get(0), mAllPhotos);
                        mAlbumAdapter.setAlbums(albums);
                    }
                });
            }
        });
    }

    /** Shows the album's photos in the grid; the first album is the one of all photos. */
    private void showAlbum(Album album, List<Photo> photos) {
        mAlbum = album;
        mTitle.setText(album == null ? null : album.getBucketDisplayName());
        mPhotoAdapter.setPhotos(photos);
        // The "check" payload asks every album row to redraw only its chosen mark, which it takes
        // from getSelectedAlbum.
        mAlbumAdapter.notifyItemRangeChanged(0, mAlbumAdapter.getItemCount(), "check");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_select_back) {
            finish();
        } else if (id == R.id.photo_select_title) {
            mAlbumList.setVisibility(mAlbumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.photo_select_preview) {
            mPreview.setVisibility(View.GONE);
        } else if (id == R.id.photo_select_done && !mSelected.isEmpty() && !mFinishing) {
            done();
        }
    }

    /** The listener is handed the chosen photos off the main thread; then the screen returns them. */
    private void done() {
        mFinishing = true;
        // A copy, so photos chosen or removed after the tap do not change what is delivered.
        final List<Photo> photos = new ArrayList<>(mSelected);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (mParams.getListener() != null) {
                    mParams.getListener().onPhotoSelected(photos);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> paths = new ArrayList<>();
                        for (Photo photo : photos) {
                            // The result carries each photo's data path, in the order of the
                            // strip.
                            paths.add(photo.getData());
                        }
                        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTOS, paths));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the preview, then the album list, and only then leaves the screen.
        if (mPreview != null && mPreview.getVisibility() == View.VISIBLE) {
            mPreview.setVisibility(View.GONE);
        } else if (mAlbumList != null && mAlbumList.getVisibility() == View.VISIBLE) {
            mAlbumList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sParams == mParams && isFinishing()) {
            sParams = null;
        }
    }

    @Override
    public void onAlbumClick(int position, final Album album) {
        mAlbumList.setVisibility(View.GONE);
        // Row 0 is the all-photos album, already loaded, so no new query is needed.
        if (position == 0) {
            showAlbum(album, mAllPhotos);
            return;
        }
        final EditorDataProvider provider = PhotoEditor.getDataProvider();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Each tap on another album starts its own query, and whichever finishes last is
                // shown.
                final List<Photo> photos = provider.getAlbumPhotos(album);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            showAlbum(album, photos);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getTotalCount() {
        return mSelected.size();
    }

    @Override
    public Photo getSelectedPhoto() {
        // The most recently added photo, or null when none is chosen.
        return mSelected.isEmpty() ? null : mSelected.get(mSelected.size() - 1);
    }

    @Override
    public Album getSelectedAlbum() {
        return mAlbum;
    }

    @Override
    public void onPhotoClick(int position, Photo photo) {
        // getSelectedIndex is 1-based, so the minus one gives a list index, or -1 when the photo
        // is not chosen; a photo third in the strip yields 3 and is removed at index 2.
        int index = getSelectedIndex(photo) - 1;
        if (index >= 0) {
            mSelected.remove(index);
            mSelectAdapter.notifyItemRemoved(index);
        } else if (mParams.getMode() != PhotoSelectParams.MODE_MULTIPLE) {
            mSelected.clear();
            mSelected.add(photo);
            mSelectAdapter.notifyDataSetChanged();
        } else if (mSelected.size() >= mParams.getMaxCount()) {
            ToastUtil.showText(this, getString(R.string.photo_select_max, mParams.getMaxCount()));
            return;
        } else {
            mSelected.add(photo);
            mSelectAdapter.notifyItemInserted(mSelected.size() - 1);
        }
        onSelectionChanged();
    }

    /** 1-based place of the photo among the chosen ones, 0 when it is not chosen. */
    @Override
    public int getSelectedIndex(Photo photo) {
        for (int i = 0; i < mSelected.size(); i++) {
            // Photos match by data path, so a different Photo object for the same file counts as
            // chosen.
            if (mSelected.get(i).getData().equals(photo.getData())) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void onPhotoLongClick(int position, List<Photo> photos) {
        // A long press loads the pressed photo into the full-screen preview, which a tap or back
        // hides again.
        ImageLoader.loadImage(this, photos.get(position).getData(), mPreview);
        mPreview.setVisibility(View.VISIBLE);
    }

    @Override
    public List<Photo> getPhotos() {
        return mSelected;
    }

    /** The strip's delete of the chosen photo at position. */
    @Override
    public void onItemClick(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= mSelected.size()) {
            return;
        }
        mSelected.remove(position);
        mSelectAdapter.notifyItemRemoved(position);
        onSelectionChanged();
    }

    @Override
    public boolean onMove(int source, int target) {
        // Moves one item: with [A, B, C], source 0 and target 2, removing A leaves [B, C] and
        // inserting at 2 gives [B, C, A]. The grid is refreshed because the numbers it shows
        // follow this order.
        mSelected.add(target, mSelected.remove(source));
        mPhotoAdapter.refreshCheckStates();
        return true;
    }

    @Override
    public boolean canDragItem(int position) {
        return position >= 0 && position < mSelected.size();
    }

    private void onSelectionChanged() {
        mPhotoAdapter.refreshCheckStates();
        refreshCount();
    }

    private void refreshCount() {
        // In single mode the shown maximum is 1 whatever the params say; Done is dimmed to 0.4
        // while nothing is chosen.
        int max = mParams.getMode() == PhotoSelectParams.MODE_MULTIPLE ? mParams.getMaxCount() : 1;
        mCount.setText(getString(R.string.photo_select_count, mSelected.size(), max));
        mDone.setAlpha(mSelected.isEmpty() ? 0.4f : 1f);
    }
}
