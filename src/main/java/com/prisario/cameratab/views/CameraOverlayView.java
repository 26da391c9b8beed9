/*
 * Draws the preview's overlays and turns touches into the modules' gestures. A scale detector and
 * a gesture detector translate touches into zoom, fling, tap and long-press calls on the gesture
 * listener, while the focus listener hears of exposure lock and reset. State set by the camera
 * code is kept in fields: the focus point, the countdown, the faces with their sensor mapping, the
 * tilt, the grid and the collage cell. Each setter asks for a redraw; those for faces and angles
 * use postInvalidate, which also works off the main thread. The countdown and the hiding of the
 * focus ring run as Runnables posted on the view with delays.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.Face;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.control.CaptureControl2;
import com.prisario.cameratab.entity.AutoLevelClipData;

import app.camera.capture.CameraPreferences;
import app.camera.capture.ShutterSoundPlayer;

/**
 * The layer over the preview: it turns touches into the modules' gestures and draws the focus
 * ring, the countdown, the detected faces, the level line, the grid and the collage cells.
 */
public class CameraOverlayView extends View {

    public interface GestureListener {
        /**
         * horizontal: a sideways fling (toRight tells its direction); otherwise an up or down fling.
         */
        void onFling(boolean toRight, boolean horizontal);

        void onLongPress(float x, float y);

        void onScale(ScaleGestureDetector detector);

        void onScaleBegin();

        void onScaleEnd();

        void onSingleTapUp(float x, float y);
    }

    public interface FocusListener {
        void onLockExposureStart();

        void onResetExposureValue();
    }

    public interface OverlayListener {
        /**
         * The countdown has reached zero.
         */
        void onCountDownFinished();

        /**
         * The countdown is over, by reaching zero or by being cancelled.
         */
        void onCountDownStopped();
    }

    /**
     * How long the focus ring stays after focus ends or an exposure drag stops.
     */
    private static final long FOCUS_SHOWN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private GestureListener gestureListener;
    private FocusListener focusListener;
    private OverlayListener overlayListener;

    private int countDown;
    /**
     * A focusX below 0 means no focus ring is drawn.
     */
    private float focusX = -1;
    private float focusY = -1;
    private boolean focused;
    private boolean lockFocus;
    private boolean lockSupported = true;
    private boolean exposureSupported;
    private Face[] faces;
    private boolean faceMirror;
    private Rect activeArray;
    private int sensorOrientation;
    private boolean showFaceRect = true;
    /**
     * Stays -1 until setAngle gives an orientation; auto level and straightening ignore it while
     * it is negative.
     */
    private int orientation = -1;
    private boolean straighten;
    private boolean autoLevel;
    private boolean levelShown;
    private float roll;
    private boolean gridEnabled;
    private boolean zoomSupported;
    /**
     * Index of the collage cell drawn yellow.
     */
    private int which;

    private final Runnable countDownTick = new Runnable() {
        @Override
        public void run() {
            // Each tick takes one off and redraws; while time remains, it plays the count sound
            // and comes back a second later. startCountDown(3) sounds at 3, 2 and 1 and reports
            // onCountDownFinished three seconds in; only reaching zero calls that method.
            countDown--;
            invalidate();
            if (countDown > 0) {
                playCount();
                postDelayed(this, 1000);
            } else if (overlayListener != null) {
                overlayListener.onCountDownFinished();
            }
        }
    };

    private final Runnable hideFocus = new Runnable() {
        @Override
        public void run() {
            // A locked focus keeps its ring.
            if (!lockFocus) {
                focusX = -1;
                invalidate();
            }
        }
    };

