/*
 * Holds intent action strings, extra keys and values, one activity result code and fully qualified
 * activity class names as compile-time constants grouped by feature, and each const val is inlined
 * where it is used. Actions and extra keys match only by exact, case-sensitive text, so the mixed
 * styles here (dotted, snake_case, camelCase, upper case, :settings: prefixed) must be kept
 * character for character. RESULT_CODE_TIMEOUT is 1236, which is above Activity.RESULT_FIRST_USER
 * (1), so a caller checking the returned code cannot confuse it with RESULT_OK (-1) or
 * RESULT_CANCELED (0).
 */
package com.samsung.knox.securefolder.common.constant

object IntentConst {
    // Activity Request
    const val RESULT_CODE_TIMEOUT = 1236

    // File share intent constant to package com.sec.knox.action.storeData
    const val ACTION_FILE_SHARE = "com.sec.knox.action.storeData"

    // Samsung Notes Intent Action
    const val ACTION_RESTORE_SAMSUNG_NOTES =
        "com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF"
    /**
     * This is the same text as ACTION_RESTORE_SAMSUNG_NOTES without its _SF suffix, so the two are
     * different actions and a filter on one does not match the other.
     */
    const val ACTION_NOTES_REQUEST_RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE"

    // Normal action
    const val ACTION_WAKE_UP = "com.samsung.android.intent.action.PING"
    /**
     * This is a different string from the PING action in ACTION_WAKE_UP, so a filter registered
     * for one is not triggered by the other.
     */
    const val ACTION_WAKE_UP_RESPONSE_PING_CALENDAR = "com.samsung.android.intent.action.RESPONSE_PING_CALENDAR"
    const val ACTION_BADGE_COUNT_UPDATE = "com.sec.intent.action.BADGE_COUNT_UPDATE"
    const val ACTION_NAME_IRIS = "com.samsung.settings.REGISTER_IRIS"
    const val ACTION_CALL_EMERGENCY = "android.intent.action.CALL_EMERGENCY"
    const val ACTION_CALL_PRIVILEGED = "android.intent.action.CALL_PRIVILEGED"
    const val ACTION_USER_CREDENTIALS = "com.android.settings.USER_CREDENTIALS"
    const val ACTION_SIDE_KEY_SETTINGS = "com.samsung.android.intent.action.SIDE_KEY_SETTINGS"
    const val ACTION_SETTINGS_BADGE_COUNT_UPDATE =
        "com.samsung.settings.SETTINGS_BADGE_COUNT_UPDATE"
    /**
     * The value is the same string as Settings.ACTION_SYNC_SETTINGS in android.provider, which is
     * the platform's public sync settings action.
     */
    const val ACTION_SAMSUNG_ACCOUNT_SYNC_SETTINGS = "android.settings.SYNC_SETTINGS"
    const val ACTION_SAMSUNG_ACCOUNT_ACCOUNT_SETTING =
        "com.solvalor.action.samsungaccount.accountsetting"
    const val ACTION_INSTALLER_CALLBACK = "com.samsung.knox.securefolder.backuprestore.action.INSTALLER_CALLBACK"
    const val ACTION_CHANGE_PASSWORD = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"
    const val ACTION_IA_SETTINGS = "com.android.settings.action.IA_SETTINGS"

    const val ACTION_CREATE_SECURE_FOLDER = "com.sec.knox.securefolder.CREATE_SECURE_FOLDER"
    const val ACTION_REMOVE_SECURE_FOLDER_IN_RETAIL_MODE = "com.samsung.knox.securefolder.REMOVE_SECURE_FOLDER_IN_RETAIL_MODE"
    const val ACTION_ADD_SAMSUNG_ACCOUNT = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT"
    const val ACTION_THEME_APPLY = "com.samsung.android.theme.themecenter.THEME_APPLY"
    const val ACTION_DEMO_RESET_COMPLETE = "com.samsung.sea.rm.DEMO_RESET_COMPLETED"
    const val ACTION_CLOSE_BNR_HEADSUP_NOTI = "com.sec.securefolder.action.CLOSE_BNR_HEADSUP_NOTI"
    const val ACTION_DEFAULT_AUTOFILL_PICKER = "com.samsung.settings.DEFAULT_AUTOFILL_PICKER"

