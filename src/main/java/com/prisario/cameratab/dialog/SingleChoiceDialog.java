/*
 * Base builder for the settings radio-list dialogs. A subclass constructor fills items,
 * selectedIndex and listener, then calls show. show attaches the list with this as the click
 * handler, adds Cancel, caps the list height and sets the button bar direction from the locale.
 * Subclasses implement onClick to save the pick, notify the listener and dismiss.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.lb.library.DensityUtil;

import locale.LocaleUtil;
import theme.ThemeManager;

public abstract class SingleChoiceDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    protected CharSequence[] items;
    protected ChoiceListener listener;
    protected int selectedIndex;

    public SingleChoiceDialog(Context context) {
        super(context, ThemeManager.getInstance().getCurrentTheme().isNight() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
    }

    public interface ChoiceListener {
        void onSelected(CharSequence charSequence);
    }

    @Override
    public AlertDialog show() {
        // items and selectedIndex are read here, so they have to be set before show; changing them
        // afterwards does not affect the shown list.
        setNegativeButton(R.string.cancel, null).setSingleChoiceItems(items, selectedIndex, this);
        AlertDialog alertDialog = super.show();
        ListView listView = alertDialog.getListView();
        // For example, a screenHeight of 2000 and 48dp converting to 144 px gives 1280 / 144 = 8
        // rows, so a longer list is fixed at 1280 px and scrolls.
        int fittingRows = (int) ((App.screenHeight * 0.64d) / DensityUtil.dp2px(getContext(), 48.0f));
        if (this.items.length > fittingRows) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = (int) (App.screenHeight * 0.64d);
            listView.setLayoutParams(layoutParams);
        }
        try {
            ((ViewGroup) alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getParent()).setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(LocaleUtil.getLocale()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }
}
