/*
 * Contract the consent panel's caller implements; it reaches the panel through PrivacyOptions.
 */
package com.prisario.privacy;

/**
 * Told the user's answer to the privacy consent; getConfig gives the policy page to open from the
 * link, or null for the default page.
 */
public interface PrivacyPolicyListener {

    void onAgree();

    void onDisagree();

    PrivacyPolicyConfig getConfig();
}
