/*
 * Writes captured pictures to JPEG files and registers them with the media library and
 * MediaRepository. savePicture and saveBitmap build a timestamped path in the save directory and
 * produce the pixels: raw bytes when nothing needs changing, otherwise a decoded bitmap edited and
 * then encoded. They write the result with the EXIF data and, on success, hand the path to
 * saveAndNotify. saveAndNotify and saveBatch turn paths into ImageEntity records through
 * createImageEntity. Under scoped storage it looks up the existing media ID and requests a scan;
 * otherwise it inserts the MediaStore row itself. A failed write returns null and registers
 * nothing.
 */
package app.camera.capture;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;

import app.camera.CameraController;
import app.camera.data.PendingPhoto;
import exif.ExifInfo;
import exif.ExifTag;
import imaging.GpuImage;
import app.camera.media.MediaUtils;
import storage.StorageDirs;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.cameratab.entity.SavePictureData;
import com.prisario.gallery.entity.ImageEntity;
import media.MediaRepository;
import com.lb.library.StorageCompat;
import com.lb.library.ActivityTracker;
import com.lb.library.LocationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class PhotoSaver {
    public static String cameraDir = "/DCIM/Camera";

    /**
     * Builds the gallery record for a file already written at path: width and height are the
     * caller's values, while size is read from the file on disk. The location is read once and
     * used both for the MediaStore insert and for the coordinate fields, so the two agree. If the
     * insert returns null, the entity's ID is left unset.
     */
    private static ImageEntity createImageEntity(Context context, String path, int type, int width, int height, long duration, long dateTaken,  int rotation) {
        Location location = LocationProvider.getInstance().getLocation();
        File file = new File(path);
        ImageEntity imageEntity = new ImageEntity();
        imageEntity.setType(type);
        imageEntity.setPath(path);
        imageEntity.setBucketId(FileUtils.getFolderId(file.getParent()));
        imageEntity.setDateTaken(dateTaken);
        imageEntity.setBucketName(file.getParentFile().getName());
        imageEntity.setWidth(width);
        imageEntity.setHeight(height);
        imageEntity.setSize(file.length());
        imageEntity.setDuration(duration);
        // 查询已有的媒体 ID 并扫描文件，否则直接插入媒体库
        if (StorageCompat.isScopedStorage()) {
            imageEntity.setId(MediaUtils.getMediaId(context, path));
            MediaScannerConnection.scanFile(ActivityTracker.getInstance().getApplication(), new String[] {path}, null, null);
        } else {
            Uri uri = MediaStoreWriter.insert(context.getContentResolver(), file.getName(), dateTaken,
                    location, rotation, file.length(), path,
                    width, height, type, duration);
            if (uri != null) {
                imageEntity.setId(ContentUris.parseId(uri));
            }
        }
        // With no location fix the coordinate and address fields keep their defaults; a non-empty
        // address fills both the address and the location name.
        if (location != null) {
            imageEntity.setLatitude(location.getLatitude());
            imageEntity.setLongitude(location.getLongitude());
            String address = LocationProvider.getInstance().getAddress();
            if (!TextUtils.isEmpty(address)) {
                imageEntity.setAddress(address);
                imageEntity.setLocationName(address);
            }
        }
        return imageEntity;
    }

    /**
     * Returns the largest EGL_MAX_PBUFFER_WIDTH reported by any config on the default display, but
     * never less than 2048, so a display reporting no configs or only small values still yields
     * 2048. The display is initialised and terminated within the call.
     */
    public static int getMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(dpy, version);

        int[] numConfig = new int[1];
        // This first call passes no array and only fills numConfig with the count; the second call
        // fills an array of that size.
        egl.eglGetConfigs(dpy, null, 0, numConfig);
        int numConfigs = numConfig[0];
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglGetConfigs(dpy, configs, numConfigs, numConfig);
        int[] value = new int[1];
        int maxSize = 0;
        for (int i = 0; i < numConfig[0]; i++) {
            egl.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            if (maxSize < value[0])
                maxSize = value[0];
        }
        egl.eglTerminate(dpy);
        return Math.max(maxSize, 2048);
    }

    public static void saveAndNotify(Context context, String path, int type, int width, int height, long duration, long dateTaken,  int rotation) {
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(createImageEntity(context, path, type, width, height, duration, dateTaken, rotation));
        // The last flag is true only for videos.
        MediaRepository.getInstance().insertImages(list,false, FileColumns.MEDIA_TYPE_VIDEO == type);
    }



    /**
     * Registers several files of one type at once, with duration and rotation 0. Under scoped
     * storage each entity's ID is set from MediaUtils.getMediaId and all paths go to a single scan
     * with the given context; otherwise createImageEntity inserts each row into MediaStore. The
     * whole list then reaches MediaRepository in one call with the video flag false, whatever the
     * type.
     */
    public static void saveBatch(Context context, PendingPhoto[] batch, int type) {
        List<ImageEntity> list = new ArrayList<>(batch.length);
        if (StorageCompat.isScopedStorage()) {
            String[] files = new String[batch.length];
            for (int i = 0; i < batch.length; i++) {
                PendingPhoto pendingPhoto = batch[i];
                String path = pendingPhoto.getPath();
                files[i] = path;
                ImageEntity entity = createImageEntity(context, path, type, pendingPhoto.getWidth(), pendingPhoto.getHeight(), 0, pendingPhoto.getDateTaken(), 0);
                entity.setId(MediaUtils.getMediaId(context, path));
                list.add(entity);
            }
            MediaScannerConnection.scanFile(context, files, null, null);
        } else {
            for (PendingPhoto pendingPhoto : batch) {
                list.add(createImageEntity(context, pendingPhoto.getPath(), type, pendingPhoto.getWidth(), pendingPhoto.getHeight(), 0, pendingPhoto.getDateTaken(), 0));
            }
        }
        MediaRepository.getInstance().insertImages(list,false, false);
    }

    /**
     * The saved width and height come from saveRotatedBitmap, because clipping can change the
     * size. Returns the saved path, or null if the write fails.
     */
    public static String saveBitmap(Bitmap bitmap, Context context, ExifInfo exifInfo, AutoLevelClipData autoLevelClipData) {
        // One timestamp both names the file and becomes its date taken.
        long time = System.currentTimeMillis();
        String fileName = FileNameFactory.createFileName(FileNameFactory.NAME_PREFIX, time);
        // 生成的Jpeg文件路径
        String path = StorageDirs.getSaveDirectory().concat(File.separator).concat(fileName).concat(".jpg");
        int[] size = saveRotatedBitmap(bitmap, path,  exifInfo,  time, autoLevelClipData);
        if (size == null) {
            return null;
        }
        // Registers the size returned by saveRotatedBitmap rather than the input bitmap's size,
        // with rotation 0.
        saveAndNotify(context, path, FileColumns.MEDIA_TYPE_IMAGE, size[0], size[1], 0, time, 0);
        return path;
    }

    /**
     * Saves one captured JPEG and returns its path, or null if the write fails. When any edit
     * applies, the bytes are decoded and edited in this order: GPU filter, level rotation and
     * clip, mirror, then BitmapEncoder with rotation, text and overlay. width and height start
     * from savePictureData and are replaced wherever the pixels are resized, so the media record
     * gets the saved size.
     */
    public static String savePicture(byte[] data, ExifInfo exifInfo,  int rotation, GpuImage gpuImage, SavePictureData savePictureData, long dateTaken, Bitmap remoteBitmap) {
        // Device model and make go into the EXIF data; a tag that createTag returns as null is
        // skipped.
        if (exifInfo != null) {
            ExifTag modelTag = exifInfo.createTag(ExifInfo.MODEL, Build.MODEL);
            ExifTag makeTag = exifInfo.createTag(ExifInfo.MAKE, Build.MANUFACTURER);
            if (modelTag != null)
                exifInfo.addTag(modelTag);
            if (makeTag != null)
                exifInfo.addTag(makeTag);
        }
        boolean mirror = savePictureData.isMirrorEnabled();
        AutoLevelClipData autoLevelClipData = savePictureData.getLevelClip();
        int width = savePictureData.getWidth();
        int height = savePictureData.getHeight();
        String address = WatermarkConfig.getInstance().getLocationText();

        String customText = CameraPreferences.getInstance().getCustomText();
        // Text is drawn when the date watermark is on, when the location watermark is on and an
        // address is known, or when custom text is set; a location watermark with an empty address
        // alone draws nothing.
        boolean needDrawTip = CameraPreferences.getInstance().isDateWatermark() || (CameraPreferences.getInstance().isLocationWatermark() && !TextUtils.isEmpty(address)) || !TextUtils.isEmpty(customText);
        boolean saved;
        // 生成正常照片
        String fileName = FileNameFactory.createFileName(FileNameFactory.NAME_PREFIX, dateTaken);
        // 生成的Jpeg文件路径
        String path = StorageDirs.getSaveDirectory().concat(File.separator).concat(fileName).concat(".jpg");
        // With no filter, mirror, text, remote overlay or level clip, the camera bytes go to disk
        // unchanged with the EXIF data, with no decode or re-encode.
        if (gpuImage == null && !mirror && !needDrawTip && remoteBitmap == null && autoLevelClipData == null) {
            saved = StorageUtil.writeFile(path, data,  exifInfo);
        } else {
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            factoryOptions.inMutable = true;
            if (gpuImage != null) {
                int maxTextureSize = getMaxTextureSize();
                // Downsamples so neither side exceeds the limit: for 4000x3000 and a limit of
                // 2048, max(1.95, 1.46) rounds up to 2. Without a filter no sample size is set and
                // the full image is decoded.
                factoryOptions.inSampleSize = (int) Math.ceil(Math.max(width / (float) maxTextureSize, height / (float) maxTextureSize));
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, factoryOptions);
            if (gpuImage != null) {
                // The saved picture has the decoded, possibly downsampled, size.
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                gpuImage.setImage(bitmap);
                bitmap = gpuImage.getFilteredBitmap(true);
            }
            Bitmap frontBitmap = remoteBitmap;
            if (mirror || autoLevelClipData != null) {
                Matrix matrix = new Matrix();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int small = Math.min(bitmapWidth, bitmapHeight);
                if (autoLevelClipData != null) {
                    // 把水平角度规整到 90 度以内
                    int angle = autoLevelClipData.level % 90;
                    // The pivot takes x from half the shorter side and y from half the longer
                    // side, giving (1500, 2000) for both 4000x3000 and 3000x4000.
                    int cx = small / 2;
                    int cy = Math.max(bitmapWidth, bitmapHeight) / 2;
                    // Maps level % 90 into roughly -45..45, with the sign flipped for the front
                    // camera: level 60 gives 30 on the front camera and -30 on the back; level 10
                    // gives -10 on the front and 10 on the back.
                    if (CameraController.getInstance().isFrontCamera()) {
                        angle = angle <= 45 ? -angle : 90 - angle;
                    } else {
                        angle = angle <= 45 ? angle : angle - 90;
                    }
                    matrix.setRotate(angle, cx, cy);
                    double clipWidth, clipHeight;
                    // At rotation 90 or 270 the clip factors swap axes: for 4000x3000 with angleX
                    // 0.9 and angleY 0.8, the clip is 3200x2700 instead of 3600x2400.
                    if (rotation == 270 || rotation == 90) {
                        clipWidth = autoLevelClipData.angleY * bitmap.getWidth();
                        clipHeight = autoLevelClipData.angleX * bitmap.getHeight();
                    } else {
                        clipWidth = autoLevelClipData.angleX * bitmap.getWidth();
                        clipHeight = autoLevelClipData.angleY * bitmap.getHeight();
                    }
                    width = (int) (0.5 + clipWidth);
                    height = (int) (0.5 + clipHeight);
                    // The rotated copy is sized to the rotated bounds, so it is drawn at a
                    // negative offset of half the excess; this centres it and crops the margins to
                    // the rounded clip size.
                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    canvas.drawBitmap(scaledBitmap, (float) ((clipWidth - scaledBitmap.getWidth()) / 2), (float) ((clipHeight - scaledBitmap.getHeight()) / 2), paint);
                    // Whenever a level clip is applied, the remote overlay is dropped.
                    frontBitmap = null;
                }
                if (mirror) {
                    // reset clears the level rotation so that only the flip applies: rotation 90
                    // or 270 flips rows, any other value flips columns.
                    matrix.reset();
                    if (rotation == 270 || rotation == 90) {
                        matrix.setScale(1, -1);
                    } else {
                        matrix.setScale(-1, 1);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
            }

            saved = StorageUtil.writeFile(path, BitmapEncoder.encode(bitmap, rotation, address, dateTaken, frontBitmap, customText),  exifInfo);
        }
        if (saved) {
            // This method takes no Context, so the application context registers the file; the
            // capture rotation is stored with the record.
            saveAndNotify(ActivityTracker.getInstance().getApplication(), path, FileColumns.MEDIA_TYPE_IMAGE, width, height, 0, dateTaken, rotation);
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Here the pivot is the true centre, and the front camera angle is negated only when front
     * mirroring is off. The encoder gets rotation 0 and no overlay. Returns the clipped size, or
     * null if the write fails.
     */
    public static int[] saveRotatedBitmap(Bitmap bitmap, String path, ExifInfo exifInfo,  long dateTaken, AutoLevelClipData autoLevelClipData) {
        Bitmap rotatedBitmap = bitmap;
        if (autoLevelClipData != null) {
            Matrix matrix = new Matrix();
            // 把水平角度规整到 90 度以内
            int angle = autoLevelClipData.level % 90;
            int cx = rotatedBitmap.getWidth() / 2;
            int cy = rotatedBitmap.getHeight() / 2;
            if (CameraController.getInstance().isFrontCamera() && !CameraPreferences.getInstance().isFrontCameraMirror()) {
                angle = angle <= 45 ? -angle : 90 - angle;
            } else {
                angle = angle <= 45 ? angle : angle - 90;
            }
            matrix.setRotate(angle, cx, cy);
            // Unlike savePicture, the factors never swap, so angleX always scales the width:
            // 4000x3000 with 0.9 and 0.8 gives 3600x2400.
            double clipWidth = autoLevelClipData.angleX * rotatedBitmap.getWidth();
            double clipHeight = autoLevelClipData.angleY * rotatedBitmap.getHeight();
            Bitmap scaledBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, false);
            Bitmap resultBitmap = Bitmap.createBitmap((int) (0.5 + clipWidth), (int) (0.5 + clipHeight), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(scaledBitmap, (float) ((clipWidth - scaledBitmap.getWidth()) / 2), (float) ((clipHeight - scaledBitmap.getHeight()) / 2), paint);
            rotatedBitmap = resultBitmap;
        }
        String address = WatermarkConfig.getInstance().getLocationText();
        String customText = CameraPreferences.getInstance().getCustomText();
        // The remote overlay is always null here, while the watermark text still comes from the
        // current settings.
        boolean saved = StorageUtil.writeFile(path, BitmapEncoder.encode(rotatedBitmap, 0, address, dateTaken, null, customText),  exifInfo);
        // The size returned is that of the written bitmap: the rounded clip, or the input bitmap's
        // size when there is no clip.
        return saved ? new int[]{rotatedBitmap.getWidth(), rotatedBitmap.getHeight()} : null;
    }

}