    public CameraOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a new mode's overlay shows the grid chosen before (More's grid; applySettings only tells of changes)
        gridEnabled = CameraPreferences.getInstance().getLineType() != 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onSingleTapUp(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Without lock support or a gesture listener, a long press does nothing.
                if (!lockSupported || gestureListener == null) {
                    return;
                }
                // The lock is set before the ring starts, so the ring is drawn red.
                setLockFocus(true);
                startFocusAnim(e.getX(), e.getY());
                gestureListener.onLongPress(e.getX(), e.getY());
                if (focusListener != null) {
                    focusListener.onLockExposureStart();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (gestureListener == null || scaleDetector.isInProgress()) {
                    return false;
                }
                // Ties count as vertical, and toRight comes from velocityX even for a vertical
                // fling.
                boolean horizontal = Math.abs(velocityX) > Math.abs(velocityY);
                gestureListener.onFling(velocityX > 0, horizontal);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning false stops the detector from starting a scale, so onScale and
                // onScaleEnd run only after the listener was called here.
                if (!zoomSupported || gestureListener == null) {
                    return false;
                }
                gestureListener.onScaleBegin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                gestureListener.onScale(detector);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                gestureListener.onScaleEnd();
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setFocusListener(FocusListener listener) {
        focusListener = listener;
    }

    public void setOnCountDownFinishedListener(OverlayListener listener) {
        overlayListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped while a pinch runs, so a pinch does not also fire taps,
        // flings or long presses.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void startCountDown(int seconds) {
        // The pending tick is removed so a restart never runs two timers. With 0 or fewer seconds,
        // nothing is shown or scheduled and no listener is called.
        removeCallbacks(countDownTick);
        countDown = seconds;
        invalidate();
        if (seconds > 0) {
            playCount();
            postDelayed(countDownTick, 1000);
        }
    }

    public void countDownEnd() {
        removeCallbacks(countDownTick);
        countDown = 0;
        invalidate();
        if (overlayListener != null) {
            // Ending early reports onCountDownStopped only, never onCountDownFinished.
            overlayListener.onCountDownStopped();
        }
    }

    public boolean isCountDownFinish() {
        // Also true when no countdown was ever started.
        return countDown <= 0;
    }

    private void playCount() {
        if (CameraPreferences.getInstance().isTimerSoundEffects()) {
            ShutterSoundPlayer.getInstance().playCount();
        }
    }

    public void startFocusAnim(float x, float y) {
        // Cancels a hide timer left by an earlier focus, which would otherwise remove this new
        // ring.
        removeCallbacks(hideFocus);
        focusX = x;
        focusY = y;
        focused = false;
        invalidate();
    }

    public void setFocusEnd() {
        if (CameraPreferences.getInstance().isFocusSound()) {
            ShutterSoundPlayer.getInstance().playFocus();
        }
        focused = true;
        invalidate();
        removeCallbacks(hideFocus);
        // The green ring goes FOCUS_SHOWN_MS later unless focus has been locked by then.
        postDelayed(hideFocus, FOCUS_SHOWN_MS);
    }

    public void cancelFocus(boolean keepLock) {
        removeCallbacks(hideFocus);
        if (!keepLock) {
            lockFocus = false;
        }
        // keepLock keeps lockFocus, but the ring is removed either way.
        focusX = -1;
        invalidate();
    }

    public void setLockFocus(boolean lock) {
        lockFocus = lock;
        invalidate();
    }

    public void supportLock(boolean support) {
        lockSupported = support;
    }

    public void supportExposure(boolean support) {
        exposureSupported = support;
    }

    public void resetExposureValue() {
        if (exposureSupported && focusListener != null) {
            focusListener.onResetExposureValue();
        }
    }

    /**
     * The exposure drag is over: the focus ring goes after the usual delay.
     */
    public void stopExposure() {
        removeCallbacks(hideFocus);
        postDelayed(hideFocus, FOCUS_SHOWN_MS);
    }

    public void setFaceRect(Face[] faces) {
        this.faces = faces;
        postInvalidate();
    }

    /**
     * How faces map from the sensor's active array onto the view.
     */
    public void updateFaceParameter(boolean mirror, Rect activeArray, int sensorOrientation) {
        this.faceMirror = mirror;
        this.activeArray = activeArray;
        this.sensorOrientation = sensorOrientation;
    }

    public void setShowFaceRect(boolean show) {
        showFaceRect = show;
        invalidate();
    }

    /**
     * Level line from the device's pitch and roll in degrees.
     */
    public void setAngle(float pitch, float roll) {
        // The level line shows only while the pitch is within 45 degrees either way; roll sets its
        // tilt.
        levelShown = Math.abs(pitch) < 45;
        this.roll = roll;
        postInvalidate();
    }

    public void setAngle(int orientation, boolean straighten, boolean autoLevel) {
        this.orientation = orientation;
        this.straighten = straighten;
        this.autoLevel = autoLevel;
        postInvalidate();
    }

    /**
     * With auto level on, the tilt to take out of a picture and the share of its width and height
     * that stays once it is turned upright; null otherwise. swapSides: the picture's sides are
     * across the view's.
     */
    public AutoLevelClipData getAutoLevelClipData(boolean swapSides) {
        // An orientation of -1 means none has been given yet.
        if (!autoLevel || orientation < 0) {
            return null;
        }
        AutoLevelClipData data = new AutoLevelClipData();
        data.level = orientation;
        // Both sides keep the same share, computed with the picture's sides swapped when it lies
        // across the view.
        double keep = clipFactor(orientation, swapSides ? getHeight() : getWidth(), swapSides ? getWidth() : getHeight());
        data.angleX = keep;
        data.angleY = keep;
        return data;
    }

    /**
     * Share of each side of a width x height picture turned by the tilt of orientation that stays
     * when cropped upright with the same proportions.
     */
    public static double clipFactor(int orientation, int width, int height) {
        int tilt = orientation % 90;
        // Only the tilt away from the nearest right angle counts: 10 and 80 both give 10 degrees,
        // and 90 gives 0.
        double angle = Math.toRadians(Math.min(tilt, 90 - tilt));
        if (width <= 0 || height <= 0) {
            return 1;
        }
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // The smaller ratio keeps the whole crop inside the turned picture. For a 1000 x 1000
        // picture at 10 degrees, cos is 0.985 and sin 0.174, giving 1000 / 1158 = 0.863; at 45
        // degrees the result is 0.707. Sizes of 0 or less give 1.
        return Math.min(width / (width * cos + height * sin), height / (width * sin + height * cos));
    }

    public void setGridEnable(boolean enable) {
        gridEnabled = enable;
        invalidate();
    }

    public void setIsZoomSupport(boolean support) {
        zoomSupported = support;
    }

    /**
     * The collage cell to be shot next.
     */
    public void setWhich(int which) {
        this.which = which;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(0x88FFFFFF);
        if (gridEnabled) {
            for (int i = 1; i < 3; i++) {
                // Lines fall at a third and two thirds of each side, for example 360 and 720 on a
                // 1080 px width.
                canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, paint);
                canvas.drawLine(0, h * i / 3f, w, h * i / 3f, paint);
            }
        }
        if (getContext() instanceof CameraActivity) {
            // Cells come from the activity's picture mode; a single cell, or none, draws nothing.
            Rect[] cells = CaptureControl2.getCollageCells(((CameraActivity) getContext()).getPictureMode(), w, h);
            for (int i = 0; i < cells.length && cells.length > 1; i++) {
                paint.setColor(i == which ? Color.YELLOW : Color.WHITE);
                canvas.drawRect(cells[i], paint);
            }
        }
        if (levelShown || straighten) {
            // The straighten angle is used when straightening with a known orientation, otherwise
            // the sensor roll. The canvas turns the opposite way about the centre.
            float tilt = straighten && orientation >= 0 ? orientation % 90 : roll;
            canvas.save();
            canvas.rotate(-tilt, w / 2f, h / 2f);
            // Green when tilt % 90 lies strictly between -1 and 1: 0.5, -0.5 and 90.5 are green,
            // while 89.5 is white.
            paint.setColor(Math.abs(tilt % 90) < 1 ? Color.GREEN : Color.WHITE);
            // The line spans the middle half of the width.
            canvas.drawLine(w / 4f, h / 2f, w * 3 / 4f, h / 2f, paint);
            canvas.restore();
        }
        if (showFaceRect && faces != null && activeArray != null) {
            paint.setColor(Color.YELLOW);
            // Each face is first scaled from the active array to -1000..1000 on both axes. The
            // matrix then mirrors x if needed, turns by the sensor orientation, scales 2000 units
            // to the view size and moves 0,0 to the centre. A face filling the left half of the
            // array spans -1000..0 on x, which without mirror or rotation lands on 0..w/2.
            Matrix matrix = new Matrix();
            matrix.setScale(faceMirror ? -1 : 1, 1);
            matrix.postRotate(sensorOrientation);
            matrix.postScale(w / 2000f, h / 2000f);
            matrix.postTranslate(w / 2f, h / 2f);
            for (Face face : faces) {
                Rect b = face.getBounds();
                RectF r = new RectF(
                        2000f * (b.left - activeArray.left) / activeArray.width() - 1000,
                        2000f * (b.top - activeArray.top) / activeArray.height() - 1000,
                        2000f * (b.right - activeArray.left) / activeArray.width() - 1000,
                        2000f * (b.bottom - activeArray.top) / activeArray.height() - 1000);
                matrix.mapRect(r);
                canvas.drawRect(r, paint);
            }
        }
        if (focusX >= 0) {
            // Red when locked, green once focused, white while focusing.
            paint.setColor(lockFocus ? Color.RED : focused ? Color.GREEN : Color.WHITE);
            // The radius is a tenth of the shorter side, 108 px on a 1080 px width. With exposure
            // support, a dot a fifth that size sits 1.5 radii to the ring's right.
            float radius = Math.min(w, h) / 10f;
            canvas.drawCircle(focusX, focusY, radius, paint);
            if (exposureSupported) {
                canvas.drawCircle(focusX + radius * 1.5f, focusY, radius / 5, paint);
            }
        }
        if (countDown > 0) {
            // The text size is a quarter of the shorter side, and the number's baseline sits on
            // the centre.
            textPaint.setTextSize(Math.min(w, h) / 4f);
            canvas.drawText(String.valueOf(countDown), w / 2f, h / 2f, textPaint);
        }
    }
}
