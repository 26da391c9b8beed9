/*
 * Builds and runs the camera screen's "more" settings popup, which drops down below the anchor
 * button passed to show(). Each show() inflates a fresh content view whose icons, selection and
 * enabled state come from CameraPreferences and the activity's current module. Every click goes
 * through one onClick, which writes the preference and tells the activity by setting a flag on a
 * new SettingChangedValues. The grid-line picker and the collage menu (inflated lazily from a
 * ViewStub) each replace the function layout inside the same popup. Dismissal restores the anchor
 * icon and records the time that canShow() uses to block an immediate reopen.
 */
package com.prisario.cameratab.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.beauty.BeautyModule;
import com.prisario.cameratab.module.pano.PanoramaModule;
import com.prisario.cameratab.module.photo.PhotoModule;
import com.prisario.cameratab.module.shortvideo.ShortVideoModule;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtils;

import resources.DrawableHelper;
import rotation.UiRotatable;

public class MoreView implements View.OnClickListener {

	private final CameraActivity mActivity;
	private PopupWindow mPopupWindow;
	/**
	 * The close view stands for grid line type 0 and lineNView stands for type N (1 to 9); onClick
	 * and setViewSelect rely on this mapping.
	 */
	private AppCompatImageView mLineCloseView, line1View, line2View, line3View, line4View, line5View, line6View,
			line7View, line8View, line9View;
	/**
	 * Static, so it is shared by every instance. It is set when the collage menu opens and cleared
	 * by the dismiss listener, which sends the activity one more collageMenuChanged notification.
	 */
	public static boolean isCoverCollage;
	/**
	 * Anchor button from the latest show(). Its icon is swapped while the popup is open, and its
	 * rotation is copied to the popup content and the collage buttons.
	 */
	private View author;
	/**
	 * Wall-clock time of the last dismissal, read by canShow().
	 */
	private long dismissTime;
	private View lineLayout;
	private TextView mGridView;
	private View mFunctionLayout;

