/*
 * A shutter button built on an image view that the user can drag around the screen once dragging
 * is switched on, and that draws an animated seven-bar waveform in voice-photo mode.
 * dispatchTouchEvent runs the drag state machine: a small single-finger move turns dragging on,
 * later moves shift the layout margins within App.screenWidth and App.screenHeight, and releasing
 * over the point set by setAncherPosition turns dragging off. Each switch is saved to
 * CameraPreferences and reported to the CanDragChangedListener. The flags isMoved and
 * isStateChanged are reset on every ACTION_DOWN and let performClick and performLongClick swallow
 * the click that ends a drag or a switch. Rotation is kept in the rotate field and applied to the
 * canvas in onDraw.
 */
package com.prisario.cameratab.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.lb.library.DensityUtil;

import app.camera.capture.CameraPreferences;
import rotation.UiRotatable;

public class FloatingShutterButton extends androidx.appcompat.widget.AppCompatImageView implements UiRotatable {

	/**
	 * The view's left edge, taken on ACTION_DOWN while dragging is on; on release it is compared
	 * with getLeft() to decide whether the button really moved.
	 */
	private int leftMargin;

	private int topMargin;

	private float startX;

	private float startY;

	/**
	 * Anchor point in the same coordinates as getGlobalVisibleRect; dropping the button so that it
	 * covers this point turns dragging off.
	 */
	private int ancherX;

	private int ancherY;

	/**
	 * True while the button follows the finger; starts from the saved preference and is then
	 * flipped by touches or by setCanDrag.
	 */
	private boolean canDrag;

	/**
	 * Set on release when the view moved more than 8 px in either axis, so the click that ends a
	 * drag is swallowed.
	 */
	private boolean isMoved;

	/**
	 * Set when a gesture turned dragging on or off, so that gesture fires neither a click nor a
	 * long click.
	 */
	private boolean isStateChanged;

	private final Rect visibleRect;

	private boolean vibrationFeedback;

	private CanDragChangedListener canDragChangedListener;

	/**
	 * Master switch from setEnableDrag; when false, touches go straight to the normal click
	 * handling.
	 */
	private boolean dragEnable;

	public interface CanDragChangedListener {
		void onCanDragChanged(boolean canDrag);
	}

	/**
	 * Degrees applied to the canvas around the view center in onDraw; setRotation stores the value
	 * here instead of rotating the view.
	 */
	private float rotate = 0;

	private ValueAnimator valueAnimator = null;

	private ShutterButton.ShutterMode mode;

	private Paint mPaint;

	/**
	 * Current wave phase in radians, from 0 to 2π, written by voiceAnimator.
	 */
	private float animatedValue;

	private ValueAnimator voiceAnimator;

	private RectF outerCircleRect;
	/**
	 * Base bar heights in px, symmetric around the middle bar: 6, 12, 20, 12, 20, 12, 6 dp2px
	 * units.
	 */
	private int[] voiceColumn = new int[7];
	private int themeColor;
	private int outerCircleWidth;
	private int voiceColumnWidth;

	public FloatingShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVibrationFeedback(CameraPreferences.getInstance().isVibrationFeedback());
		canDrag = CameraPreferences.getInstance().isFloatingShutterButton();
		dragEnable = true;
		visibleRect = new Rect();
		themeColor = getResources().getColor(R.color.cameracolorPrimary);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		outerCircleWidth = DensityUtil.dp2px(context, 4);
		voiceColumnWidth = DensityUtil.dp2px(context, 3.2f);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// One full sine cycle per second, repeated forever; each frame stores the phase and
		// redraws.
		voiceAnimator = ValueAnimator.ofFloat(0, (float) Math.PI * 2);
		voiceAnimator.setInterpolator(new LinearInterpolator());
		voiceAnimator.setDuration(1000);
		voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
		voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
		voiceAnimator.addUpdateListener(animation -> {
			animatedValue = (Float) animation.getAnimatedValue();
			invalidate();
		});

