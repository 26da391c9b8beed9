/*
 * Drives one downloadable sticker group row. Binding builds the group's remote URLs, save folder
 * and local file paths, and refresh then asks DownloadHelper for the group's state to decide what
 * the grid and the progress button show. Tapping the button in state 0 checks the network, may
 * show a download dialog, and starts the download. Download callbacks refresh the row when the key
 * matches the current group and forward each event to the dialog while it is visible. Tapping a
 * thumbnail opens the shop page when the files are not local, and posts the path as an event when
 * they are.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import camera.pro.video.beauty.camera.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventManager;
import events.LocalStickerEvent;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.prisario.photoeditor.utils.FileUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;

public class DecorateStickerViewHolder extends BaseViewHolder implements View.OnClickListener {

    @Override
    public void bind(int position, Object item) {
        this.groupBean = (ResourceBean.GroupBean) item;
        // The folder is derived from the group name, so a group named Cats saves under baseDir
        // plus /Sticker/Cats.
        saveFolderPath = DownloadHelper.baseDir + "/Sticker/" + groupBean.getGroup_name();
        // urls is reused across binds, so it is cleared before the new group's entries are added.
        // Each entry is DownloadConfig.baseUrl followed by the item's relative url.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean data : groupBean.getDataList()) {
            urls.add(DownloadConfig.baseUrl + data.getUrl());
        }
        imagePaths = FileUtils.getLocalPaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);

        refresh(position);
    }

    @Override
    public void onClick(View v) {
        // Any button state other than 0 ignores the tap.
        if (buttonProgressView.getState() == 0) {
            if (!NetworkUtil.isAvailable(mActivity)) {
                // With no network, a toast is shown and no download is started.
                ToastUtil.show(mActivity, R.string.noNetwork, 500);
                return;
            }

            // The dialog is optional, and the download starts whether or not it is shown.
            if (PhotoEditor.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }

            startDownload();
        }
    }

    @Override
    public void refresh(int position) {
        int state = DownloadHelper.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        // Only state 3 counts as local. It decides both which list the grid shows and what a
        // thumbnail tap does.
        isLocal = state == 3;
        // State 1 shows the button at zero progress, and state 2 restarts the download at once.
        // State 3 hides the button and shows the saved files, and any other value resets the
        // button to state 0 so a tap can start a download.
        switch (state) {
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setStickers(imagePaths, isLocal);
                break;
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                buttonProgressView.setState(0);
                break;
        }
    }

    public DecorateStickerViewHolder(@NonNull View itemView, AppCompatActivity activity, DecorateFragment decorateFragment) {
        super(itemView, activity);
        this.decorateFragment = decorateFragment;
        stickerRecyclerView = itemView.findViewById(R.id.downloadStickerRecycler);
        buttonProgressView = itemView.findViewById(R.id.buttonProgress);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                // A tap on a remote thumbnail first dismisses and clears any open download dialog,
                // then opens the group's shop page from the fragment.
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(decorateFragment, 2, groupBean, 38);
                } else {
                    EventManager.getInstance().post(new LocalStickerEvent(path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    private DecorateFragment decorateFragment;
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    private DownloadStickerAdapter downloadStickerAdapter;
    private ResourceBean.GroupBean groupBean;
    private List<String> imagePaths;
    private boolean isLocal;
    private DialogResourceDownload dialogDownload;
    private String saveFolderPath;
    /**
     * This list is final and reused across binds, and startDownload passes a copy of it to the
     * helper.
     */
    private final List<String> urls = new ArrayList<>();

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // The copy means a later bind that clears urls leaves the list already handed to
        // DownloadHelper unchanged.
        ArrayList<String> list = new ArrayList<>(urls);
        DownloadHelper.download(groupBean.getGroup_name(), list, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadEnd(String key, int state) {
                // refresh reads the state again from the download helper and does not use the
                // position; a row rebound to another group keeps that group's state.
                if (key.equals(groupBean.getGroup_name())) {
                    refresh(getAdapterPosition());
                }
                // End state 1 (not saved) shows the storage tip and 2 shows a failure toast. Other
                // states only refresh.
                if (state == 1) {
                    DownloadHelper.showStorageTip(mActivity);
                } else if (state == 2) {
                    ToastUtil.show(mActivity, R.string.downloadFailed, 500);
                }
                // Events reach the dialog only while it is visible, so a hidden dialog keeps its
                // reference but gets no updates.
                if (dialogDownload != null) {
                    if (dialogDownload.isVisible()) {
                        dialogDownload.onDownloadEnd(key, state);
                    }
                }
            }

            @Override
            public void onDownloadProgress(String key, long progress, long max) {
                // Scaled to 0–100, e.g. 30 of 120 gives 25; shown only while the row holds this group.
                if (key.equals(groupBean.getGroup_name())) {
                    buttonProgressView.setProgress((float) progress / max * 100);
                }
                if (dialogDownload != null) {
                    if (dialogDownload.isVisible()) {
                        dialogDownload.onDownloadProgress(key, progress, max);
                    }
                }
            }

            @Override
            public void onDownloadStart(String key) {
                if (dialogDownload != null) {
                    if (dialogDownload.isVisible()) {
                        dialogDownload.onDownloadStart(key);
                    }
                }
            }
        });
    }
}
