/*
 * Shutter button that draws mode-dependent overlays over its image, can be dragged sideways within
 * a limit, and follows UI rotation by rotating its own canvas. A press starts a 40 ms polling loop
 * on a main-thread Handler that forwards the current drag offset to the ShutterListener. Once the
 * finger passes a small threshold, the button follows it and clicks are blocked; on release it
 * springs back, and clicks return when that animation ends. VOICE_PHOTO mode draws seven waving
 * bars driven by a looping animator. SHORT_VIDEO mode sweeps a ring timed from the saved
 * short-video duration. The Context must be a CameraActivity, which is asked whether the module
 * picker is scrolling.
 */
package com.prisario.cameratab.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.activity.CameraActivity;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtils;
import com.lb.library.SimpleAnimatorListener;
import androidx.core.math.MathUtils;
import app.camera.capture.CameraPreferences;
import rotation.UiRotatable;

public class ShutterButton extends AppCompatImageView implements UiRotatable {
    /**
     * moveX and moveY hold the press position; downX is the x the drag threshold is measured from.
     */
    float moveX;
    float moveY;
    float downX;
    private int progressSweepAngle;
    private boolean zoomEnable;
    private ShutterListener mListener;
    private final CameraActivity mActivity;
    private final int maxOffset;
    /**
     * Sideways translation in pixels, clamped to ±maxOffset. Integer.MAX_VALUE marks a press with
     * no drag yet, which the polling loop skips.
     */
    private float dragOffset;
    private final int moveThreshold;

    /**
     * Polling loop: message 2 re-posts itself every 40 ms from press until release or cancel, and
     * reports the offset only while dragging. The sign flips in right-to-left layouts, so
     * listeners see movement toward the layout end as positive.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (dragOffset != Integer.MAX_VALUE) {
                    if (mListener != null && canDrag) {
                        mListener.onDrag(RtlUtils.isRtl(getContext()) ? -dragOffset : dragOffset);
                    }
                }
                mHandler.sendEmptyMessageDelayed(2, 40);
            }
        }
    };
    private boolean isZoomSupported = true;
    private ObjectAnimator shutterAnimator;
    /**
     * Phase of the voice bars in radians, running from 0 to 2π each second.
     */
    private float animatedValue;
    private final ValueAnimator voiceAnimator;
    private final ValueAnimator progressAnimator;
    private final Paint mPaint;
    private int centerX;
    private final int voiceColumnWidth;

    /**
     * Resting heights of the seven voice bars, symmetric around the middle: small, middle, big,
     * middle, big, middle, small.
     */
    private final int[] voiceColumn = new int[7];
    private ShutterMode mode = ShutterMode.PHOTO;
    private boolean vibrationFeedback;
    boolean isStartMove = false;
    private RectF outerCircleRect;
    private final int outerCircleWidth;
    private final int themeColor;
    /**
     * Rotation in degrees applied to the canvas in onDraw, not the View's own rotation property.
     */
    private float rotate = 0;
    private ValueAnimator valueAnimator = null;
    /**
     * canDrag is true from crossing the move threshold until release. canTriggerClick turns false
     * at that same moment and turns true again when the spring-back animation ends.
     */
    private boolean canDrag = false;
    private boolean canTriggerClick = true;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOffset = context.getResources().getDimensionPixelSize(R.dimen.shutter_btn_offset);
        moveThreshold = DensityUtil.dp2px(context, 5);
        // The cast requires the hosting Context to be a CameraActivity; any other Context fails
        // with a ClassCastException here.
        mActivity = (CameraActivity) context;
        themeColor = getResources().getColor(R.color.cameracolorPrimary);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        voiceColumnWidth = DensityUtil.dp2px(context, 3.2f);
        mPaint.setStrokeWidth(voiceColumnWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(200);
        voiceAnimator = ValueAnimator.ofFloat(0f, (float) Math.PI * 2);
        voiceAnimator.setInterpolator(new LinearInterpolator());
        voiceAnimator.setDuration(1000);
        voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
        voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        int smallCol = DensityUtil.dp2px(context, 6);
        voiceColumn[6] = smallCol;
        voiceColumn[0] = smallCol;

        int middleCol = DensityUtil.dp2px(context, 12);
        voiceColumn[5] = middleCol;
        voiceColumn[3] = middleCol;
        voiceColumn[1] = middleCol;

        int bigCol = DensityUtil.dp2px(context, 20);
        voiceColumn[4] = bigCol;
        voiceColumn[2] = bigCol;

        outerCircleWidth = DensityUtil.dp2px(context, 2);
        // The sweep grows from 5 to 355 degrees; updateShortVideoDuration sets the duration from
        // preferences.
        progressAnimator = ValueAnimator.ofInt(5, 355);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                progressSweepAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        vibrationFeedback = CameraPreferences.getInstance().isVibrationFeedback();

    }

