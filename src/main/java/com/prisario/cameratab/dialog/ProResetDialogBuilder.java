/*
 * Builds a bottom-anchored confirmation dialog with cancel and OK buttons and shows it as soon as
 * it is constructed. show inflates the layout and routes both buttons to onClick before handing
 * off to the superclass. create pins the window near the screen bottom and keeps the resulting
 * dialog so onClick can dismiss it. Either button closes the dialog, and only OK reaches the
 * listener passed to setOnClickListener.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

import com.lb.library.DensityUtil;

public class ProResetDialogBuilder extends LocaleAwareDialog implements View.OnClickListener {

    /**
     * Set after the constructor has already shown the dialog, so an OK click before it is set only
     * dismisses.
     */
    private View.OnClickListener onClickListener;

    protected AlertDialog dialog;

    public ProResetDialogBuilder(Context context) {
        super(context, R.style.SettingDialogTheme_ProReset);
        show();
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // Lifts the window 8 dp above the bottom edge, converted to pixels for the current
            // density.
            layoutParams.y = DensityUtil.dp2px(getContext(), 8f);
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.pro_reset_bottom_dialog_background);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) dialog.dismiss();
        if (null != onClickListener && v.getId() == R.id.ok_btn) {
            onClickListener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public AlertDialog show() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pro_reset_dialog_view, null);
        setView(view);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        return super.show();
    }

}
