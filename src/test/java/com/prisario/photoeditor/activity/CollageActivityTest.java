/*
 * Exercises the collage, freestyle and template screens end to end with three solid-colour 60x40
 * PNG photos in a temporary folder. Each screen is opened with Robolectric. Photo selection is
 * answered through choose, which consumes the screen's outgoing request and feeds back a result.
 * The composed output is checked by rendering the collage into a 100-pixel-wide bitmap and
 * comparing pixel colours within a tolerance. Loading happens off the main thread, so waitFor and
 * waitForColor keep idling the main looper until a condition holds or 15 s pass. Tests that need
 * downloads start a local HTTP server on the stubs folder, and tearDown stops it.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadHelperTest;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;


/** The collage, freestyle and template screens, with photos handed back by the photo selection screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CollageActivityTest {
    /**
     * BLUE, GREEN and YELLOW fill photos 0, 1 and 2. RED is the colour expected after picking
     * entry 2 of the background colour list, and it is also checked in the saved file.
     */
    private static final int BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW, RED = 0xFFF44336;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * Index order is fixed: 0 blue, 1 green, 2 yellow. The tests pick photos by these indices.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private BaseCollageActivity activity;
    /**
     * Stays null unless a test calls serve, so tearDown stops a server only when one was started.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The tracker and PhotoEditor are initialised before any screen opens. The editor gets a
        // no-op callback and a null data provider.
        ActivityTracker.getInstance().init(app);
        PhotoEditor.init(app, () -> { }, null);
        for (int color : new int[]{BLUE, GREEN, YELLOW}) {
            // photos.size() is read before each add, so the files are named 0.png, 1.png and
            // 2.png.
            photos.add(picture(new File(tmp.getRoot(), photos.size() + ".png"), color));
        }
    }

    @After
    public void tearDown() {
        if (server != null) DownloadHelperTest.stopServer(server);
    }

    private static String picture(File file, int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A failed save would leave a path that later steps cannot load, so it fails here.
        assertTrue(BitmapFileUtil.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, true));
        return file.getAbsolutePath();
    }

    private void open(Intent intent) {
        // intentClass returns Class<?>, while buildActivity needs an Activity class, hence the raw
        // cast. setup creates, starts and resumes the screen, and visible attaches it to a window
        // so its views get laid out.
        activity = (BaseCollageActivity) Robolectric.buildActivity((Class) intentClass(intent), intent).setup().visible().get();
    }

    private static Class<?> intentClass(Intent intent) {
        try {
            // Loads the class named by the intent's component; an unknown name becomes an
            // AssertionError so the test fails on the spot.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen opens photo selection; it hands back the given photos. */
    private void choose(String... paths) {
        // getNextStartedActivity removes the request from the shadow's queue, so each choose
        // answers exactly one request the screen made, and it has to be the photo selection
        // screen.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.EXTRA_PHOTOS, new ArrayList<>(Arrays.asList(paths))));
    }

    private void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because background loading runs on real threads. Each
        // round drains the main looper and sleeps 10 ms. If the deadline passes, the final
        // assertTrue fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Work the click posts is run before returning, so the next step sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The RecyclerView binds rows asynchronously, so this waits until the holder at that
        // position exists before handing out its view.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int listId, int position) {
        tap(activity.findViewById(listId), position);
    }

    /**
     * This overload takes the list itself, for lists that are not found by id in the activity,
     * such as the shop's list or a grid nested in a row.
     */
    private void tap(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CollageView collage() {
        return activity.findViewById(R.id.collage_view);
    }

    /** The colour of the composed collage (100 wide) at the given point. */
    private int pixel(int x, int y) {
        // The height follows the collage ratio rounded: a ratio of 1 gives 100x100 and a ratio of
        // 2 gives 100x50, so the test coordinates are in a 100-wide space.
        Bitmap bitmap = Bitmap.createBitmap(100, Math.round(100 / collage().getRatio()), Bitmap.Config.ARGB_8888);
        // Drawing at an explicit size renders the composition into the bitmap no matter how large
        // the view is on screen.
        collage().draw(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
        return bitmap.getPixel(x, y);
    }

    private static boolean near(int expected, int actual) {
        // Each of red, green and blue may differ by at most 11, which absorbs scaling and blending
        // at cell edges; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    private void waitForColor(int x, int y, int color) {
        waitFor(() -> near(color, pixel(x, y)));
    }

    @Test
    public void collagePhotosFillTheCellsOfTheLayoutForTheirNumberAndAreAddedAndDeletedInTheList() {
        open(new Intent(app, CollageActivity.class));
        choose(photos.toArray(new String[0]));
        // Three photos: two cells above, one below.
        waitForColor(25, 25, BLUE);
        assertTrue(near(GREEN, pixel(75, 25)) && near(YELLOW, pixel(50, 75)));
        // Four rows: the add tile at 0, then the three photos. Row 2 holds green, so deleting it
        // leaves blue on the left and yellow on the right.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.collage_photo_list)).getAdapter().getItemCount());
        row(R.id.collage_photo_list, 2).findViewById(R.id.iv_delete).performClick();
        // Two photos side by side.
        waitForColor(75, 50, YELLOW);
        assertTrue(near(BLUE, pixel(25, 50)));
        // Row 0 is the add tile; it opens selection again, and the green photo returns last, under
        // blue and yellow.
        tap(R.id.collage_photo_list, 0);
        choose(photos.get(1));
        waitForColor(50, 75, GREEN);
        assertTrue(near(YELLOW, pixel(75, 25)));
    }

    @Test
    public void freestylePhotosLieFreelyAndMoveWhenDragged() {
        open(new Intent(app, FreestyleActivity.class));
        choose(photos.get(0));
        // A freestyle photo covers only part of the canvas, so the corner at (5, 5) shows the
        // white background.
        waitForColor(30, 30, BLUE);
        assertTrue(near(Color.WHITE, pixel(5, 5)));
        // getPhotoRect gives coordinates relative to the canvas, so the touch point adds
        // canvas.left and canvas.top to reach the stage's coordinates.
        RectF canvas = collage().getCanvasRect();
        RectF before = collage().getPhotoRect(0, (int) canvas.width(), (int) canvas.height());
        ViewGroup stage = (ViewGroup) collage().getParent();
        float x = canvas.left + before.centerX(), y = canvas.top + before.centerY();
        long now = SystemClock.uptimeMillis();
        // Touches go to the parent stage, not to the collage view. The photo rect moves by the
        // drag of (40, 20), within half a pixel.
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 40, y + 20, 0));
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 40, y + 20, 0));
        RectF after = collage().getPhotoRect(0, (int) canvas.width(), (int) canvas.height());
        assertEquals(before.left + 40, after.left, 0.5f);
        assertEquals(before.top + 20, after.top, 0.5f);
    }

    @Test
    public void templateScreenTakesTheLayoutChosenInTheShopAndAsManyPhotosAsItHasCells() throws Exception {
        // The shop loads its catalogue from the local server, so the server has to be running
        // before the template screen starts the shop.
        serve();
        open(new Intent(app, TemplateActivity.class));
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, request.getIntExtra("entrance", -1));
        // The shop is built from the very intent the template screen started, so its result can be
        // passed back for that request.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, request).setup().visible().get();
        waitFor(() -> shop.getSupportFragmentManager().findFragmentById(R.id.shop_container) != null);
        RecyclerView layouts = (RecyclerView) ((ViewGroup) shop.findViewById(R.id.shop_container)).getChildAt(0);
        // Rows: page 1, its layout, page 2, two photos side by side, two photos one above the other.
        tap(layouts, 4);
        // The shop's result intent is delivered to the template screen as the answer to its own
        // request; only after that does the screen ask for photos.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(shop).getResultIntent());
        choose(photos.toArray(new String[0]));
        // The chosen layout has two cells one above the other: blue fills the top and green the
        // bottom, and the third photo, yellow, is not placed.
        waitForColor(50, 25, BLUE);
        assertTrue(near(GREEN, pixel(50, 75)));
        // Three rows: the add tile and the two photos that fit in the layout.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.collage_photo_list)).getAdapter().getItemCount());
        // The layout is full: the add tile opens no selection.
        tap(R.id.collage_photo_list, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backgroundsFromColoursGradientsImagesAndMattes() {
        open(new Intent(app, CollageActivity.class));
        choose(photos.get(0));
        waitForColor(50, 50, BLUE);
        click(R.id.collage_tool_background);
        // Each kind of background is checked at the corner pixel (0, 0). Every tab switch replaces
        // the previous background, so each new colour has to appear there.
        tap(R.id.collage_bg_colors, 2);
        waitForColor(0, 0, RED);
        click(R.id.collage_bg_tab_gradient);
        tap(R.id.collage_bg_gradients, 0);
        waitForColor(0, 0, 0xFFFF9A9E);
        click(R.id.collage_bg_tab_image);
        tap(R.id.collage_bg_images, 0);
        waitForColor(0, 0, 0xFF90CAF9);
        click(R.id.collage_bg_tab_matte);
        tap(R.id.collage_bg_mattes, 0);
        waitForColor(0, 0, 0xFFD7CCC8);
        // A colour takes the place of the matte.
        click(R.id.collage_bg_tab_color);
        tap(R.id.collage_bg_colors, 2);
        waitForColor(0, 0, RED);
    }

    /** Serves the shipped catalogue and files of stubs/fileserver/files. */
    private void serve() throws Exception {
        // The path is relative to the working directory the tests run from.
        server = DownloadHelperTest.startServer(new File("stubs/fileserver/files"));
    }

    @Test
    public void downloadedBackgroundGroupsServerPicturesAndOwnPicture() throws Exception {
        serve();
        open(new Intent(app, CollageActivity.class));
        choose(photos.get(0));
        click(R.id.collage_tool_background);
        click(R.id.collage_bg_tab_image);
        // Row 1 is the catalogue's group: the first tap downloads it, the next one lists it.
        RecyclerView groups = activity.findViewById(R.id.collage_bg_groups);
        // Before anything is downloaded, the group list has two rows; row 1 is the catalogue's
        // group.
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        tap(R.id.collage_bg_groups, 1);
        // Polls until DownloadHelper reports state 3 for the Sky group with sky2.png. Only then
        // does the second tap on row 1 show the group's two pictures.
        waitFor(() -> DownloadHelper.getState("Sky", DownloadConfig.groupDir + "Sky", Arrays.asList("sky2.png")) == 3);
        tap(R.id.collage_bg_groups, 1);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.collage_bg_images)).getAdapter().getItemCount());
        tap(R.id.collage_bg_images, 1);
        // The expected colour is read from the same file the server sends, so the test does not
        // hard-code that picture's colour.
        waitForColor(0, 0, BitmapFactory.decodeFile("stubs/fileserver/files/background/sky/sky2.png").getPixel(0, 0));
        // A server picture is downloaded, unpacked and chosen.
        click(R.id.collage_tool_image);
        // Row 2 of the image list is a server picture; row 0 is none, which gives white, and row 1
        // opens photo selection.
        tap(R.id.collage_image_list, 2);
        waitForColor(0, 0, 0xFF00BCD4);
        // None, then an own picture from photo selection.
        tap(R.id.collage_image_list, 0);
        waitForColor(0, 0, Color.WHITE);
        tap(R.id.collage_image_list, 1);
        choose(photos.get(2));
        waitForColor(0, 0, YELLOW);
    }

    @Test
    public void saveWritesTheComposedPictureAtTheChosenRatioWithStickersAndText() {
        open(new Intent(app, CollageActivity.class));
        choose(photos.get(0));
        waitForColor(50, 50, BLUE);
        click(R.id.collage_tool_ratio);
        // Entry 3 of the ratio list is chosen; the saved file below comes out 1080x1920.
        tap(R.id.collage_ratio_list, 3);
        click(R.id.collage_tool_background);
        tap(R.id.collage_bg_colors, 2);
        // The editor's text menu and sticker groups.
        click(R.id.collage_tool_text);
        // Opening the text tool shows the panel's first child; it also places a text sticker,
        // which is counted below.
        assertTrue(((ViewGroup) activity.findViewById(R.id.collage_text_panel)).getChildAt(0).isShown());
        click(R.id.collage_tool_sticker);
        RecyclerView groups = activity.findViewById(R.id.collage_sticker_groups);
        // Scrolls so that group row 1 is bound before row waits for its holder.
        groups.scrollToPosition(1);
        RecyclerView builtIn = row(R.id.collage_sticker_groups, 1).findViewById(R.id.defaultStickerRecycler);
        // 0 the emoji title, 1-4 emoji, 5 the shape title, 6 the first shape
        tap(builtIn, 6);
        StickerView stickers = activity.findViewById(R.id.collage_sticker_view);
        // Two stickers: the text sticker from the text tool first, at index 0, then the picked
        // shape.
        assertEquals(2, stickers.getStickers().size());
        assertTrue(stickers.getStickers().get(0) instanceof TextSticker);
        click(R.id.collage_save);
        // Saving finishes the screen with RESULT_OK and the saved path in EXTRA_SAVED_PATH.
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra(PhotoEditorActivity.EXTRA_SAVED_PATH));
        // The file is written directly into StorageDirs' save directory.
        assertEquals(new File(storage.StorageDirs.getSaveDirectory()), saved.getParentFile());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(1080, out.getWidth());
        assertEquals(1920, out.getHeight());
        // At 1080x1920, the pixel near the corner shows the red background and the pixel at (540,
        // 200) lies on the blue photo.
        assertTrue(near(RED, out.getPixel(3, 3)));
        assertTrue(near(BLUE, out.getPixel(540, 200)));
    }
}
