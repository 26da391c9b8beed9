/*
 * Groups capture-screen helpers that share no state: exposure labels parsed into seconds, window
 * brightness, a dialog builder and photo stamping. Stamping runs through drawWatermark, which
 * gathers the text lines (with formatDate reading the date and time settings) and turns the canvas
 * so drawing comes out upright in the shown picture. It then draws the overlay and hands the lines
 * to drawStamps, which sizes and places them from the stamp settings.
 */
package app.camera.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lb.library.dialog.CommenMaterialDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Capture-screen helpers: exposure time labels, the photo stamps, screen brightness and the
 * permission dialog.
 */
public class ExposureTimeParser {

    /**
     * Seconds of an exposure time label: "1/250" gives 0.004, "0.5" or "2" their value, with an
     * optional trailing "s" or '"'. An unreadable label gives NaN, which no range contains.
     */
    public static float parseExposureTime(String text) {
        // Trimming first lets a label like " 1/250 s " lose its outer spaces, then its unit, then
        // the space before the unit.
        String value = text.trim();
        if (value.endsWith("s") || value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1).trim();
        }
        try {
            int slash = value.indexOf('/');
            // Without a slash the whole value is parsed, so "2" gives 2.0. With a slash the result
            // is numerator over denominator: "1/250" gives 0.004, and "1/0" gives Infinity because
            // float division does not throw.
            if (slash < 0) {
                return Float.parseFloat(value);
            }
            return Float.parseFloat(value.substring(0, slash)) / Float.parseFloat(value.substring(slash + 1));
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    /**
     * Holds the window at full brightness while on; off hands brightness back to the system.
     */
    public static void setScreenBright(Activity activity, boolean on) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The parameters of a permission request dialog; the caller sets its message.
     */
    public static CommenMaterialDialog.Builder createPermissionDialog(Activity activity) {
        return new CommenMaterialDialog.Builder();
    }

    /**
     * Draws the watermark bitmap and the text stamps onto the photo and returns it (a mutable copy
     * when the photo is immutable). rotation is the clockwise turn the photo gets when shown, so
     * everything is drawn upright in the shown picture: the watermark bitmap over the whole
     * picture, and in its bottom-right corner, from the bottom up, the date (in the date and time
     * formats of the settings), the location text and the custom text, in the stamp colour, size
     * and style of the settings.
     */
    public static Bitmap drawWatermark(Bitmap bitmap, int rotation, long time, String locationText, boolean location,
                                       boolean date, Bitmap watermark, String customText) {
        // List order is draw order: drawStamps puts index 0 on the lowest baseline, so the date
        // sits below the location and the custom text.
        List<String> lines = new ArrayList<>();
        if (date) {
            String dateText = formatDate(time);
            if (!TextUtils.isEmpty(dateText)) {
                lines.add(dateText);
            }
        }
        if (location && !TextUtils.isEmpty(locationText)) {
            lines.add(locationText);
        }
        if (!TextUtils.isEmpty(customText)) {
            lines.add(customText);
        }
        // With nothing to draw, the input bitmap is returned untouched and no mutable copy is
        // made.
        if (lines.isEmpty() && watermark == null) {
            return bitmap;
        }
        // Canvas needs a mutable bitmap. copy makes a new ARGB_8888 bitmap, and the caller's
        // immutable one is left as it was.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Normalises any rotation into 0..359, so -90 becomes 270 and 450 becomes 90.
        int degrees = (rotation % 360 + 360) % 360;
        boolean quarter = degrees == 90 || degrees == 270;
        // width and height describe the shown picture: a stored 4000x3000 photo turned 90 degrees
        // gives 3000 and 4000.
        int width = quarter ? bitmap.getHeight() : bitmap.getWidth();
        int height = quarter ? bitmap.getWidth() : bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        // Maps the shown picture's coordinates onto the stored pixels.
        if (degrees == 90) {
            // For 90 the origin moves to the stored bottom-left corner. rotate(-90) then points x
            // toward the stored top and y toward the stored right, so the shown picture's top-left
            // lands at that corner.
            canvas.translate(0, bitmap.getHeight());
        } else if (degrees == 180) {
            canvas.translate(bitmap.getWidth(), bitmap.getHeight());
        } else if (degrees == 270) {
            canvas.translate(bitmap.getWidth(), 0);
        }
        // The translate must come before this rotate. In the other order the offset itself would
        // be rotated and the drawing would land outside the bitmap.
        canvas.rotate(-degrees);
        if (watermark != null) {
            // The overlay is stretched with filtering to cover the whole shown picture, whatever
            // its own size.
            canvas.drawBitmap(watermark, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (!lines.isEmpty()) {
            drawStamps(canvas, lines, width, height);
        }
        return bitmap;
    }

    /**
     * Everything is sized from the shown picture: the margins, padding and shadow all scale with
     * textSize, so stamps keep their proportions at any resolution.
     */
    private static void drawStamps(Canvas canvas, List<String> lines, int width, int height) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(preferences.getStampTextColor());
        // The size setting counts in units of a 360-wide picture.
        float textSize = preferences.getStampTextSize() * Math.min(width, height) / 360f;
        // Example: a size setting of 12 on a 3000x4000 shown picture gives 12*3000/360 = 100 px
        // text.
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        String style = preferences.getStampFontStyle();
        // The shadow blur is an eighth of the text size and its offset a sixteenth, down and to
        // the right: 12.5 and 6.25 px for 100 px text.
        if ("shadowed".equals(style)) {
            paint.setShadowLayer(textSize / 8, textSize / 16, textSize / 16, Color.BLACK);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this is the full ascent-to-descent span, used as the step between
        // lines.
        float lineHeight = metrics.descent - metrics.ascent;
        // Because the paint is RIGHT-aligned, right marks where every line ends, one text size in
        // from the edge. The lowest baseline is placed so its descent ends one text size above the
        // bottom.
        float right = width - textSize;
        float baseline = height - textSize - metrics.descent;
        // The shaded box covers the widest line plus a quarter text size of padding, from the top
        // line's ascent down to the bottom line's descent. It is drawn in half-transparent black
        // before the text, so the text sits on top of it.
        if ("shaded_background".equals(style)) {
            float textWidth = 0;
            for (String line : lines) {
                textWidth = Math.max(textWidth, paint.measureText(line));
            }
            Paint background = new Paint();
            background.setColor(0x80000000);
            float pad = textSize / 4;
            canvas.drawRect(right - textWidth - pad, baseline + metrics.descent - lineHeight * lines.size() - pad,
                    right + pad, baseline + metrics.descent + pad, background);
        }
        // Each line moves the baseline up by lineHeight, so the lines stack upward from the bottom
        // margin.
        for (String line : lines) {
            canvas.drawText(line, right, baseline, paint);
            baseline -= lineHeight;
        }
    }

    /**
     * The date stamp text: date format "auto" is the locale's short date, "" none, anything else
     * a date pattern; time format 1 is the locale's short time, 12 and 24 those clocks, 0 none.
     */
    private static String formatDate(long time) {
        // The date and time parts are built separately and joined with one space. Time format
        // values other than 1, 12 and 24 (such as 0) give no time, and with both parts off the
        // result is null, which drawWatermark drops through its isEmpty check.
        CameraPreferences preferences = CameraPreferences.getInstance();
        Date when = new Date(time);
        String dateFormat = preferences.getDateFormat();
        String dateText = null;
        if ("auto".equals(dateFormat)) {
            dateText = DateFormat.getDateInstance(DateFormat.SHORT).format(when);
        } else if (!TextUtils.isEmpty(dateFormat)) {
            // A custom pattern goes straight to SimpleDateFormat, which throws
            // IllegalArgumentException on a pattern it cannot read.
            dateText = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(when);
        }
        int timeFormat = preferences.getTimeFormat();
        String timeText = null;
        if (timeFormat == 1) {
            timeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(when);
        } else if (timeFormat == 12) {
            timeText = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(when);
        } else if (timeFormat == 24) {
            timeText = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(when);
        }
        if (dateText == null) {
            return timeText;
        }
        return timeText == null ? dateText : dateText + " " + timeText;
    }
}
