/*
 * Lists the setup wizard steps, pairing each one with the request code used for
 * startActivityForResult and the activity class to launch, or null where a step has no class of
 * its own. getStage maps a returned request code back to its step by scanning the constants in
 * declaration order.
 */
package com.samsung.knox.securefolder.setupwizard;

import com.samsung.knox.securefolder.foldercontainer.FolderContainer;
import com.samsung.knox.securefolder.switcher.ContainerKLMSLockedActivity;
import com.samsung.knox.securefolder.presentation.switcher.view.SwitchAliasActivity2;

public enum Stage {

    ACTIVITY_CODE_WELCOME_PAGE(1, SetupWizardWelcomeActivity.class),
    ACTIVITY_CODE_CHECK_SAMSUNG_ACCOUNT(3, SetupWizardShowEulaActivity.class), // Samsung account eula
    ACTIVITY_CODE_REQUEST_SAMSUNG_ACCOUNT_LOGIN(4, null), // Request samsung account login
    ACTIVITY_CODE_SECURITY_SETTING(5, SetupWizardSecuritySettingActivity.class), // Security setting
    ACTIVITY_CODE_RESET_PASSWORD(6, SetupWizardResetPasswordActivity.class),
    ACTIVITY_CODE_SET_NAME(7, SetupWizardKnoxNameSettingActivity.class),
    ACTIVITY_CODE_SHOW_KLMS_ACTIVITY(8, ContainerKLMSLockedActivity.class), // KLMS locked screen
    ACTIVITY_CODE_START_SWITCHER(9, SwitchAliasActivity2.class),
    /**
     * Shares request code 9 with ACTIVITY_CODE_START_SWITCHER; because getStage scans in
     * declaration order, getStage(9) always returns ACTIVITY_CODE_START_SWITCHER.
     */
    ACTIVITY_CODE_START_SECURE_FOLDER(9, FolderContainer.class),
    ACTIVITY_CODE_START_MOVE_TO_SECURE_FOLDER(10, null),

    ACTIVITY_CODE_INVALID(-1, null);

    public final int requestCode;
    public final Class<?> cls;

    Stage(int tempRequestCode, Class<?> cls) {
        this.requestCode = tempRequestCode;
        this.cls = cls;
    }

    public static Stage getStage(int requestCode) {

        for (Stage stage : Stage.values()) {
            if (stage.requestCode == requestCode) {
                return stage;
            }
        }

        // Unmatched codes, such as 2, fall back to ACTIVITY_CODE_INVALID, and so does -1, since
        // that is the code of ACTIVITY_CODE_INVALID.
        return ACTIVITY_CODE_INVALID;
    }

}
