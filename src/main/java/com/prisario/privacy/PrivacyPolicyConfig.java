/*
 * Serializable so PrivacyPolicyActivity can carry it in an intent extra. Each setter returns this,
 * so a config is built in one chain. A field left unset stays null, and a null chineseUrl means
 * url serves every language.
 */
package com.prisario.privacy;

import java.io.Serializable;

/**
 * The policy page to show: its title and its address, with an own address for Chinese.
 */
public class PrivacyPolicyConfig implements Serializable {

    /**
     * Null or empty makes the policy page show its default title.
     */
    private String title;
    private String url;
    private String chineseUrl;

    public PrivacyPolicyConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrivacyPolicyConfig setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getChineseUrl() {
        return chineseUrl;
    }
}
