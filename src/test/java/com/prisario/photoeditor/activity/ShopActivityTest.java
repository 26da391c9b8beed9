/*
 * Drives the resource shop and its details page under Robolectric against a local HTTP server that
 * serves stubs/fileserver/files. A plain Application is configured, so the app's own start-up does
 * not run and PhotoEditor is initialised by hand. A plain activity stands in for the editor: each
 * test opens the shop from it, takes the started intent, builds the shop, then reads rows of the
 * list fragment in shop_container. Downloads run off the main thread, so waitFor alternates real
 * sleeps with idling the main looper. Results move between the details page, the shop and the
 * caller by hand through receiveResult.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FontManager;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadHelperTest;
import events.LocalStickerEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.prisario.photoeditor.view.collage.template.Template;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import camera.pro.video.beauty.camera.R;
import com.prisario.toast.ToastIds;
import downloader.DownloadListener;

/** The shop on the shipped catalogue and files of stubs/fileserver/files, served locally. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class ShopActivityTest {
    /**
     * Started before each test and stopped after it, so every test downloads from a fresh server
     * over the same files.
     */
    private HttpServer server;
    /**
     * Plain activity standing in for the editor; the shop is started from it for a result.
     */
    private Activity editor;

    @Before
    public void serve() throws Exception {
        // Serves the stub folder over HTTP for the download code to fetch from.
        server = DownloadHelperTest.startServer(new File("stubs/fileserver/files"));
        // Initialises the editor with the application, a no-op runnable and null, since the plain
        // test application does not do it.
        PhotoEditor.init(RuntimeEnvironment.getApplication(), () -> { }, null);
        editor = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Stopped after each test so the next test can start its own server.
        DownloadHelperTest.stopServer(server);
    }

    /** Opens the shop on fonts as the text page of the editor (entrance 0) does, once the catalogue is shown. */
    private ShopActivity openFonts() throws Exception {
        return openFonts(0);
    }

    private ShopActivity openFonts(int entrance) throws Exception {
        // Type 3 is the one the shop later hands back as EXTRA_TYPE for the font group; the other
        // arguments are passed as they stand.
        ShopActivity.openActivity(editor, entrance, 3, false, 35);
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
        // The catalogue loads in the background; the shop is ready once a fragment sits in
        // shop_container.
        waitFor(() -> shop.getSupportFragmentManager().findFragmentById(R.id.shop_container) != null);
        return shop;
    }

    private static View row(Activity activity) {
        return row(activity, 0);
    }

    private static View row(Activity activity, int position) {
        // The list fragment's view is the container's only child.
        RecyclerView list = (RecyclerView) ((FrameLayout) activity.findViewById(R.id.shop_container)).getChildAt(0);
        // Measures and lays out the list at 1000 by 1000 so it binds rows;
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms of real sleep, each followed by running everything queued on
        // the paused main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last check makes a timeout fail the test.
        assertTrue(done.getAsBoolean());
    }

    private ShopDetailsActivity openDetails(ShopActivity shop) {
        row(shop).performClick();
        // Peeks without consuming, so the same intent is still there when the test later hands the
        // details result back to the shop.
        Intent intent = shadowOf(shop).peekNextStartedActivityForResult().intent;
        assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void fontGroupIsDownloadedOnItsDetailsPageAndUsedInTheEditor() throws Exception {
        ShopActivity shop = openFonts();
        View row = row(shop);
        // The shipped catalogue lists the one-font group Ogham first, not yet downloaded.
        assertEquals("Ogham", text(row, R.id.group_name));
        assertEquals("Fonts: 1", text(row, R.id.group_size));
        assertEquals("Download", text(row, R.id.resource_download));

        ShopDetailsActivity details = openDetails(shop);
        assertEquals("Ogham", text(details.getWindow().getDecorView(), R.id.shop_details_name));
        TextView button = details.findViewById(R.id.shop_details_download);
        button.performClick();
        // Right after the click the button shows a percentage, and it shows Use once the group is
        // unpacked.
        assertTrue(button.getText().toString().endsWith("%"));
        waitFor(() -> "Use".equals(button.getText().toString()));
        // The font is unpacked and listed, not a "Local" one; the shop's row offers it too.
        File folder = new File(DownloadHelper.baseDir, "Font/Ogham");
        assertTrue(new File(folder, "preview").isFile());
        assertEquals(new File(folder, "ogham.ttf").getPath(), FontManager.getInstance().getFontEntity("Ogham").getFontPath());
        assertEquals("Use", text(row(shop), R.id.resource_download));

        // Once the group is downloaded, Use finishes the details page with a result instead of
        // downloading again.
        button.performClick();
        assertTrue(details.isFinishing());
        Intent used = shadowOf(details).getResultIntent();
        // Hands the details result to the shop by hand; the shop then finishes with RESULT_OK
        // carrying type 3 and group Ogham.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, shadowOf(details).getResultCode(), used);
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertEquals(3, shadowOf(shop).getResultIntent().getIntExtra(ShopActivity.EXTRA_TYPE, -1));
        assertEquals("Ogham", shadowOf(shop).getResultIntent().getStringExtra(ShopActivity.EXTRA_GROUP));

        // Opened again, the downloaded group is read from disk: "Use" in the row hands it back at once.
        ShopActivity again = openFonts();
        View use = row(again).findViewById(R.id.resource_download);
        assertEquals("Use", ((TextView) use).getText().toString());
        use.performClick();
        // Here the row itself sets the result, with no details page.
        assertEquals("Ogham", shadowOf(again).getResultIntent().getStringExtra(ShopActivity.EXTRA_GROUP));
    }

    @Test
    public void offlineTheDownloadIsRefusedWithAToast() throws Exception {
        ShopActivity shop = openFonts();
        ShopDetailsActivity details = openDetails(shop);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        details.findViewById(R.id.shop_details_download).performClick();
        // The toast is a view found in the details window by its fixed id.
        assertEquals("No network connection", text(details.getWindow().getDecorView(), ToastIds.toastViewId));
        assertEquals("Download", text(details.getWindow().getDecorView(), R.id.shop_details_download));
        // Nothing is written under Font/Ogham when the download is refused.
        assertFalse(new File(DownloadHelper.baseDir, "Font/Ogham").exists());

        // The shop opened offline says so and lists the catalogue it fetched last.
        ShopActivity offline = openFonts();
        assertEquals("No network connection", text(offline.getWindow().getDecorView(), ToastIds.toastViewId));
        assertEquals("Ogham", text(row(offline), R.id.group_name));
    }

    @Test
    public void stickerGroupDownloadsInItsRowWithADialogAndItsStickersGoToTheEditor() throws Exception {
        ShopActivity shop = openFonts();
        ((LinearLayout) shop.findViewById(R.id.shop_tabs)).getChildAt(1).performClick();
        // Tab 1 of the editor's shop lists sticker groups; idling lets the switch to its fragment
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(shop);
        RecyclerView stickers = row.findViewById(R.id.downloadStickerRecycler);
        // The first sticker group, whose files land under Sticker/Dots, previews two stickers in
        // its row.
        assertEquals(2, stickers.getAdapter().getItemCount());
        List<Fragment> shown = new ArrayList<>();
        // Records every fragment that starts, so the dialog is seen even if it is already
        // dismissed when waitFor checks.
        shop.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                shown.add(f);
            }
        }, false);
        row.findViewById(R.id.buttonProgress).performClick();
        // The dialog comes up and goes when the download ends (at once if it has ended by then).
        waitFor(() -> row.findViewById(R.id.buttonProgress).getVisibility() == View.GONE && shop.getSupportFragmentManager().getFragments().size() == 1);
        // The first fragment started after the click is the download dialog.
        assertTrue(shown.get(0) instanceof DialogResourceDownload);
        assertTrue(new File(DownloadHelper.baseDir, "Sticker/Dots/dot2.png").isFile());

        // Registering lets onSticker catch the event the sticker click posts; EventBus delivers on
        // the posting thread by default, so sticker is set by the time performClick returns.
        EventBus.getDefault().register(this);
        // Laid out by hand so the second sticker has a holder to click.
        stickers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 1000, 500);
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(new File(DownloadHelper.baseDir, "Sticker/Dots/dot2.png").getPath(), sticker);
    }

    /**
     * Path from the last LocalStickerEvent received while the test is registered.
     */
    private String sticker;

    @Subscribe
    public void onSticker(LocalStickerEvent event) {
        sticker = event.getPath();
    }

    @Test
    public void layoutChosenInTheShopGoesBackToTheCollageScreen() throws Exception {
        // Entrance 1 opens the shop as the collage screen does, and its first tab is Layouts.
        ShopActivity shop = openFonts(1);
        LinearLayout tabs = shop.findViewById(R.id.shop_tabs);
        assertEquals("Layouts", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rows 0 and 2 read 1 and 2, and row 3, the first after the row reading 2, is a layout
        // whose template takes two photos.
        assertEquals("1", ((TextView) row(shop, 0)).getText().toString());
        assertEquals("2", ((TextView) row(shop, 2)).getText().toString());
        row(shop, 3).performClick();
        // The result names the layout by its index in Template.getTemplates().
        assertEquals(ShopActivity.LAYOUTS, shadowOf(shop).getResultIntent().getIntExtra(ShopActivity.EXTRA_TYPE, -1));
        assertEquals(2, Template.getTemplates().get(shadowOf(shop).getResultIntent().getIntExtra(ShopActivity.EXTRA_LAYOUT, -1)).getAmount());
        // The editor's shop has no layouts.
        assertEquals("Backgrounds", ((TextView) ((LinearLayout) openFonts().findViewById(R.id.shop_tabs)).getChildAt(0)).getText().toString());
    }

    /** A recycled row must not take the end of its former group's download for its own. */
    @Test
    public void recycledRowKeepsItsButtonWhenTheFormerGroupsDownloadEnds() throws Exception {
        ShopActivity shop = openFonts();
        // Built by hand with type 3, so one holder can be bound twice, as a list would recycle it.
        ShopResourcesAdapter adapter = new ShopResourcesAdapter(shop, null, 3);
        ResourceBean.GroupBean a = new ResourceBean.GroupBean("A", Collections.singletonList(new ResourceBean.GroupBean.DataListBean("font/a.zip")));
        ResourceBean.GroupBean b = new ResourceBean.GroupBean("B", Collections.singletonList(new ResourceBean.GroupBean.DataListBean("font/b.zip")));
        adapter.setGroups(Arrays.asList(a, b));
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder holder = rows.onCreateViewHolder(new FrameLayout(shop), 0);
        rows.onBindViewHolder(holder, 0);
        // Rebinding the same holder to B is what a recycled row goes through.
        rows.onBindViewHolder(holder, 1);
        ((DownloadListener) holder).onDownloadEnd("A", 0);
        // A's download ending leaves the row, now showing B, at Download.
        assertEquals("Download", text(holder.itemView, R.id.resource_download));
        ((DownloadListener) holder).onDownloadEnd("B", 0);
        // Only B's own end turns the button to Use.
        assertEquals("Use", text(holder.itemView, R.id.resource_download));
    }
}
