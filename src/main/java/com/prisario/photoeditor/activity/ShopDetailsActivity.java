/*
 * Runs the page of one shop resource group, which arrives serialised in the intent. onCreate works
 * out the group's folder and full URLs, shows its preview and, except for fonts, a grid of its
 * pictures. It then sets the button from the group's download state. The button's state drives
 * onClick: state 0 downloads and state 2 ends the page with the group's name. The download
 * callbacks move the button through progress to state 2, unpacking the zip first for fonts. When
 * the page opens during a running download, it attaches itself as that download's listener.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.prisario.camera.watermark.ZipUtils;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.StickerTitleUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;
import downloader.DownloadManager;
import fontevents.FontLoadedEvent;

/**
 * One resource group of the shop: its preview, name and pictures, and the button that downloads
 * it and then uses it. "Use" ends the page with the group's name ({@link ShopActivity#EXTRA_GROUP}).
 * A font group is a zip, unpacked into the group's folder once downloaded.
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, DownloadListener, ZipUtils.UnzipListener {
    private static final String EXTRA_GROUP_BEAN = "group_bean";

    private ResourceBean.GroupBean group;
    private int type;
    private String folder;
    private final List<String> urls = new ArrayList<>();
    private ButtonProgressView button;

    public static void openActivity(Fragment fragment, int type, ResourceBean.GroupBean group, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), ShopDetailsActivity.class);
        intent.putExtra(ShopActivity.EXTRA_TYPE, type);
        intent.putExtra(EXTRA_GROUP_BEAN, group);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        type = getIntent().getIntExtra(ShopActivity.EXTRA_TYPE, 0);
        group = (ResourceBean.GroupBean) getIntent().getSerializableExtra(EXTRA_GROUP_BEAN);
        // Type 0 goes under Background, type 3 under Font and every other type under Sticker, each
        // in a folder named after the group.
        folder = DownloadHelper.baseDir + (type == 0 ? "/Background/" : type == 3 ? "/Font/" : "/Sticker/") + group.getGroup_name();
        for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
            // Catalogue URLs are relative to the download server; for fonts the first one is the
            // zip unpacked later.
            urls.add(DownloadConfig.baseUrl + data.getUrl());
        }
        findViewById(R.id.shop_details_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.shop_details_name)).setText(StickerTitleUtils.getTitle(this, group.getGroup_name()));
        final ImageView preview = findViewById(R.id.shop_details_preview);
        ImageLoader.loadUrlImage(this, DownloadConfig.baseUrl + group.getPreview_bg_url(), preview);
        if (type != 3) {
            // The group's pictures; a tap shows one large in place of the preview.
            RecyclerView items = findViewById(R.id.shop_details_items);
            items.setLayoutManager(new GridLayoutManager(this, 4));
            DownloadStickerAdapter adapter = new DownloadStickerAdapter(this, new DownloadStickerAdapter.OnStickerClickListener() {
                @Override
                public void onStickerClick(String path) {
                    // The tapped picture's path is loaded into the preview view.
                    ImageLoader.loadUrlImage(ShopDetailsActivity.this, path, preview);
                }
            });
            adapter.setStickers(urls, false);
            items.setAdapter(adapter);
        }
        button = findViewById(R.id.shop_details_download);
        button.setOnClickListener(this);
        int state = DownloadHelper.getState(group.getGroup_name(), folder, urls);
        // States 1 and 2 reattach this page as the listener of the group's download under its name
        // and show progress from zero; state 3 shows the button ready to use, and anything else
        // shows it ready to download.
        if (state == 1 || state == 2) {
            DownloadManager.addListener(group.getGroup_name(), this);
            button.setProgress(0);
        } else {
            button.setState(state == 3 ? 2 : 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_details_back) {
            finish();
        } else if (button.getState() == 2) {
            setResult(RESULT_OK, new Intent().putExtra(ShopActivity.EXTRA_GROUP, group.getGroup_name()));
            finish();
        } else if (button.getState() == 0) {
            if (!NetworkUtil.isAvailable(this)) {
                ToastUtil.show(this, R.string.noNetwork);
                return;
            }
            button.setProgress(0);
            DownloadHelper.download(group.getGroup_name(), urls, folder, this);
        }
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long finished, long total) {
        // Progress in percent, for example 512 of 2048 bytes gives 25.
        button.setProgress((float) finished / total * 100);
    }

    @Override
    public void onDownloadEnd(String key, int state) {
        // Any non-zero state puts the button back to download: state 1 shows the storage tip and
        // the rest show the download failure.
        if (state != 0) {
            button.setState(0);
            if (state == 1) {
                DownloadHelper.showStorageTip(this);
            } else {
                DownloadHelper.showDownloadFailed(this);
            }
        } else if (type == 3) {
            String url = urls.get(0);
            // The zip's path is the folder plus the URL's last segment, slash included: a URL
            // ending "/a.zip" gives folder + "/a.zip", unpacked into the folder with tag 0.
            ZipUtils.unzipAsync(folder + url.substring(url.lastIndexOf('/')), folder, this, 0);
        } else {
            button.setState(2);
        }
    }

    /** The font's files are in its folder: the font list has it from now on. */
    @Override
    public void unziped(String zipFilePath, int tag) {
        // EventBus subscribers are told that a font has been loaded.
        button.setState(2);
        EventBus.getDefault().post(new FontLoadedEvent());
    }
}
