/*
 * A dialog fragment that follows one sticker group's download. The group travels in the fragment's
 * arguments and is read back in onCreateView. That method fills in the name and registers the
 * dialog with DownloadManager under the group's name. onStart asks DownloadHelper for the current
 * state, and the listener callbacks drive the progress bar until the end callback dismisses the
 * dialog.
 */
package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.utils.StickerTitleUtils;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;
import downloader.DownloadManager;

/**
 * Shows the download of one sticker group: its name and the progress; it closes when the download
 * ends. It hears of the download itself too, as the row tells it only while it is shown.
 */
public class DialogResourceDownload extends DialogFragment implements DownloadListener {
    private static final String ARG_GROUP = "group";
    private ResourceBean.GroupBean group;
    private ProgressBar progressBar;

    public static DialogResourceDownload create(ResourceBean.GroupBean group) {
        DialogResourceDownload dialog = new DialogResourceDownload();
        Bundle args = new Bundle();
        // Arguments are used instead of a constructor field because a re-created fragment is built
        // with the no-argument constructor and only gets its arguments back.
        args.putSerializable(ARG_GROUP, group);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        group = (ResourceBean.GroupBean) requireArguments().getSerializable(ARG_GROUP);
        View view = inflater.inflate(R.layout.dialog_resource_download, container, false);
        ((TextView) view.findViewById(R.id.resource_download_name)).setText(StickerTitleUtils.getTitle(requireContext(), group.getGroup_name()));
        progressBar = view.findViewById(R.id.resource_download_progress);
        // The listener key is the group's name, the same key passed to DownloadHelper.getState in
        // onStart.
        DownloadManager.addListener(group.getGroup_name(), this);
        return view;
    }

    /** A download that ended before the dialog came up (a quick one) closes it at once. */
    @Override
    public void onStart() {
        super.onStart();
        // Builds each file's full address from the base URL and its relative url, to query the
        // state of the group saved under baseDir/Sticker/<group name>.
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
            urls.add(DownloadConfig.baseUrl + data.getUrl());
        }
        int state = DownloadHelper.getState(group.getGroup_name(), DownloadHelper.baseDir + "/Sticker/" + group.getGroup_name(), urls);
        // Any state other than 1 or 2 dismisses the dialog. dismissAllowingStateLoss does not
        // throw if the fragment's state has already been saved.
        if (state != 1 && state != 2) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDownloadStart(String key) {
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadProgress(String key, long finished, long total) {
        // Gives the percent of total. For example, 300 of 1200 gives 300*100/1200 = 25. The
        // product is computed in long before the cast, so large sizes do not overflow an int.
        progressBar.setProgress((int) (finished * 100 / total));
    }

    @Override
    public void onDownloadEnd(String key, int state) {
        // Closes the dialog whatever the end state is.
        dismissAllowingStateLoss();
    }
}
