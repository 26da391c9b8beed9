/*
 * Immutable holder filled once in the constructor: the listener and the flag are stored as given,
 * with no null check, and are only read through the getters afterwards.
 */
package com.prisario.privacy;

/**
 * Options of the bottom consent panel: whether it offers a disagree button, and who is told the
 * answer.
 */
public class PrivacyOptions {

    private final PrivacyPolicyListener privacyPolicyListener;
    private final boolean displayCancelBtn;

    public PrivacyOptions(PrivacyPolicyListener privacyPolicyListener, boolean displayCancelBtn) {
        this.privacyPolicyListener = privacyPolicyListener;
        this.displayCancelBtn = displayCancelBtn;
    }

    public boolean isDisplayCancelBtn() {
        return displayCancelBtn;
    }

    public PrivacyPolicyListener getPrivacyPolicyListener() {
        return privacyPolicyListener;
    }
}
