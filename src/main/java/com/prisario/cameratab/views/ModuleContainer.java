/*
 * Turns a quick horizontal single-finger swipe across this frame into one ModulePicker.fling call,
 * choosing the direction from the sign of the horizontal distance.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lb.library.DensityUtil;

public class ModuleContainer extends FrameLayout implements View.OnTouchListener {
	private final int verticalThreshold;
	private ModulePicker mModulePicker;
	private float xDown;
	private float yDown;
	private boolean isTrigger = false;

	public ModuleContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		verticalThreshold = DensityUtil.dp2px(context, 72);
	}

	public void bindModulePicker(ModulePicker modulePicker) {
		mModulePicker = modulePicker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getX();
				yDown = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The move is ignored for multi-finger touches, once a fling has already fired, or
				// when the vertical drift reaches the threshold.
				if (event.getPointerCount() != 1 || isTrigger || Math.abs(event.getY() - yDown) >= verticalThreshold) {
					break;
				}
				final float xDiff = event.getX() - xDown;
				// It fires only after at least the 72 dp2px threshold of horizontal travel, and
				// within 800 ms of touch-down.
				if ((Math.abs(xDiff) < verticalThreshold) || event.getEventTime() - event.getDownTime() > 800)
					break;
				// Latched so a gesture flings only once; the default branch clears it on up or
				// cancel.
				isTrigger = true;

				if (mModulePicker != null) {
					mModulePicker.fling(xDiff > 0);
				}
				break;
			default:
				isTrigger = false;
				break;
		}
		// All touches are consumed, so this frame always keeps the rest of the gesture.
		return true;
	}
}