    /**
     * This key is a prefix of EXTRA_NAME_SHOW_FRAGMENT_TITLE_RESID, which adds _knox. Extras are
     * looked up by the whole key, so the two carry separate values and a title set under one is
     * not seen under the other.
     */
    const val EXTRA_NAME_SHOW_FRAGMENT_TITLE_RESID_POS = ":settings:show_fragment_title_resid"
    const val EXTRA_NAME_SHOW_FRAGMENT_TITLE_RES_PACKAGE_NAME_POS = ":settings:show_fragment_title_res_package_name"

    const val EXTRA_NAME_SHOW_FRAGMENT_TITLE_RESID = ":settings:show_fragment_title_resid_knox"

    // Secure Folder Extra Name
    const val EXTRA_NAME_LAUNCH_FROM_SECURE_FOLDER = "launch_from_secure_folder"
    const val EXTRA_NAME_OSP_VER = "OSP_VER"
    const val EXTRA_NAME_MODE = "MODE"
    const val EXTRA_SHOW_MULTI_PANE_LAYOUT = "extra_show_multi_pane_layout"
    const val EXTRA_NAME_SERVER_RESPONSE = "server_response"
    const val EXTRA_NAME_CALLED_PASS_TYPE = "called_pass_type"
    const val EXTRA_CONFIRM_WITHOUT_TAP_OK = "extra_confirm_without_tap_ok"
    const val EXTRA_NAME_MY_PACKAGE = "mypackage"
    const val EXTRA_NAME_CLIENT_ID = "client_id"
    const val EXTRA_NAME_CLIENT_SECRET = "client_secret"
    /**
     * This is one of three distinct user-id keys here, alongside EXTRA_KEY_USER_ID (userId) and
     * EXTRA_INTENT_USER_ID (android.intent.extra.USER_ID), so a reader must use the same key the
     * writer used.
     */
    const val EXTRA_NAME_USER_ID = "extra_name_user_id"
    const val EXTRA_NAME_KLMS_LOCK_TYPE = "extra_name_klms_lock_type"
    const val EXTRA_NAME_RESTORE_DATA_REQUIRED = "restore_data_required"
    const val EXTRA_NAME_PASSWORD_SETUP_REQUIRED = "password_setup_required"
    const val EXTRA_NAME_INITIATOR = "initiator"
    const val EXTRA_NAME_TIMEOUT_VALUE = "timeoutValue"

    // Samsung Account
    const val EXTRA_NAME_LOGIN_ID = "login_id"
    /**
     * This and the next two constants are extra values rather than keys, so they must match
     * whatever they are compared with as whole, case-sensitive upper-case strings.
     */
    const val EXTRA_VALUE_ADD_ACCOUNT = "ADD_ACCOUNT"
    const val EXTRA_VALUE_OSP_02 = "OSP_02"
    const val EXTRA_VALUE_MODE_REMOTE_CONTROLS = "REMOTE_CONTROLS"

    // Keyguard related constants
    const val EXTRA_KEY_CONFIRM_CREDENTIALS = "confirm_credentials"
    const val EXTRA_KEY_PASSWORD = "password"
    const val EXTRA_KEY_REASON = "reason"
    const val EXTRA_KEY_CHALLENGE_TOKEN = "hw_auth_token"
    const val EXTRA_KEY_LOCK_TYPE = "lockscreen.pass_type"
    const val EXTRA_KEY_USER_ID = "userId"
    /**
     * These are the distinct Int values 1 and 2. If they are put as Int, getIntExtra reads them
     * back, while an extra of any other type yields the supplied default.
     */
    const val EXTRA_VALUE_LOCKED_TO_PREVENT_ANY_UNAUTHORIZED_ACCESS = 1
    const val EXTRA_VALUE_LOCKED_BECAUSE_OF_UNAUTHORIZED_ACTIVITY = 2

