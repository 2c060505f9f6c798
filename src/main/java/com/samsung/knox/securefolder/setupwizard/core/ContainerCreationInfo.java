/*
 * Keeps the in-progress container creation choices in static fields, so every caller in the
 * process shares one copy. Setup screens write values through the setters. ContainerCreationHelper
 * reads getContainerCreationParams only when its singleton is first built, so params set later
 * reach an existing helper only through setContainerCreationParam.
 * ContainerCreationHelper.resetCreationInfo clears only the name, password, lock type, backup PIN,
 * params and simple-password flag. The other fields keep their values across a reset.
 */
package com.samsung.knox.securefolder.setupwizard.core;

import com.samsung.android.knox.container.ContainerCreationParams;

import java.util.List;

/**
 * This class stores all the container creation parameters.
 * Container would be effected and created with all the parameters set here.
 */

public class ContainerCreationInfo {

    /**
     * Lock type codes held in passwordType. LOCK_TYPE_PASSWORD is both the starting value and the
     * value resetCreationInfo restores.
     */
    public static final int LOCK_TYPE_PASSWORD = 0;
    public static final int LOCK_TYPE_PIN = 2;
    public static final int LOCK_TYPE_PATTERN = 3;

    private static String knoxName = null;
    private static String password = null;
    private static int passwordType = LOCK_TYPE_PASSWORD;
    private static String backupPin = null;

    /**
     * Stays null until a caller sets it. ContainerCreationHelper treats null as not initialized
     * and then falls back to its own password limits, such as a minimum length of 4.
     */
    private static ContainerCreationParams containerCreationParams = null;

    private static List<String> containerAppList = null;

   /**
    * Starts at -1 and changes only through setSecurityTimeOut. resetCreationInfo leaves it as it
    * is.
    */
   private static int securityTimeOut = -1;
    private static String backupPinForPattern = null;
    private static boolean isFingerprintPlus = false;
    private static boolean simplePassword = false;
    private static boolean isFingerprintSupplement = false;
    private static boolean isRestore=false;
    private static boolean isIrisPlus=false;
    private static boolean isIrisSupplement = false;
    private static int mBiometricsInfo = 0;
    private static boolean mSkipCompletePopup = false;

    private static boolean mWithoutTappingOk = false;

    public static void setBiometricsInfo(int biometrictype){
        mBiometricsInfo = biometrictype;
    }

    public static int getBiometricsInfo(){
        return mBiometricsInfo;
    }

    public static void setName(String name) {
        knoxName = name;
    }

    public static String getName() {
        return knoxName;
    }

    public static void setPassword(String pwd) {
        password = pwd;
    }

    public static void setWithoutOkTapConfirmed(boolean check) {
        mWithoutTappingOk = check;
    }

    public static boolean getWithoutOkTapConfirmed() {
        return mWithoutTappingOk;
    }

    public static String getPassword() {
        return password;
    }

    /**
     * Accepts any int and does not check it against the LOCK_TYPE constants.
     */
    public static void setPasswordType(int lockType) {
        ContainerCreationInfo.passwordType = lockType;
    }

    public static int getPasswordType() {
        return passwordType;
    }

    public static void setBackupPin(String pin) {
        ContainerCreationInfo.backupPin = pin;
    }

    public static String getBackupPin() {
        return backupPin;
    }

    /**
     * Set this before the first ContainerCreationHelper.getInstance call, because the helper
     * copies it only in its constructor.
     */
    public static void setContainerCreationParams(ContainerCreationParams param) {
        ContainerCreationInfo.containerCreationParams = param;
    }

    public static ContainerCreationParams getContainerCreationParams() {
        return containerCreationParams;
    }

    public static void setContainerAppList(List<String> appList) {
        ContainerCreationInfo.containerAppList = appList;
    }

    public static void setSecurityTimeOut(int timeOutVal) {
        ContainerCreationInfo.securityTimeOut = timeOutVal;
    }

    public static int getSecurityTimeOut() {
        return ContainerCreationInfo.securityTimeOut;
    }

    public static void setSimplePassword(boolean value){
        ContainerCreationInfo.simplePassword = value;
    }

    public static boolean getSimplePassword() {
        return ContainerCreationInfo.simplePassword;
    }

    public static void setRestore(boolean restore) {
        isRestore = restore;
    }

    public static boolean getRestore() {
        return isRestore;
    }

    public static void setSkipCompletePopup(boolean value){
        ContainerCreationInfo.mSkipCompletePopup = value;
    }

    public static boolean getSkipCompletePopup() {
        return ContainerCreationInfo.mSkipCompletePopup;
    }
}
