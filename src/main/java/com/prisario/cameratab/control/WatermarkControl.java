/*
 * Runs the watermark picker: a horizontal list whose entries are none, date, location, text and a
 * downloadable stamp, plus a shutter and a close button. The constructor builds the list once and
 * wires the buttons. pop toggles the panel and hidden closes it, each reporting the change to the
 * listener. Tapping an entry selects it at once, except an entry with a download address whose
 * image file is missing: that one is downloaded and unpacked, and is selected only if the image
 * then exists. The selected index starts at 0, the none entry.
 */
package com.prisario.cameratab.control;

import android.content.ContentResolver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import downloader.DownloadListener;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.watermark.WaterMarkData;
import com.prisario.camera.watermark.ZipUtils;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.dialog.WaterMarkDownloadDialog;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The watermark panel of the photo mode: a row of watermarks to choose from (the first one is
 * none; the last one is fetched from the file host on first pick), a shutter and a close button.
 */
public class WatermarkControl implements View.OnClickListener {

    public interface WatermarkListener {
        void onShutter();

        /**
         * open: the panel has just opened, otherwise it has just closed.
         */
        void onPanelVisibilityChanged(boolean open);

        /**
         * data is null for no watermark.
         */
        void onWaterMarkChanged(WaterMarkData data);
    }

    private final CameraActivity activity;
    private final View panel;
    private final WatermarkListener listener;
    private final List<WaterMarkData> waterMarks = new ArrayList<>();
    /**
     * Index into waterMarks of the chosen entry, which is drawn yellow.
     */
    private int selected;

    public WatermarkControl(View root, CameraActivity activity, WatermarkListener listener) {
        this.activity = activity;
        this.listener = listener;
        panel = root.findViewById(R.id.water_mark_panel);
        root.findViewById(R.id.water_mark_shutter).setOnClickListener(this);
        root.findViewById(R.id.water_mark_close).setOnClickListener(this);
        // android.resource URI of the default icon, shared by every entry.
        String icon = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + activity.getPackageName() + "/" + R.drawable.watermark_default_icon;
        // The null entry at index 0 stands for no watermark; onWaterMarkChanged receives it as
        // null.
        waterMarks.add(null);
        waterMarks.add(new WaterMarkData(WaterMarkData.TYPE_DATE, R.string.watermark_date, icon));
        waterMarks.add(new WaterMarkData(WaterMarkData.TYPE_LOCATION, R.string.watermark_location, icon));
        waterMarks.add(new WaterMarkData(WaterMarkData.TYPE_TEXT, R.string.watermark_text, icon));
        // Only this entry has a download address and a target folder, so only it can start a
        // download.
        waterMarks.add(new WaterMarkData(WaterMarkData.TYPE_IMAGE, R.string.watermark_stamp, icon,
                DownloadConfig.baseUrl + "watermark/stamp.zip", DownloadHelper.baseDir + "/WaterMark/stamp"));
        RecyclerView list = root.findViewById(R.id.water_mark_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new Adapter());
    }

    /**
     * Opens the panel, or closes it when it is open.
     */
    public void pop() {
        // hidden returns true only after closing an open panel, so the panel opens here only when
        // it was not already visible.
        if (!hidden()) {
            panel.setVisibility(View.VISIBLE);
            listener.onPanelVisibilityChanged(true);
        }
    }

    /**
     * Closes the panel; true when it was open.
     */
    public boolean hidden() {
        if (panel.getVisibility() != View.VISIBLE) {
            return false;
        }
        panel.setVisibility(View.GONE);
        listener.onPanelVisibilityChanged(false);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.water_mark_shutter) {
            listener.onShutter();
        } else {
            // Any other click is the close button.
            hidden();
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            // Padding is a tenth of the screen density: 480 dpi gives 48 px on each side.
            int pad = parent.getResources().getDisplayMetrics().densityDpi / 10;
            item.setPadding(pad, pad, pad, pad);
            item.setGravity(Gravity.CENTER);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the text view.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            TextView item = (TextView) holder.itemView;
            WaterMarkData data = waterMarks.get(position);
            item.setText(data == null ? R.string.watermark_none : data.getNameRes());
            item.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since the item may have moved after it
                    // was bound.
                    int position = holder.getAdapterPosition();
                    WaterMarkData data = waterMarks.get(position);
                    // A download is needed only when the entry has an address and its image file
                    // is not there yet. Once the image is unpacked, later taps select it directly.
                    if (data != null && data.getDownloadUrl() != null && !new File(data.getImagePath()).isFile()) {
                        download(data, position);
                    } else {
                        select(position);
                    }
                }
            });
        }

        private void select(int position) {
            // Both the old and the new row are rebound so their colours swap. Choosing the current
            // row again still notifies the listener.
            notifyItemChanged(selected);
            selected = position;
            notifyItemChanged(position);
            listener.onWaterMarkChanged(waterMarks.get(position));
        }

        /**
         * Fetches the watermark's package with the progress dialog showing, unpacks it, then
         * chooses it.
         */
        private void download(final WaterMarkData data, final int position) {
            final WaterMarkDownloadDialog dialog = new WaterMarkDownloadDialog(activity, data);
            // The package is saved beside its target folder, as that folder's path plus .zip.
            final String zip = data.getFolder() + ".zip";
            DownloadHelper.startDownload(data.getDownloadUrl(), zip, true, new DownloadListener() {
                @Override
                public void onDownloadStart(String key) {
                    dialog.onDownloadStart();
                }

                @Override
                public void onDownloadProgress(String key, long finished, long total) {
                    // An unknown or zero total reports 0 instead of dividing by zero; 512 of 2048
                    // bytes reports 0.25.
                    dialog.onDownloadProgress(total > 0 ? (float) finished / total : 0);
                }

                @Override
                public void onDownloadEnd(String key, int state) {
                    // State 0 means success. Any other state ends the dialog with that state and
                    // shows the failure message, leaving the selection unchanged.
                    if (state != 0) {
                        dialog.onDownloadEnd(state);
                        DownloadHelper.showDownloadFailed(activity);
                        return;
                    }
                    // The position travels as the unzip tag and comes back as tag, so select
                    // receives the row that was tapped.
                    ZipUtils.unzipAsync(zip, data.getFolder(), new ZipUtils.UnzipListener() {
                        @Override
                        public void unziped(String zipFilePath, int tag) {
                            // Success is judged by the image file existing after unpacking.
                            // Otherwise the dialog ends with state 1 and nothing is selected.
                            boolean unpacked = new File(data.getImagePath()).isFile();
                            dialog.onDownloadEnd(unpacked ? 0 : 1);
                            if (unpacked) {
                                select(tag);
                            }
                        }
                    }, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return waterMarks.size();
        }
    }
}
