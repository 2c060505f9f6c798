package com.samsung.knox.securefolder.keyguard;

public interface KnoxKeyguardSecurityCallback {
    /**
     * Potentially dismiss the given keyguard view
     * @param securityVerified Whether the user was verified
     * @param authSourceMode The source of the authentication. (password, pin, pattern)
     */
    void dismiss(boolean securityVerified, int authSourceMode);

    /**
     * Returns whether a dialog is currently shown.
     */
    boolean getDialogShown();

    /**
     * Reports user activity.
     */
    void userActivity(long duration);

    /**
     * Report that the user had a failed attempt to authenticate.
     */
    void reportFailedUnlockAttempt(int timeOutRemaining);

    /**
     * A failed attempt with no lockout time remaining.
     */
    default void reportFailedUnlockAttempt() {
        reportFailedUnlockAttempt(0);
    }

    /**
     * Report than the user had a successful authentication attempt.
     */
    void reportSuccessfulUnlockAttempt();

    /**
     * Report a timeout.
     */
    void reportTimeout();

    /**
     * Shows the forgot password dialog.
     */
    void showForgotPasswordDialog();

    /**
     * Gets current number of failed attempts to unlock the device
     *
     * @return number of failed attempts
     */
    public int getFailedAttempts();

    /**
     * Shows the backup security view.
     */
    void showBackupSecurity();

    /**
     * Shows the remaining attempts.
     */
    void showAttempts();

    /**
     * Adds the knox logo.
     */
    void addknoxLogo();

    /**
     * Hides the knox logo.
     */
    void hideKnoxLogo();

    /**
     * Hides the landscape knox logo.
     */
    void hideKnoxLogoLandscape();

    /**
     * Removes the biometric timer text.
     */
    void removeBiometricTimerText();

    /**
     * Returns whether the unlock is only to be verified.
     */
    boolean isVerifyUnlockOnly();
    
    /**
     * Checks whether secure folder logo should be shown or not
     */
    boolean shouldShowSFLogo();


    /**
     * Callback to report an Iris Authentication error
     */    
    void onIrisAuthenticationError(int errMsgId, CharSequence errString);

    /**
     * Callback to set OtherKeyguardView
     */
    void setOtherKeyguardView(boolean isBackUpAuthentication, int failedAttempt);
}
