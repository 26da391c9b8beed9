/*
 * Drives single tools of the photo editor: adjust, glitch, sticker delete handle, the text menu
 * with undo and font reordering, the built-in sticker panel, and a sticker group downloaded
 * through the shop. Every test starts from open, which initialises PhotoEditor with a provider
 * that records saved paths in the static saved list and opens the editor on a red 200x200 PNG.
 * waitFor advances the main looper with real sleeps, because decoding and downloads run on other
 * threads. row forces a fixed layout on a RecyclerView, so holders exist without waiting for a
 * frame. The tests use LEGACY graphics mode, while PhotoEditorActivityTest, which shares open,
 * uses NATIVE.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.FontManager;
import com.prisario.photoeditor.manager.EditorDataProvider;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadHelperTest;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import bus.EventManager;
import camera.pro.video.beauty.camera.R;
import events.StickerSelectEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class PhotoEditorToolsTest {
    /**
     * Static so that the provider's callback and PhotoEditorActivityTest can both reach it; open
     * clears it, so a test sees only its own saves.
     */
    static final List<String> saved = new ArrayList<>();

    /** The editor opened on a red 200x200 photo, saving into files/out. */
    static PhotoEditorActivity open() throws Exception {
        saved.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The provider returns null for every list; only onPhotoSaved does anything, adding the
        // saved photo's data path.
        PhotoEditor.init(app, () -> { }, new EditorDataProvider() {
            public List<Photo> getAllPhotos() { return null; }
            public List<Album> getAlbums() { return null; }
            public void onPhotoSaved(Photo photo) { saved.add(photo.getData()); }
            public List<Photo> getAlbumPhotos(Album album) { return null; }
        });
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File image = new File(app.getCacheDir(), "shot.png");
        assertTrue(BitmapFileUtil.saveBitmap(red, image, Bitmap.CompressFormat.PNG, true));
        // The image path and the save folder travel to the editor inside EditorParams under
        // EXTRA_PARAMS.
        Intent intent = new Intent(app, PhotoEditorActivity.class).putExtra(PhotoEditorActivity.EXTRA_PARAMS,
                new EditorParams().setImagePath(image.getAbsolutePath()).setSavePath(new File(app.getFilesDir(), "out").getPath()));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().visible().get();
        ImageView imageView = activity.findViewById(R.id.editor_image);
        // The photo is decoded asynchronously; the editor counts as ready once the image view has
        // a drawable.
        waitFor(() -> imageView.getDrawable() != null);
        return activity;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s of wall-clock time. Each round sleeps 20 ms and then drains the
        // main looper, and the final assertTrue fails if the condition never held.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(PhotoEditorActivity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // Measures and lays out the list at exactly 1000x200 so that its first rows are bound
        // right away. A position that does not fit in that box has no holder, and the call fails
        // with a NullPointerException.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 200);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void adjustBarSetsTheSelectedToolsValue() throws Exception {
        PhotoEditorActivity activity = open();
        // Row 1 is selected first, so the bar's value goes to that tool only.
        row(activity, R.id.editor_adjust_list, 1).performClick();
        ((SeekBar) activity.findViewById(R.id.editor_adjust_bar)).setProgress(70);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 70 is shown on the selected row as "-30". Row 0 was not changed, so its value
        // label stays invisible.
        assertEquals("-30", ((TextView) row(activity, R.id.editor_adjust_list, 1).findViewById(R.id.tv_adjust_value)).getText().toString());
        assertEquals(View.INVISIBLE, row(activity, R.id.editor_adjust_list, 0).findViewById(R.id.tv_adjust_value).getVisibility());
    }

    @Test
    public void glitchTapMovesTheSelectionFrame() throws Exception {
        PhotoEditorActivity activity = open();
        row(activity, R.id.editor_glitch_list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped row shows the selection frame; the frame in row 0 is gone.
        assertEquals(View.VISIBLE, row(activity, R.id.editor_glitch_list, 2).findViewById(R.id.iv_select_frame).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.editor_glitch_list, 0).findViewById(R.id.iv_select_frame).getVisibility());
    }

    @Test
    public void stickerHandleDeletesTheSticker() throws Exception {
        PhotoEditorActivity activity = open();
        StickerView stickerView = activity.findViewById(R.id.editor_sticker_view);
        EventManager.getInstance().post(new StickerSelectEvent(1, "android.resource://" + activity.getPackageName() + "/" + R.drawable.sticker_shape_1));
        // The count is checked right after post with no looper idle, so the bus delivers the event
        // on the posting thread here.
        assertEquals(1, stickerView.getStickers().size());
        float[] corners = stickerView.getCurrentSticker().getCorners();
        long now = SystemClock.uptimeMillis();
        // A touch down at the first corner, corners[0] and corners[1], hits the handle there,
        // which removes the sticker at once.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        assertTrue(stickerView.getStickers().isEmpty());
    }

    /** The text menu: a preset, a font and a colour go onto the current text, one undo each; a dragged font order is saved. */
    @Test
    public void textMenuAppliesPresetFontAndColourAndUndoesThem() throws Exception {
        PhotoEditorActivity activity = open();
        activity.findViewById(R.id.editor_tool_text).performClick();
        // Opening the text tool makes a text sticker current; every change below applies to it.
        TextSticker text = ((StickerView) activity.findViewById(R.id.editor_sticker_view)).getCurrentTextSticker();
        activity.findViewById(R.id.sticker_text_tab_font).performClick();
        RecyclerView fonts = activity.findViewById(R.id.sticker_text_font_fonts);
        // The font list loads asynchronously; the test waits for its three fonts.
        waitFor(() -> fonts.getAdapter().getItemCount() == 3);
        // Preset row 2 gives black text on a white background.
        row(activity, R.id.sticker_text_font_configs, 2).performClick();
        assertEquals(Color.BLACK, text.getTextColor());
        assertEquals(Color.WHITE, text.getBgColor());
        row(activity, R.id.sticker_text_font_fonts, 1).performClick();
        assertEquals("Mono", text.getFontEntity().getName());
        activity.findViewById(R.id.sticker_text_tab_color).performClick();
        row(activity, R.id.sticker_text_colors, 3).performClick();
        assertEquals(0xFFF44336, text.getTextColor());

        // Each undo reverts one change, newest first: colour to black, then font to "Default",
        // then the preset, which brings back white text with background 0.
        activity.findViewById(R.id.editor_undo).performClick();
        assertEquals(Color.BLACK, text.getTextColor());
        activity.findViewById(R.id.editor_undo).performClick();
        assertEquals("Default", text.getFontEntity().getName());
        activity.findViewById(R.id.editor_undo).performClick();
        assertEquals(Color.WHITE, text.getTextColor());
        assertEquals(0, text.getBgColor());

        // Drags the first font past the others, as the grid's touch helper does, and drops it.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = null;
        for (int i = 0; i < fonts.getItemDecorationCount(); i++) {
            if (fonts.getItemDecorationAt(i) instanceof ItemTouchHelper) drag = (ItemTouchHelper.Callback) field.get(fonts.getItemDecorationAt(i));
        }
        activity.findViewById(R.id.sticker_text_tab_font).performClick();
        // Called only to lay out the grid again after the tab click, so that the holders at
        // positions 0 to 2 exist.
        row(activity, R.id.sticker_text_font_fonts, 0);
        RecyclerView.ViewHolder first = fonts.findViewHolderForAdapterPosition(0);
        // Two onMove calls carry the first font from position 0 past 1 and 2, and clearView ends
        // the drag. [Default, Mono, Serif] becomes [Mono, Serif, Default].
        drag.onMove(fonts, first, fonts.findViewHolderForAdapterPosition(1));
        drag.onMove(fonts, first, fonts.findViewHolderForAdapterPosition(2));
        drag.clearView(fonts, first);
        List<String> order = new ArrayList<>();
        // The order is read from the FontManager singleton, so the drop has to have reached the
        // manager, not only the adapter.
        for (FontEntity font : FontManager.getInstance().getFontEntities()) order.add(font.getName());
        assertEquals(java.util.Arrays.asList("Mono", "Serif", "Default"), order);
    }

    @Test
    public void stickerPanelPlacesAPickedBuiltInSticker() throws Exception {
        PhotoEditorActivity activity = open();
        activity.findViewById(R.id.editor_tool_sticker).performClick();
        LinearLayout tabs = activity.findViewById(R.id.editor_sticker_tabs);
        // Tab 1 is "Stickers". Clicking it binds group row 1, whose nested grid holds the built-in
        // stickers.
        assertEquals("Stickers", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        RecyclerView grid = row(activity, R.id.editor_sticker_groups, 1).findViewById(R.id.defaultStickerRecycler);
        // 0 the emoji title, 1-4 emoji, 5 the shape title, 6 the first shape
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        StickerView stickerView = activity.findViewById(R.id.editor_sticker_view);
        assertEquals(1, stickerView.getStickers().size());
    }

    /** "More" in the text menu opens the shop on fonts; a sticker group downloaded there joins the sticker panel. */
    @Test
    public void stickerGroupDownloadedInTheShopJoinsThePanel() throws Exception {
        // The shop and the download read from a local server on the stubs folder; finally stops it
        // even when an assertion fails.
        HttpServer server = DownloadHelperTest.startServer(new File("stubs/fileserver/files"));
        try {
            PhotoEditorActivity activity = open();
            activity.findViewById(R.id.editor_tool_text).performClick();
            activity.findViewById(R.id.sticker_text_font_more).performClick();
            // The shop is started for a result with request code 35 and EXTRA_TYPE 3.
            ShadowActivity.IntentForResult shopIntent = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(35, shopIntent.requestCode);
            assertEquals(3, shopIntent.intent.getIntExtra(ShopActivity.EXTRA_TYPE, -1));
            ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent.intent).setup().visible().get();
            waitFor(() -> shop.getSupportFragmentManager().findFragmentById(R.id.shop_container) != null);
            ((LinearLayout) shop.findViewById(R.id.shop_tabs)).getChildAt(1).performClick();
            // the Dots row of the sticker page, once shown
            Supplier<View> download = () -> {
                // Returns null until the page list exists and has a first row, so waitFor can poll
                // it without a NullPointerException.
                RecyclerView page = (RecyclerView) ((FrameLayout) shop.findViewById(R.id.shop_container)).getChildAt(0);
                return page == null || page.getChildCount() == 0 ? null : page.getChildAt(0).findViewById(R.id.buttonProgress);
            };
            waitFor(() -> download.get() != null);
            download.get().performClick();
            // The download counts as done once dot2.png exists under DownloadHelper.baseDir in
            // Sticker/Dots.
            waitFor(() -> new File(DownloadHelper.baseDir, "Sticker/Dots/dot2.png").isFile());
            // The shop's result comes back as canceled, yet the downloaded group still shows up,
            // because the sticker panel lists what is on disk.
            shadowOf(activity).receiveResult(shopIntent.intent, Activity.RESULT_CANCELED, null);

            activity.findViewById(R.id.editor_tool_sticker).performClick();
            LinearLayout tabs = activity.findViewById(R.id.editor_sticker_tabs);
            // The downloaded group becomes tab 2, after the built-in "Stickers" tab; its grid
            // lives in group row 2.
            assertEquals("Dots", ((TextView) tabs.getChildAt(2)).getText().toString());
            tabs.getChildAt(2).performClick();
            RecyclerView grid = row(activity, R.id.editor_sticker_groups, 2).findViewById(R.id.downloadStickerRecycler);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            // the text from the text tool, then the sticker
            assertEquals(2, ((StickerView) activity.findViewById(R.id.editor_sticker_view)).getStickers().size());
        } finally {
            DownloadHelperTest.stopServer(server);
        }
    }
}
