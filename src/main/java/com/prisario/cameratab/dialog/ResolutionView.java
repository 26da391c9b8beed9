/*
 * Shows a popup row of aspect-ratio choices under the parent of an anchor icon and saves the
 * chosen ratio for the current camera. show builds the content through createContentView, which
 * reads the camera's capabilities and id and marks the current ratio. It then places the popup and
 * switches the anchor to its selected icon; the dismiss listener switches it back and stamps
 * dismissTime for canShow. onClick writes either a short-video ratio or a matching photo size into
 * CameraPreferences and tells the activity that the resolution changed.
 */
package com.prisario.cameratab.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtils;

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import rotation.UiRotatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResolutionView implements View.OnClickListener {

    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    /**
     * Anchor icon set by show; both show and the dismiss listener cast it to RotateImageView, so
     * it must be one.
     */
    private View author;

    /**
     * Feature count set by show; at 0 the popup is not shown, and at 1 a click only closes the
     * popup.
     */
    private int size;
    private CameraCapabilities camera2Info;
    private String cameraId;
    private boolean isShortVideoModule;
    /**
     * Time of the last dismissal in milliseconds, read by canShow.
     */
    private long dismissTime;

    public ResolutionView(CameraActivity activity) {
        mActivity = activity;
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the anchor's selected icon back into its plain one; any other icon is left
                // as it is.
                RotateImageView imageView = (RotateImageView) author;
                int resId = imageView.getResId();
                if (resId == R.drawable.vector_resolution1x1_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution1x1);
                } else if (resId == R.drawable.vector_resolution4x3_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution4x3);
                } else if (resId == R.drawable.vector_resolution16x9_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution16x9);
                } else if (resId == R.drawable.vector_resolution_full_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution_full);
                }
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.photo_resolution_view, null);
        // Capabilities and camera id are re-read on each show and kept for onClick, which saves
        // against this camera.
        camera2Info = CameraController.getInstance().getCapabilities();
        cameraId = CameraController.getInstance().getCameraId();
        AppCompatImageView fullRate = view.findViewById(R.id.full_rate);
        AppCompatImageView rate16_9 = view.findViewById(R.id.rate_16_9);
        AppCompatImageView rate4_3 = view.findViewById(R.id.rate_4_3);
        AppCompatImageView rate1_1 = view.findViewById(R.id.rate_1_1);
        // Each ratio button becomes visible and clickable only when its capability check returns
        // true; otherwise it keeps the layout's visibility and gets no listener.
        if (camera2Info.isFaceDetectionSupported(cameraId)) {
            rate1_1.setVisibility(View.VISIBLE);
            rate1_1.setOnClickListener(this);
        }
        if (camera2Info.isAutoFocusSupported(cameraId)) {
            rate16_9.setVisibility(View.VISIBLE);
            rate16_9.setOnClickListener(this);
        }
        if (camera2Info.isAutoWhiteBalanceSupported(cameraId)) {
            rate4_3.setVisibility(View.VISIBLE);
            rate4_3.setOnClickListener(this);
        }
        if (camera2Info.isZslSupported(cameraId)) {
            fullRate.setVisibility(View.VISIBLE);
            fullRate.setOnClickListener(this);
        }
        float current;
        // The assignment inside the condition records the module, so onClick knows whether to save
        // a short-video ratio or a photo size.
        if (isShortVideoModule = CameraMode.SHORT_VIDEO.name().equals(CameraPreferences.getInstance().getModuleName())) {
            current = CameraPreferences.getInstance().getShortVideoResolution(cameraId);
        } else {
            Size size = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // Float division; for example, 4000x3000 gives the same float as (float) 4 / 3, and
            // 1920x1080 the same as (float) 16 / 9.
            current = 1f * size.getWidth() / size.getHeight();
        }
        // Exact float comparison: any ratio that is not exactly 1, 16/9 or 4/3 (say 2400x1080,
        // about 2.22) marks the full button.
        if (current == 1f) {
            rate1_1.setImageResource(R.drawable.vector_resolution1x1_selected);
            rate1_1.setSelected(true);
        } else if (current == (float) 16 / 9) {
            rate16_9.setImageResource(R.drawable.vector_resolution16x9_selected);
            rate16_9.setSelected(true);
        } else if (current == (float) 4 / 3) {
            rate4_3.setImageResource(R.drawable.vector_resolution4x3_selected);
            rate4_3.setSelected(true);
        } else {
            fullRate.setImageResource(R.drawable.vector_resolution_full_selected);
            fullRate.setSelected(true);
        }
        return view;
    }

    /**
     * Depth-first walk that rotates each UiRotatable child and descends only into view groups that
     * are not themselves rotatable.
     */
    private void traversalViewGroup(ViewGroup viewGroup, int rotate, boolean animation) {
        if (null == viewGroup) return;
        int count = viewGroup.getChildCount();
        View child;
        for (int n = 0; n < count; n++) {
            child = viewGroup.getChildAt(n);
            if (child instanceof UiRotatable) {
                ((UiRotatable) child).uiRotate(rotate, animation);
            } else if (child instanceof ViewGroup) {
                traversalViewGroup((ViewGroup) child, rotate, animation);
            }
        }
    }

    public boolean canShow() {
        // False for 200 ms after the last dismissal, letting callers ignore a show request that
        // arrives right after the popup closed.
        return System.currentTimeMillis() - dismissTime > 200;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means any tap closes the popup, even when nothing is saved.
        mPopupWindow.dismiss();
        // Nothing is saved when there is only one option or when the tapped button is already the
        // current ratio.
        if (size == 1 || v.isSelected()) return;

        // 2 stands for the full-screen ratio
        float aspectRatio;
        int id = v.getId();
        if (id == R.id.rate_1_1) {
            aspectRatio = 1;
        } else if (id == R.id.rate_4_3) {
            aspectRatio = (float) 4 / 3;
        } else if (id == R.id.rate_16_9) {
            aspectRatio = (float) 16 / 9;
        } else {
            aspectRatio = 2;
        }
        if (isShortVideoModule) {
            // For short video the full option becomes the screen's height-to-width ratio; for
            // example, 2340 / 1080 gives about 2.17.
            if (aspectRatio == 2) aspectRatio = (float) App.screenHeight / App.screenWidth;
            CameraPreferences.getInstance().setShortVideoResolution(aspectRatio, cameraId);
        } else {
            // Photo mode keeps thumbnail sizes whose ratio equals the choice exactly, or exceeds
            // 1.8 for full; for example, 1920x1080 (about 1.78) matches 16:9 but not full.
            List<Size> sizes = camera2Info.getThumbnailSizes(cameraId);
            List<Size> filters = new ArrayList<>();
            float ratio;
            for (Size size : sizes) {
                ratio = 1f * size.getWidth() / size.getHeight();
                if (aspectRatio == 2 ? (ratio > 1.8f) : (ratio == aspectRatio)) {
                    filters.add(size);
                }
            }
            // Sorts widest first so the first entry is the largest matching size; at least one
            // size must match, as the first element is taken without a check.
            Collections.sort(filters, new Comparator<Size>() {
                @Override
                public int compare(Size size, Size size2) {
                    return size2.getWidth() - size.getWidth();
                }
            });
            Size size = filters.get(0);
            CameraPreferences.getInstance().savePhotoSize(size.getWidth(), size.getHeight(), cameraId, true);
        }
        // Tells the activity the resolution changed so it can apply the new preference.
        SettingChangedValues values = new SettingChangedValues();
        values.resolutionChanged = true;
        mActivity.onSettingChanged(values);
    }

    public void show(final View v) {
        author = v;
        View view = createContentView();
        // The supported-feature count decides both whether the popup appears and its estimated
        // width.
        size = camera2Info.countSupportedFeatures(cameraId);
        if (size > 0) {
            mPopupWindow.setContentView(view);
            int iconSize = mActivity.getResources().getDimensionPixelSize(R.dimen.icon_size);
            // Estimated width is each icon plus 8 dp, plus 16 dp of padding; for example, at
            // density 3 with 40 px icons and 4 features, 4 * (40 + 24) + 48 = 304 px.
            int viewWidth = size * (iconSize + DensityUtil.dp2px(mActivity, 8f)) + DensityUtil.dp2px(mActivity, 16f);

            boolean rtl = RtlUtils.isRtl(mActivity);
            // Distance from the start edge to the anchor's center, measured from the right in RTL;
            // for example, LTR left 500 and width 100 give margin 550.
            int start = rtl ? App.screenWidth - v.getRight() : v.getLeft();
            int margin = start + v.getWidth() / 2;

            int verticalOffset = DensityUtil.dp2px(mActivity, 12f);
            int halfViewWidth = viewWidth / 2;
            // Centers the popup on the anchor when half its width fits before the start edge, e.g.
            // width 304 and margin 550 give an LTR offset of 550 - 152 = 398; otherwise the popup
            // aligns with the parent's start.
            if (halfViewWidth < margin) {
                int ltrOffset = margin - halfViewWidth;
                int rtlOffset = -viewWidth / 2 - margin;
                mPopupWindow.showAsDropDown((View) v.getParent(), rtl ? rtlOffset : ltrOffset, verticalOffset);
            } else {
                mPopupWindow.showAsDropDown((View) v.getParent(), 0, verticalOffset);
            }
            // Shows the anchor's selected icon while the popup is open; the dismiss listener
            // reverses this.
            RotateImageView imageView = (RotateImageView) author;
            int resId = imageView.getResId();
            if (resId == R.drawable.vector_resolution1x1) {
                imageView.setImageResource(R.drawable.vector_resolution1x1_selected);
            } else if (resId == R.drawable.vector_resolution4x3) {
                imageView.setImageResource(R.drawable.vector_resolution4x3_selected);
            } else if (resId == R.drawable.vector_resolution16x9) {
                imageView.setImageResource(R.drawable.vector_resolution16x9_selected);
            } else if (resId == R.drawable.vector_resolution_full) {
                imageView.setImageResource(R.drawable.vector_resolution_full_selected);
            }
        }
        // Runs after showing so fresh popup content matches the anchor's current rotation; it does
        // nothing when the popup was not shown.
        uiRotate((int) v.getRotation(), false);
    }

    public void uiRotate(int rotate, boolean animation) {
        if (mPopupWindow.isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), rotate, animation);
        }
    }
}
