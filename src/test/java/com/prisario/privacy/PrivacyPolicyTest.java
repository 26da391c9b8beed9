/*
 * Drives the privacy dialog on a Robolectric activity. Clicking agree or disagree stores the
 * answer in the policy preferences, calls the listener and closes the dialog. The link in the
 * dialog text opens the policy activity, whose web view loads the url from the listener's config,
 * or the Chinese url under a zh locale. The listener appends each answer to a buffer so the order
 * of calls can be checked.
 */
package com.prisario.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the listener's answers in call order, each followed by a semicolon.
     */
    private final StringBuilder answers = new StringBuilder();

    private final PrivacyPolicyListener listener = new PrivacyPolicyListener() {
        @Override
        public void onAgree() {
            answers.append("agree;");
        }

        @Override
        public void onDisagree() {
            answers.append("disagree;");
        }

        @Override
        public PrivacyPolicyConfig getConfig() {
            // Two distinct urls let the tests tell which one the page loaded.
            return new PrivacyPolicyConfig().setUrl("https://docs.example/camera/AppPrivacy.html")
                    .setChineseUrl("https://docs.example/camera/AppPrivacy_cn.html");
        }
    };

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PrivacyPolicyPrefs.PREFS_NAME, Activity.MODE_PRIVATE);
    }

    private Dialog showDialog() {
        PrivacyPolicyDialog.showDialog(activity, listener);
        // ShadowDialog hands back the most recently shown dialog, so this returns the dialog just
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogStoresAgreeAndDisagree() {
        showDialog().findViewById(R.id.issue_dialog_privacy_agree).performClick();
        // With a default of false, only a stored true passes.
        assertTrue(prefs().getBoolean(PrivacyPolicyPrefs.KEY_AGREED, false));

        Dialog dialog = showDialog();
        dialog.findViewById(R.id.issue_dialog_privacy_disagree).performClick();
        // With a default of true, only a stored false passes, so the disagree click must have
        // written it.
        assertFalse(prefs().getBoolean(PrivacyPolicyPrefs.KEY_AGREED, true));
        assertFalse(dialog.isShowing());
        assertEquals("agree;disagree;", answers.toString());
    }

    /** Shown twice before an answer: each dialog closes on its own answer. */
    @Test
    public void eachOfTwoDialogsClosesOnItsAnswer() {
        Dialog first = showDialog();
        Dialog second = showDialog();
        second.findViewById(R.id.issue_dialog_privacy_agree).performClick();
        // The older dialog is answered after the newer one, which shows that each button closes
        // its own dialog rather than the latest.
        first.findViewById(R.id.issue_dialog_privacy_agree).performClick();
        assertFalse(first.isShowing() || second.isShowing());
    }

    private WebView openPolicyFromDialogLink() {
        TextView desc = showDialog().findViewById(R.id.issue_dialog_privacy_desc);
        Spanned text = (Spanned) desc.getText();
        // Clicks the first LinkSpan in the description; it starts an activity from the host
        // activity, and that recorded intent is used to build the policy page.
        text.getSpans(0, text.length(), LinkSpan.class)[0].onClick(desc);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        return page.findViewById(R.id.privacy_policy_web_view);
    }

    @Test
    public void policyLinkOpensTheConfigUrl() {
        assertEquals("https://docs.example/camera/AppPrivacy.html",
                shadowOf(openPolicyFromDialogLink()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chinesePolicyPageInChinese() {
        assertEquals("https://docs.example/camera/AppPrivacy_cn.html",
                shadowOf(openPolicyFromDialogLink()).getLastLoadedUrl());
    }
}
