/*
 * Round-trips EXIF through ExifHelper. Tags written with ExifInterface into one JPEG are read back
 * from its bytes, a tag is added, and everything is saved into a second JPEG and read back with
 * ExifInterface.
 */
package app.camera.capture;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import exif.ExifInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExifHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File writeJpeg(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8x6 bitmap at quality 90 is enough; only the file format matters, not the
            // pixels.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void readsCameraExifAndWritesItWithAddedTagsIntoAnotherJpeg() throws Exception {
        File shot = writeJpeg("shot.jpg");
        ExifInterface camera = new ExifInterface(shot.getPath());
        camera.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        camera.setAttribute(ExifInterface.TAG_F_NUMBER, "1.8");
        camera.saveAttributes();

        ExifInfo exif = ExifHelper.readExif(Files.readAllBytes(shot.toPath()));
        // ORIENTATION_ROTATE_90 must come back as 90 degrees, not as the raw EXIF orientation
        // code.
        assertEquals(90, ExifHelper.getOrientation(exif));

        exif.addTag(exif.createTag(ExifInfo.MODEL, "Pixel"));
        File saved = writeJpeg("saved.jpg");
        // The target is a fresh JPEG without these tags, so whatever is read back below came from
        // saveTo.
        exif.saveTo(saved.getPath());
        ExifInterface written = new ExifInterface(saved.getPath());
        assertEquals(90, written.getRotationDegrees());
        assertEquals("1.8", written.getAttribute(ExifInterface.TAG_F_NUMBER));
        assertEquals("Pixel", written.getAttribute(ExifInterface.TAG_MODEL));
    }
}
