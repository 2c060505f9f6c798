// Stand-in for the device vendor framework: the parameters of a container creation. Called members only.
package com.samsung.android.knox.container;

/**
 * Stores creation parameters in plain fields. Several fields have a setter but no getter. Nothing
 * sets the reset password key, so getResetPasswordKey always returns null. getConfigurationType
 * always returns null and ignores every setter.
 */
public class ContainerCreationParams {

    private int adminUid;
    private String adminParam;
    private int containerId;
    private String configurationName;
    private String name;
    private String password;
    private String backupPin;
    private int lockType;
    private int biometricsInfo;
    private boolean restoreSelection;
    private String resetPasswordKey;

    public String getResetPasswordKey() {
        return resetPasswordKey;
    }

    public void setAdminUid(int adminUid) {
        this.adminUid = adminUid;
    }

    public String getAdminParam() {
        return adminParam;
    }

    public void setAdminParam(String adminParam) {
        this.adminParam = adminParam;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public String getConfigurationName() {
        return configurationName;
    }

    public void setConfigurationName(String configurationName) {
        this.configurationName = configurationName;
    }

    /** The stand-in device defines no configuration types, so none comes with the parameters. */
    public KnoxConfigurationType getConfigurationType() {
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBackupPin(String backupPin) {
        this.backupPin = backupPin;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setBiometricsInfo(int biometricsInfo) {
        this.biometricsInfo = biometricsInfo;
    }

    public void setRestoreSelection(boolean restoreSelection) {
        this.restoreSelection = restoreSelection;
    }
}
