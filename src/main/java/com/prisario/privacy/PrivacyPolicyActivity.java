/*
 * Full-screen page for a privacy policy. open packs the config into the intent as a serializable
 * extra. onCreate reads it back, sets the title and loads the page in a web view, and closes at
 * once when the extra is missing.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the policy page of a PrivacyPolicyConfig: its title above a web view that loads its
 * address (the Chinese address when the screen's language is Chinese and the config has one).
 */
public class PrivacyPolicyActivity extends Activity {

    private static final String EXTRA_CONFIG = "privacy_policy_config";

    public static void open(Context context, PrivacyPolicyConfig config) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        PrivacyPolicyConfig config = (PrivacyPolicyConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // No config in the intent means nothing to show, so the page closes before touching the
        // views.
        if (config == null) {
            finish();
            return;
        }
        TextView titleView = findViewById(R.id.privacy_policy_title_view);
        // A null or empty title falls back to the default privacy title string.
        titleView.setText(TextUtils.isEmpty(config.getTitle()) ? getString(R.string.title_privacy) : config.getTitle());

        WebView webView = findViewById(R.id.privacy_policy_web_view);
        // Links inside the policy open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl(config));
    }

    private String getPageUrl(PrivacyPolicyConfig config) {
        Locale locale = getResources().getConfiguration().locale;
        // Only the language is compared, so any Chinese locale, such as zh-CN or zh-TW, picks
        // chineseUrl. With no chineseUrl, or another language, url is used.
        if (config.getChineseUrl() != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return config.getChineseUrl();
        }
        return config.getUrl();
    }
}
