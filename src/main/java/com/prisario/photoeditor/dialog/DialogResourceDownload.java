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
import com.prisario.photoeditor.utils.StickerTitleUtils;

import downloader.DownloadListener;

/**
 * Shows the download of one resource group: its name and the progress; it closes when the
 * download ends.
 */
public class DialogResourceDownload extends DialogFragment implements DownloadListener {
    private static final String ARG_GROUP = "group";
    private ProgressBar progressBar;

    public static DialogResourceDownload create(ResourceBean.GroupBean group) {
        DialogResourceDownload dialog = new DialogResourceDownload();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP, group.getGroup_name());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_resource_download, container, false);
        ((TextView) view.findViewById(R.id.resource_download_name)).setText(StickerTitleUtils.getTitle(requireContext(), requireArguments().getString(ARG_GROUP)));
        progressBar = view.findViewById(R.id.resource_download_progress);
        return view;
    }

    @Override
    public void onDownloadStart(String key) {
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadProgress(String key, long finished, long total) {
        progressBar.setProgress((int) (finished * 100 / total));
    }

    @Override
    public void onDownloadEnd(String key, int state) {
        dismissAllowingStateLoss();
    }
}
