package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import camera.pro.video.beauty.camera.R;
import effect.AdoreFilter;
import fileserver.LocalFileServer;

/** Things the photo mode fetches from the file host before first use (the local file server). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoDownloadsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private File site;

    @Before
    public void serve() throws Exception {
        site = tmp.newFolder("site");
        new File(site, "filter").mkdirs();
        Files.write(new File(site, "filter/adore.png").toPath(), new byte[2048]);
        // the watermark package: one picture
        new File(site, "watermark").mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(site, "watermark/stamp.zip")))) {
            zip.putNextEntry(new ZipEntry("mark.png"));
            Bitmap mark = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            mark.eraseColor(Color.RED);
            mark.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        server = LocalFileServer.start(site, 0);
        System.setProperty(DownloadConfig.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        DownloadHelper.init(289, "https://files.example/app/app_update.xml");
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty(DownloadConfig.BASE_PROPERTY);
    }

    private static View row(CameraActivity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        pass(300);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void downloadFilterIsFetchedThenUsableAndOfflineSaysSo() throws Exception {
        CameraActivity activity = PhotoGesturesTest.open();
        PhotoUI ui = ((PhotoModule) activity.getCurrentModule()).ui;
        activity.findViewById(R.id.top_bar_filter).performClick();
        pass(300);
        row(activity, R.id.filter_set_recyclerview, 12).performClick();
        pass(300);
        String url = DownloadConfig.baseUrl + "filter/adore.png";
        assertEquals(0, DownloadHelper.getDownloadState(url));
        row(activity, R.id.filter_recyclerview, 0).performClick();
        assertTrue(DownloadHelper.getDownloadState(url) != 0);
        waitUntil(() -> DownloadHelper.getDownloadState(url) == 3);
        assertFalse(ui.getCurrentFilter() instanceof AdoreFilter);
        row(activity, R.id.filter_recyclerview, 0).performClick();
        assertTrue(ui.getCurrentFilter() instanceof AdoreFilter);
        // offline: the next one is not fetched
        ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        row(activity, R.id.filter_recyclerview, 1).performClick();
        assertEquals(activity.getString(R.string.p_network_request_exception),
                com.prisario.cameratab.activity.CameraScreen.toast(activity));
        assertEquals(0, DownloadHelper.getDownloadState(DownloadConfig.baseUrl + "filter/fairytale.png"));
    }

    @Test
    public void stampWatermarkIsDownloadedWithProgressThenShown() throws Exception {
        CameraActivity activity = PhotoGesturesTest.open();
        PhotoGesturesTest.more(activity, R.id.more_watermark);
        WaterMarkLayout layer = activity.findViewById(R.id.water_mark_layout);
        row(activity, R.id.water_mark_recycler_view, 4).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, layer.getChildCount());
        ProgressBar bar = dialog.findViewById(R.id.download_progress_bar);
        waitUntil(() -> bar.getProgress() == 100);
        assertTrue(layer.getChildAt(0) instanceof ImageView);
        pass(4100);
        assertFalse(dialog.isShowing());
        // known from now on: chosen at once
        row(activity, R.id.water_mark_recycler_view, 0).performClick();
        row(activity, R.id.water_mark_recycler_view, 4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getBitmap() != null);
    }
}
