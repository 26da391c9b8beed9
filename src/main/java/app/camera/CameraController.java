/*
 * Drives the device cameras through camera2, from listing their capabilities to preview, stills,
 * tap focus and video. The order of calls is init, then open, then startPreviewTexture;
 * startPreview, takePicture, requestFocus and startRecording all need a session from that path.
 * Every session is built by startSession on the single handler thread and goes live only once
 * configured. Parameter setters change shared fields, and update writes them into the repeating
 * request with applyParameters. A close counter drops sessions that finish configuring after a
 * newer close, so an old session never replaces a newer one.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.camera.capture.CameraPreferences;
import app.camera.capture.FileNameFactory;
import storage.StorageDirs;

/**
 * The camera engine (camera2): one object for the whole app, reached through getInstance().
 * Camera work runs on one background thread; the listeners are called from it.
 */
public class CameraController {

    public static final String[] ISO_VALUES = {"50", "100", "200", "400", "800", "1600", "3200", "6400"};
    /**
     * Display text in seconds, shortest first; setManualExposure takes nanoseconds, so "1/250" is
     * 4,000,000 and "2" is 2,000,000,000.
     */
    public static final String[] EXPOSURE_TIMES = {"1/8000", "1/4000", "1/2000", "1/1000", "1/500", "1/250",
            "1/125", "1/60", "1/30", "1/15", "1/8", "1/4", "1/2", "1", "2", "4", "8", "15", "30"};

    /**
     * Created with the class; manager and handler stay null until init, so an open before init
     * returns without doing anything.
     */
    private static final CameraController INSTANCE = new CameraController();

    private Context context;
    private CameraManager manager;
    /**
     * Runs on the one "camera" HandlerThread; every camera2 callback and the image listener are
     * posted here, so they run one at a time.
     */
    private Handler handler;
    private final CameraCapabilities capabilities = new CameraCapabilities();
    /**
     * Empty until init lists the cameras, and after a failed listing; getNextCameraId then keeps
     * the current id.
     */
    private String[] cameraIds = new String[0];
    private CameraEventListener eventListener;

    /**
     * The selected camera; "0" until init finds no such id in the device's list and takes the
     * first listed one.
     */
    private String cameraId = "0";
    private CameraDevice device;
    /**
     * Set from the openCamera call until its callback runs, so a second open in between returns
     * without asking again.
     */
    private boolean opening;
    private volatile CameraCaptureSession session;
    /** Counts the session closes: a session asked for before the last close is dropped when configured. */
    private volatile int sessionCloses;
    /**
     * The repeating request of the current session; parameter setters change it and repeat sends
     * it again.
     */
    private CaptureRequest.Builder previewBuilder;
    private SurfaceTexture previewTexture;
    private Surface previewSurface;
    /**
     * Texture buffer size, which is also the size and the bitrate basis of a recording.
     */
    private Size previewSize;
    /**
     * Size of the JPEG ImageReader; null means the session gets no still output, as in video
     * modes.
     */
    private Size pictureSize;
    private ImageReader imageReader;
    /**
     * True from takePicture until the JPEG is delivered, the capture fails, the session closes or
     * cancelTakePicture runs; a second still is refused meanwhile.
     */
    private boolean capturing;

    private MediaRecorder recorder;
    private String videoPath;
    private boolean recording;

    /**
     * Capture parameters kept across sessions: applyParameters writes them into every request, and
     * resetParameters restores these starting values whenever a camera opens.
     */
    private float zoom = 1f;
    private int exposureCompensation;
    private int iso = -1;
    private long exposureTimeNs;
    private int awbMode = CameraMetadata.CONTROL_AWB_MODE_AUTO;
    /**
     * Null means automatic focus; otherwise the 0 to 1 fraction given to setFocusDistance.
     */
    private Float focusDistance;
    private String flashValue = "FLASH_VALUE_OFF";
    private boolean torch;
    /**
     * Set by requestFocus; while non-null, autofocus runs in AUTO mode on this region instead of
     * continuous mode.
     */
    private MeteringRectangle[] focusRegions;
    private MeteringRectangle[] meteringRegions;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    /**
     * Lists the cameras and reads their capabilities; false when the device has no camera.
     */
    public boolean init(Context context) {
        // Keeps the application context, which lives as long as this singleton.
        this.context = context.getApplicationContext();
        manager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        // A new thread is made only on the first call or after the old one has died; the device
        // and session tied to the old thread's callbacks are forgotten with it.
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            device = null;
            session = null;
            opening = false;
            HandlerThread thread = new HandlerThread("camera");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        try {
            // Any failure while listing or reading characteristics leaves no cameras at all, so
            // init returns false even if some ids were already read.
            cameraIds = manager.getCameraIdList();
            for (String id : cameraIds) {
                fillCapabilities(id, manager.getCameraCharacteristics(id));
            }
        } catch (CameraAccessException | RuntimeException e) {
            cameraIds = new String[0];
        }
        // Keeps the selected id when the device has it; otherwise the first listed camera is
        // selected, e.g. ids {"1","2"} turn "0" into "1".
        if (cameraIds.length > 0 && !Arrays.asList(cameraIds).contains(cameraId)) {
            cameraId = cameraIds[0];
        }
        return cameraIds.length > 0;
    }