    public float getRotate() {
        return rotate;
    }

    /**
     * One shared animator that uses only the first two values. Each frame goes through the
     * overridden setRotation, so starting it turns the drawn content, not the View.
     */
    public ValueAnimator getRotateValueAnimator(float... floats) {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(floats[0], floats[1]);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setRotation(value);
                }
            });
            valueAnimator.setDuration(200);
        } else {
            valueAnimator.setFloatValues(floats[0], floats[1]);
        }
        return valueAnimator;
    }

    public boolean isCanTriggerClick() {
        return canTriggerClick;
    }

    public void isZoomSupported(boolean zoomSupported) {
        isZoomSupported = zoomSupported;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        int height = getHeight();
        // Rotating before super.onDraw turns the image and every overlay about the view centre.
        canvas.rotate(rotate, getWidth() >> 1, getHeight() >> 1);
        super.onDraw(canvas);
        if (mode == ShutterMode.VOICE_PHOTO) {
            mPaint.setStrokeWidth(voiceColumnWidth);
            mPaint.setColor(themeColor);
            int gap = DensityUtil.dp2px(getContext(), 6);
            for (int i = 0; i < voiceColumn.length; i++) {
                // Each bar lags the next by π/4 of phase, so the bars form a travelling wave.
                double radian = Math.sin(animatedValue + i * Math.PI / 4);
                //高度范围是以均线为中心，正负变化自身高度的1/3
                double curHeight = voiceColumn[i] + voiceColumn[i] / 3 * radian;
                // Bar i sits (i - 3) gaps from the centre, mirrored, so bar 0 is drawn rightmost.
                // voiceColumn[i] / 3 is integer division, so a 36 px bar swings between 24 and 48
                // px.
                float offsetValue = (i - voiceColumn.length / 2) * gap;
                float startX = centerX - offsetValue;
                float startY = (float) ((height - curHeight) / 2);
                float stopY = (float) ((height + curHeight) / 2);
                canvas.drawLine(startX, startY, startX, stopY, mPaint);
            }
        } else if (mode == ShutterMode.SHORT_VIDEO && ((progressAnimator.getDuration() < Integer.MAX_VALUE))) {
            mPaint.setStrokeWidth(outerCircleWidth);
            mPaint.setColor(progressSweepAngle == 0 ? Color.WHITE : Color.LTGRAY);
            canvas.drawArc(outerCircleRect, 0, 360, false, mPaint);

            mPaint.setColor(Color.WHITE);
            // 外圆宽度加粗一点，起始角度旋转 -90°，这样 progress 从 0 开始
            mPaint.setStrokeWidth(outerCircleWidth * 1.5f);
            canvas.drawArc(outerCircleRect, -90, progressSweepAngle, false, mPaint);
        } else if (mode == ShutterMode.SHORT_VIDEO) {
            mPaint.setStrokeWidth(outerCircleWidth * 1.5f);
            mPaint.setColor(Color.WHITE);
            canvas.drawArc(outerCircleRect, 0, 360, false, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        // Insetting by the stroke width keeps the ring inside the view bounds.
        outerCircleRect = new RectF(outerCircleWidth, outerCircleWidth, w - outerCircleWidth, h - outerCircleWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event still reaches super.onTouchEvent, so normal click handling keeps working.
        // A release always ends the press, even once zoom is off or the module picker scrolls.
        if (zoomEnable && isZoomSupported && !mActivity.isModulePickerScrolling()
                || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press stops a running spring-back, so the button can be grabbed in
                    // mid-flight.
                    if ((shutterAnimator != null) && shutterAnimator.isRunning()) {
                        shutterAnimator.cancel();
                    }
                    moveX = event.getX();
                    moveY = event.getY();
                    downX = moveX;
                    dragOffset = Integer.MAX_VALUE;
                    mHandler.sendEmptyMessageDelayed(2, 40);
                    isStartMove = false;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeMessages(2);
                    // Spring-back and onDragEnd follow only a drag that actually started.
                    if (canDrag) {
                        canDrag = false;
                        startViewAnim(getTranslationX());
                        if (mListener != null && isStartMove) {
                            mListener.onDragEnd();
                        }
                        isStartMove = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canDrag) {
                        // This is the finger's displacement since the press in parent coordinates:
                        // the current translation plus the touch x relative to the already moved
                        // view, minus the press x. With maxOffset 40, a 60 px drag is held at 40.
                        dragOffset = getX() + (event.getX() - moveX) - getLeft();
                        dragOffset = MathUtils.clamp(dragOffset, -maxOffset, maxOffset);
                        setTranslationX(dragOffset);
                    }
                    // Moving 5 dp from the press starts a drag, but only with a listener set;
                    // without one the button never moves. The offset is computed before this
                    // check, so the button starts following on the next move.
                    if (!isStartMove && Math.abs(event.getX() - downX) > moveThreshold) {
                        isStartMove = true;
                        if (mListener != null) {
                            canDrag = true;
                            canTriggerClick = false;
                            mListener.onDragStart();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // 判断视图是否显示
        if (canTriggerClick) {
            if (this.getVisibility() == View.VISIBLE && vibrationFeedback) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            return super.performClick();
        } else {
            return false;
        }
    }

    public void setListener(ShutterListener listener) {
        mListener = listener;
    }

    /**
     * Switching to SHORT_VIDEO rereads the saved duration, so the ring matches the current
     * setting.
     */
    public void setMode(ShutterMode mode) {
        this.mode = mode;
        invalidate();
        if (mode == ShutterMode.SHORT_VIDEO) {
            updateShortVideoDuration();
        }
    }

    @Override
    public void setRotation(float rotate) {
        this.rotate = rotate;
        invalidate();
    }

    public void setVibrationFeedback(boolean enabled) {
        vibrationFeedback = enabled;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public void startProgressAnimator() {
        // Starts only when idle and the duration is limited, so an unlimited duration never
        // animates the ring.
        if (!progressAnimator.isStarted() && !progressAnimator.isRunning() && progressAnimator.getDuration() < Integer.MAX_VALUE) {
            progressAnimator.start();
        }
    }

    public void startViewAnim(float startValue) {
        if (shutterAnimator == null) {
            // Returns the translation to 0 over 800 ms. The animator is built once, starts from
            // each call's startValue, and its end re-enables clicks.
            shutterAnimator = ObjectAnimator.ofFloat(this, "translationX", startValue, 0f);
            shutterAnimator.setDuration(800);
            shutterAnimator.setInterpolator(new SpringScaleInterpolator(0.2f));
            shutterAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    canTriggerClick = true;
                }
            });
        }
        shutterAnimator.setFloatValues(startValue, 0f);
        shutterAnimator.start();
    }

    public void startVoiceAnimator() {
        if (!voiceAnimator.isStarted() && !voiceAnimator.isRunning()) {
            voiceAnimator.start();
        }
    }

    public void stopProgressAnimator() {
        // A zero sweep also turns the outer ring back to white in onDraw.
        progressSweepAngle = 0;
        if (progressAnimator.getDuration() < Integer.MAX_VALUE) {
            progressAnimator.cancel();
        }
        invalidate();
    }

    public void stopVoiceAnimator() {
        voiceAnimator.cancel();
    }

    @Override
    public void uiRotate(int orientation, boolean animation) {
        if (animation) {
            // Turns the short way round by wrapping any change beyond ±181 degrees by 360. From 0
            // to 270, the change 270 becomes -90, so the animation runs from 0 to -90. rotate is
            // not normalized and can leave the range 0..360.
            float src = rotate;
            float change = (float) orientation - src;
            if (change > 181f) {
                change -= 360f;
            } else if (change < -181f) {
                change += 360f;
            }
            getRotateValueAnimator(src, src + change).start();
        } else {
            setRotation(orientation);
        }
    }

    public void updateShortVideoDuration() {
        final int duration = CameraPreferences.getInstance().getShortVideoDuration();
        // The preference is in seconds. Integer.MAX_VALUE is passed through unchanged, since times
        // 1000 it would overflow int, and the drawing and start code read it as no progress ring.
        progressAnimator.setDuration(duration == Integer.MAX_VALUE ? duration : (duration * 1000));
    }

    public enum ShutterMode {
        PHOTO,
        VIDEO,
        SHORT_VIDEO,
        VOICE_PHOTO
    }

    /**
     * Damped sine ease, 2^(-10v) * sin((v - f/4) * 2π / f) + 1, which is 0 at v 0, oscillates with
     * period f and settles near 1. With f 0.2, v 0.1 gives 0.5 * sin(π/2) + 1 = 1.5, a 50%
     * overshoot past the target.
     */
    public static class SpringScaleInterpolator implements Interpolator {

        private final float factor;

        public SpringScaleInterpolator(float factor) {
            this.factor = factor;
        }

        @Override
        public float getInterpolation(float v) {
            return (float) (Math.pow(2, -10 * v) * Math.sin((v - factor / 4) * (2 * Math.PI) / factor) + 1);
        }
    }

    /**
     * Drag callbacks: onDragStart fires once the threshold is crossed, onDrag fires every 40 ms
     * while dragging with the clamped offset, and onDragEnd fires on release after a started drag.
     */
    public interface ShutterListener {

        void onDrag(float offset);

        void onDragEnd();

        void onDragStart();
    }
}
