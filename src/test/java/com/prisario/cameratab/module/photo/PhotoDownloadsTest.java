package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.nio.file.Files;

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
    public void downloadFilterIsFetchedThenUsableAndOfflineSaysSo() {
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
        assertTrue(!(ui.getCurrentFilter() instanceof AdoreFilter));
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
}
