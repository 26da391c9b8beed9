/*
 * Shows a watermark download progress dialog, with the watermark icon, a status line, a progress
 * bar and an ad area, as soon as it is constructed. The caller drives it through onDownloadStart,
 * onDownloadProgress and onDownloadEnd, and each call is ignored once the dialog is no longer
 * showing. A successful end schedules an automatic dismissal four seconds later. onDismiss cancels
 * that pending task however the dialog was closed.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

import com.bumptech.glide.Glide;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.camera.watermark.WaterMarkData;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ScreenUtil;

import listener.OnViewSizeChangeListener;

public class WaterMarkDownloadDialog extends LocaleAwareDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final AlertDialog dialog;
    private TextView mDownloadTextView;
    private ProgressBar mProgressBar;
    /**
     * Posted on mProgressBar, so that view's message queue runs the task and the same view can
     * cancel it.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dialog.dismiss();
        }
    };

    public WaterMarkDownloadDialog(Context mContext, WaterMarkData waterMarkData) {
        // Passes the day theme style explicitly instead of LocaleAwareDialog's night-aware
        // default.
        super(mContext, R.style.SettingDialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_water_mark_download, null);
        view.findViewById(R.id.close_dialog).setOnClickListener(this);
        ImageView iconImageView = view.findViewById(R.id.effect_icon);
        Glide.with(mContext.getApplicationContext()).load(waterMarkData.getIconPath())
                .placeholder(R.drawable.watermark_default_icon)
                .into(iconImageView);

        mDownloadTextView = view.findViewById(R.id.download_text_view);
        mProgressBar = view.findViewById(R.id.download_progress_bar);
        // The dialog is shown here, so its window exists for the background and size changes that
        // follow.
        dialog = setView(view).setOnDismissListener(this).show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(DrawableUtil.createRoundDrawable(
                DensityUtil.dp2px(mContext, 14f), Color.WHITE));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Shifts the dialog 32dp along y from its default position, and the next line sets its
        // width to 90% of the screen width.
        attributes.y = -DensityUtil.dp2px(mContext, 32f);
        attributes.width = ScreenUtil.getScreenWidth(mContext, 0.9f);
        window.setAttributes(attributes);

        NativeAdsContainer adsContainer = view.findViewById(R.id.native_ads_container);
        if (adsContainer != null) {
            adsContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
                @Override
                public void onSizeChanged(int id, int height) {
                    // Hide the divider line while the ad view has no height
                    view.findViewById(R.id.line).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels a pending auto-dismiss so it cannot fire after the dialog was closed by hand or
        // by a failed download.
        mProgressBar.removeCallbacks(mAutoDismissTask);
    }

    public void onDownloadEnd(int downloadStatus) {
        if (dialog.isShowing()) {
            mDownloadTextView.setText(R.string.watermark_dialog_downloaded);
            // Status 0 is treated as success, so the bar fills and the dialog closes after 4000
            // ms; any other status closes it at once.
            if (downloadStatus == 0) {
                mProgressBar.setProgress(100);
                // Clearing first stops repeated end calls from stacking timers.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000);
            } else {
                dialog.dismiss();
            }
        }
    }

    public void onDownloadProgress(float progress) {
        if (dialog.isShowing()) {
            // progress is a fraction of the bar's max: 0.42 with a max of 100 sets 42.
            mProgressBar.setProgress((int) (mProgressBar.getMax() * progress));
        }
    }

    public void onDownloadStart() {
        if (dialog.isShowing()) {
            mDownloadTextView.setText(R.string.watermark_dialog_downloading);
            mProgressBar.setProgress(0);
        }
    }
}
