/*
 * Each test checks the file PhotoSaver writes against the row MediaRepository lists for that path,
 * so a size or presence mismatch between the two fails the test.
 */
package app.camera.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.entity.SavePictureData;
import com.prisario.gallery.entity.ImageEntity;

import imaging.GpuImage;
import media.MediaRepository;
import storage.StorageDirs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

/** A picture as PhotoSaver saves it: the file and the gallery row it gets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PhotoSaverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The static path is reset because the second test points it at a plain file; left set,
        // later saves would target that file.
        StorageDirs.sdcardPath = null;
    }

    /** Wider than the GPU's 4096-pixel texture, a filtered picture is saved at half size, and listed so. */
    @Test
    public void filteredPictureIsListedAtTheSizeSaved() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // 4200 is wider than 4096, so halving both sides gives 2100x4, which fits.
        Bitmap.createBitmap(4200, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String path = PhotoSaver.savePicture(jpeg.toByteArray(), null, 0, new GpuImage(RuntimeEnvironment.getApplication()),
                new SavePictureData(4200, 8, false, 0, 0, 0, 0, 0, null), System.currentTimeMillis(), null);

        Bitmap saved = BitmapFactory.decodeFile(path);
        // The row is found by path among all listed media; width and height are private fields, so
        // they are read by reflection.
        for (ImageEntity image : MediaRepository.getInstance().getAllMedia()) {
            if (image.getPath().equals(path)) {
                assertEquals("2100x4", saved.getWidth() + "x" + saved.getHeight());
                assertEquals("2100x4", ReflectionHelpers.getField(image, "width") + "x" + ReflectionHelpers.getField(image, "height"));
                return;
            }
        }
        // Reached only when no listed row has the returned path.
        throw new AssertionError("not listed: " + path);
    }

    /** A picture that cannot be written (the card's folder is a file) gives no path and no row. */
    @Test
    public void unwrittenPictureIsNeitherReturnedNorListed() throws Exception {
        // The card path names an ordinary file, so no folder can be made under it.
        StorageDirs.sdcardPath = tmp.newFile("card").getPath();
        CameraPreferences.getInstance().setSaveInSdcard(true);
        // Counted before the save, so the check is only that the count did not change, whatever
        // earlier tests left.
        int listed = MediaRepository.getInstance().getAllMedia().size();

        assertNull(PhotoSaver.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888),
                RuntimeEnvironment.getApplication(), null, null));
        assertEquals(listed, MediaRepository.getInstance().getAllMedia().size());
    }
}
