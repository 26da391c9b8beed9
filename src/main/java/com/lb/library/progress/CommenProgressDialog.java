/*
 * Builds its layout in code: a spinner and a message in one horizontal row on a rounded white
 * window. showProgressDialog creates and shows it in one step, and the Builder's public fields are
 * only read when the dialog is first created.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.dialog.CommenBaseDialog;

/**
 * A spinner with a message, for work the user waits on.
 */
public class CommenProgressDialog extends CommenBaseDialog {
    private final Builder builder;

    private CommenProgressDialog(Activity activity, Builder builder) {
        super(activity);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dropping the title has to happen before setContentView below, which is why it sits ahead
        // of building the views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtil.dp2px(getContext(), 20);
        LinearLayout root = new LinearLayout(getContext());
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(getContext()));
        TextView message = new TextView(getContext());
        // Left padding only, to keep the text 20 dp apart from the spinner.
        message.setPadding(padding, 0, 0, 0);
        message.setText(builder.message);
        root.addView(message);
        setContentView(root);
        getWindow().setBackgroundDrawable(DrawableUtil.createRoundDrawable(DensityUtil.dp2px(getContext(), 8), 0xffffffff));
        setCancelable(builder.cancelable);
        // Touching outside never closes it; whether Back can is up to builder.cancelable.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(builder.onDismissListener);
    }

    public static CommenProgressDialog showProgressDialog(Activity activity, Builder builder) {
        // Returns null when canShow refuses the activity, so callers must check the result before
        // dismissing it.
        if (!canShow(activity)) {
            return null;
        }
        CommenProgressDialog dialog = new CommenProgressDialog(activity, builder);
        dialog.show();
        return dialog;
    }

    public static class Builder {
        public String message;
        public boolean cancelable;
        public DialogInterface.OnDismissListener onDismissListener;

        public static Builder create(Activity activity) {
            return new Builder();
        }
    }
}