    /**
     * Camera "0" goes to the fields the getters return for "0" (named front*), any other id to the
     * back* fields.
     */
    private void fillCapabilities(String id, CameraCharacteristics c) {
        CameraCapabilities cap = capabilities;
        boolean zero = "0".equals(id);
        StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // A missing map or an unlisted format gives an empty array, so the stored size lists are
        // never null.
        Size[] preview = map == null ? new Size[0] : map.getOutputSizes(SurfaceTexture.class);
        Size[] picture = map == null ? new Size[0] : map.getOutputSizes(ImageFormat.JPEG);
        Size[] video = map == null ? new Size[0] : map.getOutputSizes(MediaRecorder.class);
        preview = preview == null ? new Size[0] : preview;
        picture = picture == null ? new Size[0] : picture;
        video = video == null ? new Size[0] : video;
        float[] focal = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        Integer afRegions = c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        Integer aeRegions = c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        Rect active = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Range<Integer>[] fps = c.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // Flattens the ranges into lower, upper pairs: [15,30] and [30,30] become {15,30,30,30}.
        int[] fpsRanges = new int[fps == null ? 0 : fps.length * 2];
        for (int i = 0; fps != null && i < fps.length; i++) {
            fpsRanges[2 * i] = fps[i].getLower();
            fpsRanges[2 * i + 1] = fps[i].getUpper();
        }
        Integer faces = c.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
        int[] scenes = c.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        Boolean flash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        int[] caps = c.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        int[] afModes = c.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        int[] awbModes = c.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        Float minFocus = c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        Float maxZoom = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        int[] stabilization = c.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        Rational evStep = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);

        List<Size> previewList = new ArrayList<>(Arrays.asList(preview));
        // The callers choose photo sizes from this list.
        ArrayList<Size> pictureList = new ArrayList<>(Arrays.asList(picture));
        // Only the first focal length is kept; 0 when none is reported, which getFieldOfView
        // treats as unknown.
        float focalLength = focal == null || focal.length == 0 ? 0 : focal[0];
        boolean hasFaces = faces != null && faces > 0;
        boolean hdr = contains(scenes, CameraMetadata.CONTROL_SCENE_MODE_HDR);
        boolean hasFlash = flash != null && flash;
        boolean zsl = contains(caps, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING);
        // Autofocus needs a lens that focuses closer than infinity (a minimum focus distance above
        // 0) and either the AUTO or the CONTINUOUS_PICTURE mode.
        boolean autoFocus = minFocus != null && minFocus > 0
                && (contains(afModes, CameraMetadata.CONTROL_AF_MODE_AUTO) || contains(afModes, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE));
        boolean autoWb = contains(awbModes, CameraMetadata.CONTROL_AWB_MODE_AUTO);
        float zoomMax = maxZoom == null ? 1f : maxZoom;
        boolean stab = contains(stabilization, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        boolean manualFocus = minFocus != null && minFocus > 0;
        // Runs for every camera, but writes only on the first start.
        storeDefaultSizes(id, picture, previewList, autoFocus);
        if (zero) {
            cap.frontPreviewSizes = previewList;
            cap.frontPictureSizes = picture;
            cap.frontVideoSizes = video;
            // Thumbnail sizes are a list copy of the picture sizes.
            cap.frontThumbnailSizes = pictureList;
            cap.frontFocalLength = focalLength;
            cap.frontMaxAfRegions = afRegions == null ? 0 : afRegions;
            cap.frontMaxAeRegions = aeRegions == null ? 0 : aeRegions;
            cap.frontActiveArraySize = active;
            cap.frontFpsRanges = fpsRanges;
            cap.frontFaceDetection = hasFaces;
            cap.frontHdr = hdr;
            cap.frontFlash = hasFlash;
            cap.frontZsl = zsl;
            cap.frontAutoFocus = autoFocus;
            cap.frontAutoWhiteBalance = autoWb;
            cap.frontExposureRange = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            cap.frontIsoRange = c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            cap.frontExposureTimeRange = c.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            cap.frontMaxZoom = zoomMax;
            // Smooth zoom is reported whenever digital zoom beyond 1x exists.
            cap.frontSmoothZoom = zoomMax > 1f;
            cap.frontVideoStabilization = stab;
            cap.frontManualFocus = manualFocus;
            cap.frontAwbModes = awbModes;
            cap.frontExposureStep = evStep == null ? 0 : evStep.floatValue();
            // Physical sensor size and apertures are stored for camera "0" only.
            cap.physicalSize = c.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            cap.apertures = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
        } else {
            cap.backPreviewSizes = previewList;
            cap.backPictureSizes = picture;
            cap.backVideoSizes = video;
            cap.backThumbnailSizes = pictureList;
            cap.backFocalLength = focalLength;
            cap.backMaxAfRegions = afRegions == null ? 0 : afRegions;
            cap.backMaxAeRegions = aeRegions == null ? 0 : aeRegions;
            cap.backActiveArraySize = active;
            cap.backFpsRanges = fpsRanges;
            cap.backFaceDetection = hasFaces;
            cap.backHdr = hdr;
            cap.backFlash = hasFlash;
            cap.backZsl = zsl;
            cap.backAutoFocus = autoFocus;
            cap.backAutoWhiteBalance = autoWb;
            cap.backExposureRange = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            cap.backIsoRange = c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            cap.backExposureTimeRange = c.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            cap.backMaxZoom = zoomMax;
            cap.backSmoothZoom = zoomMax > 1f;
            cap.backVideoStabilization = stab;
            cap.backManualFocus = manualFocus;
            cap.backAwbModes = awbModes;
            cap.backExposureStep = evStep == null ? 0 : evStep.floatValue();
        }
    }

