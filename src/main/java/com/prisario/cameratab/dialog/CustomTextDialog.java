/*
 * Lets the user edit a custom stamp text that is stored in CameraPreferences. Creating the dialog
 * shows it at once: show() inflates the layout, fills the field with the stored text and opens the
 * keyboard. Pressing OK saves the typed text and then calls the supplied listener with a null
 * view. The listener built by showCustomTextDialog refreshes a SettingTextView, using the same
 * empty-text fallback as getCustomText.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.gallery.module.theme.view.ColorEditText;

import app.camera.capture.CameraPreferences;

public class CustomTextDialog extends LocaleAwareDialog implements DialogInterface.OnClickListener {
    private ColorEditText editText;
    private final View.OnClickListener clickListener;

    /**
     * The constructor shows the dialog itself, so creating an instance is all a caller needs to
     * do.
     */
    public CustomTextDialog(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
        show();
    }

    /**
     * A null or empty stored value falls back to the summary string, so a saved "" displays the
     * default summary.
     */
    public static String getCustomText(Context context) {
        String customText = CameraPreferences.getInstance().getCustomText();
        if (TextUtils.isEmpty(customText)) {
            customText = context.getString(R.string.setting_stamp_custom_text_summary);
        }
        return customText;
    }

    public static void showCustomTextDialog(final Context context, final SettingTextView view) {
        new CustomTextDialog(context, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = context.getString(R.string.setting_stamp_custom_text);
                String customText = CameraPreferences.getInstance().getCustomText();
                // An empty saved value shows the default summary instead of a blank entry.
                if (TextUtils.isEmpty(customText)) {
                    view.setText(title, context.getString(R.string.setting_stamp_custom_text_summary));
                } else {
                    view.setText(title, customText);
                }
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the listener is checked, so it closes even when
        // clickListener is null; in that case the typed text is not saved.
        if (dialog != null)
            dialog.dismiss();
        if (clickListener == null)
            return;

        // Only the positive button reaches this code, because the negative button is registered
        // with a null listener.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Editable text = editText.getText();
            // A null Editable is saved as "", which getCustomText later shows as the default
            // summary.
            String newText = (text != null) ? text.toString() : "";
            CameraPreferences.getInstance().setCustomText(newText);
            clickListener.onClick(null);
        }
    }

    @Override
    public AlertDialog show() {
        final Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_text_dialog_view, null);

        setView(view).setTitle(R.string.setting_stamp_custom_text).setPositiveButton(R.string.dialog_ok, this).setNegativeButton(R.string.accessibility_review_cancel, null);

        editText = view.findViewById(R.id.edit_text);
        // editText must be assigned here, before the delayed runnable below reads it.
        editText.setText(CameraPreferences.getInstance().getCustomText());

        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 300 ms delay gives the field time to be attached to the shown window before it takes
        // focus and asks for the soft keyboard.
        editText.postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 300);

        return super.show();
    }
}
