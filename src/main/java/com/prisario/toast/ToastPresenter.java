/*
 * Shows toasts as a TextView inside an activity's content FrameLayout rather than as system
 * toasts. showToast moves to the main thread and finds or creates a view with the request's id. It
 * then applies text, style and layout params, and reschedules a single hide task, so repeated
 * requests extend the same toast.
 */
package com.prisario.toast;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.MainHandler;

public class ToastPresenter {

    /**
     * Scans direct children only and does not attach a new view, since showToast adds it. The 16sp
     * size and padding are defaults that the style may override.
     */
    private static ToastTextView findOrCreateToastView(Activity activity, FrameLayout layout, int tag) {
        ToastTextView toastView = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == tag) {
                toastView = (ToastTextView) child;
                break;
            }
        }
        if (toastView == null) {
            toastView = new ToastTextView(activity);
            toastView.setId(tag);
            toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            int paddingHorizontal = DensityUtil.dp2px(activity, 12);
            int paddingVertical = DensityUtil.dp2px(activity, 4);
            toastView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }
        return toastView;
    }

    public static void showToast(final ToastRequest request) {
        // Off the main thread, the whole request is re-posted to the main handler, because views
        // must be touched on the main thread.
        if (!app.camera.capture.ThreadUtil.isMainThread()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToast(request);
                }
            });
            return;
        }
        // isDestroyed exists only from API 17, so older versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (request.getActivity().isFinishing() || request.getActivity().isDestroyed()) {
                return;
            }
        }
        View contentView = request.getActivity().findViewById(android.R.id.content);
        // If the content view isn't a FrameLayout, no toast is shown.
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        FrameLayout rootLayout = (FrameLayout) contentView;
        TextView toastView = findOrCreateToastView(request.getActivity(), rootLayout, request.getViewId());
        toastView.setText(request.getText());
        request.getStyle().apply(toastView);
        FrameLayout.LayoutParams layoutParams = request.getLayout().createLayoutParams(rootLayout, toastView);
        if (toastView.getParent() == null) {
            rootLayout.addView(toastView, layoutParams);
        } else {
            toastView.setLayoutParams(layoutParams);
        }
        // The hide task is stored as a keyed tag on the view, so the same Runnable is found again.
        // Removing it before posting restarts the timer: a second 2s toast sent 1s into the first
        // hides at 3s.
        HideToastTask hideTask = (HideToastTask) toastView.getTag(request.getViewId());
        if (hideTask == null) {
            hideTask = new HideToastTask(toastView);
            toastView.setTag(request.getViewId(), hideTask);
        }
        toastView.removeCallbacks(hideTask);
        toastView.postDelayed(hideTask, request.getDuration());
    }

}
