/*
 * Shows a modal privacy-policy dialog with a description whose policy title links to the policy
 * screen, plus agree and disagree buttons. showDialog builds and shows a new dialog and keeps it
 * in a static field so dismissAll can close it from elsewhere. onDismiss clears that field however
 * the dialog closes. Each button closes the dialog, stores agreed or not agreed in prefs, and then
 * informs the listener. The window width is set after showing, from the screen's physical width
 * and orientation.
 */
package com.prisario.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Holds the dialog last created by showDialog; each later showDialog call overwrites it.
     */
    private static PrivacyPolicyDialog sPrivacyPolicyDialog;

    private PrivacyPolicyListener mPrivacyPolicyListener;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyListener privacyPolicyListener) {
        // The window size and background set by this theme are replaced in setupWindow once the
        // dialog is shown.
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mPrivacyPolicyListener = privacyPolicyListener;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_issue_privacy_dialog, null);
        TextView mDescText = view.findViewById(R.id.issue_dialog_privacy_desc);
        mDescText.setText(getDescription());
        mDescText.setMovementMethod(LinkMovementMethod.getInstance());
        View mAgreeButton = view.findViewById(R.id.issue_dialog_privacy_agree);
        mAgreeButton.setOnClickListener(this);
        ViewUtil.setBackground(mAgreeButton, DrawableUtil.createSelector(0, 0x1a000000));
        View mDisagreeButton = view.findViewById(R.id.issue_dialog_privacy_disagree);
        mDisagreeButton.setOnClickListener(this);
        ViewUtil.setBackground(mDisagreeButton, DrawableUtil.createSelector(0, 0x1a000000));
        // Back presses and outside touches therefore don't close the dialog, so a button or
        // dismissAll must end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        // The dialog listens to itself so the static reference is cleared on every dismissal,
        // whether from a button or from dismissAll.
        setOnDismissListener(this);
    }

    public static void dismissAll() {
        if (sPrivacyPolicyDialog != null) {
            try {
                sPrivacyPolicyDialog.dismiss();
                sPrivacyPolicyDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same kind of link as the bottom panel, but from the description_down string. The
     * config is resolved only when the link is tapped, falling back to a default config when the
     * listener is missing or returns null.
     */
    private CharSequence getDescription() {
        String privacy = getContext().getString(R.string.title_privacy);
        String desc = getContext().getString(R.string.description_down, privacy);
        SpannableString spannableString = new SpannableString(desc);
        LinkSpan span = new LinkSpan(0xff009688);
        span.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyConfig config = null;
                if (mPrivacyPolicyListener != null) {
                    config = mPrivacyPolicyListener.getConfig();
                }
                if (config == null) {
                    config = new PrivacyPolicyConfig().setUrl("https://docs.example/policy.txt");
                }
                PrivacyPolicyActivity.open(getContext(), config);
            }
        });
        int start = desc.lastIndexOf(privacy);
        spannableString.setSpan(span, start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Picks a fraction of the screen width by the width in inches, using smaller fractions for
     * wider screens and for landscape. Example: 1080 px at 420 dpi is about 2.57 inches, which
     * falls in the up-to-3.75 band. In portrait that gives 1080 × 0.8 = 864 px.
     */
    private int getDialogWidth() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        float screenWidthInches = ((float) screenWidth) / displayMetrics.densityDpi;
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        boolean portrait = getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        float factor;
        if (screenWidthInches <= 2.0f) {
            factor = portrait ? 0.9f : 0.7f;
        } else if (screenWidthInches <= 2.25f) {
            factor = portrait ? 0.88f : 0.68f;
        } else if (screenWidthInches <= 3.75f) {
            factor = portrait ? 0.8f : 0.62f;
        } else if (screenWidthInches <= 4.8f) {
            factor = portrait ? 0.7f : 0.6f;
        } else {
            factor = portrait ? 0.6f : 0.5f;
        }
        return (int) (screenWidth * factor);
    }

    /**
     * Sets the width from getDialogWidth and lets the height wrap the content. It dims what is
     * behind to half, and replaces the theme background with a rounded opaque white drawable.
     */
    private void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawable(DrawableUtil.createRoundDrawable(DensityUtil.dp2px(getContext(), 2), 0xffffffff));
    }

    /**
     * A null context returns without a callback. If building or showing throws, the error is
     * printed and treated as a disagreement, so the listener is still told something.
     */
    public static void showDialog(Context context, PrivacyPolicyListener listener) {
        if (context == null) return;
        try {
            sPrivacyPolicyDialog = new PrivacyPolicyDialog(context, listener);
            sPrivacyPolicyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onDisagree();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog before the choice is stored and reported.
        dismiss();
        if (v.getId() == R.id.issue_dialog_privacy_agree) {
            PrivacyPolicyPrefs.setAgreed(getContext(), true);
            if (mPrivacyPolicyListener != null) {
                mPrivacyPolicyListener.onAgree();
            }
        } else if (v.getId() == R.id.issue_dialog_privacy_disagree) {
            // Unlike the bottom panel, disagreeing here explicitly stores false.
            PrivacyPolicyPrefs.setAgreed(getContext(), false);
            if (mPrivacyPolicyListener != null) {
                mPrivacyPolicyListener.onDisagree();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        sPrivacyPolicyDialog = null;
    }

    @Override
    public void show() {
        // The window attributes are applied after super.show, so they override what the theme set
        // up while showing.
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }
}
