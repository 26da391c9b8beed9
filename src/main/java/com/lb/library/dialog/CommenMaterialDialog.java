/*
 * onCreate builds the layout in code: a vertical column holding the builder's message and a row of
 * cancel then confirm buttons aligned to the end, on a white rounded window background.
 * showCommenMaterialDialog checks that the activity can host a dialog before creating and showing
 * one. Each listener receives this dialog and its BUTTON_ constant, and it runs only after the
 * dialog is gone, so it need not close the dialog.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

/**
 * A message with a cancel and a confirm button; each button closes the dialog and then runs its
 * listener.
 */
public class CommenMaterialDialog extends CommenBaseDialog {
    private final Builder builder;
    /**
     * Either listener may be null; its button then only closes the dialog.
     */
    private final DialogInterface.OnClickListener onConfirm;
    private final DialogInterface.OnClickListener onCancel;

    private CommenMaterialDialog(Activity activity, Builder builder, DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        super(activity);
        this.builder = builder;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // At density 2.75, 20dp gives 55 px, and the bottom padding is half of that, 27 px by
        // integer division; the buttons add 12dp padding of their own.
        int padding = DensityUtil.dp2px(getContext(), 20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        TextView message = new TextView(getContext());
        message.setText(builder.message);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        // END follows the layout direction, so the buttons sit on the left in right-to-left
        // layouts.
        buttons.setGravity(android.view.Gravity.END);
        // Cancel is added before OK, so OK is the outermost button on the end side.
        buttons.addView(createButton(android.R.string.cancel, DialogInterface.BUTTON_NEGATIVE, onCancel));
        buttons.addView(createButton(android.R.string.ok, DialogInterface.BUTTON_POSITIVE, onConfirm));
        root.addView(buttons);
        setContentView(root);
        // Unlike CommenDialog, the rounding sits on the window background itself, and the window
        // size is left as the dialog theme sets it.
        getWindow().setBackgroundDrawable(DrawableUtil.createRoundDrawable(DensityUtil.dp2px(getContext(), 4), 0xffffffff));
    }

    private TextView createButton(int textId, final int which, final DialogInterface.OnClickListener listener) {
        TextView button = new TextView(getContext());
        int padding = DensityUtil.dp2px(getContext(), 12);
        button.setPadding(padding, padding, padding, padding);
        button.setText(textId);
        // Inside the lambda, this is the dialog, not the clicked view, because lambdas do not
        // rebind this.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // which is BUTTON_POSITIVE for OK and BUTTON_NEGATIVE for cancel, so one listener
                // can serve both buttons.
                listener.onClick(this, which);
            }
        });
        return button;
    }

    public static CommenMaterialDialog showCommenMaterialDialog(Activity activity, Builder builder,
            DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        // A null result means nothing was shown.
        if (!canShow(activity)) {
            return null;
        }
        CommenMaterialDialog dialog = new CommenMaterialDialog(activity, builder, onConfirm, onCancel);
        dialog.show();
        return dialog;
    }

    public static class Builder {
        /**
         * The text shown as the body; null leaves the message empty.
         */
        public String message;
    }
}
