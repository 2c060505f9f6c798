/*
 * Process-wide static holder for the choices gathered during container setup: name, lock
 * credential and type, backup PIN, timeout, biometrics, restore flag and creation parameters.
 * ContainerCreator reads these when it fills the creation parameters. Values persist until
 * overwritten, since nothing here resets them. The fields have no synchronization, so the setters
 * should run before the creator task starts.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.android.knox.container.ContainerCreationParams;

public class ContainerCreationInfo {
  private static ContainerCreationParams containerCreationParams = null;
  private static String knoxName = null;
  private static String password = null;
  private static String backupPin = null;
  private static int passwordType = 0;
  /**
   * Until a setter runs, the timeout is -1 and the lock type is 0, which equals
   * LOCK_TYPE_PASSWORD.
   */
  private static int securityTimeOut = -1;
  private static boolean simplePassword = false;
  private static boolean isRestore = false;
  private static int mBiometricsInfo = 0;
  private static boolean mWithoutTappingOk = false;

  /**
   * Lock type codes stored through setPasswordType and passed on as the creation lock type. No
   * constant uses 1.
   */
  public static final int LOCK_TYPE_PASSWORD = 0;
  public static final int LOCK_TYPE_PIN = 2;
  public static final int LOCK_TYPE_PATTERN = 3;

  public static void setBiometricsInfo(int biometricsInfo) {
    mBiometricsInfo = biometricsInfo;
  }

  public static int getBiometricsInfo() {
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

  public static void setWithoutOkTapConfirmed(boolean confirmed) {
    mWithoutTappingOk = confirmed;
  }

  public static boolean getWithoutOkTapConfirmed() {
    return mWithoutTappingOk;
  }

  public static String getPassword() {
    return password;
  }

  public static void setPasswordType(int type) {
    passwordType = type;
  }

  public static int getPasswordType() {
    return passwordType;
  }

  public static void setBackupPin(String pin) {
    backupPin = pin;
  }

  public static String getBackupPin() {
    return backupPin;
  }

  public static void setContainerCreationParams(ContainerCreationParams params) {
    containerCreationParams = params;
  }

  public static ContainerCreationParams getContainerCreationParams() {
    return containerCreationParams;
  }

  public static void setSecurityTimeOut(int time) {
    securityTimeOut = time;
  }

  public static int getSecurityTimeOut() {
    return securityTimeOut;
  }

  public static void setSimplePassword(boolean simple) {
    simplePassword = simple;
  }

  public static boolean getSimplePassword() {
    return simplePassword;
  }

  public static void setRestore(boolean restore) {
    isRestore = restore;
  }

  public static boolean getRestore() {
    return isRestore;
  }
}
