/*
 * Draws stamps with ExposureTimeParser.drawWatermark on a uniform grey photo, with settings set
 * through CameraPreferences. Checks compare whole bitmaps, or the box and counts of pixels
 * differing from the grey. Preferences persist within a test, so each check sets what it depends
 * on; @After restores the default time zone and clears the location fed to LocationProvider.
 */
package app.camera.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;

import com.lb.library.ActivityTracker;
import com.lb.library.LocationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

/** The photo stamps as PhotoSaver draws them: text formats, colour, size, style and placement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class StampRulesTest {
    private static final long TIME = 1709647620000L; // 2024-03-05 14:07 UTC
    /**
     * The photo's fill: any pixel not equal to it was changed by the stamp.
     */
    private static final int GREY = 0xFF808080;
    private final TimeZone zone = TimeZone.getDefault();
    private CameraPreferences prefs;

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        prefs = CameraPreferences.getInstance();
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        LocationProvider.getInstance().onLocationChanged((Location) null);
    }

    /**
     * With date false and text given, the stamp draws that text; with date true and text null, it
     * draws the formatted time.
     */
    private static Bitmap stamp(int rotation, boolean date, String text) {
        Bitmap photo = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        return ExposureTimeParser.drawWatermark(photo, rotation, TIME, null, false, date, null, text);
    }

    private void assertDateStamp(String dateFormat, int timeFormat, String shown) {
        prefs.setDateFormat(dateFormat);
        prefs.setTimeFormat(timeFormat);
        // Pixel equality proves the date stamp draws exactly the expected string, without reading
        // text off the image.
        assertTrue(dateFormat + "/" + timeFormat, stamp(0, true, null).sameAs(stamp(0, false, shown)));
    }

    /** Bounds of the pixels the stamp changed; counts[0] pixels darker than the photo, counts[1] changed. */
    private static Rect changed(Bitmap b, int[] counts) {
        // Starts inverted so the first changed pixels set the bounds; with no change it stays
        // empty.
        Rect r = new Rect(b.getWidth(), b.getHeight(), -1, -1);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (p != GREY) {
                    r.union(x, y);
                    counts[1]++;
                    // Grey's red channel is 0x80, so below 0x70 counts as clearly darker. Red or
                    // white text blended with grey never goes that low; only a shadow or shading
                    // does.
                    if (Color.red(p) < 0x70) counts[0]++;
                }
            }
        }
        return r;
    }

    @Test
    public void dateAndTimeFollowTheirFormats() {
        // UTC fixes the drawn hour whatever the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        prefs.setStampFontStyle("plain");
        // Time format 24 draws 14:07, 12 draws 02:07 PM and 0 draws no time; an empty date format
        // draws no date.
        assertDateStamp("dd/MM/yyyy", 24, "05/03/2024 14:07");
        assertDateStamp("MM/dd/yyyy", 12, "03/05/2024 02:07 PM");
        assertDateStamp("yyyy/MM/dd", 0, "2024/03/05");
        // "auto" uses a short form with unpadded numbers.
        assertDateStamp("auto", 1, "3/5/24 2:07 PM");
        assertDateStamp("", 24, "14:07");
        // The date format is still the empty one set above, so neither part is drawn and the same
        // bitmap object comes back untouched.
        prefs.setTimeFormat(0);
        Bitmap photo = Bitmap.createBitmap(36, 24, Bitmap.Config.ARGB_8888);
        assertSame("no date and no time: nothing drawn", photo,
                ExposureTimeParser.drawWatermark(photo, 0, TIME, null, false, true, null, null));
    }

    @Test
    public void gpsFormats() {
        Location fix = new Location("gps");
        fix.setLatitude(48.858370);
        fix.setLongitude(-2.294481);
        LocationProvider.getInstance().onLocationChanged(fix);
        // Format 2 turns each coordinate's fraction into minutes and seconds (fraction times 60,
        // then the remainder times 60, to one decimal), with the sign choosing N/S or E/W.
        prefs.setGpsFormat(1);
        assertEquals("48.858370, -2.294481", WatermarkConfig.getInstance().getLocationText());
        prefs.setGpsFormat(2);
        assertEquals("48°51'30.1\"N 2°17'40.1\"W", WatermarkConfig.getInstance().getLocationText());
        // Default: the address; with none known, the decimal coordinates.
        prefs.setGpsFormat(0);
        assertEquals("48.858370, -2.294481", WatermarkConfig.getInstance().getLocationText());
    }

    @Test
    public void colourSizeStyleAndPlacement() {
        prefs.setStampTextColor(0xFFFF0000);
        prefs.setStampTextSize(9);
        prefs.setStampFontStyle("plain");
        int[] counts = new int[2];
        Bitmap red = stamp(0, false, "Hello");
        Rect small = changed(red, counts);
        // Past half the width and half the height, so within the bottom right quarter of 360x240.
        assertTrue("bottom right", small.left > 180 && small.top > 120);
        boolean isRed = false;
        for (int x = small.left; x <= small.right; x++) {
            for (int y = small.top; y <= small.bottom; y++) {
                int p = red.getPixel(x, y);
                // Pure red blended over grey keeps green equal to blue, so a strongly red pixel
                // with equal green and blue comes from the text colour.
                isRed |= Color.red(p) > 0xC0 && Color.green(p) < 0x50 && Color.green(p) == Color.blue(p);
            }
        }
        assertTrue(isRed);

        prefs.setStampTextColor(Color.WHITE);
        prefs.setStampTextSize(18);
        int[] plain = new int[2];
        Rect big = changed(stamp(0, false, "Hello"), plain);
        // Doubling the size from 9 to 18 should roughly double the height, within 0.4.
        assertEquals(2f, big.height() / (float) small.height(), 0.4f);
        assertEquals("white plain text never darkens the photo", 0, plain[0]);

        prefs.setStampFontStyle("shadowed");
        int[] shadowed = new int[2];
        changed(stamp(0, false, "Hello"), shadowed);
        assertTrue("shadow", shadowed[0] > 0);

        prefs.setStampFontStyle("shaded_background");
        int[] shaded = new int[2];
        Rect box = changed(stamp(0, false, "Hello"), shaded);
        // The box adds more dark pixels than the plain stamp changed in total, and it surrounds
        // the text.
        assertTrue("shaded box", shaded[0] > plain[1] && box.contains(big));

        // Rotation 90 (the photo is shown turned clockwise): the stamp sits in the stored top right.
        prefs.setStampFontStyle("plain");
        // White colour and size 18 still apply from above.
        Rect turned = changed(stamp(90, false, "Hello"), new int[2]);
        // Taller than wide because the text now runs vertically.
        assertTrue(turned.left > 180 && turned.bottom < 120 && turned.height() > turned.width());
        assertFalse(turned.isEmpty());
    }
}