		voiceColumn[0] = voiceColumn[6] = DensityUtil.dp2px(context, 6);
		voiceColumn[1] = voiceColumn[3] = voiceColumn[5] = DensityUtil.dp2px(context, 12);
		voiceColumn[2] = voiceColumn[4] = DensityUtil.dp2px(context, 20);
	}

	public boolean canDrag() {
		return canDrag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A fully transparent button returns false, so touches reach the views beneath it.
		if (getAlpha() == 0) {
			return false;
		}
		int count = ev.getPointerCount();
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			isStateChanged = false;
			isMoved = false;
		}
		// Drag logic only runs for single-finger events and only while the button is visible.
		if (dragEnable && getAlpha() > 0 && count == 1) {
			float x = ev.getX();
			float y = ev.getY();
			if (canDrag) {
				if (action == MotionEvent.ACTION_DOWN) {
					startX = x;
					startY = y;
					leftMargin = getLeft();
					topMargin = getTop();
				} else if (action == MotionEvent.ACTION_MOVE) {
					float xMove = x - startX;
					float yMove = y - startY;
					// x - startX is added to the current margins, not to the margins at
					// touch-down, because event coordinates are relative to this view and the view
					// moves with each layout.
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
					float left;
					// In RTL the start margin counts from the right edge, so a rightward finger
					// move has to shrink it.
					if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
						left = lp.getMarginStart() - xMove;
					} else {
						left = lp.getMarginStart() + xMove;
					}
					float top = lp.topMargin + yMove;
					// Keeps the button on screen; for example, with a width of 1080 and a button
					// 200 px wide, left is held between 0 and 880.
					if (left < 0) {
						left = 0;
					} else if (left > App.screenWidth - getWidth()) {
						left = App.screenWidth - getWidth();
					}
					if (top < 0) {
						top = 0;
					} else if (top > App.screenHeight - getHeight()) {
						top = App.screenHeight - getHeight();
					}
					lp.setMarginStart((int) left);
					lp.topMargin = (int) top;
					setLayoutParams(lp);
				} else {
					startX = 0;
					startY = 0;
					if (Math.abs(getLeft() - leftMargin) > 8 || Math.abs(getTop() - topMargin) > 8) {
						isMoved = true;
					}
					// Releasing over the anchor ends drag mode; returning true here skips super,
					// so this release triggers no click.
					boolean containsAnchor = getGlobalVisibleRect(visibleRect) && visibleRect.contains(ancherX, ancherY);
					if (containsAnchor) {
						canDrag = false;
						isStateChanged = true;
						CameraPreferences.getInstance().setFloatingShutterButton(false);
						if (canDragChangedListener != null) {
							canDragChangedListener.onCanDragChanged(false);
						}
						return true;
					}
				}
			} else {
				// While dragging is off, a move larger than one eighth of the view size turns it
				// on; for a 160 px wide view, that means more than 20 px horizontally.
				if (action == MotionEvent.ACTION_DOWN) {
					startX = x;
					startY = y;
				} else if (action == MotionEvent.ACTION_MOVE) {
					float xDistance = Math.abs(x - startX);
					float yDistance = Math.abs(y - startY);
					boolean moved = xDistance > (getWidth() >> 3) || yDistance > (getHeight() >> 3);
					if (moved) {
						// Later MOVE events of the same gesture take the drag branch and reuse
						// startX and startY from this touch-down.
						canDrag = true;
						isStateChanged = true;
						CameraPreferences.getInstance().setFloatingShutterButton(true);
						if (canDragChangedListener != null) {
							canDragChangedListener.onCanDragChanged(true);
						}
					}
				}
			}
		}
		if (getAlpha() == 0) {
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Only the first two values are used; one animator with a 200 ms duration is reused, and each
	 * call just replaces its range.
	 */
	public ValueAnimator getRotateValueAnimator(float... values) {
		if (valueAnimator == null) {
			valueAnimator = ValueAnimator.ofFloat(values[0], values[1]);
			valueAnimator.addUpdateListener(animation -> setRotation((Float) animation.getAnimatedValue()));
			valueAnimator.setDuration(200);
		} else {
			valueAnimator.setFloatValues(values[0], values[1]);
		}
		return valueAnimator;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating before super.onDraw makes the image and the waveform turn together.
		canvas.rotate(rotate, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
		if (mode == ShutterButton.ShutterMode.VOICE_PHOTO) {
			mPaint.setStrokeWidth(voiceColumnWidth);
			mPaint.setColor(themeColor);
			int circleSpace = DensityUtil.dp2px(getContext(), 6);
			int h = getHeight();
			int startX = getWidth() / 2;
			for (int i = 0; i < voiceColumn.length; i++) {
				// Each bar's height swings by one third of its base (integer division) and is
				// offset by π/4 per bar; a 60 px base moves between 40 and 80 px.
				double bottom = voiceColumn[i] + voiceColumn[i] / 3 * Math.sin(animatedValue + i * Math.PI / 4);
				// Bar 3 sits at the center and the bars are spaced circleSpace apart; bar 0 lands
				// 3 spaces to the right, because i - 3 is subtracted.
				float xPosition = startX - ((i - voiceColumn.length / 2) * circleSpace);
				// The line is centered vertically, so its length equals bottom.
				canvas.drawLine(xPosition, (float) ((h - bottom) / 2), xPosition, (float) ((h + bottom) / 2), mPaint);
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float left = outerCircleWidth / 2f + 1;
		float right = w - left;
		float bottom = h - left;
		outerCircleRect = new RectF(left, left, right, bottom);
	}

	@Override
	public boolean performClick() {
		// After a drag or a mode switch, the click is reported as handled without haptics or
		// listeners.
		if (isStateChanged || isMoved) {
			return true;
		}

		if (vibrationFeedback) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}

		return super.performClick();
	}

	@Override
	public boolean performLongClick() {
		// Long presses are swallowed while dragging is on or after a switch, so a press that
		// starts a drag does not also trigger a long click.
		return canDrag || isStateChanged ? true : super.performLongClick();
	}

	@Override
	public boolean performLongClick(float x, float y) {
		return canDrag || isStateChanged ? true : super.performLongClick(x, y);
	}

	public void setAncherPosition(int x, int y) {
		ancherX = x;
		ancherY = y;
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public void setCanDragChangedListener(CanDragChangedListener canDragChangedListener) {
		this.canDragChangedListener = canDragChangedListener;
	}

	public void setEnableDrag(boolean drag) {
		dragEnable = drag;
	}

	public void setMode(ShutterButton.ShutterMode mode) {
		this.mode = mode;
		invalidate();
	}

	@Override
	public void setRotation(float rotate) {
		this.rotate = rotate;
		invalidate();
	}

	public void setVibrationFeedback(boolean vibrateFeedback) {
		this.vibrationFeedback = vibrateFeedback;
	}

	public void startVoiceAnimator() {
		// The check prevents restarting the animation, which would reset the wave phase.
		if (!voiceAnimator.isStarted() && !voiceAnimator.isRunning()) {
			voiceAnimator.start();
		}
	}

	public void stopVoiceAnimator() {
		voiceAnimator.cancel();
	}

	@Override
	public void uiRotate(int rotation, boolean enableAnimation) {
		// Takes the short way around: for rotate 270 and target 0 the difference is -270, which
		// becomes +90, so the view animates from 270 to 360 instead of back to 0.
		if (enableAnimation) {
			float oldValue = rotate;
			float newRotate = rotation - oldValue;
			if (newRotate > 181) {
				newRotate = newRotate - 360;
			} else if (newRotate < -181) {
				newRotate = 360 + newRotate;
			}

			ValueAnimator rotateValueAnimator = getRotateValueAnimator(oldValue, oldValue + newRotate);
			rotateValueAnimator.start();
		} else {
			setRotation(rotation);
		}
	}
}
