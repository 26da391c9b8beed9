/*
 * Static helpers for camera setup: a bitrate estimate, display rotation in degrees, picking
 * picture and preview sizes against the screen, laying out the preview frame, labelling sizes,
 * checking video sizes against CamcorderProfile, and snapping an orientation angle to a multiple
 * of 90. The getOptimalSize overloads and sortSizesDescending reorder the array the caller passes
 * in. Size choice and layout read App.screenWidth and App.screenHeight as the screen's pixel size,
 * so these must be set before the calls. The layout also reads bar heights from SystemBarUtils and
 * the shutter button height from the activity.
 */
package app.camera;

import android.app.Activity;
import android.media.CamcorderProfile;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.camera.capture.SystemBarUtils;

public class CameraUtils {
    public static int estimateBitrate(int width, int height, int frameRate) {
        // Allows a quarter of a bit per pixel per frame: 1920x1080 at 30 fps gives 1920 × 0.25 ×
        // 1080 × 30 = 15,552,000. The product is formed in float and narrowed to int, so a result
        // past the int range becomes Integer.MAX_VALUE.
        return (int)(width * 0.25f * height * frameRate);
    }

    public static int getDisplayRotation(Activity activity) {
        // Maps the display's Surface.ROTATION_* constant to degrees; ROTATION_0 and any unexpected
        // value give 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation != Surface.ROTATION_90) {
            if (rotation != Surface.ROTATION_180) {
                return (rotation != Surface.ROTATION_270) ? 0 : 270;
            }
            return 180;

        }
        return 90;

    }





    /**
     * Sorts sizeArr in place, tallest first, which reorders the caller's array. The first pass
     * takes the tallest size whose ratio equals the given ratio exactly and that is wider than
     * half the screen height or taller than half the screen width.
     */
    public static Size getOptimalSize(ArrayList<Size> list, float ratio, Size[] sizeArr) {
        Size size = null;
        Arrays.sort(sizeArr, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                return rhs.getHeight() - lhs.getHeight();
            }
        });
        int length = sizeArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Size candidate = sizeArr[i];
            // Half the screen height bounds the width and half the screen width bounds the height,
            // both by integer division, so on a 1080x2340 screen a size passes with width over
            // 1170 or height over 540. The ratio test is exact float equality: 1920x1080 matches
            // 1.7777778f, but 1920x1088 does not.
            if ((candidate.getWidth() > App.screenHeight / 2 || candidate.getHeight() > App.screenWidth / 2) && ((float) candidate.getWidth()) / ((float) candidate.getHeight()) == ratio) {
                size = candidate;
                break;
            }
            i++;
        }
        // Fallback: sorts list in place and takes the large-enough size with the nearest ratio.
        // The strict < keeps the taller size on ties. If none is large enough, the tallest entry
        // of list is returned, and an empty list throws.
        if (size == null) {
            Collections.sort(list, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return rhs.getHeight() - lhs.getHeight();
                }
            });
            // The search starts from a huge sentinel, so the first large-enough size with a finite
            // ratio wins the first comparison.
            float minDiff = 2.14748365E9f;
            for (Size next : list) {
                if (next.getWidth() > App.screenHeight / 2 || next.getHeight() > App.screenWidth / 2) {
                    float abs = Math.abs((((float) next.getWidth()) / ((float) next.getHeight())) - ratio);
                    if (abs < minDiff) {
                        size = next;
                        minDiff = abs;
                    }
                }
            }
            if (size == null) {
                return list.get(0);
            }
        }
        return size;
    }

    /**
     * The same choice made within one array: the tallest large-enough size of that ratio, else the
     * large-enough size with the nearest ratio, else the tallest. Sorts sizes in place.
     */
    public static Size getOptimalSize(Size[] sizes, float ratio) {
        // new ArrayList copies the elements, so the fallback sorts its own list while the first
        // pass sorts sizes itself.
        return getOptimalSize(new ArrayList<>(Arrays.asList(sizes)), ratio, sizes);
    }

    /**
     * Among landscape sizes within bounds, picks the one whose width-to-height ratio is closest to
     * ratio. Width must be at most max(screenHeight, 3000), height at most max(screenWidth, 2250),
     * and each side at least screenWidth / 3. On a 1080x2340 screen those limits are 3000, 2250
     * and 360.
     */
    public static Size getOptimalPreviewSize(Size[] sizeArr, float ratio) {
        Size size = null;
        float minDiff = 2.14748365E9f;
        int maxWidth = Math.max(App.screenHeight, 3000);
        int maxHeight = (int) Math.max(App.screenWidth, 2250.0f);
        int minSide = App.screenWidth / 3;
        for (Size candidate : sizeArr) {
            if (candidate.getWidth() <= maxWidth && candidate.getHeight() <= maxHeight && candidate.getHeight() >= minSide && candidate.getWidth() >= minSide && candidate.getWidth() >= candidate.getHeight()) {
                float candidateRatio = ((float) candidate.getWidth()) / ((float) candidate.getHeight());
                // on equal ratio difference, prefer the height closest to the screen width
                if (ratio > 1.7777778f) {
                    // When the wanted ratio is wider than 16:9, only candidates also wider than
                    // 16:9 are considered, and exactly 16:9 (1920x1080 gives 1.7777778f) is
                    // skipped. Example: a ratio of 2340/1080 selects 2340x1080 with a difference
                    // of 0.
                    if (!(candidateRatio > 1.7777778f)) {
                        continue;
                    } else {
                        float abs = Math.abs(candidateRatio - ratio);
                        if (abs < minDiff || (abs == minDiff && size != null && Math.abs(size.getHeight() - App.screenWidth) >= Math.abs(candidate.getHeight() - App.screenWidth))) {
                            size = candidate;
                            minDiff = abs;
                        }
                    }
                } else {
                    float abs = Math.abs(candidateRatio - ratio);
                    if (abs < minDiff || (abs == minDiff && size != null && Math.abs(size.getHeight() - App.screenWidth) >= Math.abs(candidate.getHeight() - App.screenWidth))) {
                        size = candidate;
                        minDiff = abs;
                    }
                }
            }
        }

        // The fallback is the middle element of sizeArr in its incoming order, because this method
        // does not sort. An empty array throws ArrayIndexOutOfBoundsException, since even index 0
        // is out of range.
        return size == null ? sizeArr[sizeArr.length / 2] : size;
    }

    /**
     * ratio is the preview's height-to-width ratio. Width is always the screen width and height is
     * width * ratio.
     */
    public static FrameLayout.LayoutParams createPreviewLayoutParams(float ratio, CameraActivity cameraActivity) {
        // Starts full-size, centered and with no margins; each ratio branch changes only gravity
        // and margins, and width and height are set after the branches.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;

        // A screenRatio above 1.7777778f marks a screen taller than 16:9, and several branches
        // compute extra spacing only on such screens.
        float screenRatio = ((float) App.screenHeight) / ((float) App.screenWidth);
        int shutterBtnHeight = cameraActivity.getShutterBtnHeight();
        // The square preview sits below the toolbar. On a tall screen, f5 is the height left after
        // the toolbar, the square, the shutter button and 56dp, and f6 is the same for a 4:3
        // preview. The gap built from f6 (80% of it when positive, otherwise f6 plus 56dp)
        // reserves 40% and 50% of itself, and half of what f5 has left goes above the square.
        if (ratio == 1.0f) {

            layoutParams.gravity = Gravity.TOP;
            int toolbarHeight = SystemBarUtils.getToolbarHeight(cameraActivity);
            if (screenRatio > 1.7777778f) {
                float f5 = App.screenHeight - toolbarHeight - App.screenWidth - shutterBtnHeight - DensityUtil.dp2px(cameraActivity, 56.0f);
                float f6 = App.screenHeight - toolbarHeight - App.screenWidth * 4 / 3.0f - shutterBtnHeight - DensityUtil.dp2px(cameraActivity, 56.0f);
                // Example: 1080x2400 screen, toolbar 150, shutter 300, 56dp = 168px. Then f5 =
                // 702, f6 = 342, the gap is 273.6, i2 = 109, i3 = 136, f7 = 457, and topMargin =
                // 228 + 150 = 378.
                float dpToPx3 = f6 > 0.0f ? f6 * 0.8f : f6 + DensityUtil.dp2px(cameraActivity, 56.0f);
                int i2;
                int i3;
                if (dpToPx3 > 0.0f) {
                    i2 = (int) (0.4f * dpToPx3);
                    i3 = (int) (dpToPx3 / 2.0f);
                } else {
                    i3 = 0;
                    i2 = 0;
                }
                float f7 = f5 - i2 - i3;
                if (f7 > 0.0f) {
                    layoutParams.topMargin = ((int) f7) / 2 + toolbarHeight;
                } else if (f5 >= 0.0f) {
                    layoutParams.topMargin = (int) (f5 * 0.6f + toolbarHeight);
                } else {
                    layoutParams.topMargin = toolbarHeight;
                }
            } else {
                layoutParams.topMargin = toolbarHeight;
            }

        } else if (Math.abs(ratio - 1.3333334f) <= 0.001f) {
            // The 4:3 test allows 0.001 of slack, so a ratio merely close to 4/3 still lands here.
            // On a tall screen the preview starts 20% of the leftover height below the toolbar; in
            // the same example f8 = 342 and topMargin = (int)(150 + 68.4) = 218. With no leftover,
            // or on a shorter screen, it starts at the top inset.
            layoutParams.gravity = Gravity.TOP;
            if (screenRatio > 1.7777778f) {
                int toolbarHeight = SystemBarUtils.getToolbarHeight(cameraActivity);
                float f8 = App.screenHeight - toolbarHeight - App.screenWidth * ratio - shutterBtnHeight - DensityUtil.dp2px(cameraActivity, 56.0f);
                layoutParams.topMargin = f8 > 0.0f ? (int) (toolbarHeight + f8 * 0.2f) : SystemBarUtils.getTopInset(cameraActivity);
            } else {
                layoutParams.topMargin = SystemBarUtils.getTopInset(cameraActivity);
            }

        } else if (Math.abs(ratio - 1.7777778f) <= 0.001f) {
            // heightLeft is the screen height a 16:9 preview leaves uncovered. The gap is computed
            // as in the 1:1 branch on tall screens, and is 12dp otherwise. i4 reserves the shutter
            // button plus 40% of the gap, and i5 is half the gap.
            int toolbarHeight = SystemBarUtils.getToolbarHeight(cameraActivity);
            float heightLeft = App.screenHeight - App.screenWidth * ratio;
            int navigationBarHeight = SystemBarUtils.getNavigationBarHeight(cameraActivity);
            float dpToPx;
            if (screenRatio > 1.7777778f) {
                float f10 = App.screenHeight - toolbarHeight - App.screenWidth * 4 / 3.0f - shutterBtnHeight - DensityUtil.dp2px(cameraActivity, 56.0f);
                dpToPx = f10 > 0.0f ? f10 * 0.8f : f10 + DensityUtil.dp2px(cameraActivity, 56.0f);
            } else {
                dpToPx = DensityUtil.dp2px(cameraActivity, 12.0f);
            }
            int i4 = dpToPx > 0.0f ? (int) (shutterBtnHeight + 0.4f * dpToPx) : shutterBtnHeight;
            int i5 = dpToPx > 0.0f ? (int) (dpToPx / 2.0f) : 0;
            int i6 = (int) (heightLeft - i4);
            // If what remains after i4 lies between 0 and i5, the preview is pinned to the very
            // top. Example, same screen: heightLeft = 480, i4 = 409, i5 = 136 and i6 = 71, so
            // topMargin is 0.
            if (i6 < 0 || i6 > i5) {
                // Otherwise, with enough leftover for both bars less 12dp, the top margin makes
                // the preview end f11 above the navigation bar, f11 being half the leftover beyond
                // both bars. With less leftover but more than the status bar, the preview drops to
                // the bottom; with less still, gravity stays CENTER.
                if (heightLeft >= toolbarHeight + navigationBarHeight - DensityUtil.dp2px(cameraActivity, 12.0f)) {
                    layoutParams.gravity = Gravity.TOP;
                    float f11 = (heightLeft - navigationBarHeight - toolbarHeight) / 2.0f;
                    layoutParams.topMargin = (int) (f11 > 0.0f
                            ? App.screenHeight - App.screenWidth * 16 / 9.0f - navigationBarHeight - f11
                            : App.screenHeight - App.screenWidth * 16 / 9.0f - navigationBarHeight);
                } else if (heightLeft > SystemBarUtils.getStatusBarHeight(cameraActivity)) {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            } else {
                layoutParams.gravity = Gravity.TOP;
                layoutParams.topMargin = 0;
            }

        } else if (ratio > 1.7777778f) {
            // wider than 16:9 fills the whole screen
            ratio = ((float) App.screenHeight) / ((float) App.screenWidth);
        } else {
            // Any other ratio is placed against threeTwoHeight, the height a 3:2 preview would
            // have, whatever ratio was passed. The gap i is computed as in the 1:1 branch on tall
            // screens, and is 12dp otherwise.
            int toolbarHeight = SystemBarUtils.getToolbarHeight(cameraActivity);
            float i;
            if (screenRatio > 1.7777778f) {
                float f12 = App.screenHeight - toolbarHeight - App.screenWidth * 4 / 3.0f - shutterBtnHeight - DensityUtil.dp2px(cameraActivity, 56.0f);
                i = f12 > 0.0f ? f12 * 0.8f : f12 + DensityUtil.dp2px(cameraActivity, 56.0f);
            } else {
                i = DensityUtil.dp2px(cameraActivity, 12.0f);
            }
            float threeTwoHeight = App.screenWidth * 1.5f;
            float f14 = (int) (App.screenHeight - shutterBtnHeight - i / 2.0f - (float) toolbarHeight);
            // f14 is the height left after the shutter button, half the gap and the toolbar,
            // truncated to int. If it beats threeTwoHeight, the preview goes below the toolbar,
            // lowered by a third of the surplus when the gap exceeds 4dp. Example, same screen:
            // threeTwoHeight = 1620, f14 = 1813, topMargin = (int)(150 + 64.3) = 214.
            if (f14 > threeTwoHeight) {
                layoutParams.gravity = Gravity.TOP;
                if (i > DensityUtil.dp2px(cameraActivity, 4.0f)) {
                    layoutParams.topMargin = (int) (toolbarHeight + (f14 - threeTwoHeight) / 3.0f);
                } else {
                    layoutParams.topMargin = toolbarHeight;
                }
            } else if ((int) (App.screenHeight - shutterBtnHeight - i - DensityUtil.dp2px(cameraActivity, 56.0f)) > threeTwoHeight) {
                layoutParams.gravity = Gravity.TOP;
                layoutParams.topMargin = 0;
            } else {
                // Otherwise the preview is anchored to the bottom above the navigation bar. It is
                // lifted by a further quarter of the gap when i7 (the height below the toolbar,
                // less half the gap and the navigation bar) still exceeds threeTwoHeight.
                int navigationBarHeight = SystemBarUtils.getNavigationBarHeight(cameraActivity);
                int screenHeight = App.screenHeight - toolbarHeight;
                int i7 = i > 0.0f ? (int) (screenHeight - i / 2.0f - navigationBarHeight) : screenHeight - navigationBarHeight;
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = (i7 > threeTwoHeight && i > 0.0f) ? (int) (navigationBarHeight + i / 4.0f) : navigationBarHeight;
            }

        }
        // Height is truncated to int. For ratios wider than 16:9, ratio was replaced by the screen
        // ratio, so the preview spans the full screen height.
        layoutParams.width = App.screenWidth;
        layoutParams.height = (int) (((float) layoutParams.width) * ratio);
        return layoutParams;
    }

    private static String getRatioLabel(float ratio) {
        // ratio is width over height, matched by exact float equality, so 1920x1080 gives (16:9)
        // and 1600x1200 gives (4:3). Any other ratio, such as 2340x1080, is labelled (Full). Each
        // label carries a space on both sides.
        return ratio == 1.7777778f ? " (16:9) " : ratio == 1.3333334f ? " (4:3) " : ratio == 1.0f ? " (1:1) " : " (Full) ";
    }

    public static String getSizeLabel(Size size) {
        String ratioLabel;
        // Height is checked before ratio, so 1440x1080 reads "1440x1080 (FHD 1080P) " rather than
        // 4:3. A 480 height reads (VGA) only for width 640, so 720x480 is (SD 480P).
        if (size.getHeight() == 2160) {
            ratioLabel = " (4K) ";
        } else if (size.getHeight() == 1080 || size.getHeight() == 1088) {
            ratioLabel = " (FHD 1080P) ";
        } else if (size.getHeight() == 720) {
            ratioLabel = " (HD 720P) ";
        } else if (size.getHeight() == 480) {
            ratioLabel = size.getWidth() == 640 ? " (VGA) " : " (SD 480P) ";
        } else {
            ratioLabel = getRatioLabel(((float) size.getWidth()) / ((float) size.getHeight()));
        }
        return size.getWidth() + "x" + size.getHeight() + ratioLabel;
    }

    /**
     * cameraId is the camera for CamcorderProfile. 4K and 720p only need the profile to exist. 1080
     * and non-VGA 480 sizes must match the profile's exact frame size. 640x480 is always accepted,
     * and every other size is rejected.
     */
    public static boolean isSizeSupportedByProfile(Size size, int cameraId) {

        // Only a width of 3840 counts as 4K here; 4096x2160 falls to the 480 check and is
        // rejected.
        if (size.getWidth() == 3840 && size.getHeight() == 2160) {
            return CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P);
        } else if (size.getWidth() == 1920 && (size.getHeight() == 1080 || size.getHeight() == 1088)) {

            // Without a 1080P profile this falls through to the final false. With one, 1920x1088
            // passes only when the profile's frame is exactly 1920x1088.
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
                return profile.videoFrameWidth == size.getWidth() && profile.videoFrameHeight == size.getHeight();
            }
        } else if (size.getWidth() == 1280 && size.getHeight() == 720) {
            return CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P);
        } else {
            if (size.getHeight() == 480) {
                if (size.getWidth() == 640) {
                    return true;
                }
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                    CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
                    return profile.videoFrameWidth == size.getWidth() && profile.videoFrameHeight == size.getHeight();
                }
            }
        }
        return false;

    }

    // keeps the previous orientation until the angle is at least 50 degrees away from it
    public static int getNearestOrientation(int orientation, int previous) {
        // A previous of -1 means no previous orientation. Examples: orientation=100, previous=90
        // keeps 90; orientation=140, previous=90 snaps to 180; orientation=350, previous=0 differs
        // by 10 across the wrap and keeps 0; orientation=350, previous=-1 gives 0.
        return (previous == -1 || Math.min(Math.abs(orientation - previous), 360 - Math.abs(orientation - previous)) >= 50) ? (orientation + 45) / 90 * 90 % 360 : previous;
    }

    public static List<Size> sortSizesDescending(Size[] sizeArr) {
        // Arrays.asList is backed by sizeArr, so the sort reorders the caller's array, and the
        // returned list cannot grow or shrink.
        List<Size> asList = Arrays.asList(sizeArr);
        Collections.sort(asList, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                // Orders by width plus height, largest first. Collections.sort is stable, so equal
                // sums such as 1920x1080 and 1080x1920 keep their input order.
                return rhs.getHeight() + rhs.getWidth() - (lhs.getHeight() + lhs.getWidth());
            }
        });
        return asList;
    }
}
