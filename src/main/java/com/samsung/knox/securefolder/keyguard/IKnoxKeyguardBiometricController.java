/*
 * Callbacks that BiometricControllers passes on to each registered biometric method.
 * setBiometricController gives the implementation its owner, and hasWindowFocus is not called by
 * BiometricControllers.
 */
package com.samsung.knox.securefolder.keyguard;

public interface IKnoxKeyguardBiometricController {

    public void setKeyguardCallback(KnoxKeyguardSecurityCallback callback);

    public void onFinishInflate();

    public void setBiometricController(BiometricControllers biometricControllers);

    public void notifyFinish();

    public void notifyScreenOn();

    public void onWindowFocusChanged(boolean hasWindowFocus);

    public boolean hasWindowFocus();

    public void notifyScreenOff();

    public void onAttachedToWindow();

    public void startAuthentication();

    public void stopAuthentication();

}
