/*
 * Drives the photo selection screen under Robolectric against three PNGs that setUp writes to the
 * cache folder and registers in a test media provider: a (1000x400) and b (600x400) under
 * DCIM/Camera, and c (200x400) under Pictures/Shots. Each test opens the screen through a plain
 * caller activity and taps grid cells. It then reads the order numbers, the chosen strip and the
 * result intent that the done button returns. Background work is awaited by polling with waitFor,
 * which runs the main looper between checks. The last test goes through the editor's custom
 * sticker group and hands the selection result back to it.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.CameraScreen;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.prisario.photoeditor.utils.PathUtils;
import com.prisario.toast.ToastIds;

import drag.DragCallback;
import media.MediaRepository;
import media.MediaRepositoryTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The photo selection screen over photos the test puts into the media store, read by App's own provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectActivityTest {
    /**
     * Set in setUp and compared with PhotoEditor.getContext() to tell when the app's start-up has
     * handed the editor its context.
     */
    private Application app;
    /**
     * Absolute paths of a, b and c in insertion order; the tests index it to name the photo
     * expected at each grid position.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Filled by the recorder listener, so a test can check that the listener saw the same paths,
     * in the same order, as the result intent.
     */
    private final List<String> handed = new ArrayList<>();
    /**
     * The selection screen last built by show; grid, strip, numbers and done all read from it.
     */
    private PhotoSelectActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // App hands the editor its pictures on its start-up worker; its first read of the media ends before the test's photos come.
        waitFor(() -> PhotoEditor.getContext() == app);
        CameraScreen.settle(300);
        // Registers the test provider under the media store authority, so both the inserts below
        // and the app's own queries go to it.
        Robolectric.setupContentProvider(MediaRepositoryTest.MediaProvider.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"DCIM/Camera/a", "DCIM/Camera/b", "Pictures/Shots/c"}) {
            File file = new File(app.getCacheDir(), name + ".png");
            // Width falls by 400 for each photo already added: 1000 for a, 600 for b, 200 for c,
            // all 400 high.
            Bitmap bitmap = Bitmap.createBitmap(1000 - 400 * paths.size(), 400, Bitmap.Config.ARGB_8888);
            assertTrue(BitmapFileUtil.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, true));
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("media_type", 1);
            // datetaken falls 300, 299, 298, so a is newest; the tests expect grid position i to
            // show paths.get(i), newest first.
            values.put("datetaken", 300 - paths.size());
            app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            paths.add(file.getAbsolutePath());
        }
        // Loads the repository again so it picks up the three inserted photos.
        MediaRepository.getInstance().load();
    }

    private void open(int maxCount, PhotoSelectListener listener) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is not started directly: openActivity records an intent on the caller, and
        // show then builds the screen from that intent.
        PhotoSelectActivity.openActivity(caller, 81, new PhotoSelectParams().setMode(1).setMaxCount(maxCount).setListener(listener));
        show(shadowOf(caller).getNextStartedActivity());
    }

    private void show(Intent intent) {
        activity = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        // Loading is asynchronous. Three laid-out children means every photo has a bound holder,
        // which tap and numbers rely on, since findViewHolderForAdapterPosition returns null for
        // unbound positions.
        waitFor(() -> grid().getChildCount() == 3);
    }

    private PhotoSelectListener recorder() {
        return new PhotoSelectListener() {
            @Override
            public void onPhotoSelected(List<Photo> photos) {
                // Records getData of each photo in the order the screen hands them over.
                for (Photo photo : photos) handed.add(photo.getData());
            }
        };
    }

    private void waitFor(BooleanSupplier condition) {
        // Polls for up to 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the paused main looper by 20 ms to run posted and delayed tasks,
            // then sleeps 10 ms of real time so worker threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.photo_select_photos);
    }

    private RecyclerView strip() {
        return activity.findViewById(R.id.photo_select_chosen);
    }

    private void tap(int... positions) {
        for (int position : positions) {
            grid().findViewHolderForAdapterPosition(position).itemView.performClick();
            // Idles after every tap so each click's posted updates land before the next click,
            // which keeps the numbering in tap order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The order numbers the grid shows, "-" for a photo not chosen. */
    private String numbers() {
        StringBuilder s = new StringBuilder();
        // Reads one character per grid position, so with three photos the string is always three
        // long, e.g. 2-1 after choosing c then a.
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            TextView number = grid().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_select_size);
            s.append(number.getVisibility() == View.VISIBLE ? number.getText() : "-");
        }
        return s.toString();
    }

    private List<String> done() {
        activity.findViewById(R.id.photo_select_done).performClick();
        // Waits until the screen finishes; only then are the result code and intent read.
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra(PhotoSelectActivity.EXTRA_PHOTOS);
    }

    @Test
    public void chosenPhotosAreNumberedAndReturnedInTheirOrder() {
        open(6, recorder());
        // c is chosen first and gets 1, a second and gets 2, and b stays unmarked, hence 2-1; both
        // the result and the listener must keep that order.
        tap(2, 0);
        assertEquals("2-1", numbers());
        List<String> expected = Arrays.asList(paths.get(2), paths.get(0));
        assertEquals(expected, done());
        assertEquals(expected, handed);
    }

    @Test
    public void noMoreThanTheMaxCountIsChosen() {
        open(2, recorder());
        // The third tap would exceed the limit of two, so c gets no number, a toast explains why,
        // and the strip still holds two items.
        tap(0, 1, 2);
        assertEquals("12-", numbers());
        assertEquals("You can choose at most 2 photos", ((TextView) activity.findViewById(ToastIds.toastViewId)).getText().toString());
        assertEquals(2, strip().getAdapter().getItemCount());
    }

    @Test
    public void draggingInTheStripReordersTheChoice() {
        open(6, recorder());
        tap(0, 1, 2);
        // Moving the strip item at 0 (a) to 2 turns the order a, b, c into b, c, a, so a is now
        // third and the grid reads 312.
        new DragCallback(activity).onMove(strip(), strip().findViewHolderForAdapterPosition(0), strip().findViewHolderForAdapterPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("312", numbers());
        assertEquals(Arrays.asList(paths.get(1), paths.get(2), paths.get(0)), done());
    }

    @Test
    public void deleteInTheStripUnchoosesThePhoto() {
        open(6, recorder());
        tap(0, 1, 2);
        // Removing b, the strip's second item, clears b's mark and renumbers c from 3 to 2.
        strip().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1-2", numbers());
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), done());
    }

    @Test
    public void chosenAlbumIsMarkedAndItsPhotosShown() {
        open(6, recorder());
        // Tapping the title shows the album list.
        activity.findViewById(R.id.photo_select_title).performClick();
        RecyclerView albums = activity.findViewById(R.id.photo_select_albums);
        waitFor(() -> albums.getChildCount() == 3);
        // The third album holds only c, so the grid drops to one photo and the title takes the
        // folder name Shots.
        albums.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> grid().getAdapter().getItemCount() == 1);
        assertEquals("Shots", ((TextView) activity.findViewById(R.id.photo_select_title)).getText().toString());
        activity.findViewById(R.id.photo_select_title).performClick();
        // Reopened, the list shows the selection mark on the third album row only.
        waitFor(() -> marks(albums).equals("--x"));
    }

    private static String marks(RecyclerView albums) {
        String marks = "";
        // Walks laid-out children, not adapter items, so it sees only rows the list has created.
        for (int i = 0; i < albums.getChildCount(); i++) {
            marks += albums.getChildAt(i).findViewById(R.id.view_select).getVisibility() == View.VISIBLE ? "x" : "-";
        }
        return marks;
    }

    /** The editor's custom sticker group: its add tile chooses photos, which become its stickers, the first chosen first. */
    @Test
    public void photosChosenFromTheCustomGroupBecomeItsStickers() throws IOException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor opens on c and saves into the app's files folder; its start intent is taken
        // from the caller, as with the selection screen.
        PhotoEditor.openEditor(caller, 1, new EditorParams().setImagePath(paths.get(2)).setSavePath(app.getFilesDir().getPath()));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        editor.findViewById(R.id.editor_tool_sticker).performClick();
        RecyclerView groups = editor.findViewById(R.id.editor_sticker_groups);
        // Group 0 is the custom group; its holder is awaited because the sticker groups bind after
        // the tool is opened.
        waitFor(() -> groups.findViewHolderForAdapterPosition(0) != null);
        View custom = groups.findViewHolderForAdapterPosition(0).itemView;
        custom.findViewById(R.id.customStickerEmpty).performClick();
        ShadowActivity.IntentForResult select = shadowOf(editor).getNextStartedActivityForResult();
        // The add tile starts the selection screen for a result with request code 81.
        assertEquals(81, select.requestCode);
        show(select.intent);
        // b is chosen first, then a.
        tap(1, 0);
        done();
        // Robolectric does not pass results between the two activities, so the selection result is
        // handed to the editor by hand.
        shadowOf(editor).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The group is done once its sticker list has three children.
        waitFor(() -> ((RecyclerView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.customStickerRecycler)).getChildCount() == 3);
        // With stickers present, the empty tile is hidden.
        assertEquals(View.INVISIBLE, groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.customStickerEmpty).getVisibility());
        File[] files = new File(PathUtils.getFolderPath("CustomSticker")).listFiles();
        // File names are numbers; sorting them largest first fixes the order the width checks
        // below expect.
        Arrays.sort(files, (a, b) -> Long.compare(Long.parseLong(b.getName()), Long.parseLong(a.getName())));
        // b (600x400) is kept whole, a (1000x400) halved.
        assertEquals(600, width(files[0]));
        assertEquals(500, width(files[1]));
    }

    private static int width(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Decodes the whole image only to read its width.
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }
}