    /**
     * On the first start nothing is chosen yet: the camera gets the sizes the modes read, picked as
     * CameraPreferences.resetDefaults picks them (a 4:3 photo size, the first preview size unless
     * above 720p for video, 16:9 short video with autofocus, else 4:3).
     */
    private static void storeDefaultSizes(String id, Size[] picture, List<Size> preview, boolean autoFocus) {
        CameraPreferences prefs = CameraPreferences.getInstance();
        // A stored photo size marks the camera as already set up; a camera without picture or
        // preview sizes gets nothing.
        if (prefs.getPhotoSize(id, false) != null || picture.length == 0 || preview.isEmpty()) {
            return;
        }
        // Passes a copy, so the array fillCapabilities stores next is not touched by
        // getOptimalSize.
        Size photo = CameraUtils.getOptimalSize(picture.clone(), 1.3333334F);
        prefs.savePhotoSize(photo.getWidth(), photo.getHeight(), id, false);
        // E.g. preview sizes 1920x1080 then 1280x720 give 1280x720, since 1080 is above 720; a
        // single size is taken whatever its height.
        prefs.setVideoSize(preview.get(0).getHeight() > 720 && preview.size() > 1 ? preview.get(1) : preview.get(0), id);
        prefs.setShortVideoResolution(autoFocus ? 1.7777778F : 1.3333334F, id);
    }

