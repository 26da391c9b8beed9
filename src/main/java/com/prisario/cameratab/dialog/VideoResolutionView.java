/*
 * Shows a popup of video resolution buttons under the parent of an anchor icon and saves the
 * tapped size for the current camera. createContentView sorts the camera's preview sizes by height
 * into 4K, 1080p, 720p, VGA and 480p buttons. It stores the Size in each button's tag and
 * highlights the button equal to the saved video size. show places the popup, centers its arrow
 * and swaps the anchor to a selected icon; the dismiss listener reverses this and stamps
 * dismissTime for canShow. onClick saves the tagged size and tells the activity that the
 * resolution changed.
 */
package com.prisario.cameratab.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtils;

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import rotation.UiRotatable;

import java.util.List;

public class VideoResolutionView implements View.OnClickListener {

    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    /**
     * Anchor icon set by show and cast to RotateImageView by show and by the dismiss listener.
     */
    private View author;

    /**
     * Number of preview sizes, not of visible buttons; 0 skips showing and 1 makes clicks save
     * nothing.
     */
    private int size;
    private String cameraId;
    /**
     * Preview sizes read on each show; its length sets size.
     */
    private List<Size> videoSizes;
    private long dismissTime;

    public VideoResolutionView(CameraActivity activity) {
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
                // Switches the anchor's selected icon back to the plain one and records when the
                // popup closed.
                RotateImageView imageView = (RotateImageView) author;
                int resId = imageView.getResId();
                if (resId == R.drawable.vector_resolution_4k_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution_4k);
                } else if (resId == R.drawable.vector_resolution_1080p_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution_1080_p);
                } else if (resId == R.drawable.vector_resolution_720p_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution_720p);
                } else if (resId == R.drawable.vector_resolution_480p_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution_480p);
                } else if (resId == R.drawable.vector_resolution_vga_selected) {
                    imageView.setImageResource(R.drawable.vector_resolution_vga);
                }
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.video_resolution_view, null);
        CameraCapabilities capabilities = CameraController.getInstance().getCapabilities();
        cameraId = CameraController.getInstance().getCameraId();
        AppCompatImageView image_4K = view.findViewById(R.id.resolution_4k);
        AppCompatImageView image_1080p = view.findViewById(R.id.resolution_1080p);
        AppCompatImageView image_720p = view.findViewById(R.id.resolution_720p);
        AppCompatImageView image_480p = view.findViewById(R.id.resolution_480p);
        AppCompatImageView image_vga = view.findViewById(R.id.resolution_vga);

        // Saved video size, compared by width and height against each preview size to pick the
        // highlighted button.
        Size size = CameraPreferences.getInstance().getVideoSize(cameraId);

        videoSizes = capabilities.getPreviewSizes(cameraId);
        // Each matching size overwrites the button's tag, so when several sizes share a bucket
        // (e.g. 1280x720 and 960x720) the button keeps the last one in list order. The highlight
        // stays on if any of them equals the saved size.
        for (Size s : videoSizes) {
            // Heights above 1088 all go to the 4K button, for example 3840x2160 or 1920x1440.
            if (s.getHeight() > 1088) {
                image_4K.setVisibility(View.VISIBLE);
                image_4K.setOnClickListener(this);
                image_4K.setTag(s);
                if (size.getWidth() == s.getWidth() && size.getHeight() == s.getHeight()) {
                    image_4K.setImageResource(R.drawable.vector_resolution_4k_selected);
                }
            } else if (s.getHeight() == 1080 || s.getHeight() == 1088) {
                image_1080p.setVisibility(View.VISIBLE);
                image_1080p.setOnClickListener(this);
                image_1080p.setTag(s);
                if (size.getWidth() == s.getWidth() && size.getHeight() == s.getHeight()) {
                    image_1080p.setImageResource(R.drawable.vector_resolution_1080p_selected);
                }
            } else if (s.getHeight() == 720) {
                image_720p.setVisibility(View.VISIBLE);
                image_720p.setOnClickListener(this);
                image_720p.setTag(s);
                if (size.getWidth() == s.getWidth() && size.getHeight() == s.getHeight()) {
                    image_720p.setImageResource(R.drawable.vector_resolution_720p_selected);
                }
            } else if ((s.getHeight() == 480) && s.getWidth() == 640) {
                image_vga.setVisibility(View.VISIBLE);
                image_vga.setOnClickListener(this);
                image_vga.setTag(s);
                if (size.getWidth() == s.getWidth() && size.getHeight() == s.getHeight()) {
                    image_vga.setImageResource(R.drawable.vector_resolution_vga_selected);
                }
            } else if (s.getHeight() == 480) {
                image_480p.setVisibility(View.VISIBLE);
                image_480p.setOnClickListener(this);
                image_480p.setTag(s);
                if (size.getWidth() == s.getWidth() && size.getHeight() == s.getHeight()) {
                    image_480p.setImageResource(R.drawable.vector_resolution_480p_selected);
                }
            }
        }
        return view;
    }

    public boolean canShow() {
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
        // A selected button returns before dismissing, so the popup stays open.
        if (v.isSelected()) return;
        mPopupWindow.dismiss();
        if (size == 1) return;
        // Saves the Size tagged on the button in createContentView, for the camera id read at that
        // time.
        CameraPreferences.getInstance().setVideoSize((Size) v.getTag(), cameraId);
        SettingChangedValues values = new SettingChangedValues();
        values.resolutionChanged = true;
        mActivity.onSettingChanged(values);
    }

    public void show(View v) {
        author = v;
        View view = createContentView();
        size = videoSizes.size();
        if (size > 0) {
            mPopupWindow.setContentView(view);
            int iconSize = mActivity.getResources().getDimensionPixelSize(R.dimen.icon_size);
            // The width estimate counts every preview size, including those without a button, at
            // icon width plus 8 dp each, plus 16 dp; for example, 5 sizes with 40 px icons at
            // density 3 give 5 * 64 + 48 = 368 px.
            int viewWidth = size * (iconSize + DensityUtil.dp2px(mActivity, 8f)) + DensityUtil.dp2px(mActivity, 16f);
            int verticalOffset = DensityUtil.dp2px(mActivity, 12f);
            boolean rtl = RtlUtils.isRtl(mActivity);
            int start = rtl ? App.screenWidth - v.getRight() : v.getLeft();
            // Distance from the start edge to the anchor's center; for example, LTR left 500 and
            // width 100 give 550, and the popup then shifts by 550 - 184 = 366 because half its
            // width fits.
            int margin = start + v.getWidth() / 2;

            int halfViewWidth = viewWidth / 2;
            if (halfViewWidth < margin) {
                int ltrOffset = margin - halfViewWidth;
                int rtlOffset = -viewWidth / 2 - margin;
                mPopupWindow.showAsDropDown((View) v.getParent(), rtl ? rtlOffset : ltrOffset, verticalOffset);
            } else {
                mPopupWindow.showAsDropDown((View) v.getParent(), 0, verticalOffset);
            }
            // Switches the anchor to its selected icon while the popup is open.
            RotateImageView imageView = (RotateImageView) author;
            int resId = imageView.getResId();
            if (resId == R.drawable.vector_resolution_4k) {
                imageView.setImageResource(R.drawable.vector_resolution_4k_selected);
            } else if (resId == R.drawable.vector_resolution_1080_p) {
                imageView.setImageResource(R.drawable.vector_resolution_1080p_selected);
            } else if (resId == R.drawable.vector_resolution_720p) {
                imageView.setImageResource(R.drawable.vector_resolution_720p_selected);
            } else if (resId == R.drawable.vector_resolution_480p) {
                imageView.setImageResource(R.drawable.vector_resolution_480p_selected);
            } else if (resId == R.drawable.vector_resolution_vga) {
                imageView.setImageResource(R.drawable.vector_resolution_vga_selected);
            }
            ImageView arrow = view.findViewById(R.id.arrow);
            // The arrow's layout params are cast to LinearLayout.LayoutParams, so its parent in
            // the layout must be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            // Puts the arrow at the popup's horizontal center: half the width minus half the
            // arrow's measured width (measured here, as the popup is not laid out yet).
            arrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            params.setMarginStart(halfViewWidth - arrow.getMeasuredWidth() / 2);
            arrow.setLayoutParams(params);
        }
        // Rotates the popup content to the anchor's rotation; it has no effect if the popup was
        // not shown.
        uiRotate((int) v.getRotation(), false);
    }

    /**
     * Depth-first walk that rotates UiRotatable children; it does not descend into views that are
     * themselves rotatable.
     */
    public void traversalViewGroup(ViewGroup viewGroup, int rotate, boolean animation) {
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

    /**
     * Acts only while the popup is showing; a later show applies the anchor's rotation itself.
     */
    public void uiRotate(int rotate, boolean animation) {
        if (mPopupWindow.isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), rotate, animation);
        }
    }
}
