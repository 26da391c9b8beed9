/*
 * Builds a bottom panel that asks the user to accept a privacy policy. It has an agree button, an
 * optional disagree button, and a tip text whose policy title is a tappable link. The constructor
 * inflates the panel once. replaceContainer then moves that same root view into a given container,
 * pins it to the bottom and tags the container with this object. dismiss either hides the view or,
 * when cleaning up, detaches it and clears that tag. A click on either button hides the panel
 * first and then reports the choice to the listener taken from the options.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lb.library.LogUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

public class PrivacyPolicyBottomView implements View.OnClickListener {
    private Activity mActivity;
    private final View mRootView;
    private final TextView mAgreeView;
    private TextView mDisagreeView;
    private TextView mTipsView;
    private PrivacyOptions mOptions;

    public PrivacyPolicyBottomView(final Activity activity, PrivacyOptions options) {
        mActivity=activity;
        // Inflated with no parent so replaceContainer can later attach it to any container with
        // its own layout params.
        mRootView=activity.getLayoutInflater().inflate(R.layout.layout_privacy_bottom,null);
        int minHeight= DensityUtil.dp2px(mActivity,100);

        mAgreeView=mRootView.findViewById(R.id.privacy_layout_id_agree);
        mAgreeView.setOnClickListener(this);

        mOptions=options;
        mRootView.setMinimumHeight(minHeight);
        // Returning true marks every long press on the panel as handled, so no further long-press
        // handling follows.
        mRootView.setOnLongClickListener(PrivacyPolicyBottomView::consumeLongClick);

        mDisagreeView=mRootView.findViewById(R.id.privacy_layout_id_disagree);
        // The disagree button only gets a click listener when it is shown; GONE also removes it
        // from the layout.
        if(mOptions.isDisplayCancelBtn()) {
            mDisagreeView.setOnClickListener(this);
            mDisagreeView.setVisibility(View.VISIBLE);
        }else{
            mDisagreeView.setVisibility(View.GONE);
        }

        mTipsView =mRootView.findViewById(R.id.privacy_layout_id_tips);
        mTipsView.setText(makeTipText());
        mTipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void dismiss(){
        dismiss(false);
    }

    /**
     * With cleanTag false the view stays attached and is only hidden, so show can make it visible
     * again. With true it is removed from its parent and the parent's tag is cleared.
     * replaceContainer needs this before re-adding, since a view that still has a parent cannot be
     * added to another container.
     */
    private void dismiss(boolean cleanTag){
        if(mRootView!=null){
            if(!cleanTag) {
                ViewUtil.setGone(mRootView,true);
            }else {
                if(mRootView.getParent()!=null){
                    ViewGroup viewGroup=(ViewGroup)mRootView.getParent();
                    viewGroup.removeView(mRootView);
                    viewGroup.setTag(R.id.privacy_id_tag,null);
                }
            }
        }
    }

    /**
     * Inserts the policy title into the tip string, then spans only the last occurrence of that
     * title so just that part is clickable.
     */
    private CharSequence makeTipText() {
        String privacy = mActivity.getString(R.string.title_privacy);
        String tips = mActivity.getString(R.string.description_bottom, privacy);
        SpannableString spannableString = new SpannableString(tips);
        LinkSpan span = new LinkSpan(0xff009688);
        span.setOnClickListener(this::onPrivacyLinkClick);
        int start = tips.lastIndexOf(privacy);
        spannableString.setSpan(span, start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Only changes visibility, so the root view must already be attached through replaceContainer
     * to appear.
     */
    public void show() {
        if(!ViewUtil.isVisible(mRootView)){
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public void replaceContainer(Activity activity, ViewGroup container){
        // Stored first because the height below is computed from it, and later clicks and link
        // taps use it too.
        mActivity=activity;
        dismiss(true);

        int minHeight= DensityUtil.dp2px(mActivity,100);
        // Full width, 100dp tall and bottom-aligned, so the container is expected to lay out
        // children by FrameLayout rules.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, minHeight);
        layoutParams.gravity=Gravity.BOTTOM;
        container.addView(mRootView,layoutParams);
        // Records which panel the container now holds; dismiss(true) clears it again.
        container.setTag(R.id.privacy_id_tag,this);
    }

    /**
     * Any click on a listened button hides the panel before either branch runs. Only agree writes
     * the agreed flag; disagree leaves the stored value unchanged.
     */
    @Override
    public void onClick(final View v) {
            dismiss();
        if (v.getId() == R.id.privacy_layout_id_agree) {
            PrivacyPolicyPrefs.setAgreed(mActivity, true);
            PrivacyPolicyListener privacyPolicyListener = mOptions.getPrivacyPolicyListener();
            if (privacyPolicyListener != null) {
                privacyPolicyListener.onAgree();
            }
        } else if (v.getId() == R.id.privacy_layout_id_disagree) {
            PrivacyPolicyListener privacyPolicyListener = mOptions.getPrivacyPolicyListener();
            if (privacyPolicyListener != null) {
                privacyPolicyListener.onDisagree();
            }
        }
    }

    /**
     * Opens the policy screen with the listener's config. It falls back to a default config with a
     * fixed address when there is no listener or the listener returns null.
     */
    private void onPrivacyLinkClick(View v){
        if(LogUtil.DEBUG) {
            Log.e("PrivacyPolicyBottomView", "makeTipText :");
        }
        PrivacyPolicyConfig config;
        if(mOptions.getPrivacyPolicyListener()!=null){
            config=mOptions.getPrivacyPolicyListener().getConfig();
        }else{
            config=null;
        }
        if(config==null){
            config=new PrivacyPolicyConfig().setUrl("https://docs.example/policy.txt");
        }
        PrivacyPolicyActivity.open(mActivity,config);
    }

    // Consumes long presses on the panel
    private static boolean consumeLongClick(View v){
        return true;
    }
}
