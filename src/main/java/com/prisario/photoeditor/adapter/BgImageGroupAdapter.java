/*
 * Shows background image groups: position 0 is a fixed default tile, and every other position is a
 * downloadable group with a cover image and a progress overlay. Covers load from a local cache
 * file named by the URL's hash, or from the remote URL while a download fills that cache. Each
 * holder registers itself with DownloadManager under its group name in refreshCheckState and
 * filters callbacks by that name, since holders are recycled across groups. Taps ask
 * DownloadHelper for the group's state, then either do nothing, report a ready group or hand the
 * group to the listener. The listener also supplies the selected index used for the stroke
 * outline.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.StickerTitleUtils;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;

import downloader.DownloadListener;
import downloader.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgImageGroupAdapter extends RecyclerView.Adapter<BgImageGroupAdapter.GroupHolder> {

    private AppCompatActivity activity;
    private BgImageGroupListener listener;
    private List<GroupBean> groups;
    /**
     * defaultBackground fills the default tile. selectedStroke is the foreground outline of the
     * selected downloaded group.
     */
    private GradientDrawable defaultBackground, selectedStroke;
    /**
     * Computed from 5dp, and shared by the default fill and the selection stroke so their corners
     * match.
     */
    private int cornerRadiusPx;

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView mGroupIcon;
        private FrameLayout frame;
        private TextView mGroupName;
        /**
         * Group bound most recently; download callbacks compare against its name, so events for a
         * group this holder no longer shows are dropped.
         */
        private GroupBean groupBean;
        private DownloadProgressView downloadProgressView;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            mGroupIcon = itemView.findViewById(R.id.group_icon);
            mGroupName = itemView.findViewById(R.id.group_name);
            downloadProgressView = itemView.findViewById(R.id.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = groups.get(position);
            // Position 0 is drawn as the default tile whatever group sits at index 0, though that
            // group is still stored in groupBean.
            if (position == 0) {
                frame.setBackground(defaultBackground);
                mGroupName.setText(activity.getString(R.string.bg_group_default));
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.showNoneBackground(activity, mGroupIcon);
                mGroupIcon.setImageResource(R.drawable.ic_bg_group_default);
            } else {
                frame.setBackground(null);
                mGroupName.setText(StickerTitleUtils.getTitle(activity, groupBean.getGroup_name()));
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_XY);

                // The cache name is the hash code of the relative cover URL appended to cacheDir,
                // so the same URL always maps to the same file. Different URLs with equal hashes
                // would share it.
                String path = DownloadConfig.cacheDir + groupBean.getGroup_bg_url().hashCode();
                if (new File(path).exists()) {
                    ImageLoader.loadRoundedFile(activity, path, mGroupIcon, 5);
                } else {
                    // While no cache file exists, the cover loads from the network and a download
                    // to that path starts, so later binds can read the file.
                    ImageLoader.loadRoundedUrl(activity, DownloadConfig.baseUrl + groupBean.getGroup_bg_url(), mGroupIcon, 5);
                    DownloadHelper.startDownload(DownloadConfig.baseUrl + groupBean.getGroup_bg_url(), path, true, null);
                }
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == 0) {
                // The default tile passes null as the group to onGroupClick.
                listener.onGroupClick(adapterPosition, null);
            } else {
                // The target directory and full URLs for every item in the group are rebuilt on
                // each click and given to DownloadHelper.getState with the group name.
                String file = DownloadConfig.groupDir + groupBean.getGroup_name();
                List<String> urls = new ArrayList<>();
                for (GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urls.add(DownloadConfig.baseUrl + dataListBean.getUrl());
                }
                int state = DownloadHelper.getState(groupBean.getGroup_name(), file, urls);
                // States 1 and 2 ignore the tap, state 0 reports the group as ready, and any other
                // value goes to onGroupClick with the position.
                if (state == 2 || state == 1) return;
                if (state == 0) {
                    listener.onGroupReady(groupBean);
                } else {
                    listener.onGroupClick(adapterPosition, groupBean);
                }
            }
        }

        @Override
        public void onDownloadStart(String id) {
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), id)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
            }
        }

        @Override
        public void onDownloadProgress(String id, long finished, long total) {
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), id)) {
                downloadProgressView.setState(2);
                // Fraction between 0 and 1 while finished is at most total. A total of 0 yields
                // NaN or infinity from float division rather than an exception.
                downloadProgressView.setProgress((float) finished / total);
            }
        }

        @Override
        public void onDownloadEnd(String id, int state) {
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), id)) {
                // End state 2 resets the overlay to 0 and shows the failure message, end state 0
                // sets it to 3, and any other value resets it to 0.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadHelper.showDownloadFailed(activity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        public void refreshCheckState(int position) {
            GradientDrawable drawable = null;
            // The default tile gets neither a download overlay nor a selection stroke.
            if (position == 0) {
                downloadProgressView.setVisibility(View.GONE);
                frame.setForeground(null);
                return;
            }
            String file = DownloadConfig.groupDir + groupBean.getGroup_name();
            List<String> urls = new ArrayList<>();
            for (GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                urls.add(DownloadConfig.baseUrl + dataListBean.getUrl());
            }
            int state = DownloadHelper.getState(groupBean.getGroup_name(), file, urls);
            downloadProgressView.setState(state);
            // Registration happens on every non-default refresh, keyed by group name, so this
            // holder gets events for whichever group it currently shows.
            DownloadManager.addListener(groupBean.getGroup_name(), this);
            // The overlay is hidden only in state 3, the same value onDownloadEnd sets after an
            // end state of 0.
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
            // Only the row matching the listener's selected index gets the stroke; every other row
            // has its foreground cleared to null.
            if (listener.getSelectedIndex() == position) {
                drawable = selectedStroke;
            }
            frame.setForeground(drawable);
        }
    }

    public BgImageGroupAdapter(AppCompatActivity activity, BgImageGroupListener listener) {
        this.activity = activity;
        this.listener = listener;
        cornerRadiusPx = DensityUtil.dp2px(activity, 5.0F);
        defaultBackground = new GradientDrawable();
        // Solid fill for the default tile, rounded to cornerRadiusPx.
        defaultBackground.setColor(0xFF3B3B3B);
        defaultBackground.setCornerRadius(cornerRadiusPx);
        selectedStroke = new GradientDrawable();
        // Stroke 2dp wide in the selected colour with the same corner radius; only stroke and
        // radius are configured on this drawable.
        selectedStroke.setStroke(DensityUtil.dp2px(activity, 2.0F), ContextCompat.getColor(activity, R.color.colorSelected));
        selectedStroke.setCornerRadius(cornerRadiusPx);
    }

    public void refreshAllChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshCheckState(position);
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_image_group, parent, false));
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setGroups has been called with a list.
        return groups == null ? 0 : groups.size();
    }

    public interface BgImageGroupListener {
        void onGroupClick(int position, GroupBean groupBean);

        void onGroupReady(GroupBean groupBean);

        int getSelectedIndex();
    }

    public void setGroups(List<GroupBean> groups) {
        // Replaces the list and rebinds every row, which also re-registers each holder's download
        // listener for its new group.
        this.groups = groups;
        notifyDataSetChanged();
    }
}