	public MoreView(CameraActivity activity) {
		this.mActivity = activity;
		// A transparent background together with outside-touchable lets a touch outside the popup
		// dismiss it. Because the popup is not focusable, the activity keeps key focus.
		mPopupWindow = new PopupWindow(activity);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(false);
		// The width is the screen width minus 24dp. show() centres the popup with half that gap,
		// so each side gets a 12dp margin.
		mPopupWindow.setWidth(App.screenWidth - DensityUtil.dp2px(activity, 24));
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((AppCompatImageView) author).setImageResource(R.drawable.vector_more);
				// After the collage menu was opened, dismissal reports the collage menu change a
				// second time.
				if (isCoverCollage) {
					isCoverCollage = false;
					SettingChangedValues values = new SettingChangedValues();
					values.collageMenuChanged = true;
					mActivity.onSettingChanged(values);
				}
				dismissTime = System.currentTimeMillis();
			}
		});
		// Index i of this array is the button for CameraActivity.pictureModes[i]. The collage
		// click code looks up modes by position, so the two arrays must stay in the same order.
		collageBtns = new AppCompatImageView[CameraActivity.pictureModes.length];
	}

	private AppCompatImageView[] collageBtns;

	/**
	 * Stays null until the first collage click in the current content view inflates the stub.
	 */
	private View collageMenu;
	private ViewStub mCollageViewStub;
	private ColorStateList selectedColorStateList;
	private int selectedColor;
	private View rootView;

	/**
	 * Inflates a new panel on every show(), so it always reflects the current preferences. It sets
	 * each item's icon, selected state and enabled state (alpha 1 is enabled, 0.5 is disabled),
	 * and resets the lazily built collage menu.
	 */
	private View createContentView() {
		rootView = LayoutInflater.from(mActivity).inflate(R.layout.more_view, null);
		CameraModule module = mActivity.getCurrentModule();
		selectedColor = mActivity.getResources().getColor(R.color.cameracolorPrimary);
		// Text and icons are white normally and turn the primary color when the view is selected.
		selectedColorStateList = ColorUtil.createSelectedColorStateList(Color.WHITE, selectedColor);
		TextView watermark = rootView.findViewById(R.id.more_watermark);
		setDrawableTop(watermark, R.drawable.vector_more_watermarks, null);
		// The watermark item only gets a click listener in photo mode. In every other mode it is
		// just dimmed.
		if (module instanceof PhotoModule) {
			watermark.setOnClickListener(this);
		} else {
			watermark.setAlpha(0.5f);
			watermark.setSelected(false);
		}
		TextView timer = rootView.findViewById(R.id.more_timer);
		timer.setTextColor(selectedColorStateList);
		int timerSec = CameraPreferences.getInstance().getTimerValue();
		int topId = 0;
		// Timer values 3, 5 and 10 show their numbered icon and mark the item selected. Any other
		// value, 0 included, shows the plain timer icon unselected.
		switch (timerSec) {
		case 3:
			topId = R.drawable.vector_timer3;
			timer.setSelected(true);
			break;
		case 5:
			topId = R.drawable.vector_timer5;
			timer.setSelected(true);
			break;
		case 10:
			topId = R.drawable.vector_timer10;
			timer.setSelected(true);
			break;
		default:
			topId = R.drawable.vector_timer;
			timer.setSelected(false);
		}
		setDrawableTop(timer, topId, null);
		timer.setOnClickListener(this);

		mGridView = rootView.findViewById(R.id.more_grid);
		mGridView.setTextColor(selectedColorStateList);
		int lineType = CameraPreferences.getInstance().getLineType();
		// Types 0 (off) and 1 share the vector_line1 icon, and only the selected state set below
		// tells them apart. A value outside 0 to 9 keeps the icon from the layout.
		switch (lineType) {
		case 0:
		case 1:
			setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
			break;
		case 2:
			setDrawableTop(mGridView, R.drawable.vector_line2, selectedColorStateList);
			break;
		case 3:
			setDrawableTop(mGridView, R.drawable.vector_line3, selectedColorStateList);
			break;
		case 4:
			setDrawableTop(mGridView, R.drawable.vector_line4, selectedColorStateList);
			break;
		case 5:
			setDrawableTop(mGridView, R.drawable.vector_line5, selectedColorStateList);
			break;
		case 6:
			setDrawableTop(mGridView, R.drawable.vector_line6, selectedColorStateList);
			break;
		case 7:
			setDrawableTop(mGridView, R.drawable.vector_line7, selectedColorStateList);
			break;
		case 8:
			setDrawableTop(mGridView, R.drawable.vector_line8, selectedColorStateList);
			break;
		case 9:
			setDrawableTop(mGridView, R.drawable.vector_line9, selectedColorStateList);
			break;
		}
		mGridView.setSelected(lineType != 0);
		mGridView.setOnClickListener(this);

		// Every picker entry routes to onClick. The back view returns to the function layout.
		lineLayout = rootView.findViewById(R.id.line_layout);
		rootView.findViewById(R.id.line_back_view).setOnClickListener(this);
		mLineCloseView = lineLayout.findViewById(R.id.line_close_view);
		mLineCloseView.setOnClickListener(this);
		line1View = lineLayout.findViewById(R.id.line_1_view);
		line1View.setOnClickListener(this);
		line2View = lineLayout.findViewById(R.id.line_2_view);
		line2View.setOnClickListener(this);
		line3View = lineLayout.findViewById(R.id.line_3_view);
		line3View.setOnClickListener(this);
		line4View = lineLayout.findViewById(R.id.line_4_view);
		line4View.setOnClickListener(this);
		line5View = lineLayout.findViewById(R.id.line_5_view);
		line5View.setOnClickListener(this);
		line6View = lineLayout.findViewById(R.id.line_6_view);
		line6View.setOnClickListener(this);
		line7View = lineLayout.findViewById(R.id.line_7_view);
		line7View.setOnClickListener(this);
		line8View = lineLayout.findViewById(R.id.line_8_view);
		line8View.setOnClickListener(this);
		line9View = lineLayout.findViewById(R.id.line_9_view);
		line9View.setOnClickListener(this);
		TextView sound = rootView.findViewById(R.id.more_sound);
		sound.setTextColor(selectedColorStateList);
		boolean isSound = CameraPreferences.getInstance().isShutter();
		topId = isSound ? R.drawable.vector_more_shutter_sound_on : R.drawable.vector_more_shutter_sound_off;
		setDrawableTop(sound, topId, null);
		sound.setOnClickListener(this);
		sound.setSelected(isSound);
		TextView tvLocation = rootView.findViewById(R.id.more_touch_shot);
		tvLocation.setTextColor(selectedColorStateList);
		tvLocation.setOnClickListener(this);
		boolean isLocation = CameraPreferences.getInstance().isTouchTakeShoot();
		topId = isLocation ? R.drawable.vector_touch_shot_on : R.drawable.vector_touch_shot_off;
		setDrawableTop(tvLocation, topId, null);
		tvLocation.setSelected(isLocation);

		TextView straighten = rootView.findViewById(R.id.more_straighten);
		straighten.setTextColor(selectedColorStateList);
		setDrawableTop(straighten, R.drawable.vector_straighten, selectedColorStateList);
		straighten.setOnClickListener(this);

		TextView hdr = rootView.findViewById(R.id.more_reduction);
		hdr.setTextColor(selectedColorStateList);
		hdr.setOnClickListener(this);
		setDrawableTop(hdr, R.drawable.vector_reduction, selectedColorStateList);

		TextView mCollageView = rootView.findViewById(R.id.more_collage);
		mCollageView.setTextColor(selectedColorStateList);
		setDrawableTop(mCollageView, R.drawable.vector_collage, selectedColorStateList);
		mCollageView.setOnClickListener(this);
		// Noise reduction is enabled only in photo, beauty and short-video modules. The stored
		// preference is shown only there.
		if (module instanceof PhotoModule || module instanceof BeautyModule || module instanceof ShortVideoModule) {
			hdr.setAlpha(1F);
			hdr.setSelected(CameraPreferences.getInstance().isCameraReductionEnable());
		} else {
			hdr.setAlpha(0.5f);
		}
		// Straighten is disabled in panorama mode. In that mode its selected state is left as
		// inflated.
		if (module instanceof PanoramaModule) {
			straighten.setAlpha(0.5F);
		} else {
			straighten.setSelected(CameraPreferences.getInstance().isStraighten());
			straighten.setAlpha(1f);
		}

		// Collage is enabled in beauty mode, and in photo mode only when time burst is off. For
		// example, photo mode with time burst on gives alpha 0.5.
		if (module instanceof PhotoModule || module instanceof BeautyModule) {
			if (!(module instanceof PhotoModule) || !CameraPreferences.getInstance().isTimeBurst()) {
				mCollageView.setAlpha(1F);
			} else {
				mCollageView.setAlpha(0.5f);
			}
		} else {
			mCollageView.setAlpha(0.5f);
		}
		mFunctionLayout = rootView.findViewById(R.id.function_layout);
		mCollageViewStub = rootView.findViewById(R.id.collage_stub);
		// The new rootView carries a fresh, uninflated stub, so any menu from an earlier content
		// view must be dropped.
		collageMenu = null;
		return rootView;
	}

	/**
	 * setCompoundDrawables draws with the drawable's existing bounds. The bounds are therefore set
	 * to the intrinsic size first, or the icon would be drawn at zero size. A null color leaves
	 * the drawable untinted.
	 */
	private void setDrawableTop(TextView view, int resId, ColorStateList color) {
		Drawable drawable = DrawableHelper.getDrawable(mActivity, resId);
		if (color != null) {
			drawable.setTintList(color);
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		view.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.more_watermark) {
			if (v.getAlpha() != 1.0f) {
				return;
			}
			SettingChangedValues values = new SettingChangedValues();
			values.watermarkPanelRequested = true;
			mActivity.onSettingChanged(values);
		} else if (id == R.id.more_timer) {
			int timerSec = CameraPreferences.getInstance().getTimerValue();
			int resId = 0;
			// Steps the timer through 0 → 3 → 5 → 10 → 0. Any unexpected stored value falls to the
			// default and resets to 0.
			switch (timerSec) {
			case 0:
				resId = R.drawable.vector_timer3;
				CameraPreferences.getInstance().setTimerValue(3);
				v.setSelected(true);
				break;
			case 3:
				resId = R.drawable.vector_timer5;
				CameraPreferences.getInstance().setTimerValue(5);
				v.setSelected(true);
				break;
			case 5:
				resId = R.drawable.vector_timer10;
				CameraPreferences.getInstance().setTimerValue(10);
				v.setSelected(true);
				break;
			default:
				resId = R.drawable.vector_timer;
				CameraPreferences.getInstance().setTimerValue(0);
				v.setSelected(false);
			}
			setDrawableTop((TextView) v, resId, null);
		} else if (id == R.id.more_grid) {
			AppCompatImageView imageView = null;
			// Highlights the picker entry for the stored line type, then swaps the function layout
			// for the picker.
			switch (CameraPreferences.getInstance().getLineType()) {
			case 0:
				imageView = mLineCloseView;
				setViewSelect(imageView);
				break;
			case 1:
				imageView = line1View;
				setViewSelect(imageView);
				break;
			case 2:
				imageView = line2View;
				setViewSelect(imageView);
				break;
			case 3:
				imageView = line3View;
				setViewSelect(imageView);
				break;
			case 4:
				imageView = line4View;
				setViewSelect(imageView);
				break;
			case 5:
				imageView = line5View;
				setViewSelect(imageView);
				break;
			case 6:
				imageView = line6View;
				setViewSelect(imageView);
				break;
			case 7:
				imageView = line7View;
				setViewSelect(imageView);
				break;
			case 8:
				imageView = line8View;
				setViewSelect(imageView);
				break;
			case 9:
				imageView = line9View;
				setViewSelect(imageView);
				break;
			}
			lineLayout.setVisibility(View.VISIBLE);
			mFunctionLayout.setVisibility(View.GONE);
		} else if (id == R.id.more_sound) {
			// The new value is read from the view's selected state, not the preference. This works
			// because createContentView set that state from the preference.
			boolean isSound = !v.isSelected();
			v.setSelected(isSound);
			CameraPreferences.getInstance().setShutter(isSound);
			setDrawableTop((TextView) v,
					isSound ? R.drawable.vector_more_shutter_sound_on : R.drawable.vector_more_shutter_sound_off,
					null);
		} else if (id == R.id.more_touch_shot) {
			boolean isTouchShot = !v.isSelected();
			CameraPreferences.getInstance().setTouchTakeShoot(isTouchShot);
			v.setSelected(isTouchShot);
			setDrawableTop((TextView) v,
					isTouchShot ? R.drawable.vector_touch_shot_on : R.drawable.vector_touch_shot_off, null);
			SettingChangedValues values = new SettingChangedValues();
			values.touchShotChanged = true;
			mActivity.onSettingChanged(values);
		} else if (id == R.id.more_straighten) {
			if (v.getAlpha() != 1.0f) {
				return;
			}
			// The new value is read from the preference, so repeated clicks alternate even if the
			// view state drifts.
			boolean straighten = !CameraPreferences.getInstance().isStraighten();
			CameraPreferences.getInstance().setStraighten(straighten);
			SettingChangedValues values = new SettingChangedValues();
			values.straightenChanged = true;
			mActivity.onSettingChanged(values);
			v.setSelected(straighten);
		} else if (id == R.id.more_collage) {
			if (v.getAlpha() != 1.0f) {
				return;
			}
			// Ensures the dismiss listener sends a second collageMenuChanged.
			isCoverCollage = true;
			// A ViewStub can be inflated only once per content view. Later opens just make the
			// existing menu visible again.
			if (collageMenu == null) {
				collageMenu = mCollageViewStub.inflate();
				collageMenu.findViewById(R.id.collage_back).setOnClickListener(this);
				collageBtns[0] = collageMenu.findViewById(R.id.collage_0x01);
				collageBtns[0].setOnClickListener(this);
				collageBtns[1] = collageMenu.findViewById(R.id.collage_0x12);
				collageBtns[1].setOnClickListener(this);
				collageBtns[2] = collageMenu.findViewById(R.id.collage_0x22);
				collageBtns[2].setOnClickListener(this);
				collageBtns[3] = collageMenu.findViewById(R.id.collage_0x34);
				collageBtns[3].setOnClickListener(this);
				collageBtns[4] = collageMenu.findViewById(R.id.collage_0x43);
				collageBtns[4].setOnClickListener(this);
				collageBtns[5] = collageMenu.findViewById(R.id.collage_0x53);
				collageBtns[5].setOnClickListener(this);
				collageBtns[6] = collageMenu.findViewById(R.id.collage_0x69);
				collageBtns[6].setOnClickListener(this);
				// Tints the button for the activity's current picture mode. getIndex returns 0
				// when the mode is not in the array, so the first button is tinted in that case.
				int index = getIndex(CameraActivity.pictureModes, mActivity.getPictureMode());
				AppCompatImageView imageView = collageBtns[index];
				ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(selectedColor));
				collageMenu.setOnClickListener(this);
			} else {
				collageMenu.setVisibility(View.VISIBLE);
			}
			SettingChangedValues values = new SettingChangedValues();
			values.collageMenuChanged = true;
			mActivity.onSettingChanged(values);
			mFunctionLayout.setVisibility(View.GONE);
			// Gives the collage buttons the anchor's current rotation, so they match the
			// orientation applied to the rest of the popup.
			for (AppCompatImageView btn : collageBtns) {
				btn.setRotation(author.getRotation());
			}
		} else if (id == R.id.more_reduction) {
			if (v.getAlpha() != 1.0f) {
				return;
			}
			boolean hdrEnable = !CameraPreferences.getInstance().isCameraReductionEnable();
			CameraPreferences.getInstance().setCameraReductionEnable(hdrEnable);
			SettingChangedValues values = new SettingChangedValues();
			values.cameraReductionChanged = true;
			mActivity.onSettingChanged(values);
			v.setSelected(hdrEnable);
		} else if (id == R.id.line_back_view) {
			lineLayout.setVisibility(View.GONE);
			mFunctionLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.collage_back) {
			mFunctionLayout.setVisibility(View.VISIBLE);
			collageMenu.setVisibility(View.GONE);
		} else if (v instanceof ImageView) {
			int lineType = 0;
			if (id == R.id.collage_0x01 || id == R.id.collage_0x12 || id == R.id.collage_0x22 || id == R.id.collage_0x34
					|| id == R.id.collage_0x43 || id == R.id.collage_0x53 || id == R.id.collage_0x69) {
				// Un-tints the old mode's button, then sets the picture mode at the clicked
				// button's position in the array. It notifies the activity and closes the popup.
				// The early return skips the grid-line handling below.
				int[] pictureModes = CameraActivity.pictureModes;
				int index = getIndex(pictureModes, mActivity.getPictureMode());
				AppCompatImageView imageView = collageBtns[index];
				ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.WHITE));
				index = getIndex(collageBtns, v);
				mActivity.setPictureMode(pictureModes[index]);
				ImageViewCompat.setImageTintList(((ImageView) v),
						ColorStateList.valueOf(mActivity.getResources().getColor(R.color.cameracolorPrimary)));
				SettingChangedValues values = new SettingChangedValues();
				values.collageModeChanged = true;
				mActivity.onSettingChanged(values);
				mPopupWindow.dismiss();
				return;
			} else if (id == R.id.line_close_view) {
				setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
			} else if (id == R.id.line_1_view) {
				lineType = 1;
				setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
			} else if (id == R.id.line_2_view) {
				lineType = 2;
				setDrawableTop(mGridView, R.drawable.vector_line2, selectedColorStateList);
			} else if (id == R.id.line_3_view) {
				lineType = 3;
				setDrawableTop(mGridView, R.drawable.vector_line3, selectedColorStateList);
			} else if (id == R.id.line_4_view) {
				lineType = 4;
				setDrawableTop(mGridView, R.drawable.vector_line4, selectedColorStateList);
			} else if (id == R.id.line_5_view) {
				lineType = 5;
				setDrawableTop(mGridView, R.drawable.vector_line5, selectedColorStateList);
			} else if (id == R.id.line_6_view) {
				lineType = 6;
				setDrawableTop(mGridView, R.drawable.vector_line6, selectedColorStateList);
			} else if (id == R.id.line_7_view) {
				lineType = 7;
				setDrawableTop(mGridView, R.drawable.vector_line7, selectedColorStateList);
			} else if (id == R.id.line_8_view) {
				lineType = 8;
				setDrawableTop(mGridView, R.drawable.vector_line8, selectedColorStateList);
			} else if (id == R.id.line_9_view) {
				lineType = 9;
				setDrawableTop(mGridView, R.drawable.vector_line9, selectedColorStateList);
			}
			// Updates the picker highlight and the grid item's selected state, then saves the type
			// and notifies the activity.
			setViewSelect((ImageView) v);
			mGridView.setSelected(lineType != 0);
			CameraPreferences.getInstance().setLineType(lineType);
			SettingChangedValues values = new SettingChangedValues();
			values.gridLinesChanged = true;
			mActivity.onSettingChanged(values);
		}
	}

	/**
	 * Tints the given view and marks it selected, then deselects each sibling in the same parent
	 * except the back view. Every child of the parent is cast to ImageView.
	 */
	private void setViewSelect(ImageView view) {
		ImageViewCompat.setImageTintList(view, selectedColorStateList);
		view.setSelected(true);
		ViewGroup parent = (ViewGroup) view.getParent();
		for (int i = 0, length = parent.getChildCount(); i < length; i++) {
			ImageView imageView = (ImageView) parent.getChildAt(i);
			if (imageView.getId() == R.id.line_back_view || imageView.equals(view)) {
				continue;
			}
			ImageViewCompat.setImageTintList(imageView, selectedColorStateList);
			imageView.setSelected(false);
		}
	}

	/**
	 * Matches by reference identity. Returns 0 when the view is not found, which cannot be told
	 * apart from a match at index 0.
	 */
	public int getIndex(AppCompatImageView[] btns, View v) {
		int index = 0;
		for (int i = 0; i < btns.length; i++) {
			if (btns[i] == v) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Returns the first matching position. Like the overload above, it returns 0 when nothing
	 * matches.
	 */
	public int getIndex(int[] values, int value) {
		int index = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				index = i;
				break;
			}
		}
		return index;
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	/**
	 * Allows showing only when more than 200 ms have passed since the last dismissal. For example,
	 * a dismissal at t followed by a tap at t + 150 ms returns false. This stops the same touch
	 * that dismissed the popup from reopening it.
	 */
	public boolean canShow() {
		return System.currentTimeMillis() - dismissTime > 200;
	}

	/**
	 * Stores the anchor, rebuilds the content, and drops the popup 12dp below the anchor's parent.
	 * The horizontal offset centres it: at screen width 1080 px and 3x density, the width is 1080
	 * − 72 = 1008 and xoff is 36. The offset is negated when the layout is right-to-left.
	 */
	public void show(View author) {
		this.author = author;
		View contentView = createContentView();

		mPopupWindow.setContentView(contentView);
		int xoff = (App.screenWidth - mPopupWindow.getWidth()) / 2;
		if (RtlUtils.isRtl(mActivity)) {
			mPopupWindow.showAsDropDown((View) author.getParent(), -xoff, DensityUtil.dp2px(mActivity, 12));
		} else {
			mPopupWindow.showAsDropDown((View) author.getParent(), xoff, DensityUtil.dp2px(mActivity, 12));
		}

		((AppCompatImageView) author).setImageResource(R.drawable.vector_more_selected);
		// Runs after showing because uiRotate does nothing while the popup is hidden.
		uiRotate((int) author.getRotation());
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	/**
	 * Walks the view tree recursively and rotates each UiRotatable it finds. It does not descend
	 * into a UiRotatable even if that view is a ViewGroup. A null group is ignored.
	 */
	public void traversalViewGroup(ViewGroup viewGroup, int degree) {
		if (viewGroup != null) {
			int count = viewGroup.getChildCount();
			for (int index = 0; index < count; index++) {
				View view = viewGroup.getChildAt(index);
				if (view instanceof UiRotatable) {
					((UiRotatable) view).uiRotate(degree, true);
				} else if (view instanceof ViewGroup) {
					traversalViewGroup((ViewGroup) view, degree);
				}
			}
		}
	}

	/**
	 * Does nothing unless the popup is showing, since the content view may be stale or unset.
	 */
	public void uiRotate(int degree) {
		if (mPopupWindow.isShowing()) {
			traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree);
		}
	}

}