    private static boolean contains(int[] values, int value) {
        // A null array, from a key the camera does not report, counts as not containing the value.
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    public CameraCapabilities getCapabilities() {
        return capabilities;
    }

    public String getCameraId() {
        return cameraId;
    }

    /**
     * The camera a switch goes to: the one after the current in the device's list.
     */
    public String getNextCameraId() {
        if (cameraIds.length == 0) {
            return cameraId;
        }
        // The last camera wraps to the first, and an id missing from the list gives index -1, so
        // the first camera is returned.
        int index = Arrays.asList(cameraIds).indexOf(cameraId);
        return cameraIds[(index + 1) % cameraIds.length];
    }

    public boolean isFrontCamera() {
        CameraCharacteristics c = characteristics();
        Integer facing = c == null ? null : c.get(CameraCharacteristics.LENS_FACING);
        return facing != null && facing == CameraMetadata.LENS_FACING_FRONT;
    }

    /**
     * Read from the manager on every call; null before init or when the camera cannot be queried,
     * and every caller then falls back to a default.
     */
    private CameraCharacteristics characteristics() {
        try {
            return manager == null ? null : manager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException | RuntimeException e) {
            return null;
        }
    }

    public void setCameraEventListener(CameraEventListener listener) {
        eventListener = listener;
    }

    /**
     * Chooses the camera the next open uses; a different id closes the open one.
     */
    public void selectCamera(String id) {
        // A null or unchanged id leaves the open camera alone.
        if (id != null && !id.equals(cameraId)) {
            closeCamera();
            cameraId = id;
        }
    }

    /**
     * Opens the camera (null: the selected one). The listener hears onReady once it is open, or
     * onError with the reason.
     */
    @SuppressLint("MissingPermission")
    public void open(String id, final CameraStateListener listener) {
        if (id != null) {
            selectCamera(id);
        }
        // After selectCamera, device is non-null only when it is the asked camera, which then
        // reports ready without reopening.
        if (device != null) {
            if (listener != null) {
                listener.onReady();
            }
            return;
        }
        // Before init, or while an open is pending, the call is dropped and the listener hears
        // nothing.
        if (manager == null || opening) {
            return;
        }
        opening = true;
        // The id being opened is kept, so the callback can tell whether the selection moved on
        // meanwhile.
        final String openId = cameraId;
        try {
            manager.openCamera(openId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    opening = false;
                    // Another camera was selected while this one opened: it is closed at once, and
                    // this listener never hears back.
                    if (!openId.equals(cameraId)) {
                        camera.close();
                        return;
                    }
                    device = camera;
                    // Each newly opened camera starts with automatic parameters and 1x zoom.
                    resetParameters();
                    if (eventListener != null) {
                        Rect active = capabilities.getActiveArraySize(openId);
                        CameraCharacteristics c = characteristics();
                        Integer orientation = c == null ? null : c.get(CameraCharacteristics.SENSOR_ORIENTATION);
                        eventListener.onFaceParameterChanged(isFrontCamera(), active, orientation == null ? 0 : orientation);
                    }
                    if (listener != null) {
                        listener.onReady();
                    }
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    opening = false;
                    camera.close();
                    // State is cleared only when the lost camera is the current one; losing a
                    // stale camera leaves the current device in place.
                    if (device == camera) {
                        device = null;
                        session = null;
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    // Closes as on a disconnect first, so device is null by the time onError runs.
                    onDisconnected(camera);
                    if (listener != null) {
                        listener.onError("camera " + openId + " error " + error);
                    }
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            // A synchronous failure is reported on the caller's thread, not on the handler thread.
            opening = false;
            if (listener != null) {
                listener.onError(e.toString());
            }
        }
    }

    /**
     * True while no camera is open (closed, or opening).
     */
    public boolean isBusy() {
        return device == null;
    }

    public boolean isPreviewing() {
        return session != null;
    }

    /**
     * Shows the preview on the texture at the given size, with the picture size last asked for
     * since the camera opened (at first the size stored for this camera, or else the largest it has).
     */
    public void startPreviewTexture(SurfaceTexture texture, int width, int height) {
        // The session and the old Surface go first, because a Surface belongs to its texture and
        // the new texture needs a new one.
        closeSession();
        releaseSurface();
        previewTexture = texture;
        previewSize = new Size(width, height);
        // A size already set by startPreview is kept; only closeCamera clears it.
        if (pictureSize == null) {
            pictureSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        }
        if (pictureSize == null) {
            pictureSize = largest(capabilities.getPictureSizes(cameraId));
        }
        createSession();
    }

    /**
     * Restarts the preview with new sizes on the texture given before; picture 0x0 (video modes)
     * takes no still-capture output.
     */
    public void startPreview(int previewWidth, int previewHeight, int pictureWidth, int pictureHeight) {
        previewSize = new Size(previewWidth, previewHeight);
        // Needs the texture from startPreviewTexture; without one createSession does nothing.
        pictureSize = pictureWidth > 0 && pictureHeight > 0 ? new Size(pictureWidth, pictureHeight) : null;
        createSession();
    }

    private static Size largest(Size[] sizes) {
        Size best = null;
        if (sizes != null) {
            for (Size s : sizes) {
                // Areas are compared as long; on a tie the earlier size is kept.
                if (best == null || (long) s.getWidth() * s.getHeight() > (long) best.getWidth() * best.getHeight()) {
                    best = s;
                }
            }
        }
        return best;
    }

    private void createSession() {
        // Nothing happens without an open camera or a texture, and never during a recording, whose
        // session startRecording built.
        if (device == null || previewTexture == null || recording) {
            return;
        }
        // closeSession bumps the close count, so any session still configuring from an earlier
        // call is dropped when it arrives.
        closeSession();
        // Sets the frame size the camera writes into the texture; the Surface made from it is
        // reused across sessions until released.
        previewTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        if (previewSurface == null) {
            previewSurface = new Surface(previewTexture);
        }
        List<Surface> outputs = new ArrayList<>();
        outputs.add(previewSurface);
        if (pictureSize != null) {
            // At most two JPEGs can be held at once; deliverPicture closes each image right after
            // copying it.
            imageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    deliverPicture(reader);
                }
            }, handler);
            outputs.add(imageReader.getSurface());
        }
        startSession(outputs, CameraDevice.TEMPLATE_PREVIEW, null);
    }

