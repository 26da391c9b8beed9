/*
 * Shows a seek-bar dialog for the stamp text size as soon as it is constructed, with the bar
 * starting at the saved size. Confirming saves the bar's value back to CameraPreferences and then
 * calls the listener. openTextSizeDialog uses that listener to refresh a setting row's summary.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.views.NumberSeekBar;

import app.camera.capture.CameraPreferences;
import theme.ThemeManager;

public class StampTextSizeDialog extends LocaleAwareDialog implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {

    private NumberSeekBar seekBar;

    private View.OnClickListener onClickListener;

    public StampTextSizeDialog(Context context) {
        super(context);
        show();
    }

    /**
     * Opens the dialog and sets the listener while it is already showing, so the summary is
     * rewritten from the saved preference once OK is pressed.
     */
    public static void openTextSizeDialog(final Context context, final SettingTextView settingTextView) {
        StampTextSizeDialog stampTextSizeDialog = new StampTextSizeDialog(context);
        stampTextSizeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingTextView.setSummaryText(CameraPreferences.getInstance().getStampTextSize() + "");
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) dialog.dismiss();
        // Saving happens only on OK and only once a listener is set; without a listener, OK just
        // closes the dialog.
        if (null != onClickListener && which == DialogInterface.BUTTON_POSITIVE) {
            // seek bar progress 0 maps to text size 6
            CameraPreferences.getInstance().setStampTextSize(seekBar.getProgress() + 6);
            // Passes a null view, so listeners must not rely on the argument.
            onClickListener.onClick(null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starts the bar's own animation while the thumb is dragged, and stops it on release.
        this.seekBar.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBar.animStart(false);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public AlertDialog show() {
        Context context = getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.stamp_text_size_dialog_view, null);
        setView(inflate)
                .setTitle(R.string.setting_stamp_text_size_primary_text)
                .setPositiveButton(R.string.dialog_ok, this)
                .setNegativeButton(R.string.accessibility_review_cancel, null);
        seekBar = inflate.findViewById(R.id.stamp_text_size_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // Text color follows the current theme: secondary white at night, primary black otherwise.
        seekBar.setTextColor(context.getResources().getColor(ThemeManager.getInstance().getCurrentTheme().isNight() ? R.color.white_secondary : R.color.black_primary));
        // Reverses the offset used when saving; for example, a saved size of 14 starts the bar at
        // progress 8.
        seekBar.setProgress(CameraPreferences.getInstance().getStampTextSize() - 6);
        AlertDialog dialog = super.show();
        // Turning off child clipping on the window's decor view lets child views draw outside
        // their parents' bounds.
        ViewGroup viewGroup = (ViewGroup) dialog.getWindow().getDecorView();
        viewGroup.setClipChildren(false);
        return dialog;
    }

}
