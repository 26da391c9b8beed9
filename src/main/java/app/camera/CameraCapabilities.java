package app.camera;

import android.graphics.Rect;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.List;

public class CameraCapabilities {
    /**
     * The getters hand back these stored lists and arrays themselves, so a caller that sorts or
     * edits one changes what later callers see. CameraUtils.getOptimalSize, for example, sorts the
     * array it is given in place.
     */
    public List<Size> frontPreviewSizes, backPreviewSizes;
    public Size[] frontPictureSizes, backPictureSizes, frontVideoSizes, backVideoSizes;
    public float frontFocalLength, backFocalLength;
    public ArrayList<Size> frontThumbnailSizes, backThumbnailSizes;

    /**
     * A region count of 0 means none are accepted; isMeteringSupported reports true only for an AE
     * count above 0, and 0 is also what an unset field holds.
     */
    public int frontMaxAfRegions, backMaxAfRegions;
    public int frontMaxAeRegions, backMaxAeRegions;
    public Rect frontActiveArraySize, backActiveArraySize;

    public int[] frontFpsRanges, backFpsRanges;

    public boolean frontFaceDetection, backFaceDetection;
    public boolean frontHdr, backHdr, frontFlash, backFlash;
    public boolean frontZsl, backZsl;
    public boolean frontAutoFocus, backAutoFocus, frontAutoWhiteBalance, backAutoWhiteBalance;

    /**
     * The exposure range is in compensation steps and feeds getMinExposure and getMaxExposure; the
     * ISO range is what isIsoRangeValid inspects.
     */
    public Range<Integer> frontExposureRange, backExposureRange, frontIsoRange, backIsoRange;
    public Range<Long> frontExposureTimeRange, backExposureTimeRange;
    public float frontMaxZoom;
    public float backMaxZoom;
    public boolean frontSmoothZoom, backSmoothZoom;
    public boolean frontVideoStabilization, backVideoStabilization;
    public boolean frontManualFocus, backManualFocus;
    public int[] frontAwbModes, backAwbModes;
    /**
     * EV per exposure compensation step, e.g. 1/6.
     */
    public float frontExposureStep, backExposureStep;

    // physical properties
    public SizeF physicalSize;
    /**
     * physicalSize and apertures have a single value each, and their getters take no camera id, so
     * both cameras report the same ones.
     */
    public float[] apertures;


    public boolean isHdrSupported(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontHdr;
        } else {
            return backHdr;
        }
    }



    public Rect getActiveArraySize(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontActiveArraySize;
        }
        return backActiveArraySize;
    }



    public int[] getFpsRanges(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontFpsRanges;
        }
        return backFpsRanges;
    }

    public float getFocalLength(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontFocalLength;
        } else {
            return backFocalLength;
        }
    }

    public Size[] getVideoSizes(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontVideoSizes;
        }
        return backVideoSizes;
    }

    public Range<Integer> getIsoRange(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontIsoRange;
        }
        return backIsoRange;
    }


    public float getMaxZoom(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontMaxZoom;
        }
        return backMaxZoom;
    }



    public Range<Long> getExposureTimeRange(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontExposureTimeRange;
        }
        return backExposureTimeRange;
    }



    public boolean isVideoStabilizationSupported(String cameraId) {
        if ("0".equals(cameraId)) {
           return frontVideoStabilization;
        } else {
           return backVideoStabilization;
        }

    }

    public float[] getApertures() {
        return apertures;
    }
    public Range<Integer> getExposureRange(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontExposureRange;
        }
        return backExposureRange;
    }

    public int getMaxAfRegions(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontMaxAfRegions;
        }
        return backMaxAfRegions;
    }

    public int getMaxAeRegions(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontMaxAeRegions;
        }
        return backMaxAeRegions;
    }


    public ArrayList<Size> getThumbnailSizes(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontThumbnailSizes;
        }
        return backThumbnailSizes;
    }

    public Size[] getPictureSizes(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontPictureSizes;
        }
        return backPictureSizes;
    }

    public SizeF getPhysicalSize() {
        return physicalSize;
    }

    /**
     * Counts four flags for the chosen camera (face detection, auto white balance, autofocus and
     * Zsl), giving 0 to 4. The face-detection test assigns 1 instead of incrementing, which gives
     * the same result because count is still 0 there. Example: a back camera with face detection
     * off and the other three on returns 3.
     */
    public int countSupportedFeatures(String cameraId) {
        int count = 0;
        if ("0".equals(cameraId)) {
            if (frontFaceDetection) {
                count = 1;
            }
            if (frontAutoWhiteBalance) {
                count++;
            }
            if (frontAutoFocus) {
                count++;
            }
            if (frontZsl) {
                return count + 1;
            }
            return count;
        }
        if (backFaceDetection) {
            count = 1;
        }
        if (backAutoWhiteBalance) {
            count++;
        }
        if (backAutoFocus) {
            count++;
        }
        if (backZsl) {
            return count + 1;
        }
        return count;
    }

    public List<Size> getPreviewSizes(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontPreviewSizes;
        }
        return backPreviewSizes;
    }

    /**
     * A range counts as valid only when it is present and its two bounds differ, so a single-value
     * range such as [100, 100] gives false. The bounds are Integer objects compared with equals,
     * so equal values compare equal even outside the small boxed-integer cache, where == would
     * fail.
     */
    public boolean isIsoRangeValid(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontIsoRange != null && !frontIsoRange.getUpper().equals(frontIsoRange.getLower());
        }
        return backIsoRange != null && !backIsoRange.getUpper().equals(backIsoRange.getLower());
    }
    public boolean isAutoFocusSupported(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontAutoFocus;
        }
        return backAutoFocus;
    }

    public boolean isFaceDetectionSupported(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontFaceDetection;
        } else {
            return backFaceDetection;
        }
    }

    public boolean isAutoWhiteBalanceSupported(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontAutoWhiteBalance;
        }
        return backAutoWhiteBalance;
    }


    public boolean isFlashSupported(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontFlash;
        }
        return backFlash;
    }




    public boolean isZslSupported(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontZsl;
        }
        return backZsl;
    }

    /**
     * Upper bound of the exposure compensation range in steps; 0 without a range.
     */
    public int getMaxExposure(String cameraId) {
        Range<Integer> range = getExposureRange(cameraId);
        return range == null ? 0 : range.getUpper();
    }

    /**
     * Lower bound of the exposure compensation range in steps; 0 without a range.
     */
    public int getMinExposure(String cameraId) {
        Range<Integer> range = getExposureRange(cameraId);
        return range == null ? 0 : range.getLower();
    }

    /**
     * Number of picture sizes the camera offers.
     */
    public int getResolutionCount(String cameraId) {
        Size[] sizes = getPictureSizes(cameraId);
        return sizes == null ? 0 : sizes.length;
    }

    /**
     * Whether the camera takes metering (auto-exposure) regions.
     */
    public boolean isMeteringSupported(String cameraId) {
        return getMaxAeRegions(cameraId) > 0;
    }

    public boolean isManualFocusSupported(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontManualFocus;
        }
        return backManualFocus;
    }

    public int[] getAwbModes(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontAwbModes;
        }
        return backAwbModes;
    }

    /**
     * A count of compensation steps times this step gives EV; with a range of [-12, 12] and a step
     * of 1/6, the bounds span -2 to +2 EV.
     */
    public float getExposureStep(String cameraId) {
        if ("0".equals(cameraId)) {
            return frontExposureStep;
        }
        return backExposureStep;
    }
}
