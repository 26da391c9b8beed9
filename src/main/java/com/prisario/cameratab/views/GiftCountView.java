/*
 * A text badge that shows the gift count from AppWallManager; it hides (keeping its space) at zero
 * and refreshes on each data change while attached.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisario.appwall.AppWallData;
import com.prisario.appwall.AppWallManager;

public class GiftCountView extends TextView implements AppWallData.DataChangedListener {
	public GiftCountView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	private void showNumText() {
		int num = AppWallManager.getInstance().getGiftCount();
		setVisibility(num == 0 ? INVISIBLE : VISIBLE);
		setText(num + "");
	}

	@Override
	protected void onAttachedToWindow() {
		// In the layout editor, it neither registers a listener nor calls
		// super.onAttachedToWindow.
		if (!isInEditMode()) {
			onDataChanged();
			AppWallManager.getInstance().addDataChangedListener(this);
			super.onAttachedToWindow();
		}
	}

	@Override
	public void onDataChanged() {
		showNumText();
	}

	@Override
	protected void onDetachedFromWindow() {
		AppWallManager.getInstance().removeDataChangedListener(this);
		super.onDetachedFromWindow();
	}
}