    private void startSession(List<Surface> outputs, final int template, final Runnable onStarted) {
        final CameraDevice camera = device;
        // Snapshot of the close count; any closeSession before configuration ends makes this
        // session stale.
        final int closes = sessionCloses;
        try {
            // made known with its session, once it carries the parameters
            final CaptureRequest.Builder builder = camera.createCaptureRequest(template);
            // Requests always target the preview; the record template also targets the recorder,
            // which startRecording has prepared before calling.
            builder.addTarget(previewSurface);
            if (template == CameraDevice.TEMPLATE_RECORD) {
                builder.addTarget(recorder.getSurface());
            }
            camera.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    // A session configured after the camera changed or after a later close is
                    // closed at once, so an old request never replaces a newer session.
                    if (device != camera || closes != sessionCloses) {
                        configured.close();
                        return;
                    }
                    // The builder goes live only here, carrying the fields as they are now, so
                    // setter calls made while session was null are not lost.
                    applyParameters(builder);
                    previewBuilder = builder;
                    session = configured;
                    repeat();
                    // For a recording this starts the recorder, only once frames can flow to its
                    // surface.
                    if (onStarted != null) {
                        onStarted.run();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    // A failed configuration leaves no session; takePicture and update then do
                    // nothing and requestFocus returns false until the next start.
                    session = null;
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            session = null;
        }
    }

    /**
     * Attached to every repeating preview request; only non-empty face lists are forwarded, so the
     * listener hears nothing when faces leave the frame.
     */
    private final CameraCaptureSession.CaptureCallback previewCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            if (faces != null && faces.length > 0 && eventListener != null) {
                eventListener.onFacesDetected(faces);
            }
        }
    };

    /**
     * Sends previewBuilder again as the repeating request, so a parameter change takes effect on
     * the following frames.
     */
    private void repeat() {
        if (session == null || previewBuilder == null) {
            return;
        }
        try {
            session.setRepeatingRequest(previewBuilder.build(), previewCallback, handler);
        } catch (CameraAccessException | RuntimeException ignored) {
            // the session went away; the next start makes a new one
        }
    }

    private void closeSession() {
        // Counted even when no session exists, so a session still configuring is dropped when it
        // arrives.
        sessionCloses++;
        if (session != null) {
            session.close();
            session = null;
        }
        // Closing the reader loses any picture not yet delivered, so capturing is cleared with it.
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        capturing = false;
    }

    public void stopPreview() {
        // A recording is stopped first without restarting the preview, since its session is the
        // one being closed.
        if (recording) {
            stopRecording(false);
        }
        closeSession();
    }

    /**
     * Stops the frames going to the preview texture; the camera stays open.
     */
    public void stopFrameCallback() {
        if (session != null) {
            try {
                // The session stays, so the next update or requestFocus starts the repeating
                // request again through repeat.
                session.stopRepeating();
            } catch (CameraAccessException | RuntimeException ignored) {
                // nothing is repeating
            }
        }
    }

    public void closeCamera() {
        stopPreview();
        if (device != null) {
            device.close();
            device = null;
        }
        // The Surface is released after the device, so the next start builds a fresh one on its
        // texture.
        releaseSurface();
        // the next open reads the picture size stored for its camera (the settings may change it)
        pictureSize = null;
    }

    private void releaseSurface() {
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    /**
     * Closes the camera and opens the next one on the same preview texture.
     */
    public void switchCamera() {
        // The texture and size to restart on are kept before the old camera closes.
        final SurfaceTexture texture = previewTexture;
        final Size size = previewSize;
        String next = getNextCameraId();
        closeCamera();
        // Set directly rather than through selectCamera, since the old camera is already closed.
        cameraId = next;
        open(null, new CameraStateListener() {
            @Override
            public void onReady() {
                if (texture != null && size != null) {
                    // Runs the full preview start, so the new camera takes its own stored picture
                    // size, pictureSize having been cleared by closeCamera.
                    startPreviewTexture(texture, size.getWidth(), size.getHeight());
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Takes a still: the listener hears onPictureTaken at the shutter, then onPreviewFrame with
     * the JPEG bytes and the picture size.
     */
    public void takePicture() {
        // Needs a session with a still output (not a video-mode preview) and no capture in flight.
        if (session == null || imageReader == null || capturing) {
            return;
        }
        capturing = true;
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            applyParameters(builder);
            // The JPEG rotation is the sensor orientation alone.
            builder.set(CaptureRequest.JPEG_ORIENTATION, getOrientation());
            builder.set(CaptureRequest.JPEG_QUALITY, (byte) CameraPreferences.getInstance().getImageQuality());
            // More's noise-reduction switch: the still gets the camera's best noise reduction
            if (CameraPreferences.getInstance().isCameraReductionEnable()) {
                builder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY);
            }
            // a manual ISO or exposure time keeps automatic exposure, and with it the flash, off
            boolean autoExposure = iso <= 0 && exposureTimeNs <= 0;
            // With the torch lit or a manual exposure, the AE mode from applyParameters stays, so
            // such a shot uses no flash firing; FLASH_VALUE_TORCH keeps FLASH_MODE_TORCH.
            if ("FLASH_VALUE_ON".equals(flashValue) && !torch && autoExposure) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            } else if ("FLASH_VALUE_AUTO".equals(flashValue) && !torch && autoExposure) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            }
            session.capture(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession s, CaptureRequest request, long timestamp, long frameNumber) {
                    // Comes at the shutter, before the JPEG; the bytes follow through
                    // deliverPicture on the ImageReader listener.
                    if (eventListener != null) {
                        eventListener.onPictureTaken();
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession s, CaptureRequest request, android.hardware.camera2.CaptureFailure failure) {
                    // A failed capture frees takePicture for another try; no picture is reported.
                    capturing = false;
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            capturing = false;
        }
    }

    private void deliverPicture(ImageReader reader) {
        // Every available image is acquired, copied and closed here, so the two-image reader never
        // fills up.
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        byte[] jpeg;
        int width = image.getWidth();
        int height = image.getHeight();
        try {
            // A JPEG image has a single plane holding the compressed bytes.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            jpeg = new byte[buffer.remaining()];
            buffer.get(jpeg);
        } finally {
            image.close();
        }
        // An image arriving after cancelTakePicture or closeSession is read and then dropped
        // rather than reported.
        boolean wanted = capturing;
        capturing = false;
        if (wanted && eventListener != null) {
            eventListener.onPreviewFrame(jpeg, width, height);
        }
    }

    /**
     * Forgets a capture whose picture has not arrived.
     */
    public void cancelTakePicture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    /**
     * Focuses on the touched point (view coordinates), metering there too when asked. False when
     * the camera cannot focus on a point; otherwise onFocusChanged follows.
     */
    public boolean requestFocus(boolean metering, float x, float y, int viewWidth, int viewHeight) {
        Rect active = capabilities.getActiveArraySize(cameraId);
        // No session, no sensor size, a zero view size (which would divide by zero) or no AF
        // regions gives false and no callback.
        if (session == null || active == null || viewWidth <= 0 || viewHeight <= 0
                || capabilities.getMaxAfRegions(cameraId) <= 0) {
            return false;
        }
        // Half-width is a twentieth of the longer sensor side. E.g. a 4000x3000 sensor and a touch
        // at (540, 960) in a 1080x1920 view: half 200, centre (2000, 1500), area
        // (1800,1300)-(2200,1700).
        int half = Math.max(active.width(), active.height()) / 20;
        int cx = (int) (x / viewWidth * active.width());
        int cy = (int) (y / viewHeight * active.height());
        // Clamped to the sensor, so a touch near an edge gives a smaller box.
        Rect area = new Rect(Math.max(cx - half, 0), Math.max(cy - half, 0),
                Math.min(cx + half, active.width()), Math.min(cy + half, active.height()));
        focusRegions = new MeteringRectangle[]{new MeteringRectangle(area, MeteringRectangle.METERING_WEIGHT_MAX)};
        // Metering uses the same box only when asked and supported; otherwise any earlier metering
        // region is cleared.
        meteringRegions = metering && capabilities.isMeteringSupported(cameraId) ? focusRegions : null;
        // A tap ends manual focus, so applyParameters selects AF AUTO on the new region.
        focusDistance = null;
        applyParameters(previewBuilder);
        try {
            // The START trigger goes out in this one capture; it is set back to IDLE before
            // repeat, so the repeating request does not restart focus on every frame.
            previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            session.capture(previewBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
                    Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (eventListener != null) {
                        // Only FOCUSED_LOCKED in the trigger frame's own result counts as success.
                        eventListener.onFocusChanged(state != null && state == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED);
                    }
                }
            }, handler);
            previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            repeat();
        } catch (CameraAccessException | RuntimeException e) {
            return false;
        }
        return true;
    }

    public void resetExposure() {
        exposureCompensation = 0;
        // Also clears a tap metering region, but leaves manual ISO and time in place; while those
        // are set, compensation is not applied.
        meteringRegions = null;
        update();
    }

    /**
     * In units of the camera's compensation step stored in the capabilities, applied only while
     * exposure is automatic.
     */
    public void setExposureCompensation(int steps) {
        exposureCompensation = steps;
        update();
    }

    /**
     * Manual ISO (-1 automatic) and exposure time in ns (0 automatic).
     */
    public void setManualExposure(int iso, long exposureTimeNs) {
        // Either value alone turns automatic exposure off; applyParameters fills in the other from
        // the camera's range.
        this.iso = iso;
        this.exposureTimeNs = exposureTimeNs;
        update();
    }

    public void setAutoExposure() {
        setManualExposure(-1, 0);
    }

    /**
     * Focus distance as a fraction of the lens range: 0 infinity, 1 the nearest.
     */
    public void setFocusDistance(float distance) {
        // Holds until setAutoFocus or a new tap clears it; a tap region kept meanwhile is still
        // sent with AF off.
        focusDistance = distance;
        update();
    }

    public void setAutoFocus() {
        focusDistance = null;
        focusRegions = null;
        update();
    }

    /**
     * Takes a CameraMetadata CONTROL_AWB_MODE_* value, sent as given.
     */
    public void setWhiteBalance(int awbMode) {
        this.awbMode = awbMode;
        update();
    }

    /**
     * Back to automatic exposure, focus and white balance.
     */
    public void resetCaptureParameters() {
        // Zoom goes back to 1x as well.
        resetParameters();
        update();
    }

    private void resetParameters() {
        zoom = 1f;
        exposureCompensation = 0;
        iso = -1;
        exposureTimeNs = 0;
        awbMode = CameraMetadata.CONTROL_AWB_MODE_AUTO;
        focusDistance = null;
        focusRegions = null;
        meteringRegions = null;
    }

    /**
     * Values "FLASH_VALUE_OFF|AUTO|ON|TORCH" (TORCH lights the torch in any mode); torch true for
     * the video light.
     */
    public void setFlashMode(String value, boolean torch) {
        // Stored as given; applyParameters checks only for TORCH and takePicture for ON and AUTO,
        // so any other text acts as off.
        flashValue = value;
        this.torch = torch;
        update();
    }

    /**
     * The camera has a flash, or is camera "1", whose flash is the screen.
     */
    public boolean isFlashAvailable() {
        return capabilities.isFlashSupported(cameraId) || "1".equals(cameraId);
    }

    /**
     * The flash is the screen only (no torch).
     */
    public boolean isFlashOnlyMode() {
        return !capabilities.isFlashSupported(cameraId);
    }

    /**
     * Multiplies the zoom by the pinch factor; returns the new zoom ratio.
     */
    public float scaleZoom(float scale) {
        // E.g. zoom 2 and a pinch of 1.5 give 3, which setZoom then caps.
        return setZoom(zoom * scale);
    }

    /**
     * Sets the zoom ratio, kept within 1 and the camera's maximum; returns the ratio set.
     */
    public float setZoom(float ratio) {
        // A camera with no digital zoom gives a maximum of 1, so every ratio becomes 1.
        float max = Math.max(1f, capabilities.getMaxZoom(cameraId));
        zoom = Math.max(1f, Math.min(ratio, max));
        update();
        return zoom;
    }

    /**
     * The sensor orientation of the current camera, which is the rotation of its pictures.
     */
    public int getOrientation() {
        CameraCharacteristics c = characteristics();
        Integer orientation = c == null ? null : c.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }

    /**
     * Horizontal and vertical field of view of the current camera, in radians.
     */
    public PointF getFieldOfView() {
        CameraCharacteristics c = characteristics();
        SizeF sensor = c == null ? null : c.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float focal = capabilities.getFocalLength(cameraId);
        if (sensor == null || focal <= 0) {
            // Without a physical size or a focal length, 60 by 45 degrees is assumed.
            return new PointF((float) Math.toRadians(60), (float) Math.toRadians(45));
        }
        // 2·atan(side / 2f) with sensor side and focal length both in millimetres; e.g. 6.4 mm
        // wide and 4.8 mm focal gives 2·atan(0.667) ≈ 1.176 rad, about 67.4°.
        return new PointF((float) (2 * Math.atan(sensor.getWidth() / (2 * focal))),
                (float) (2 * Math.atan(sensor.getHeight() / (2 * focal))));
    }

    private void update() {
        // Changes made without a live session stay in the fields and are written when startSession
        // configures the next one.
        if (session != null && previewBuilder != null) {
            applyParameters(previewBuilder);
            repeat();
        }
    }

    private void applyParameters(CaptureRequest.Builder builder) {
        if (builder == null) {
            return;
        }
        // Every parameter is written on each call, so the builder always matches the fields
        // whatever it held before.
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        // E.g. ISO 400 with time 0: AE off, sensitivity 400 and 10,000,000 ns clamped into the
        // camera's range; a time alone takes the lowest ISO the camera reports, or 100.
        if (iso > 0 || exposureTimeNs > 0) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
            Range<Integer> isoRange = capabilities.getIsoRange(cameraId);
            Range<Long> timeRange = capabilities.getExposureTimeRange(cameraId);
            builder.set(CaptureRequest.SENSOR_SENSITIVITY, iso > 0 ? iso : isoRange == null ? 100 : isoRange.getLower());
            builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTimeNs > 0 ? exposureTimeNs
                    : timeRange == null ? 10000000L : timeRange.clamp(10000000L));
        } else {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
            builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
        }
        // Only the TORCH value lights the flash in requests built here; ON and AUTO act through
        // the AE mode in takePicture.
        builder.set(CaptureRequest.FLASH_MODE, "FLASH_VALUE_TORCH".equals(flashValue)
                ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
        builder.set(CaptureRequest.CONTROL_AWB_MODE, awbMode);
        if (focusDistance != null) {
            CameraCharacteristics c = characteristics();
            Float min = c == null ? null : c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            // Scales the fraction by the minimum focus distance in diopters: 0.5 with a minimum of
            // 10 gives 5 diopters (20 cm); a missing minimum gives 0, which is infinity.
            builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance * (min == null ? 0f : min));
        } else if (capabilities.isAutoFocusSupported(cameraId)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, focusRegions != null
                    ? CameraMetadata.CONTROL_AF_MODE_AUTO : CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        }
        builder.set(CaptureRequest.CONTROL_AF_REGIONS, focusRegions);
        builder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRegions);
        if (capabilities.isFaceDetectionSupported(cameraId)) {
            builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE);
        }
        Rect active = capabilities.getActiveArraySize(cameraId);
        if (active != null) {
            // A centred crop shrinking each side by the zoom: a 4000x3000 array at 2x gives
            // (1000,750)-(3000,2250).
            int w = (int) (active.width() / zoom);
            int h = (int) (active.height() / zoom);
            int left = (active.width() - w) / 2;
            int top = (active.height() - h) / 2;
            builder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + w, top + h));
        }
    }

    /**
     * Records the preview size as video (with sound unless muted) into the storage folder chosen in
     * the settings, in a file named after the start time.
     */
    public void startRecording(boolean muted, long startTime) {
        // Needs an open camera and a texture, and refuses a second recording.
        if (device == null || previewTexture == null || recording) {
            return;
        }
        // Makes the save folder if missing; the file is VID_ plus the name built from the start
        // time, with .mp4.
        File dir = new File(StorageDirs.getSaveDirectory());
        dir.mkdirs();
        videoPath = new File(dir, FileNameFactory.createFileName("VID_", startTime) + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        // Sources come before the output format and the encoders after it, as MediaRecorder
        // requires; prepare must succeed before its surface can be used.
        try {
            if (!muted) {
                recorder.setAudioSource(CameraPreferences.getInstance().getRecordAudioSource());
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(videoPath);
            // Eight bits per pixel per second: 1920x1080 gives 16,588,800 bps.
            recorder.setVideoEncodingBitRate(8 * previewSize.getWidth() * previewSize.getHeight());
            recorder.setVideoFrameRate(30);
            recorder.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (!muted) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOrientationHint(getOrientation());
            recorder.prepare();
        } catch (Exception e) {
            // A failure here releases the recorder and leaves the preview session running.
            recorder.release();
            recorder = null;
            return;
        }
        // The preview closes only once the recorder is prepared; recording is set before the new
        // session exists, so createSession calls meanwhile do nothing.
        closeSession();
        recording = true;
        List<Surface> outputs = new ArrayList<>();
        // Reuses the preview Surface or makes one; this session has no still output, so
        // takePicture does nothing while recording.
        outputs.add(previewSurface == null ? previewSurface = new Surface(previewTexture) : previewSurface);
        outputs.add(recorder.getSurface());
        startSession(outputs, CameraDevice.TEMPLATE_RECORD, new Runnable() {
            @Override
            public void run() {
                // Covers a recording stopped before the session finished configuring.
                if (recorder != null) {
                    recorder.start();
                }
            }
        });
    }

    /**
     * Ends the recording and returns the file's path (null when nothing was recorded); the
     * preview restarts when asked.
     */
    public String stopRecording(boolean restartPreview) {
        if (!recording) {
            return null;
        }
        recording = false;
        // The session closes before the recorder stops, so no frames reach the recorder's surface
        // as it ends.
        closeSession();
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any frame arrived
        }
        recorder.release();
        recorder = null;
        if (restartPreview) {
            // Restores the preview with the picture size last used, which is null in video modes.
            createSession();
        }
        return videoPath;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The size the preview runs at, and so the size a recording has.
     */
    public Size getPreviewSize() {
        return previewSize;
    }

    public void pauseRecording() {
        if (recording) {
            // Pausing keeps the session and the file; resumeRecording continues into the same
            // file.
            recorder.pause();
        }
    }

    public void resumeRecording() {
        if (recording) {
            recorder.resume();
        }
    }
}
