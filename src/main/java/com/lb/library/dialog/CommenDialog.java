/*
 * The Builder collects the content view, margins, padding and background. showCommenDialog checks
 * that the activity can host a dialog, then creates and shows one. onCreate wraps the content in a
 * padded FrameLayout and sizes the window. The builder is read when onCreate runs, not copied at
 * construction.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

/**
 * A dialog that shows the builder's content view on the builder's background.
 */
public class CommenDialog extends CommenBaseDialog {
    private final Builder builder;

    private CommenDialog(Activity activity, Builder builder) {
        super(activity);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setContentView, because window features must be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(getContext());
        root.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        ViewUtil.setBackground(root, builder.background);
        // Detaches the content first, because addView throws for a view that still has a parent,
        // such as one kept from an earlier dialog built with the same builder.
        ViewUtil.removeFromParent(builder.contentView);
        root.addView(builder.contentView);
        setContentView(root);
        Window window = getWindow();
        // A transparent window background leaves only the root's drawable, so its rounded corners
        // show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The dialog spans the screen width less the horizontal margin on each side.
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * builder.marginHorizontal;
        // For example, at 1080 px wide and density 2.75, 32dp is 88 px, which gives 1080 - 176 =
        // 904 px.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // verticalMargin is a fraction of the screen height, so the pixel margin is divided by
        // heightPixels; the default of 0 adds no margin.
        attributes.verticalMargin = builder.marginVertical / (float) activity.getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(attributes);
    }

    public static CommenDialog showCommenDialog(Activity activity, Builder builder) {
        // Returns null when the activity is finishing or destroyed, so callers must check the
        // result before using it.
        if (!canShow(activity)) {
            return null;
        }
        CommenDialog dialog = new CommenDialog(activity, builder);
        dialog.show();
        return dialog;
    }

    public static class Builder {
        /**
         * onCreate adds this view as it stands.
         */
        public View contentView;
        public int marginHorizontal;
        /**
         * In pixels; onCreate turns it into a fraction of the screen height.
         */
        public int marginVertical;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public Drawable background;

        /**
         * Defaults: 32dp side margins, 16dp padding, a white 8dp-rounded background.
         */
        public static Builder create(Activity activity) {
            Builder builder = new Builder();
            builder.marginHorizontal = DensityUtil.dp2px(activity, 32);
            builder.marginVertical = 0;
            builder.paddingLeft = builder.paddingTop = builder.paddingRight = builder.paddingBottom = DensityUtil.dp2px(activity, 16);
            // At density 2.75 the defaults come to 88 px margins, 44 px padding and a 22 px corner
            // radius.
            builder.background = DrawableUtil.createRoundDrawable(DensityUtil.dp2px(activity, 8), 0xffffffff);
            return builder;
        }
    }
}
