/*
 * Holds fully qualified class names for this app's activities, services and receivers, plus a few
 * that point outside it, all as plain strings. The compiler does not check these strings, so
 * moving or renaming a named class leaves its constant stale until it is edited by hand. As const
 * vals they are inlined where used, so a changed value only takes effect in code compiled against
 * it.
 */
package com.samsung.knox.securefolder.common.constant

object ComponentNames {
    /**
     * Three separate classes share the settings prefix here and at SETTINGS_GATE_ACTIVITY:
     * SettingsActivity in settings.view, SettingsGatewayActivity in settings.search.switcher, and
     * SettingsGateActivity in settings.view.
     */
    const val SETTINGS_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.SettingsActivity"
    const val SETTINGS_GATEWAY_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.search.switcher.SettingsGatewayActivity"
    const val APP_CHOOSER_ACTIVITY: String =
        "com.samsung.knox.securefolder.launcher.view.appchooser.AppChooserActivity"
    const val LAUNCHER_ACTIVITY: String =
        "com.samsung.knox.securefolder.launcher.view.LauncherActivity"
    /**
     * This is a separate class in the same package as LAUNCHER_ACTIVITY, not another name for it.
     */
    const val LAUNCHER_ACTIVITY_FOR_DEX: String =
        "com.samsung.knox.securefolder.launcher.view.LauncherActivityForDex"
    /**
     * Lives in presentation.switcher.view, the same package as SECURE_FOLDER_SHORTCUT_ACTIVITY.
     */
    const val B2C_STORE_FILES_ACTIVITY: String =
        "com.samsung.knox.securefolder.presentation.switcher.view.B2CStoreFilesActivity"
    /**
     * This entry and the ones that follow, up to LOCK_TYPE_DECIDER_ACTIVITY, all name classes in
     * the setup.view package.
     */
    const val PROVISIONING_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.ProvisioningActivity"
    const val SETUP_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.SetupActivity"
    const val WELCOME_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.WelcomeActivity"
    /**
     * The constant reads TERMS_AND_CONDITION but the class is TermAndConditionActivity; only the
     * string value has to match the class.
     */
    const val TERMS_AND_CONDITION_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.TermAndConditionActivity"
    const val CONTAINER_KLMS_LOCKED_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.ContainerKLMSLockedActivity"
    const val SET_LOCK_PATTERN_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.SetLockPatternActivity"
    const val LOCK_PASSWORD_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.LockPasswordActivity"
    const val LOCK_TYPE_PREFERENCE_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.LockTypePreferenceActivity"
    const val LOCK_PIN_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.LockPinActivity"
    /**
     * Has no declared type; Kotlin infers String from the literal, the same as the explicitly
     * typed entries.
     */
    const val LOCK_TYPE_DECIDER_ACTIVITY =
        "com.samsung.knox.securefolder.setup.view.LockTypeDeciderActivity"
    const val CUSTOMIZE_ACTIVITY: String =
        "com.samsung.knox.securefolder.launcher.view.customize.CustomizeActivity"
    /**
     * Names a dialog fragment class, not an activity or a service like the entries around it.
     */
    const val ADD_APPS_DIALOG_FRAGMENT: String =
        "com.samsung.knox.securefolder.launcher.view.folder.AddAppsDialogFragment"
    /**
     * Points to a service in a calendar package outside this app, although the constant has no
     * EXTERNAL_ prefix.
     */
    const val SERVICE_NAME_CALENDAR: String =
        "com.samsung.android.app.icalendar.ICalService"
    /**
     * The EXTERNAL_ entries point outside the com.samsung.knox.securefolder package.
     */
    const val EXTERNAL_PRIVATE_SHARE_MAIN_ACTIVITY: String =
        "com.samsung.android.privacy.view.MainActivity"
    const val EXTERNAL_SAMSUNG_ACCOUNT_CONFIRM_ACTIVITY: String =
        "com.osp.app.signin.UserValidateCheck"
    const val EXTERNAL_CONTACT_IMPORT_ACTIVITY: String =
        "com.samsung.android.contacts.legacy.vcard.ImportVCardActivity"
    /**
     * Unlike its neighbours, this is not a class name but the platform's application-details
     * settings intent action string.
     */
    const val EXTERNAL_APPLICATION_DETAILS_SETTINGS: String =
        "android.settings.APPLICATION_DETAILS_SETTINGS"
    const val EXTERNAL_CONTENT_SUGGESTION_ACTIVITY: String =
        "com.samsung.android.aliveprivacy.ui.suggestion.view.SuggestionActivity"
    /**
     * This entry, EMERGENCY_STATE_CHANGED_RECEIVER and RETAIL_MODE_RECEIVER all name classes in
     * the receivers package.
     */
    const val BOOT_COMPLETE_RECEIVER: String =
        "com.samsung.knox.securefolder.receivers.BootCompleteReceiver"
    const val EMERGENCY_STATE_CHANGED_RECEIVER: String =
        "com.samsung.knox.securefolder.receivers.EmergencyStateChangedReceiver"
    const val MORE_SETTINGS_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.MoreSettingsActivity"
    const val QUICK_SWITCH_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.QuickSwitchActivity"
    const val ABOUT_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.AboutActivity"
    const val OPEN_SOURCE_LICENSES_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.OpenSourceLicensesActivity"
    const val PRIVACY_POLICY_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.PrivacyPolicyActivity"
    const val DISCLAIMER_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.DisclaimerActivity"
    /**
     * Shares its simple name with the Android framework's NotificationListenerService, but the
     * value points to this app's class in launcher.service.
     */
    const val NOTIFICATION_LISTENER_SERVICE: String =
        "com.samsung.knox.securefolder.launcher.service.NotificationListenerService"
    const val BACKUP_RESTORE_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.BackupRestoreActivity"
    const val BACKUP_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.BackupActivity"
    const val RESTORE_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.RestoreActivity"
    const val NOTIFICATION_AND_DATA_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.NotificationsAndDataActivity"
    const val OTHER_SECURITY_SETTINGS_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.OtherSecuritySettingsActivity"
    const val DELETE_BACKUP_DEVICE_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.DeleteBackupDeviceActivity"
    const val AUTO_LOCK_SETTINGS_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.AutoLockActivity"
    /**
     * The class named here is AutoBackupService, under presentation.bnr.view.service.
     */
    const val AUTO_BACKUP_JOB_SERVICE: String =
        "com.samsung.knox.securefolder.presentation.bnr.view.service.AutoBackupService"
    /**
     * This service class sits in the settings.view package, next to the settings activities.
     */
    const val BACKUP_NOTIFICATION_SERVICE: String =
        "com.samsung.knox.securefolder.settings.view.BackupNotificationService"
    const val SECURE_FOLDER_SHORTCUT_ACTIVITY: String =
        "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
    /**
     * The value names the class SecureFolderTile in the switcher package.
     */
    const val SECURE_FOLDER_TILE_SERVICE: String =
        "com.samsung.knox.securefolder.switcher.SecureFolderTile"
    const val BACKUP_RESTORE_SERVICE: String =
        "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"
    const val CLOUD_SERVICE: String =
        "com.samsung.knox.securefolder.backuprestore.cloud.CloudService"
    /**
     * The type is inferred as String. The class sits in the switcher package, apart from the
     * shortcut and files activities in presentation.switcher.view.
     */
    const val SWITCH_ACTIVITY = "com.samsung.knox.securefolder.switcher.SwitchActivity"
    const val SMART_SWITCH_PASSWORD_CONFIRM_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.SmartSwitchPasswordConfirmActivity"
    const val SMART_SWITCH_PASSWORD_SETUP_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.SmartSwitchPasswordSetupActivity"
    /**
     * Points to FileOperationsHandler in rcpcomponents.move.handlers, the package that also holds
     * FileOperationResultMessageType.
     */
    const val FILE_OPERATION_HANDLER_SERVICE: String =
        "com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationsHandler"
    const val RETAIL_MODE_RECEIVER: String =
        "com.samsung.knox.securefolder.receivers.RetailModeReceiver"
    const val SETTINGS_GATE_ACTIVITY: String =
        "com.samsung.knox.securefolder.settings.view.SettingsGateActivity"
    /**
     * Gate activities live in different packages: settings.view, rcpcomponents.move.activity here,
     * and backuprestore.ui.view for SMART_SWITCH_GATE_ACTIVITY.
     */
    const val MOVE_TO_KNOX_GATE_ACTIVITY: String =
        "com.samsung.knox.securefolder.rcpcomponents.move.activity.MoveToKnoxGateActivity"
    const val PERMISSIONS_ACTIVITY: String =
        "com.samsung.knox.securefolder.setup.view.PermissionsActivity"
    const val SMART_SWITCH_GATE_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.SmartSwitchGateActivity"
    const val BACKUP_ITEM_SELECTION_ACTIVITY: String =
        "com.samsung.knox.securefolder.backuprestore.ui.view.BackupItemSelectionActivity"
    /**
     * Names the KnoxDeviceAdminReceiver class under containeragent.detector.
     */
    const val SECURE_FOLDER_ADMIN_COMPONENT: String =
        "com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver"
    const val LOGGING_RECEIVER: String = "com.samsung.knox.securefolder.common.util.logging.LoggingReceiver"
}
