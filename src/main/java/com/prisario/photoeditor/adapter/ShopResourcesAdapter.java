/*
 * Shows one row per downloadable resource group of a single resource type. Each row has a preview
 * image, a localized title, an item count and a download button whose state comes from the group's
 * files and links. A full bind fills the row and then calls refresh, while refreshCheckStates
 * rebinds with a "check" payload so only refresh runs and rereads the download state. Tapping the
 * row, or the button in state 0, opens the details screen; the button in state 2 applies the group
 * through ShopActivity. Download-end events keyed by group name update the button and the new tag.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.StickerTitleUtils;
import com.prisario.photoeditor.view.NewTagView;

import downloader.DownloadListener;
import downloader.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class ShopResourcesAdapter extends RecyclerView.Adapter<ShopResourcesAdapter.ResourcesHolder> {
    private ShopActivity activity;
    //当前页面的资源列表，如：贴纸列表或背景列表
    private List<ResourceBean.GroupBean> groups;
    /**
     * Fixed at construction; it picks the folder and size string in bind and is passed on to the
     * details screen and to useResource.
     */
    private int resourceType;
    private Fragment fragment;

    public void refreshCheckStates() {
        notifyItemRangeChanged(0,getItemCount(), "check");
    }

    //资源下载ui，更新列表状态
    class ResourcesHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private NewTagView newTagView;
        private ImageView mGroupImagePreview;
        private TextView mGroupName, mGroupSize;
        private ButtonProgressView mDownload;

        private ResourceBean.GroupBean groupBean;
        /**
         * The group's folder under DownloadHelper.baseDir. It is set in bind and reused by refresh
         * during payload-only updates.
         */
        private String savePath;

        public ResourcesHolder(View itemView) {
            super(itemView);
            newTagView = itemView.findViewById(R.id.sticker_new_tag);
            mGroupImagePreview = itemView.findViewById(R.id.group_image_preview);
            mGroupName = itemView.findViewById(R.id.group_name);
            mGroupSize = itemView.findViewById(R.id.group_size);
            mDownload = itemView.findViewById(R.id.resource_download);
            itemView.setOnClickListener(this);
            mDownload.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = groups.get(position);
            String groupSize = null;
            // Types 1 and 2 share the sticker folder and string; 3 is fonts.
            switch (resourceType) {
                case 0:
                    // The count shown is the number of entries in the group's data list.
                    groupSize = String.format(activity.getString(R.string.background_item_size), groupBean.getDataList().size());
                    savePath = DownloadHelper.baseDir + "/Background/" + groupBean.getGroup_name();
                    break;
                case 1:
                case 2:
                    groupSize = String.format(activity.getString(R.string.sticker_item_size), groupBean.getDataList().size());
                    savePath = DownloadHelper.baseDir + "/Sticker/" + groupBean.getGroup_name();
                    break;
                case 3:
                    groupSize = String.format(activity.getString(R.string.font_item_size), groupBean.getDataList().size());
                    savePath = DownloadHelper.baseDir + "/Font/" + groupBean.getGroup_name();
                    break;
            }
            mGroupName.setText(StickerTitleUtils.getTitle(activity, groupBean.getGroup_name()));
            mGroupSize.setText(groupSize);
            ImageLoader.loadUrlImage(activity, DownloadConfig.baseUrl + groupBean.getPreview_bg_url(), mGroupImagePreview);
            refresh();
        }

        @Override
        public void onClick(View v) {
            // Only a button tap with a non-zero state is handled here. A row tap, or a button tap
            // in state 0, falls to the else branch and opens the details screen.
            if (v.getId() == R.id.resource_download && mDownload.getState() != 0) {
                //下载已完成，这里点击事件作为应用资源的事件
                if (mDownload.getState() == 2) {
                    activity.useResource(resourceType, groupBean.getGroup_name());
                }
            } else {
                // The details screen is opened through the fragment, passing the group and request
                // code 37.
                ShopDetailsActivity.openActivity(fragment, resourceType, groupBean, 37);
            }
        }

        /**
         * Start and progress events are ignored; the row changes only when a download ends.
         */
        @Override
        public void onDownloadStart(String groupName) {

        }

        @Override
        public void onDownloadProgress(String groupName, long downloadSize, long totalSize) {

        }

        @Override
        public void onDownloadEnd(String groupName, int downloadState) {
            // A recycled row hears of its former group's download too: only its own group counts.
            if (!groupName.equals(groupBean.getGroup_name())) return;
            //下载失败或被暂停都改成下载状态
            if (downloadState == 2 || downloadState == 1) {
                // The button here uses only states 0 and 2.
                mDownload.setState(0);
            } else if (downloadState == 0) {
                mDownload.setState(2);
                newTagView.setVisibility(View.GONE);
            }
        }

        public void refresh() {
            //遍历查看当前group的下载状态
            List<String> groupLinks = new ArrayList<>();
            // Every item's full URL is passed, so DownloadHelper judges the whole group's state
            // together with its save folder.
            for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                groupLinks.add(DownloadConfig.baseUrl + dataListBean.getUrl());
            }
            int groupDownloadState = DownloadHelper.getState(groupBean.getGroup_name(), savePath, groupLinks);
            // 下载失败或新建没下载
            if (groupDownloadState == 2 || groupDownloadState == 0) {
                // Only states 0 and 2 register this holder for events keyed by the group name; the
                // other states set the button without listening.
                DownloadManager.addListener(groupBean.getGroup_name(), this);
                mDownload.setState(0);
            } else if (groupDownloadState == 3) {
                mDownload.setState(2);
            } else {
                mDownload.setState(0);
            }

            // 上传后30天内且未下载完成时显示“新”标签
            boolean visible = System.currentTimeMillis() - groupBean.getUploadTime() < 2592000000L && (groupDownloadState != 3);
            newTagView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int resourceType) {
        this.activity = activity;
        this.fragment = fragment;
        this.resourceType = resourceType;
    }

    // 绑定view
    @Override
    public void onBindViewHolder(ResourcesHolder holder, int position) {
        holder.bind(position);
    }


    @Override
    public void onBindViewHolder(ResourcesHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind through super. A "check" payload only rereads
        // the download state, using the group and path stored by the last full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refresh();
    }

    // 创建view
    @Override
    public ResourcesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResourcesHolder(LayoutInflater.from(activity).inflate(R.layout.hy_item_bag_layout, parent, false));
    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        // The given list is kept as is, and notifyDataSetChanged rebinds every row.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list shows no rows until setGroups has been called.
        return groups == null ? 0 : groups.size();
    }


}
