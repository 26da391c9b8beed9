package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorDataProvider;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.manager.params.EditorParams;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bus.EventManager;
import camera.pro.video.beauty.camera.R;
import events.StickerSelectEvent;
import operation.OperationManager;
import operation.StickerOperation;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class PhotoEditorToolsTest {
    private final List<String> saved = new ArrayList<>();

    private PhotoEditorActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        Intent intent = new Intent(app, PhotoEditorActivity.class).putExtra(PhotoEditorActivity.EXTRA_PARAMS,
                new EditorParams().setImagePath(image.getAbsolutePath()).setSavePath(new File(app.getFilesDir(), "out").getPath()));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().visible().get();
        ImageView imageView = activity.findViewById(R.id.editor_image);
        waitFor(() -> imageView.getDrawable() != null);
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(PhotoEditorActivity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 200);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void adjustBarSetsTheSelectedToolsValue() throws Exception {
        PhotoEditorActivity activity = open();
        row(activity, R.id.editor_adjust_list, 1).performClick();
        ((SeekBar) activity.findViewById(R.id.editor_adjust_bar)).setProgress(70);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-30", ((TextView) row(activity, R.id.editor_adjust_list, 1).findViewById(R.id.tv_adjust_value)).getText().toString());
        assertEquals(View.INVISIBLE, row(activity, R.id.editor_adjust_list, 0).findViewById(R.id.tv_adjust_value).getVisibility());
    }

    @Test
    public void glitchTapMovesTheSelectionFrame() throws Exception {
        PhotoEditorActivity activity = open();
        row(activity, R.id.editor_glitch_list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(activity, R.id.editor_glitch_list, 2).findViewById(R.id.iv_select_frame).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.editor_glitch_list, 0).findViewById(R.id.iv_select_frame).getVisibility());
    }

    @Test
    public void stickerHandleDeletesTheSticker() throws Exception {
        PhotoEditorActivity activity = open();
        StickerView stickerView = activity.findViewById(R.id.editor_sticker_view);
        EventManager.getInstance().post(new StickerSelectEvent(1, "android.resource://" + activity.getPackageName() + "/" + R.drawable.sticker_shape_1));
        assertEquals(1, stickerView.getStickers().size());
        float[] corners = stickerView.getCurrentSticker().getCorners();
        long now = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        assertTrue(stickerView.getStickers().isEmpty());
    }

    @Test
    public void textIsAddedAndItsChangeUndone() throws Exception {
        PhotoEditorActivity activity = open();
        StickerView stickerView = activity.findViewById(R.id.editor_sticker_view);
        activity.findViewById(R.id.editor_tool_text).performClick();
        TextSticker text = stickerView.getCurrentTextSticker();
        assertNotNull(text);
        StickerOperation operation = new StickerOperation(text);
        operation.begin();
        text.setTextColor(Color.BLUE);
        operation.end();
        OperationManager.getInstance().record(operation);
        activity.findViewById(R.id.editor_undo).performClick();
        assertEquals(Color.WHITE, text.getTextColor());
        activity.findViewById(R.id.editor_undo).performClick();
        assertEquals(Color.WHITE, text.getTextColor());
    }

    @Test
    public void stickerPanelPlacesAPickedBuiltInSticker() throws Exception {
        PhotoEditorActivity activity = open();
        activity.findViewById(R.id.editor_tool_sticker).performClick();
        LinearLayout tabs = activity.findViewById(R.id.editor_sticker_tabs);
        assertEquals("Stickers", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        RecyclerView grid = row(activity, R.id.editor_sticker_groups, 1).findViewById(R.id.defaultStickerRecycler);
        // 0 the emoji title, 1-4 emoji, 5 the shape title, 6 the first shape
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        StickerView stickerView = activity.findViewById(R.id.editor_sticker_view);
        assertEquals(1, stickerView.getStickers().size());
    }
}