    /**
     * The \$ escapes Kotlin's string template so the value keeps a literal $, giving the binary
     * name of a nested class (Settings$TrustedCredentialsSettingsActivity), the form a lookup of a
     * class by name expects. Without the backslash, Kotlin would read
     * $TrustedCredentialsSettingsActivity as a template reference.
     */
    const val CLASS_NAME_TRUSTED_CREDENTIALS_SETTINGS_ACTIVITY =
        "com.android.settings.Settings\$TrustedCredentialsSettingsActivity"
    const val CLASS_NAME_INSTALL_CERTIFICATE_FROM_STORAGE_ACTIVITY =
        "com.android.settings.Settings\$InstallCertificateFromStorageActivity"
    const val CLASS_NAME_SAMSUNG_APPS = "com.sec.android.app.samsungapps.Main"
    const val CLASS_NAME_DATA_USAGE_SUMMARY_ACTIVITY =
        "com.android.settings.Settings\$DataUsageSummaryActivity"
    const val CLASS_NAME_ACCOUNT_MANAGE_APPLICATIONS_ACTIVITY =
        "com.android.settings.Settings\$ManageApplicationsActivity"
    const val CLASS_NAME_CONFIGURE_NOTIFICATION_SETTINGS_ACTIVITY =
        "com.android.settings.Settings\$ConfigureNotificationSettingsActivity"
    const val CLASS_NAME_ACCOUNT_DASHBOARD_ACTIVITY =
        "com.android.settings.Settings\$AccountDashboardActivity"
    const val CLASS_NAME_CONNECTIONS_SETTINGS_ACTIVITY =
        "com.android.settings.Settings\$ConnectionsSettingsActivity"
    const val CLASS_NAME_FULL_SCREEN_APPS_SETTINGS_ACTIVITY =
        "com.android.settings.Settings\$FullScreenAppsSettingsActivity"
    const val CLASS_NAME_FRONT_SCREEN_APPS_SETTINGS_ACTIVITY =
        "com.android.settings.Settings\$FrontScreenAppsSettingsActivity"
    /**
     * This names a top-level class, unlike the Settings$ entries, so the string has no $
     * separator.
     */
    const val CLASS_NAME_SECURE_FOLDER_AUTOFILL_SETTINGS_ACTIVITY =
        "com.samsung.android.settings.SecureFolderAutofillSettingsActivity"
    const val CLASS_NAME_BIOMETRICS_AND_SECURITY_SETTINGS_ACTIVITY =
        "com.android.settings.Settings\$BiometricsAndSecuritySettingsActivity"

    // Setup wizard
    const val EXTRA_KEY_COMPLETE_SETUP_WORK_STEP = "COMPLETE_SETUP_WORK"
    const val EXTRA_KEY_IS_FROM_KNOX_SETUP_WIZARD = "isFromKnoxSetupWizard"
    const val EXTRA_KEY_DISPLAY_KNOX_NAME = "displayKnoxName"
    const val EXTRA_KEY_IS_RESTORE_REQUEST_FROM_SMART_SWITCH = "from_ss_restore_request"

    // Secure Folder Lockscreen
    const val EXTRA_KEY_LOCKSCREEN_BIOMETRIC_WEAK_FALLBACK = "lockscreen.biometric_weak_fallback"
    const val EXTRA_IS_FROM_SECURE_FOLDER_RESET = "isFromSecureFolderReset"
    const val EXTRA_KEY_CREATE_PERSONA_FAIL = "CREATE_PERSONA_FAIL"
    const val EXTRA_KEY_ACTIVE_IRIS = "activeIris"
    const val KEY_LOCK_SCREEN_IRIS = "lock_screen_iris"
    const val EXTRA_KEY_ACTIVE_FINGER_PRINT = "activeFingerprint"
    const val EXTRA_KEY_PREVIOUS_STAGE = "previousStage"

    const val EXTRA_FRAGMENT_ARGS_KEY = ":settings:fragment_args_key"
    const val EXTRA_NAME_FROM_TILE = "fromTile"
    const val EXTRA_NAME_AUTOFILL_PACKAGE = "autofill_package"
    const val EXTRA_NAME_AUTOFILL_SETTINGS_ACTIVITY = "autofill_settings_activity"

    // Intent extra keys
    const val EXTRA_VALUE_FINGERPRINT_REGISTER_EXTERNAL = "fingerprint_register_external"
    const val CLASS_NAME_FINGERPRINT =
        "com.samsung.android.settings.biometrics.fingerprint.FingerprintLockSettings"
    const val EXTRA_NAME_SHOW_NAVIGATION_UP = ":settings:show_navigation_up"

    const val EXTRA_INTENT_USER_ID = "android.intent.extra.USER_ID"

    /**
     * This is a different key from EXTRA_FRAGMENT_ARGS_KEY (:settings:fragment_args_key) despite
     * the similar wording, so the two address separate extras.
     */
    const val EXTRA_NAME_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args"
}
