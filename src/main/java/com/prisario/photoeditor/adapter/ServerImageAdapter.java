/*
 * Feeds a RecyclerView of background choices whose first two rows are fixed. Position 0 is a
 * "none" tile and position 1 a custom-image tile, and every later position maps to serverImages
 * index position − 2. That entry is drawn as a plain placeholder when isLine() is true and
 * otherwise as a downloadable image tile. Selection is not stored here: every holder asks the
 * ImageSelectionListener what is selected and reports taps back through onItemSelected, so the
 * host calls refreshCheckStates after changing its selection. Server tiles read their state from
 * DownloadHelper, start downloads on tap, follow progress through DownloadManager and unzip
 * finished archives before they can be chosen.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadTaskRegistry;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.ServerImageManager;
import com.prisario.photoeditor.utils.UnzipUtils;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtil;

import downloader.DownloadListener;
import downloader.DownloadManager;

import java.util.List;

public class ServerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity activity;
    private List<ServerImage> serverImages;
    /**
     * A single stroke drawable is shared by every holder as the selected-row foreground: a 2dp
     * border in selection_border colour with 8dp corners, built once in the constructor.
     */
    private GradientDrawable selectedDrawable;
    /**
     * Owns the selection state; every check state is read from it on each bind or refresh.
     */
    private ImageSelectionListener listener;

    /**
     * Implemented by the host. getSelectedImage is compared with equals against each server tile,
     * while the path and the two boolean getters drive the two fixed tiles.
     */
    public interface ImageSelectionListener {
        void onItemSelected(int index, ServerImage serverImage);

        ServerImage getSelectedImage();

        String getCustomImagePath();

        boolean isCustomSelected();

        boolean isNoneSelected();
    }

    /**
     * Rebinds every row with the "check" payload, so the payload overload only redraws selection
     * and download state instead of reloading thumbnails.
     */
    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public ServerImageAdapter(AppCompatActivity activity, ImageSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The list is read once from the manager; its size plus two is the item count, and later
        // changes to it show only after a notify call.
        serverImages = ServerImageManager.getInstance(activity).getServerImages();
        selectedDrawable = new GradientDrawable();
        final int cornerRadius = DensityUtil.dp2px(activity, 8);
        selectedDrawable.setStroke(DensityUtil.dp2px(activity, 2), ContextCompat.getColor(activity, R.color.selection_border));
        selectedDrawable.setCornerRadius(cornerRadius);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholders (type 2) have nothing to bind; each other holder pulls its own state.
        if (getItemViewType(position) == 0) {
            ((NullHolder) holder).bind(position);
        } else if (getItemViewType(position) == 1) {
            ((CustomImageHolder) holder).bind(position);
        } else if (getItemViewType(position) != 2) {
            ((ServerImageHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind, which super routes back to the two-argument
        // overload above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (getItemViewType(position) == 0) {
            ((NullHolder) holder).refreshCheckState();
        } else if (getItemViewType(position) == 1) {
            ((CustomImageHolder) holder).refreshCheckState();
        } else if (getItemViewType(position) != 2) {
            ((ServerImageHolder) holder).refreshCheckState();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NullHolder(LayoutInflater.from(activity).inflate(R.layout.hy_item_null_image, parent, false));
        } else if (viewType == 1) {
            return new CustomImageHolder(LayoutInflater.from(activity).inflate(R.layout.hy_item_custom_image, parent, false));
        } else if (viewType == 2) {
            return new PlaceholderHolder(LayoutInflater.from(activity).inflate(R.layout.hy_item_placeholder, parent, false));
        } else {
            return new ServerImageHolder(LayoutInflater.from(activity).inflate(R.layout.hy_item_new_image, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed tiles come before the server images, so an empty server list still shows the
        // none and custom tiles.
        return serverImages.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (serverImages.get(position - 2).isLine()) {
            return 2;
        } else {
            return 3;
        }
    }

    class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;

        public NullHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.indicator_icon);
            itemView.setOnClickListener(this);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ContextCompat.getColor(activity, R.color.item_background));
            bg.setCornerRadius(DensityUtil.dp2px(activity, 5));
            icon.setBackground(bg);
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Reports its position with a null image, as the custom tile also does, so only the
            // position tells the two fixed tiles apart.
            listener.onItemSelected(position, null);
        }

        /**
         * Shows the shared selection border only while the listener reports that nothing is
         * chosen.
         */
        public void refreshCheckState() {
            ((FrameLayout) itemView).setForeground(listener.isNoneSelected() ? selectedDrawable : null);
        }
    }

    class CustomImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private ImageView icon;
        private GradientDrawable maskDrawable;

        public CustomImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.content);
            icon = itemView.findViewById(R.id.indicator_icon);
            itemView.setOnClickListener(this);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ContextCompat.getColor(activity, R.color.item_background));
            bg.setCornerRadius(DensityUtil.dp2px(activity, 5));
            thumb.setBackground(bg);
            maskDrawable = new GradientDrawable();
            // Black at alpha 200 of 255, placed behind the indicator icon only once a custom image
            // path exists.
            maskDrawable.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 200));
            maskDrawable.setCornerRadius(DensityUtil.dp2px(activity, 5));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            listener.onItemSelected(position, null);
        }

        public void refreshCheckState() {
            // With no custom path the thumbnail is cleared and the mask removed; otherwise the
            // local file is loaded with the same rounding value 5 used by the other tiles.
            if (TextUtils.isEmpty(listener.getCustomImagePath())) {
                thumb.setImageDrawable(null);
                icon.setBackground(null);
            } else {
                ImageLoader.loadLocalImage(activity, listener.getCustomImagePath(), thumb, 5);
                icon.setBackground(maskDrawable);
            }
            ((FrameLayout) itemView).setForeground(listener.isCustomSelected() ? selectedDrawable : null);
        }
    }

    class ServerImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView thumb;
        private DownloadProgressView downloadProgressView;
        /**
         * Set on every bind. The download callbacks compare its download path with the event key
         * because a recycled holder can still be registered for an earlier image.
         */
        private ServerImage serverImage;

        public ServerImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.content);
            downloadProgressView = itemView.findViewById(R.id.btn_download);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            serverImage = serverImages.get(position - 2);
            // State 3 is treated as downloaded: the thumbnail then comes from the unzipped
            // folder's "thumb" file. If that folder is missing, the remote thumb is shown while
            // the archive is unzipped again for a later bind.
            if (DownloadHelper.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath()) == 3) {
                if (FileUtils.isExist(serverImage.getUnzipPath())) {
                    ImageLoader.loadLocalImage(activity, serverImage.getUnzipPath().concat("/thumb"), thumb, 5);
                } else {
                    ImageLoader.loadRemoteImage(activity, serverImage.getThumb(), thumb, 5);
                    UnzipUtils.unzipFile(serverImage.getSavePath(), serverImage.getUnzipPath());
                }
            } else {
                ImageLoader.loadRemoteImage(activity, serverImage.getThumb(), thumb, 5);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // State 1 or 2 ignores the tap, state 0 starts a download after a network check, and
            // any other state selects the image once its archive is unzipped.
            int state = DownloadHelper.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath());
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                if (!NetworkUtil.isAvailable(activity)) {
                    ToastUtil.show(activity, R.string.photoeditor_no_connection, 500);
                    return;
                }
                // The button moves to state 1 at once, before the first onDownloadStart callback
                // moves it to state 2.
                downloadProgressView.setState(1);
                DownloadHelper.startDownload(serverImage.getDownloadPath(), serverImage.getSavePath(), true, this);
            } else {
                // A tile whose archive is not yet unzipped cannot be selected, so the tap is
                // dropped.
                if (!UnzipUtils.isUnzipped(serverImage.getSavePath(), serverImage.getUnzipPath())) {
                    return;
                }
                listener.onItemSelected(position, serverImage);
            }
        }

        @Override
        public void onDownloadStart(final String key) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(key)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(final String key, long downloadSize, long totalSize) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(key)) {
                downloadProgressView.setState(2);
                // The fraction of the whole; for example, 512 of 2048 bytes gives 0.25.
                downloadProgressView.setProgress((float) downloadSize / totalSize);
            }
        }

        @Override
        public void onDownloadEnd(final String key, int downloadState) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(key)) {
                // End state 2 resets the button and shows the failure message. State 0 marks the
                // tile as state 3 and unzips. Any other value just resets the button to 0.
                if (downloadState == 2) {
                    downloadProgressView.setState(0);
                    DownloadHelper.showDownloadFailed(activity);
                } else if (downloadState == 0) {
                    downloadProgressView.setState(3);
                    // Selection happens only after unzipping finishes, and only if the registry
                    // still holds this key. The call is posted through MainHandler so the listener
                    // runs on the main thread.
                    UnzipUtils.unzipFileWithCallback(serverImage.getSavePath(), serverImage.getUnzipPath(), new UnzipUtils.UnzipCallback() {
                        @Override
                        public void onUnzipFinished() {
                            if (DownloadTaskRegistry.getInstance().contains(key)) {
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter position is read when the runnable runs, not
                                        // when the download began.
                                        listener.onItemSelected(getAdapterPosition(), serverImage);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        public void refreshCheckState() {
            // Runs on every full bind and every "check" refresh. Each run registers this holder
            // again for the current image's download path, so a recycled holder follows the image
            // it now shows.
            int state = DownloadHelper.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath());
            downloadProgressView.setState(state);
            DownloadManager.addListener(serverImage.getDownloadPath(), this);
            // In state 3 the download button is hidden; every other state keeps it visible.
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            ((FrameLayout) itemView).setForeground(serverImage.equals(listener.getSelectedImage()) ? selectedDrawable : null);
        }
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {
        private View backgroundView;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.background_view);
            GradientDrawable gradientDrawable = new GradientDrawable();
            int radius = DensityUtil.dp2px(activity, 1);
            // White at alpha 50 of 255 with 1dp corners. Placeholder rows get no click handling
            // and no binding.
            gradientDrawable.setColor(ColorUtils.setAlphaComponent(Color.WHITE, 50));
            gradientDrawable.setCornerRadius(radius);
            backgroundView.setBackground(gradientDrawable);
        }
    }
}
