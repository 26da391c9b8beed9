/*
 * Shows the supported picture sizes for one camera id, grouped by aspect ratio and labelled with
 * ratio, dimensions and megapixels. The constructor buckets the sizes, sorts each bucket tallest
 * first and joins the buckets into sizes. It then builds matching labels in items and highlights
 * the saved size. onClick saves the size at the clicked index, so sizes and items have to stay
 * index-aligned.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Size;

import camera.pro.video.beauty.camera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.camera.CameraCapabilities;
import locale.LocaleUtil;
import app.camera.capture.CameraPreferences;

public class PictureSizeDialog extends SingleChoiceDialog {
    private final String cameraId;
    /**
     * Sorts by height in descending order, so 4000x3000 comes before 1920x1080. Collections.sort
     * is stable, so sizes of equal height keep their input order.
     */
    private Comparator sizeComparator = new Comparator<Size>() {
        @Override
        public int compare(Size size1, Size size2) {
            return size2.getHeight() - size1.getHeight();
        }
    };
    private final List<Size> sizes;

    public PictureSizeDialog(Context context, CameraCapabilities cameraCapabilities, String cameraId, ChoiceListener choiceListener) {
        super(context);
        this.listener = choiceListener;
        this.cameraId = cameraId;
        ArrayList<Size> supportedPictureSizes = cameraCapabilities.getThumbnailSizes(cameraId);
        this.sizes = new ArrayList();
        List<Size> otherSizes = new ArrayList();
        List<Size> sizes4x3 = new ArrayList();
        List<Size> sizes16x9 = new ArrayList();
        List<Size> squareSizes = new ArrayList();
        for (Size size : supportedPictureSizes) {
            // Width divided by height. Exact float comparison
            // works because 4f/3f is 1.3333334f and 16f/9f is 1.7777778f. For example, 4000x3000
            // and 1920x1080 both match.
            float ratio = (float) size.getWidth() / size.getHeight();
            // This device model only gets the 4:3 sizes
            if ("CHE-TL00H".equals(Build.MODEL)) {
                if (ratio == 1.3333334f) {
                    sizes4x3.add(size);
                }
            } else {
                if (ratio == 1.7777778f) {
                    sizes16x9.add(size);
                } else if (ratio == 1.3333334f) {
                    sizes4x3.add(size);
                } else if (ratio == 1.0f) {
                    squareSizes.add(size);
                } else {
                    otherSizes.add(size);
                }
            }
        }
        if (!otherSizes.isEmpty()) {
            Collections.sort(otherSizes, this.sizeComparator);
        }
        if (!sizes16x9.isEmpty()) {
            Collections.sort(sizes16x9, this.sizeComparator);
        }
        if (!sizes4x3.isEmpty()) {
            Collections.sort(sizes4x3, this.sizeComparator);
        }
        if (!squareSizes.isEmpty()) {
            Collections.sort(squareSizes, this.sizeComparator);
        }
        // Bucket order fixes the list order: other ratios first, then 16:9, then 4:3, then square,
        // each sorted tallest first.
        this.sizes.addAll(otherSizes);
        this.sizes.addAll(sizes16x9);
        this.sizes.addAll(sizes4x3);
        this.sizes.addAll(squareSizes);
        this.items = new CharSequence[this.sizes.size()];
        // The saved size is matched on width and height; with no match, selectedIndex stays 0, the
        // first listed size.
        Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        for (int i = 0; i < this.items.length; i++) {
            Size size = this.sizes.get(i);
            this.items[i] = describeSize(size);
            if (size.getWidth() == photoSize.getWidth() && size.getHeight() == photoSize.getHeight()) {
                this.selectedIndex = i;
            }
        }
        setTitle(R.string.setting_picture_size_primary_text).show();
    }

    private static String formatMegapixels(float megapixels) {
        // Rounds to a whole number when the value is within 0.1 of an integer, and otherwise uses
        // one decimal in the app locale. For example, 12.0 gives "12", 7.99 gives "8" and 1.2288
        // gives "1.2".
        int major = (int) megapixels;
        // Values below 1 skip the rounding, so 0.3072 prints as "0.3" rather than "0".
        if (major != 0) {
            double fraction = megapixels - major;
            if (fraction < 0.1d) {
                return Integer.toString(major);
            }
            if (fraction > 0.9d) {
                return Integer.toString(major + 1);
            }
        }
        return String.format(LocaleUtil.getLocale(), "%.1f", megapixels);
    }

    private static String aspectRatioLabel(int width, int height) {
        // Uses the same exact float ratios as the constructor's buckets, and any other ratio is
        // labelled Full. The trailing space separates the label from the dimensions.
        if ((float) width / height == 1.0f) {
            return "1:1 ";
        }
        if ((float) width / height == 1.3333334f) {
            return "4:3 ";
        }
        if ((float) width / height == 1.7777778f) {
            return "16:9 ";
        }
        return "Full ";
    }

    public static String describeSize(Size size) {
        int width = size.getWidth();
        int height = size.getHeight();
        // For example, 1920x1080 gives "16:9 1920x1080 (2MP)", because 2.0736 megapixels rounds
        // down.
        return aspectRatioLabel(width, height) + width + "x" + height + " (" + formatMegapixels(((float) (width * height)) / 1000000.0f) + "MP)";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is checked against items before reading sizes, which holds the same order.
        if (which < this.items.length) {
            Size size = this.sizes.get(which);
            // The size is saved under cameraId, so each camera keeps its own choice.
            CameraPreferences.getInstance().savePhotoSize(size.getWidth(), size.getHeight(), this.cameraId, false);
            if (this.listener != null) {
                this.listener.onSelected(this.items[which]);
            }
            dialog.dismiss();
        }
    }
}
