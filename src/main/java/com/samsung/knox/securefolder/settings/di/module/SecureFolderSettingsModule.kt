package com.samsung.knox.securefolder.settings.di.module

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceFragmentCompat
import com.samsung.knox.securefolder.common.debug.dump.ModuleDump
import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.constant.preference.ListPreferenceItemType
import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.dump.AutoFillDumpImpl
import com.samsung.knox.securefolder.settings.dump.LockTypeDumpImpl
import com.samsung.knox.securefolder.settings.dump.NotificationDumpImpl
import com.samsung.knox.securefolder.settings.dump.OtherSecuritySettingsDumpImpl
import com.samsung.knox.securefolder.settings.dump.SettingsModuleDump
import com.samsung.knox.securefolder.settings.helper.AboutFragmentViewModelHelper
import com.samsung.knox.securefolder.settings.helper.AboutFragmentViewModelHelperImpl
import com.samsung.knox.securefolder.settings.helper.AboutIntentHelper
import com.samsung.knox.securefolder.settings.helper.AboutUiHelper
import com.samsung.knox.securefolder.settings.helper.AboutUiHelperImpl
import com.samsung.knox.securefolder.settings.helper.AppNotificationsIntentHelper
import com.samsung.knox.securefolder.settings.helper.AppNotificationsIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelper
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelperImpl
import com.samsung.knox.securefolder.settings.helper.AutoLockTimeoutHelper
import com.samsung.knox.securefolder.settings.helper.AutoLockTimeoutHelperImpl
import com.samsung.knox.securefolder.settings.helper.AutofillPreferenceHelper
import com.samsung.knox.securefolder.settings.helper.AutofillPreferenceHelperImpl
import com.samsung.knox.securefolder.settings.helper.AutofillStringHelper
import com.samsung.knox.securefolder.settings.helper.AutofillStringHelperImpl
import com.samsung.knox.securefolder.settings.helper.ContactUsIntentHelper
import com.samsung.knox.securefolder.settings.helper.ContactUsIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.securefolder.settings.helper.ContainerConfigurationPolicyHelperImpl
import com.samsung.knox.securefolder.settings.helper.CountryCodeHelper
import com.samsung.knox.securefolder.settings.helper.CountryCodeHelperImpl
import com.samsung.knox.securefolder.settings.helper.IntelligenceIntentHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.IntelligenceSettingsHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceSettingsHelperImpl
import com.samsung.knox.securefolder.settings.helper.LockStringByQuality
import com.samsung.knox.securefolder.settings.helper.PackageInfoHelper
import com.samsung.knox.securefolder.settings.helper.PackageInfoHelperImpl
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyConnectivityCheckerImpl
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelperImpl
import com.samsung.knox.securefolder.settings.helper.RemoveHelper
import com.samsung.knox.securefolder.settings.helper.RemoveHelperImpl
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelper
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelperImpl
import com.samsung.knox.securefolder.settings.helper.SummaryColorHelper
import com.samsung.knox.securefolder.settings.helper.SummaryColorHelperImpl
import com.samsung.knox.securefolder.settings.helper.UninstallBackupHelper
import com.samsung.knox.securefolder.settings.helper.UninstallBackupHelperImpl
import com.samsung.knox.securefolder.settings.helper.UninstallBundleHelper
import com.samsung.knox.securefolder.settings.helper.UninstallBundleHelperImpl
import com.samsung.knox.securefolder.settings.helper.UninstallExternalStorageHelper
import com.samsung.knox.securefolder.settings.helper.UninstallExternalStorageHelperImpl
import com.samsung.knox.securefolder.settings.helper.UninstallFileHelper
import com.samsung.knox.securefolder.settings.helper.UninstallFileHelperImpl
import com.samsung.knox.securefolder.settings.helper.UninstallIntentHelper
import com.samsung.knox.securefolder.settings.helper.UninstallIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.backup.BackupFilePath
import com.samsung.knox.securefolder.settings.helper.backup.ContactsBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.ContactsBackupAsUninstallImpl
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallHelper
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallHelperImpl
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallImpl
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialog
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogClickListener
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogImpl
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogType
import com.samsung.knox.securefolder.settings.helper.dialog.PrivacyPolicyIntentHelper
import com.samsung.knox.securefolder.settings.helper.dialog.PrivacyPolicyIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogFragmentType
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogType
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallStringHelper
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallStringHelperImpl
import com.samsung.knox.securefolder.settings.helper.string.AboutIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.string.BackupAndRestoreStringHelper
import com.samsung.knox.securefolder.settings.helper.string.BackupAndRestoreStringHelperImpl
import com.samsung.knox.securefolder.settings.helper.string.BackupFeatureHelper
import com.samsung.knox.securefolder.settings.helper.string.BackupFeatureHelperImpl
import com.samsung.knox.securefolder.settings.helper.string.BiometricStateChecker
import com.samsung.knox.securefolder.settings.helper.string.BiometricStateCheckerImpl
import com.samsung.knox.securefolder.settings.helper.string.CommaHelper
import com.samsung.knox.securefolder.settings.helper.string.CommaHelperImpl
import com.samsung.knox.securefolder.settings.helper.string.FingerprintString
import com.samsung.knox.securefolder.settings.helper.string.LockTypeString
import com.samsung.knox.securefolder.settings.helper.string.LockTypeStringHelper
import com.samsung.knox.securefolder.settings.helper.string.LockTypeStringHelperImpl
import com.samsung.knox.securefolder.settings.helper.string.LockTypeStringType
import com.samsung.knox.securefolder.settings.preference.action.AddSecureFolderSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.AllowClipboardSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.AutoFillSettingButtonAction
import com.samsung.knox.securefolder.settings.preference.action.AutomaticDataDecryptionSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.ContactUsPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.HideContentLockedSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.HideContentSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.HideSecureFolderTabOnShareSheetSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.MakePatternSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.PermissionsPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.PrivacyPolicyPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.ShowContactInfoSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.ShowContentSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.UninstallPreferenceAction
import com.samsung.knox.securefolder.settings.preference.data.category.AboutAndSupportPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.AppNotificationsCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.AutoLockListPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.DataToDisplayPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.DataUsagePreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.EmptyPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.GeneralPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.HideContentPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.LockAndSecurityPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.NotificationContentsListPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.NotificationsPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.OtherSecuritySettingCommonCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.PrivacyAndPermissionCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.SamsungPassAndAutofillPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.SecureDataPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.UninstallPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.After10MinutesListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.After10SecondsListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.After15SecondsListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.After1MinuteListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.After30MinutesListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.After30SecondsListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.After5MinutesListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.WhenPhoneRestartListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock.WhenScreenTurnOffListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.notificationcontent.HideContentListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.notificationcontent.HideContentLockedListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.listpreference.notificationcontent.ShowContentListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.data.preference.AboutPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.AppNotificationsPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.AppsPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.AutoLockPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.BackupAndRestorePreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.ContactUsPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.DataUsageSummaryPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.GalaxyAiPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.InstallCertificateFromStoragePreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.KeyboardAndInputPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.LockTypePreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.ManageAccountsPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.MorePreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.NotificationsPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.OtherSecuritySettingPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.PasswordsPasskeysAndAutofillPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.PermissionsPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.PrivacyPolicyPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.QuickPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.SamsungPassPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.UninstallPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.UserCertificatesPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.ViewSecurityCertificatesPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.screen.AppNotificationPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.AutoLockListPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.MorePreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.NotificationsListPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.NotificationsPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.OtherSecurityPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.SecureFolderMainPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.AllowBackgroundActivityWhileLockedSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.AllowClipboardSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.AutomaticDataDecryptionSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.HideContentLockedSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.HideContentSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.HideSecureFolderTabOnShareSheetSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.MakePatternSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.ShowContactInfoSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.switchpreference.ShowContentSwitchPreferenceData
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.EventSaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.event.StatusSaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.util.AISupportUtil
import com.samsung.knox.securefolder.settings.util.AISupportUtilImpl
import com.samsung.knox.securefolder.settings.util.BadgeCountHelper
import com.samsung.knox.securefolder.settings.util.BadgeCountHelperImpl
import com.samsung.knox.securefolder.settings.util.ChinaGalaxyStoreStubParameterUtil
import com.samsung.knox.securefolder.settings.util.ChinaGalaxyStoreStubParameterUtilImpl
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubParameterUtil
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubParameterUtilImpl
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubUrlHelper
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubUrlHelperImpl
import com.samsung.knox.securefolder.settings.util.PreDeployedUtil
import com.samsung.knox.securefolder.settings.util.PreDeployedUtilImpl
import com.samsung.knox.securefolder.settings.util.SecureFolderVersionChecker
import com.samsung.knox.securefolder.settings.util.SecureFolderVersionCheckerImpl
import com.samsung.knox.securefolder.settings.util.SettingsSharedPreferenceUtil
import com.samsung.knox.securefolder.settings.util.SettingsSharedPreferenceUtilImpl
import com.samsung.knox.securefolder.settings.util.VersionUpdatePreferenceHelper
import com.samsung.knox.securefolder.settings.util.VersionUpdatePreferenceHelperImpl
import com.samsung.knox.securefolder.settings.view.fragment.SettingFragment
import com.samsung.knox.securefolder.settings.view.fragment.UninstallBackupFailDialogFragment
import com.samsung.knox.securefolder.settings.view.fragment.UninstallDialogFragment
import com.samsung.knox.securefolder.settings.view.fragment.UninstallMoveFailDialogFragment
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Koin module that provides the dependencies of the Secure Folder settings screens.
 *
 * Every entry in this module is a factory, so each lookup builds a new instance. Nothing
 * registered here is shared between two callers or kept between two lookups.
 *
 * One private factory per binding keeps each construction readable on its own, which is why the
 * function-count rule is suppressed for this class.
 */
@Suppress("TooManyFunctions", "EXPERIMENTAL_API_USAGE")
class SecureFolderSettingsModule : KoinModule {
    /**
     * lazyModule defers building these definitions until the module is loaded. Constructor
     * dependencies are resolved only when an instance is requested, so a missing binding fails at
     * that get() rather than at startup, and the order of entries here has no effect on
     * resolution.
     *
     * Definitions placed here are registered only when the lazy module is loaded. A dependency
     * resolved before that point is not found.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {
            // factoryOf with a constructor reference resolves every constructor parameter by its type
            // through get(). Adding a parameter whose type has no binding makes the first lookup fail.
            factory<PreferenceFragmentCompat> { createSettingFragment(it) }
            factory<BadgeCountHelper> { createBadgeCountHelper(it) }

            // This is written out with a named argument instead of factoryOf, but resolution is still
            // by the parameter's type. The argument name only has to match the constructor.
            factory<SettingsSharedPreferenceUtil> { createSettingsSharedPreferenceUtil(this, it) }

            // preference event action factories
            factory<EventAction>(named(EventActionType.MakePatternSwitchPreference)) { createMakePatternSwitchPreferenceAction(this, it) }
            // These actions are bound under the EventAction interface with an EventActionType
            // qualifier. A caller must ask for EventAction together with the matching qualifier;
            // asking for the concrete class, or leaving out the qualifier, finds no definition.
            factory<EventAction>(named(EventActionType.AddSecureFolderSwitchPreference)) { createAddSecureFolderSwitchPreferenceAction(this, it) }
            factory<EventAction>(named(EventActionType.ShowContentSwitchPreference)) { createShowContentSwitchPreferenceAction(this, it) }
            factory<EventAction>(named(EventActionType.ShowContactInfoSwitchPreference)) { showContactInfoSwitchAction(it) }
            factory<EventAction>(named(EventActionType.AllowClipboardSwitchPreference)) { allowClipboardSwitchAction(it) }
            factory<EventAction>(named(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference)) { hideSecureFolderTabOnShareSheetSwitchAction(it) }
            factory<EventAction>(named(EventActionType.UninstallPreference)) { createUninstallPreferenceAction(this, it) }
            factory<EventAction>(named(EventActionType.PrivacyPolicyPreference)) { createPrivacyPolicyPreferenceAction(it) }
            factory<EventAction>(named(EventActionType.AutoFillSettingButton)) { createAutoFillSettingButtonAction(it) }
            factory<EventAction>(named(EventActionType.HideContentSwitchPreference)) { createHideContentSwitchPreferenceAction(it) }
            factory<EventAction>(named(EventActionType.AutomaticDataDecryptionSwitchPreference)) { createAutomaticDataDecryptionSwitchPreferenceAction(it) }
            factory<EventAction>(named(EventActionType.HideContentLockedSwitchPreference)) { createHideContentLockedSwitchPreferenceAction(this, it) }
            factory<EventAction>(named(EventActionType.PermissionsPreference)) { createPermissionsPreferenceAction(this, it) }
            factory<EventAction>(named(EventActionType.ContactUsPreference)) { createContactUsPreferenceAction(this, it) }
            factory<CommaHelper> { createCommaHelper(this, it) }
            // binding string type
            factory<LockTypeStringHelper> { createLockTypeStringHelper(this, it) }
            // Two LockTypeString implementations share one bound type, so only the LockTypeStringType
            // qualifier tells them apart. An unqualified LockTypeString lookup has no match.
            factory<LockTypeString>(named(LockTypeStringType.LockStringByQuality)) { createLockStringByQuality(this, it) }
            factory<LockTypeString>(named(LockTypeStringType.Fingerprint)) { createFingerprintString(this, it) }
            factory<AutoLockStringHelper> { createAutoLockStringHelper(this, it) }
            factory<BiometricStateChecker> { createBiometricStateChecker(this, it) }
            factory<ContainerConfigurationPolicyHelper> { createContainerConfigurationPolicyHelper(this, it) }
            factory<BackupFeatureHelper> { createBackupFeatureHelper(this, it) }
            factory<PackageInfoHelper> { createPackageInfoHelper(this, it) }
            factory<AutofillStringHelper> { createAutofillStringHelper(this, it) }

            factory<RemoveHelper> { createRemoveHelper(this, it) }

            factory<UninstallFileHelper> { createUninstallFileHelper(this, it) }
            factory<UninstallStringHelper> { createUninstallStringHelper(this, it) }
            factory<BackupFilePath> { createBackupFilePath(this, it) }

            factory<ContactsBackupAsUninstall> { createContactsBackupAsUninstall(this, it) }
            factory<FilesBackupAsUninstall> { createFilesBackupAsUninstall(this, it) }
            factory<AboutUiHelper> { createAboutUiHelper(this, it) }

            // uninstall
            factory<UninstallIntentHelper> { createUninstallIntentHelper(this, it) }
            factory<UninstallExternalStorageHelper> { createUninstallExternalStorageHelper(this, it) }
            factory<UninstallBundleHelper> { createUninstallBundleHelper(this, it) }
            factory<BackupAndRestoreStringHelper> { createBackupAndRestoreStringHelper(this, it) }
            factory<PrivacyPolicyIntentHelper> { createPrivacyPolicyIntentHelper(this, it) }
            factory<NetworkDialog> { createNetworkDialog(this, it) }
            factory<PrivacyPolicyConnectivityChecker> { createPrivacyPolicyConnectivityChecker(this, it) }
            // This is the only DialogInterface.OnClickListener binding in this module, and it has no
            // qualifier. A second unqualified binding of the same type would collide with it.
            factory<DialogInterface.OnClickListener> { createNetworkDialogClickListener(this, it) }
            factory<AppNotificationsIntentHelper> { createAppNotificationsIntentHelper(this, it) }
            factory<FilesBackupAsUninstallHelper> { createFilesBackupAsUninstallHelper(this, it) }

            factory<AboutIntentHelper> { createAboutIntentHelper(this, it) }
            factory<UninstallBackupHelper> { createUninstallBackupHelper(this, it) }
            factory<AboutFragmentViewModelHelper> { createAboutFragmentViewModelHelper(this, it) }
            factory<AutofillPreferenceHelper> { createAutofillPreferenceHelper(this, it) }
            factory<CountryCodeHelper> { createCountryCodeHelper(this, it) }

            // UI
            factory<SummaryColorHelper> { createSummaryColorHelper(this, it) }

            factory<ContactUsIntentHelper> { createContactUsIntentHelper(this, it) }

            // Preference
            // From here on, five enum groups all bind under the same PreferenceConnector type:
            // PreferenceType, SwitchPreferenceType, PreferenceCategoryType, ListPreferenceItemType
            // and SettingScreenType. Only the qualifier keeps these entries apart, so a constant
            // added to one group must not produce a qualifier already used by another.
            factory<PreferenceConnector>(named(PreferenceType.About)) { createAboutPreferenceConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceType.Apps)) { createAppsPreferenceConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceType.AutoLock)) { createAutoLockPreferenceConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceType.BackupAndRestore)) { createBackupAndRestorePreferenceConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceType.LockType)) { lockTypeConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.ManageAccounts)) { manageAccountsConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.More)) { moreConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.SamsungPass)) { samsungPassConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.DataUsageSummary)) { dataUsageSummaryConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.KeyboardAndInput)) { keyboardAndInputConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.OtherSecuritySetting)) { otherSecuritySettingConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.Quick)) { quickConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.ViewSecurityCertificates)) { viewSecurityCertificatesConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.UserCertificates)) { userCertificatesConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.InstallCertificateFromStorage)) { installCertificateFromStorageConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.AppNotifications)) { appNotificationsConnector(it) }

            // The Uninstall, PrivacyPolicy, Notifications and AdvancedIntelligence preferences
            // also take a scope, resolved by its type like the activity. Those bindings come from
            // whatever is visible to the scope doing the lookup.
            factory<PreferenceConnector>(named(PreferenceType.Uninstall)) { uninstallConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.PrivacyPolicy)) { privacyPolicyConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.Notifications)) { notificationsConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.AdvancedIntelligence)) { galaxyAiConnector(it) }

            // All three dependencies are resolved by type on each creation. The view model
            // returned is whichever binding of that type the resolving scope provides.
            factory<PreferenceConnector>(named(PreferenceType.PasswordsPasskeysAndAutofill)) { passwordsPasskeysAndAutofillConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.Permissions)) { permissionsConnector(it) }

            factory<PreferenceConnector>(named(PreferenceType.ContactUs)) { contactUsConnector(it) }

            // Custom Preference
            // Switch preferences use SwitchPreferenceType qualifiers. Several of them also pull in
            // preferenceEventActionFactory, which is how they reach the EventAction bindings
            // registered above.
            factory<PreferenceConnector>(named(SwitchPreferenceType.MakePatternSwitch)) { makePatternSwitchConnector(it) }

            factory<PreferenceConnector>(named(SwitchPreferenceType.ShowContentSwitch)) { showContentSwitchConnector(it) }

            factory<PreferenceConnector>(named(SwitchPreferenceType.ShowContactInfoSwitch)) { showContactInfoSwitchConnector(it) }

            factory<PreferenceConnector>(named(SwitchPreferenceType.AllowClipboardSwitch)) { allowClipboardSwitchConnector(it) }

            factory<PreferenceConnector>(named(SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch)) { hideSecureFolderTabOnShareSheetSwitchConnector(it) }

            // This takes five dependencies, all fetched anew on every lookup because each is
            // resolved through get() inside a factory.
            factory<PreferenceConnector>(named(SwitchPreferenceType.HideContentSwitch)) { hideContentSwitchConnector(it) }

            factory<PreferenceConnector>(named(SwitchPreferenceType.AutomaticDataDecryptionSwitch)) { automaticDataDecryptionSwitchConnector(it) }

            factory<PreferenceConnector>(named(SwitchPreferenceType.HideContentLockedSwitch)) { hideContentLockedSwitchConnector(it) }

            factory<PreferenceConnector>(named(SwitchPreferenceType.AllowBackgroundActivityWhileLockedSwitch)) { allowBackgroundActivityWhileLockedSwitchConnector(it) }

            // Preference Category
            factory<PreferenceConnector>(named(PreferenceCategoryType.LockAndSecurityCategory)) { lockAndSecurityCategoryConnector(it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.GeneralCategory)) { generalCategoryConnector(it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.NotificationsCategory)) { createNotificationsCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.DataToDisplayCategory)) { createDataToDisplayCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.SamsungPassAndAutofillCategory)) { createSamsungPassAndAutofillCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.DataUsageAndScreenAppsCategory)) { createDataUsageCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.UninstallCategory)) { createUninstallCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.SecureDataCategory)) { createSecureDataCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.HideContentCategory)) { createHideContentCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.OtherSecuritySettingCommonCategory)) { createOtherSecuritySettingCommonCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.AppNotificationsCategory)) { createAppNotificationsCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.DummyCategory)) { createEmptyCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.ListNotificationsCategory)) { createNotificationContentsListCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.ListAutoLockCategory)) { createAutoLockListCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.PrivacyAndPermissionsCategory)) { createPrivacyAndPermissionCategoryConnector(this, it) }

            factory<PreferenceConnector>(named(PreferenceCategoryType.AboutAndSupportCategory)) { createAboutAndSupportCategoryConnector(this, it) }

            // List Item Preference
            factory<PreferenceConnector>(named(ListPreferenceItemType.ShowContentItem)) { createShowContentListConnector(this, it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.HideContentLockedItem)) { createHideContentLockedListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.HideContentItem)) { createHideContentListConnector(it) }

            // Each auto-lock list item receives its own AutoLockTimeoutHelper, because that helper
            // is also registered as a factory below. State kept in one item's helper is not seen
            // by another item.
            factory<PreferenceConnector>(named(ListPreferenceItemType.WhenScreenTurnOffItem)) { createWhenScreenTurnOffListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.After10SecondsItem)) { createAfter10SecondsListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.After15SecondsItem)) { createAfter15SecondsListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.After30SecondsItem)) { createAfter30SecondsListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.After1MinuteItem)) { createAfter1MinuteListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.After5MinutesItem)) { createAfter5MinutesListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.After10MinutesItem)) { createAfter10MinutesListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.After30MinutesItem)) { createAfter30MinutesListConnector(it) }

            factory<PreferenceConnector>(named(ListPreferenceItemType.WhenPhoneRestartItem)) { createWhenPhoneRestartListConnector(it) }

            // Setting screens
            factory<PreferenceConnector>(named(SettingScreenType.SecureFolderMainScreen)) { createSecureFolderMainScreenConnector(it) }
            // Setting screens are bound under PreferenceConnector as well, so their SettingScreenType
            // constants share the qualifier space with the preferences and categories above.
            factory<PreferenceConnector>(named(SettingScreenType.OtherSecurityScreen)) { createOtherSecurityScreenConnector(it) }
            factory<PreferenceConnector>(named(SettingScreenType.NotificationsScreen)) { createNotificationsScreenConnector(it) }
            factory<PreferenceConnector>(named(SettingScreenType.MoreScreen)) { createMoreScreenConnector(it) }
            factory<PreferenceConnector>(named(SettingScreenType.AppNotificationsScreen)) { createAppNotificationScreenConnector(it) }
            factory<PreferenceConnector>(named(SettingScreenType.ListNotificationsScreen)) { createNotificationsListScreenConnector(it) }
            factory<PreferenceConnector>(named(SettingScreenType.ListAutoLockScreen)) { createAutoLockListScreenConnector(it) }

            // Uninstall dialogs
            factory<DialogFragment>(named(UninstallDialogFragmentType.Confirm)) { createUninstallConfirmDialog(it) }
            // Confirm and Backup both build an UninstallDialogFragment; the qualifier selects the
            // binding, not a different class. Every lookup returns a separate new dialog instance.
            factory<DialogFragment>(named(UninstallDialogFragmentType.Backup)) { createUninstallBackupDialog(it) }
            // The MoveFail and BackupFail dialogs are bound under the same DialogFragment type as the
            // uninstall dialogs, so each one can only be reached through its
            // UninstallDialogFragmentType qualifier.
            factory<DialogFragment>(named(UninstallDialogFragmentType.MoveFail)) { createUninstallMoveFailDialog(it) }
            factory<DialogFragment>(named(UninstallDialogFragmentType.BackupFail)) { createUninstallBackupFailDialog(it) }

            factory<SaLoggingEvent>(named(SaLoggingEventType.SA_EVENT)) { createEventSaLoggingEvent(it) }
            // SA_EVENT and SA_STATUS produce separate instances of the same SaLoggingEvent class. Each
            // lookup with either qualifier creates a fresh object.
            factory<SaLoggingEvent>(named(SaLoggingEventType.SA_STATUS)) { createStatusSaLoggingEvent(it) }

            // These bindings use plain string qualifiers, so a lookup must use exactly the same
            // string. No enum constant catches a misspelled name, and a mismatch simply finds no
            // definition.
            factory<ModuleDump>(named("SettingsModule")) { createSettingsModuleDump(it) }
            // The four StatusDump bindings differ only by their name. Each resolves to a new
            // StatusDump, so nothing passes from one dump to another through this module.
            factory<StatusDump>(named("lockStatusDump")) { createLockTypeDump(it) }
            factory<StatusDump>(named("notificationStatusDump")) { createNotificationDump(it) }
            factory<StatusDump>(named("otherSecurityStatusDump")) { createOtherSecuritySettingsDump(it) }
            factory<StatusDump>(named("autofillStatusDump")) { createAutoFillDump(it) }

            factory<PrivacyPolicyUrlHelper> { createPrivacyPolicyUrlHelper(it) }
            factory<IntelligenceIntentHelper> { createIntelligenceIntentHelper(it) }
            factory<IntelligenceSettingsHelper> { createIntelligenceSettingsHelper(it) }
            // Because AutoLockTimeoutHelper is a factory, every auto-lock list item built above holds
            // its own instance.
            factory<AutoLockTimeoutHelper> { createAutoLockTimeoutHelper(it) }
            factory<GalaxyStoreStubParameterUtil> { createGalaxyStoreStubParameterUtil(it) }
            factory<ChinaGalaxyStoreStubParameterUtil> { createChinaGalaxyStoreStubParameterUtil(it) }
            factory<GalaxyStoreStubUrlHelper> { createGalaxyStoreStubUrlHelper(this, it) }

            // Both the context and the scope are resolved by type each time a checker is created.
            // Because of that, two callers never share one SecureFolderVersionChecker.
            factory<SecureFolderVersionChecker> { createSecureFolderVersionChecker(this, it) }

            factory<VersionUpdatePreferenceHelper> { createVersionUpdatePreferenceHelper(this, it) }
            factory<AISupportUtil> { createAISupportUtil(this, it) }
            factory<PreDeployedUtil> { createPreDeployedUtil(this, it) }
        }

    /**
     * This eager module is registered at once. Keeping it to the search helper keeps the startup
     * work small.
     */
    override val module: Module
        get() = module { defineSearchIndexablesProviderHelper(this) }

    /**
     * Definition bodies live in the companion so each module block only forwards to a named
     * function.
     */
    companion object {
        // Definition bodies registered by the lazy module.
        private fun createNotificationsCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            // Each category connector is resolved through the Category-qualified definition, with
            // the category data passed as its only parameter. That data, not the qualifier,
            // decides which category is built, so all these lambdas share one definition.
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(NotificationsPreferenceCategoryData()) }
        }

        private fun createDataToDisplayCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(DataToDisplayPreferenceCategoryData()) }
        }

        private fun createSamsungPassAndAutofillCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(SamsungPassAndAutofillPreferenceCategoryData()) }
        }

        private fun createDataUsageCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(DataUsagePreferenceCategoryData()) }
        }

        private fun createUninstallCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(UninstallPreferenceCategoryData()) }
        }

        private fun createUninstallPreferenceAction(scope: Scope, parameters: ParametersHolder): EventAction {
            // A new action is returned on every call, and the parameters are ignored.
            return UninstallPreferenceAction()
        }

        private fun createSecureDataCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(SecureDataPreferenceCategoryData()) }
        }

        private fun createHideContentCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(HideContentPreferenceCategoryData()) }
        }

        private fun createOtherSecuritySettingCommonCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(OtherSecuritySettingCommonCategoryData()) }
        }

        private fun createAppNotificationsCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(AppNotificationsCategoryData()) }
        }

        private fun createEmptyCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(EmptyPreferenceCategoryData()) }
        }

        private fun createNotificationContentsListCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(NotificationContentsListPreferenceCategoryData()) }
        }

        private fun createAutoLockListCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(AutoLockListPreferenceCategoryData()) }
        }

        private fun createPrivacyAndPermissionCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(PrivacyAndPermissionCategoryData()) }
        }

        private fun createAboutAndSupportCategoryConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(AboutAndSupportPreferenceCategoryData()) }
        }

        private fun createShowContentListConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            // Uses the List qualifier, not Category: this item is a list preference, and its data
            // is handed to the list definition instead.
            return scope.get(named(PreferenceStyle.List)) { parametersOf(ShowContentListPreferenceItemData()) }
        }

        // Body of the eager module: a single factory for the search indexables helper.
        private fun defineSearchIndexablesProviderHelper(module: Module) {
            // As a factory, each resolution builds a new helper, and nothing is kept between
            // calls.
            module.factory<SettingSearchIndexablesProviderHelper> { parameters -> createSettingSearchIndexablesProviderHelper(this, parameters) }
        }

        private fun createSettingSearchIndexablesProviderHelper(scope: Scope, parameters: ParametersHolder): SettingSearchIndexablesProviderHelper {
            return SettingSearchIndexablesProviderHelperImpl()
        }

        private fun settingFragmentTestParameters(): ParametersHolder {
            // A single screen type is supplied, so a definition expecting one parameter can be
            // resolved in injection tests.
            return parametersOf(SettingScreenType.SecureFolderMainScreen)
        }

        private fun networkDialogClickListenerTestParameters(activity: Activity): ParametersHolder {
            // Parameters are positional. The activity must come first and the dialog type second,
            // or a definition reading them by index gets the wrong types.
            return parametersOf(activity, NetworkDialogType.AirplaneModeDialog)
        }

        private fun saEventTestParameters(): ParametersHolder {
            // The two strings are positional too, so swapping them swaps which one the receiving
            // definition treats as the screen and which as the event.
            return parametersOf("screenId", "eventId")
        }

        private fun saStatusTestParameters(): ParametersHolder {
            return parametersOf("statusId", "detail")
        }
    }


    // View
    private fun Scope.createSettingFragment(params: ParametersHolder): PreferenceFragmentCompat {
        // The first parameter must be a SettingScreenType. Destructuring fails at resolution time
        // if the caller passes no parameters or a value of another type.
        val (type: SettingScreenType) = params
        // A new fragment is built on every call, and its connector is set before the fragment is
        // returned. A caller therefore never sees a SettingFragment without a connector.
        val fragment = SettingFragment()
        // The connector of the screen is looked up by the screen type
        fragment.preferenceScreenConnector = fragment.getKoin().get<PreferenceConnector>(named(type))
        return fragment
    }

    /**
     * Takes no parameters. Anything passed in params is ignored.
     */
    private fun Scope.createBadgeCountHelper(params: ParametersHolder): BadgeCountHelper =
        BadgeCountHelperImpl()

    /**
     * Returns a new action on each call and keeps no state in this module.
     */
    private fun Scope.createPrivacyPolicyPreferenceAction(params: ParametersHolder): EventAction =
        PrivacyPolicyPreferenceAction()

    // List
    private fun Scope.createHideContentLockedListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(HideContentLockedListPreferenceItemData()) }

    /**
     * Every list connector below follows this pattern. It resolves the shared connector registered
     * under PreferenceStyle.List and hands it a new item-data object. The item data alone decides
     * which entry the connector represents, and the incoming params are ignored.
     */
    private fun Scope.createHideContentListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(HideContentListPreferenceItemData()) }

    private fun Scope.createWhenScreenTurnOffListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(WhenScreenTurnOffListPreferenceItemData()) }

    private fun Scope.createAfter10SecondsListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(After10SecondsListPreferenceItemData()) }

    private fun Scope.createAfter15SecondsListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(After15SecondsListPreferenceItemData()) }

    private fun Scope.createAfter30SecondsListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(After30SecondsListPreferenceItemData()) }

    private fun Scope.createAfter1MinuteListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(After1MinuteListPreferenceItemData()) }

    private fun Scope.createAfter5MinutesListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(After5MinutesListPreferenceItemData()) }

    private fun Scope.createAfter10MinutesListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(After10MinutesListPreferenceItemData()) }

    private fun Scope.createAfter30MinutesListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(After30MinutesListPreferenceItemData()) }

    /**
     * The auto-fill button action sits among the list connectors but does not use the List
     * connector or any item data.
     */
    private fun Scope.createAutoFillSettingButtonAction(params: ParametersHolder): EventAction =
        AutoFillSettingButtonAction()

    /**
     * Unlike the timed entries, this list entry carries no duration in its name. It still goes
     * through the same List connector.
     */
    private fun Scope.createWhenPhoneRestartListConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.List)) { parametersOf(WhenPhoneRestartListPreferenceItemData()) }

    // Screen
    private fun Scope.createSecureFolderMainScreenConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(SecureFolderMainPreferenceScreenData()) }

    /**
     * Screen connectors follow the same pattern as the list connectors, using the connector
     * registered under PreferenceStyle.Screen. Adding a screen means adding a screen-data class
     * and a factory here. The generic connector does not change.
     */
    private fun Scope.createOtherSecurityScreenConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(OtherSecurityPreferenceScreenData()) }

    private fun Scope.createNotificationsScreenConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(NotificationsPreferenceScreenData()) }

    private fun Scope.createMoreScreenConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(MorePreferenceScreenData()) }

    private fun Scope.createAppNotificationScreenConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(AppNotificationPreferenceScreenData()) }

    private fun Scope.createNotificationsListScreenConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(NotificationsListPreferenceScreenData()) }

    private fun Scope.createAutoLockListScreenConnector(params: ParametersHolder): PreferenceConnector =
        get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(AutoLockListPreferenceScreenData()) }

    // Uninstall dialogs
    private fun Scope.createUninstallConfirmDialog(params: ParametersHolder): DialogFragment {
        // Confirm and Backup share one fragment class. They differ only in uninstallDialogType,
        // which is assigned on the instance before it is returned.
        val fragment = UninstallDialogFragment()
        fragment.uninstallDialogType = UninstallDialogType.Confirm
        return fragment
    }

    private fun Scope.createUninstallBackupDialog(params: ParametersHolder): DialogFragment {
        // Same fragment class as the confirm dialog, set to the Backup type.
        val fragment = UninstallDialogFragment()
        fragment.uninstallDialogType = UninstallDialogType.Backup
        return fragment
    }

    private fun Scope.createHideContentSwitchPreferenceAction(params: ParametersHolder): EventAction =
        HideContentSwitchPreferenceAction()

    /**
     * The move-fail and backup-fail dialogs have their own classes, so no type needs to be set on
     * them.
     */
    private fun Scope.createUninstallMoveFailDialog(params: ParametersHolder): DialogFragment =
        UninstallMoveFailDialogFragment()

    private fun Scope.createUninstallBackupFailDialog(params: ParametersHolder): DialogFragment =
        UninstallBackupFailDialogFragment()

    // Logging events
    private fun Scope.createEventSaLoggingEvent(params: ParametersHolder): SaLoggingEvent {
        // Both parameters are strings and are read by position: screen id first, then event id.
        // Swapping them at the call site still compiles, so the order has to be kept by hand.
        val (screenId: String, eventId: String) = params
        return EventSaLoggingEvent(screenId, eventId)
    }

    private fun Scope.createStatusSaLoggingEvent(params: ParametersHolder): SaLoggingEvent {
        // The status value may be of any type and is passed on as given. Only the key is
        // constrained to a String, and it must be the first parameter.
        val (statusKey: String, statusValue: Any) = params
        return StatusSaLoggingEvent(statusKey, statusValue)
    }

    // Dumps
    private fun Scope.createSettingsModuleDump(params: ParametersHolder): ModuleDump =
        SettingsModuleDump()

    /**
     * Each status dump is a separate definition returning StatusDump. Callers have to pick one by
     * qualifier or type, not by a single binding.
     */
    private fun Scope.createLockTypeDump(params: ParametersHolder): StatusDump =
        LockTypeDumpImpl()

    private fun Scope.createNotificationDump(params: ParametersHolder): StatusDump =
        NotificationDumpImpl()

    private fun Scope.createOtherSecuritySettingsDump(params: ParametersHolder): StatusDump =
        OtherSecuritySettingsDumpImpl()

    private fun Scope.createAutoFillDump(params: ParametersHolder): StatusDump =
        AutoFillDumpImpl()

    // Helpers
    private fun Scope.createPrivacyPolicyUrlHelper(params: ParametersHolder): PrivacyPolicyUrlHelper =
        PrivacyPolicyUrlHelperImpl()

    /**
     * Built like the other switch actions, with no parameters and a new instance per call.
     */
    private fun Scope.createAutomaticDataDecryptionSwitchPreferenceAction(params: ParametersHolder): EventAction =
        AutomaticDataDecryptionSwitchPreferenceAction()

    private fun Scope.createIntelligenceIntentHelper(params: ParametersHolder): IntelligenceIntentHelper =
        IntelligenceIntentHelperImpl()

    private fun Scope.createIntelligenceSettingsHelper(params: ParametersHolder): IntelligenceSettingsHelper =
        IntelligenceSettingsHelperImpl()

    private fun Scope.createAutoLockTimeoutHelper(params: ParametersHolder): AutoLockTimeoutHelper =
        AutoLockTimeoutHelperImpl()

    /**
     * The general store-stub utility and the China variant are separate types. Either can be
     * resolved independently of the other.
     */
    private fun Scope.createGalaxyStoreStubParameterUtil(params: ParametersHolder): GalaxyStoreStubParameterUtil =
        GalaxyStoreStubParameterUtilImpl()

    /**
     * A separate binding from GalaxyStoreStubParameterUtil. Replacing one does not affect the
     * other.
     */
    private fun Scope.createChinaGalaxyStoreStubParameterUtil(params: ParametersHolder): ChinaGalaxyStoreStubParameterUtil =
        ChinaGalaxyStoreStubParameterUtilImpl()


    /**
     * Every factory takes the resolving scope and its parameters. Most ignore both and return a
     * new instance built with a no-argument constructor, so nothing reaches these objects through
     * their constructors.
     */
    private fun createGalaxyStoreStubUrlHelper(scope: Scope, parameters: ParametersHolder): GalaxyStoreStubUrlHelper {
        return GalaxyStoreStubUrlHelperImpl()
    }

    private fun createSecureFolderVersionChecker(scope: Scope, parameters: ParametersHolder): SecureFolderVersionChecker {
        return SecureFolderVersionCheckerImpl()
    }

    private fun createVersionUpdatePreferenceHelper(scope: Scope, parameters: ParametersHolder): VersionUpdatePreferenceHelper {
        return VersionUpdatePreferenceHelperImpl()
    }

    private fun createAISupportUtil(scope: Scope, parameters: ParametersHolder): AISupportUtil {
        return AISupportUtilImpl()
    }

    private fun createPreDeployedUtil(scope: Scope, parameters: ParametersHolder): PreDeployedUtil {
        return PreDeployedUtilImpl()
    }

    /**
     * Several factories here return EventAction, so the declared type alone does not say which
     * action a caller receives.
     */
    private fun createHideContentLockedSwitchPreferenceAction(scope: Scope, parameters: ParametersHolder): EventAction {
        return HideContentLockedSwitchPreferenceAction()
    }

    private fun createPermissionsPreferenceAction(scope: Scope, parameters: ParametersHolder): EventAction {
        return PermissionsPreferenceAction()
    }

    private fun createContactUsPreferenceAction(scope: Scope, parameters: ParametersHolder): EventAction {
        return ContactUsPreferenceAction()
    }

    private fun createCommaHelper(scope: Scope, parameters: ParametersHolder): CommaHelper {
        return CommaHelperImpl()
    }

    private fun createLockTypeStringHelper(scope: Scope, parameters: ParametersHolder): LockTypeStringHelper {
        return LockTypeStringHelperImpl()
    }

    /**
     * This factory and the fingerprint one both return LockTypeString. A lookup by that type alone
     * cannot tell them apart.
     */
    private fun createLockStringByQuality(scope: Scope, parameters: ParametersHolder): LockTypeString {
        return LockStringByQuality()
    }

    private fun createSettingsSharedPreferenceUtil(scope: Scope, parameters: ParametersHolder): SettingsSharedPreferenceUtil {
        return SettingsSharedPreferenceUtilImpl()
    }

    /**
     * This shares the LockTypeString return type with the quality-based lock string above.
     */
    private fun createFingerprintString(scope: Scope, parameters: ParametersHolder): LockTypeString {
        return FingerprintString()
    }

    private fun createAutoLockStringHelper(scope: Scope, parameters: ParametersHolder): AutoLockStringHelper {
        return AutoLockStringHelperImpl()
    }

    private fun createBiometricStateChecker(scope: Scope, parameters: ParametersHolder): BiometricStateChecker {
        return BiometricStateCheckerImpl()
    }

    private fun createContainerConfigurationPolicyHelper(
        scope: Scope,
        parameters: ParametersHolder
    ): ContainerConfigurationPolicyHelper {
        return ContainerConfigurationPolicyHelperImpl()
    }

    private fun createBackupFeatureHelper(scope: Scope, parameters: ParametersHolder): BackupFeatureHelper {
        return BackupFeatureHelperImpl()
    }

    private fun createPackageInfoHelper(scope: Scope, parameters: ParametersHolder): PackageInfoHelper {
        return PackageInfoHelperImpl()
    }

    private fun createAutofillStringHelper(scope: Scope, parameters: ParametersHolder): AutofillStringHelper {
        return AutofillStringHelperImpl()
    }

    private fun createRemoveHelper(scope: Scope, parameters: ParametersHolder): RemoveHelper {
        return RemoveHelperImpl()
    }

    private fun createUninstallFileHelper(scope: Scope, parameters: ParametersHolder): UninstallFileHelper {
        return UninstallFileHelperImpl()
    }

    private fun createUninstallStringHelper(scope: Scope, parameters: ParametersHolder): UninstallStringHelper {
        return UninstallStringHelperImpl()
    }

    private fun createMakePatternSwitchPreferenceAction(scope: Scope, parameters: ParametersHolder): EventAction {
        return MakePatternSwitchPreferenceAction()
    }

    /**
     * This returns the concrete BackupFilePath class rather than an interface, so callers depend
     * on that class directly.
     */
    private fun createBackupFilePath(scope: Scope, parameters: ParametersHolder): BackupFilePath {
        return BackupFilePath()
    }

    private fun createContactsBackupAsUninstall(scope: Scope, parameters: ParametersHolder): ContactsBackupAsUninstall {
        return ContactsBackupAsUninstallImpl()
    }

    private fun createFilesBackupAsUninstall(scope: Scope, parameters: ParametersHolder): FilesBackupAsUninstall {
        return FilesBackupAsUninstallImpl()
    }

    private fun createAboutUiHelper(scope: Scope, parameters: ParametersHolder): AboutUiHelper {
        return AboutUiHelperImpl()
    }

    private fun createUninstallIntentHelper(scope: Scope, parameters: ParametersHolder): UninstallIntentHelper {
        return UninstallIntentHelperImpl()
    }

    private fun createUninstallExternalStorageHelper(
        scope: Scope,
        parameters: ParametersHolder
    ): UninstallExternalStorageHelper {
        return UninstallExternalStorageHelperImpl()
    }

    private fun createUninstallBundleHelper(scope: Scope, parameters: ParametersHolder): UninstallBundleHelper {
        return UninstallBundleHelperImpl()
    }

    private fun createBackupAndRestoreStringHelper(
        scope: Scope,
        parameters: ParametersHolder
    ): BackupAndRestoreStringHelper {
        return BackupAndRestoreStringHelperImpl()
    }

    private fun createPrivacyPolicyIntentHelper(scope: Scope, parameters: ParametersHolder): PrivacyPolicyIntentHelper {
        return PrivacyPolicyIntentHelperImpl()
    }

    /**
     * The dialog is built without the Context or NetworkDialogType that its click listener needs.
     * Those are supplied only when the listener itself is resolved.
     */
    private fun createNetworkDialog(scope: Scope, parameters: ParametersHolder): NetworkDialog {
        return NetworkDialogImpl()
    }

    private fun createAddSecureFolderSwitchPreferenceAction(scope: Scope, parameters: ParametersHolder): EventAction {
        return AddSecureFolderSwitchPreferenceAction()
    }

    private fun createPrivacyPolicyConnectivityChecker(
        scope: Scope,
        parameters: ParametersHolder
    ): PrivacyPolicyConnectivityChecker {
        return PrivacyPolicyConnectivityCheckerImpl()
    }

    /**
     * This is the one factory in the class that reads its parameters, so callers must supply them
     * in a fixed order.
     */
    private fun createNetworkDialogClickListener(
        scope: Scope,
        parameters: ParametersHolder
    ): DialogInterface.OnClickListener {
        // Position 0 must hold the Context. If fewer parameters are passed, or the wrong type sits
        // at this position, resolution fails here and no listener is built.
        val mContext = parameters.elementAt<Context>(0, Context::class)
        // Position 1 must hold the NetworkDialogType. Passing the two values in reverse order
        // fails on the Context read above before this line runs.
        val mDialogType = parameters.elementAt<NetworkDialogType>(1, NetworkDialogType::class)
        // The listener is created per call, so each dialog gets one tied to its own Context and
        // type.
        return NetworkDialogClickListener(mContext, mDialogType)
    }

    private fun createAppNotificationsIntentHelper(
        scope: Scope,
        parameters: ParametersHolder
    ): AppNotificationsIntentHelper {
        return AppNotificationsIntentHelperImpl()
    }

    private fun createFilesBackupAsUninstallHelper(
        scope: Scope,
        parameters: ParametersHolder
    ): FilesBackupAsUninstallHelper {
        return FilesBackupAsUninstallHelperImpl()
    }

    private fun createAboutIntentHelper(scope: Scope, parameters: ParametersHolder): AboutIntentHelper {
        return AboutIntentHelperImpl()
    }

    private fun createUninstallBackupHelper(scope: Scope, parameters: ParametersHolder): UninstallBackupHelper {
        return UninstallBackupHelperImpl()
    }

    private fun createAboutFragmentViewModelHelper(
        scope: Scope,
        parameters: ParametersHolder
    ): AboutFragmentViewModelHelper {
        return AboutFragmentViewModelHelperImpl()
    }

    private fun createAutofillPreferenceHelper(scope: Scope, parameters: ParametersHolder): AutofillPreferenceHelper {
        return AutofillPreferenceHelperImpl()
    }

    private fun createCountryCodeHelper(scope: Scope, parameters: ParametersHolder): CountryCodeHelper {
        return CountryCodeHelperImpl()
    }

    private fun createSummaryColorHelper(scope: Scope, parameters: ParametersHolder): SummaryColorHelper {
        return SummaryColorHelperImpl()
    }

    private fun createShowContentSwitchPreferenceAction(scope: Scope, parameters: ParametersHolder): EventAction {
        return ShowContentSwitchPreferenceAction()
    }

    private fun createContactUsIntentHelper(scope: Scope, parameters: ParametersHolder): ContactUsIntentHelper {
        return ContactUsIntentHelperImpl()
    }

    // Each connector below is the normal-style connector, built for its own preference data.
    private fun createAboutPreferenceConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        // The lambda runs on every resolution, so each About connector gets its own new
        // AboutPreferenceData. The parameters handed to this factory are not forwarded. The
        // Normal-named connector must be resolvable from this scope or a scope it links to.
        return scope.get(named(PreferenceStyle.Normal)) { parametersOf(AboutPreferenceData()) }
    }

    private fun createAppsPreferenceConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        // Same pattern as the About connector: the only parameter passed to the Normal definition
        // is a newly built AppsPreferenceData.
        return scope.get(named(PreferenceStyle.Normal)) { parametersOf(AppsPreferenceData()) }
    }

    private fun createAutoLockPreferenceConnector(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        // A new AutoLockPreferenceData is built on each call. The caller's parameters are dropped
        // in favor of it.
        return scope.get(named(PreferenceStyle.Normal)) { parametersOf(AutoLockPreferenceData()) }
    }

    private fun createBackupAndRestorePreferenceConnector(
        scope: Scope,
        parameters: ParametersHolder
    ): PreferenceConnector {
        // This is the last of the four connectors that differ only in the data object they pass. A
        // new data type would follow the same single-parameter form.
        return scope.get(named(PreferenceStyle.Normal)) { parametersOf(BackupAndRestorePreferenceData()) }
    }


    /**
     * The qualifier picks which registered connector definition builds the result, so it must
     * match the kind of data passed in. Plain preference data always goes with
     * PreferenceStyle.Normal. Koin runs the lambda as the parameters definition on each
     * resolution, so every call wraps a newly built LockTypePreferenceData rather than a shared
     * one. Only the holder built in the lambda reaches the connector.
     */
    private fun Scope.lockTypeConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { lockTypeParameters() }

    private fun Scope.manageAccountsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { manageAccountsParameters() }

    private fun Scope.moreConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { moreParameters() }

    private fun Scope.samsungPassConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { samsungPassParameters() }

    private fun Scope.dataUsageSummaryConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { dataUsageSummaryParameters() }

    /**
     * This action is constructed directly rather than resolved from the scope. It takes no
     * parameters, and each call yields a new ShowContactInfoSwitchPreferenceAction. It pairs with
     * showContactInfoSwitchConnector, which resolves the Switch-style connector for the same
     * setting.
     */
    private fun Scope.showContactInfoSwitchAction(parameters: ParametersHolder): EventAction =
        ShowContactInfoSwitchPreferenceAction()

    private fun Scope.keyboardAndInputConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { keyboardAndInputParameters() }

    private fun Scope.otherSecuritySettingConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { otherSecuritySettingParameters() }

    private fun Scope.quickConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { quickParameters() }

    private fun Scope.viewSecurityCertificatesConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { viewSecurityCertificatesParameters() }

    private fun Scope.userCertificatesConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { userCertificatesParameters() }

    private fun Scope.installCertificateFromStorageConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { installCertificateFromStorageParameters() }

    private fun Scope.appNotificationsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { appNotificationsParameters() }

    private fun Scope.uninstallConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { uninstallParameters() }

    private fun Scope.privacyPolicyConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { privacyPolicyParameters() }

    private fun Scope.notificationsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { notificationsParameters() }

    /**
     * Like the other actions, a new instance is made on each call. Its connector counterpart is
     * allowClipboardSwitchConnector.
     */
    private fun Scope.allowClipboardSwitchAction(parameters: ParametersHolder): EventAction =
        AllowClipboardSwitchPreferenceAction()

    private fun Scope.galaxyAiConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { galaxyAiParameters() }

    private fun Scope.passwordsPasskeysAndAutofillConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { passwordsPasskeysAndAutofillParameters() }

    private fun Scope.permissionsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { permissionsParameters() }

    private fun Scope.contactUsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Normal)) { contactUsParameters() }

    /**
     * From here on, the data comes from the switchpreference package, so these use the Switch
     * qualifier. Resolving them with Normal would hand switch data to the connector registered for
     * plain preferences.
     */
    private fun Scope.makePatternSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { makePatternSwitchParameters() }

    private fun Scope.showContentSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { showContentSwitchParameters() }

    private fun Scope.showContactInfoSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { showContactInfoSwitchParameters() }

    private fun Scope.allowClipboardSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { allowClipboardSwitchParameters() }

    private fun Scope.hideSecureFolderTabOnShareSheetSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { hideSecureFolderTabOnShareSheetSwitchParameters() }

    private fun Scope.hideContentSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { hideContentSwitchParameters() }

    /**
     * This pairs with hideSecureFolderTabOnShareSheetSwitchConnector. Of the switches in this
     * module, only show contact info, allow clipboard and this one get an action.
     */
    private fun Scope.hideSecureFolderTabOnShareSheetSwitchAction(parameters: ParametersHolder): EventAction =
        HideSecureFolderTabOnShareSheetSwitchPreferenceAction()

    private fun Scope.automaticDataDecryptionSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { automaticDataDecryptionSwitchParameters() }

    private fun Scope.hideContentLockedSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { hideContentLockedSwitchParameters() }

    private fun Scope.allowBackgroundActivityWhileLockedSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Switch)) { allowBackgroundActivityWhileLockedSwitchParameters() }

    /**
     * Category data classes use the Category qualifier. Lock and security and general each receive
     * their own category data instance.
     */
    private fun Scope.lockAndSecurityCategoryConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Category)) { lockAndSecurityCategoryParameters() }

    private fun Scope.generalCategoryConnector(parameters: ParametersHolder): PreferenceConnector =
        get(named(PreferenceStyle.Category)) { generalCategoryParameters() }

    // Resolves every dependency of this module from the root scope to check that the graph is complete.
    override fun injectionTest(activity: Activity): Boolean {
        // This lookup and the OnClickListener and SaLoggingEvent lookups below pass a lambda that
        // builds their parameters. No qualifier is given here, so it targets the unqualified
        // PreferenceFragmentCompat binding.
        getKoin().get<PreferenceFragmentCompat> { settingFragmentTestParameters() }
        // Plain lookups pass null in both extra slots, so each one checks the single unqualified
        // binding of its type. Results are discarded because the call itself is the check. If a
        // call throws, the lookups after it never run, so one run reports only the first broken
        // binding.
        getKoin().get<BadgeCountHelper>()
        getKoin().get<SettingsSharedPreferenceUtil>()
        // Fourteen EventAction bindings share one type and are told apart only by their
        // EventActionType key. A constant registered in the module but missing from this list goes
        // unchecked, so a new constant needs a line here too.
        getKoin().get<EventAction>(named(EventActionType.MakePatternSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.AddSecureFolderSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.ShowContentSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.ShowContactInfoSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.AllowClipboardSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.UninstallPreference))
        getKoin().get<EventAction>(named(EventActionType.PrivacyPolicyPreference))
        getKoin().get<EventAction>(named(EventActionType.AutoFillSettingButton))
        getKoin().get<EventAction>(named(EventActionType.HideContentSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.AutomaticDataDecryptionSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.HideContentLockedSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference))
        getKoin().get<EventAction>(named(EventActionType.PermissionsPreference))
        getKoin().get<EventAction>(named(EventActionType.ContactUsPreference))
        getKoin().get<CommaHelper>()
        getKoin().get<LockTypeStringHelper>()
        // Both LockTypeString bindings share a type. Each must be looked up with its own
        // LockTypeStringType key, because a qualifier-free lookup would not reach either.
        getKoin().get<LockTypeString>(named(LockTypeStringType.LockStringByQuality))
        getKoin().get<LockTypeString>(named(LockTypeStringType.Fingerprint))
        getKoin().get<AutoLockStringHelper>()
        getKoin().get<BiometricStateChecker>()
        getKoin().get<ContainerConfigurationPolicyHelper>()
        getKoin().get<BackupFeatureHelper>()
        getKoin().get<PackageInfoHelper>()
        getKoin().get<AutofillStringHelper>()
        getKoin().get<RemoveHelper>()
        getKoin().get<UninstallFileHelper>()
        getKoin().get<UninstallStringHelper>()
        getKoin().get<BackupFilePath>()
        getKoin().get<ContactsBackupAsUninstall>()
        getKoin().get<FilesBackupAsUninstall>()
        getKoin().get<AboutUiHelper>()
        getKoin().get<UninstallIntentHelper>()
        getKoin().get<UninstallExternalStorageHelper>()
        getKoin().get<UninstallBundleHelper>()
        getKoin().get<BackupAndRestoreStringHelper>()
        getKoin().get<SettingSearchIndexablesProviderHelper>()
        getKoin().get<PrivacyPolicyIntentHelper>()
        getKoin().get<NetworkDialog>()
        getKoin().get<PrivacyPolicyConnectivityChecker>()
        // The activity argument reaches only this lookup, captured by the lambda. This listener
        // binding is the one entry that needs a live Activity to resolve, which is why
        // injectionTest takes one.
        getKoin().get<DialogInterface.OnClickListener> { networkDialogClickListenerTestParameters(activity) }
        getKoin().get<AppNotificationsIntentHelper>()
        getKoin().get<FilesBackupAsUninstallHelper>()
        getKoin().get<AboutIntentHelper>()
        getKoin().get<UninstallBackupHelper>()
        getKoin().get<AboutFragmentViewModelHelper>()
        getKoin().get<AutofillPreferenceHelper>()
        getKoin().get<CountryCodeHelper>()
        getKoin().get<SummaryColorHelper>()
        // The same type is bound four times, once per UninstallDialogFragmentType. All four keys
        // are listed, so each variant is resolved on its own.
        getKoin().get<DialogFragment>(named(UninstallDialogFragmentType.Confirm))
        getKoin().get<DialogFragment>(named(UninstallDialogFragmentType.Backup))
        getKoin().get<DialogFragment>(named(UninstallDialogFragmentType.MoveFail))
        getKoin().get<DialogFragment>(named(UninstallDialogFragmentType.BackupFail))
        // Here the qualifier is passed together with the lambda that builds the parameters, while
        // the plain lookups above pass only a qualifier.
        val saEventQualifier = named(SaLoggingEventType.SA_EVENT)
        // SA_EVENT and SA_STATUS both resolve SaLoggingEvent. The qualifier is the only thing
        // separating them, and each lookup gets a fresh value from its own lambda.
        getKoin().get<SaLoggingEvent>(saEventQualifier) { saEventTestParameters() }
        val saStatusQualifier = named(SaLoggingEventType.SA_STATUS)
        getKoin().get<SaLoggingEvent>(saStatusQualifier) { saStatusTestParameters() }
        // These dumps are keyed through named() with plain strings instead of enum constants.
        // A misspelt name still compiles and shows up only when the lookup runs. ModuleDump has
        // one named entry and StatusDump has four.
        getKoin().get<ModuleDump>(named("SettingsModule"))
        getKoin().get<StatusDump>(named("lockStatusDump"))
        getKoin().get<StatusDump>(named("notificationStatusDump"))
        getKoin().get<StatusDump>(named("otherSecurityStatusDump"))
        getKoin().get<StatusDump>(named("autofillStatusDump"))
        getKoin().get<PrivacyPolicyUrlHelper>()
        getKoin().get<IntelligenceIntentHelper>()
        getKoin().get<IntelligenceSettingsHelper>()
        getKoin().get<AutoLockTimeoutHelper>()
        // PreferenceConnector is resolved 58 times under keys from five enum types. There are 21
        // PreferenceType, 8 SwitchPreferenceType, 8 ListPreferenceItemType, 14
        // PreferenceCategoryType and 7 SettingScreenType keys. All share one type, so every key
        // has to be distinct for each lookup to land on its own binding.
        getKoin().get<PreferenceConnector>(named(PreferenceType.About))
        getKoin().get<PreferenceConnector>(named(PreferenceType.Apps))
        getKoin().get<PreferenceConnector>(named(PreferenceType.AutoLock))
        getKoin().get<PreferenceConnector>(named(PreferenceType.BackupAndRestore))
        getKoin().get<PreferenceConnector>(named(PreferenceType.LockType))
        getKoin().get<PreferenceConnector>(named(PreferenceType.ManageAccounts))
        getKoin().get<PreferenceConnector>(named(PreferenceType.More))
        getKoin().get<PreferenceConnector>(named(PreferenceType.SamsungPass))
        getKoin().get<PreferenceConnector>(named(PreferenceType.DataUsageSummary))
        getKoin().get<PreferenceConnector>(named(PreferenceType.KeyboardAndInput))
        getKoin().get<PreferenceConnector>(named(PreferenceType.OtherSecuritySetting))
        getKoin().get<PreferenceConnector>(named(PreferenceType.Quick))
        getKoin().get<PreferenceConnector>(named(PreferenceType.ViewSecurityCertificates))
        getKoin().get<PreferenceConnector>(named(PreferenceType.UserCertificates))
        getKoin().get<PreferenceConnector>(named(PreferenceType.InstallCertificateFromStorage))
        getKoin().get<PreferenceConnector>(named(PreferenceType.AppNotifications))
        getKoin().get<PreferenceConnector>(named(PreferenceType.Uninstall))
        getKoin().get<PreferenceConnector>(named(PreferenceType.PrivacyPolicy))
        getKoin().get<PreferenceConnector>(named(PreferenceType.Notifications))
        getKoin().get<PreferenceConnector>(named(PreferenceType.AdvancedIntelligence))
        getKoin().get<PreferenceConnector>(named(PreferenceType.PasswordsPasskeysAndAutofill))
        // Switch keys come from SwitchPreferenceType, while the EventAction keys above come from
        // EventActionType. The two lists are separate, and a switch added to one must be added to
        // the other to be checked on both sides.
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.MakePatternSwitch))
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.ShowContentSwitch))
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.ShowContactInfoSwitch))
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.AllowClipboardSwitch))
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.HideContentSwitch))
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.AutomaticDataDecryptionSwitch))
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.HideContentLockedSwitch))
        getKoin().get<PreferenceConnector>(named(SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch))
        // The list items are checked one by one, including each auto-lock interval (5, 10 and 30
        // minutes) and the screen-off and restart options. Each item has its own binding.
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.ShowContentItem))
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.HideContentLockedItem))
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.HideContentItem))
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.WhenScreenTurnOffItem))
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.After5MinutesItem))
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.After10MinutesItem))
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.After30MinutesItem))
        getKoin().get<PreferenceConnector>(named(ListPreferenceItemType.WhenPhoneRestartItem))
        // Category keys include DummyCategory. It is resolved like the rest, so removing its
        // binding would make this method fail.
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.LockAndSecurityCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.GeneralCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.NotificationsCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.DataToDisplayCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.SamsungPassAndAutofillCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.DataUsageAndScreenAppsCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.UninstallCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.SecureDataCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.HideContentCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.OtherSecuritySettingCommonCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.AppNotificationsCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.DummyCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.ListNotificationsCategory))
        getKoin().get<PreferenceConnector>(named(PreferenceCategoryType.ListAutoLockCategory))
        // Screen-level connectors come last, after the categories and items above. Each lookup
        // stands alone, though, so this order does not affect the result, only which failure is
        // hit first.
        getKoin().get<PreferenceConnector>(named(SettingScreenType.SecureFolderMainScreen))
        getKoin().get<PreferenceConnector>(named(SettingScreenType.OtherSecurityScreen))
        getKoin().get<PreferenceConnector>(named(SettingScreenType.MoreScreen))
        getKoin().get<PreferenceConnector>(named(SettingScreenType.NotificationsScreen))
        getKoin().get<PreferenceConnector>(named(SettingScreenType.AppNotificationsScreen))
        getKoin().get<PreferenceConnector>(named(SettingScreenType.ListNotificationsScreen))
        getKoin().get<PreferenceConnector>(named(SettingScreenType.ListAutoLockScreen))
        // The regular and China store parameter utilities are separate types. Both are resolved,
        // so a binding missing for either one is caught here.
        getKoin().get<GalaxyStoreStubParameterUtil>()
        getKoin().get<ChinaGalaxyStoreStubParameterUtil>()
        getKoin().get<GalaxyStoreStubUrlHelper>()
        getKoin().get<SecureFolderVersionChecker>()
        getKoin().get<VersionUpdatePreferenceHelper>()
        getKoin().get<AISupportUtil>()
        getKoin().get<PreDeployedUtil>()
        // Nothing above returns false, so the result is always true. A failed lookup can only stop
        // the method before this line by throwing.
        return true
    }
}


/**
 * Each builder constructs a new data object on every call, so two resolutions of the same
 * connector never share one data instance. These builders are private to this file and take no
 * input. A data object's starting state therefore comes only from its no-argument constructor.
 */
private fun lockTypeParameters(): ParametersHolder {
    return parametersOf(LockTypePreferenceData())
}

private fun manageAccountsParameters(): ParametersHolder {
    return parametersOf(ManageAccountsPreferenceData())
}

private fun moreParameters(): ParametersHolder {
    return parametersOf(MorePreferenceData())
}

private fun samsungPassParameters(): ParametersHolder {
    return parametersOf(SamsungPassPreferenceData())
}

private fun dataUsageSummaryParameters(): ParametersHolder {
    return parametersOf(DataUsageSummaryPreferenceData())
}

private fun keyboardAndInputParameters(): ParametersHolder {
    return parametersOf(KeyboardAndInputPreferenceData())
}

private fun otherSecuritySettingParameters(): ParametersHolder {
    return parametersOf(OtherSecuritySettingPreferenceData())
}

private fun quickParameters(): ParametersHolder {
    return parametersOf(QuickPreferenceData())
}

private fun viewSecurityCertificatesParameters(): ParametersHolder {
    return parametersOf(ViewSecurityCertificatesPreferenceData())
}

private fun userCertificatesParameters(): ParametersHolder {
    return parametersOf(UserCertificatesPreferenceData())
}

private fun installCertificateFromStorageParameters(): ParametersHolder {
    return parametersOf(InstallCertificateFromStoragePreferenceData())
}

private fun appNotificationsParameters(): ParametersHolder {
    return parametersOf(AppNotificationsPreferenceData())
}

private fun uninstallParameters(): ParametersHolder {
    return parametersOf(UninstallPreferenceData())
}

private fun privacyPolicyParameters(): ParametersHolder {
    return parametersOf(PrivacyPolicyPreferenceData())
}

private fun notificationsParameters(): ParametersHolder {
    return parametersOf(NotificationsPreferenceData())
}

private fun galaxyAiParameters(): ParametersHolder {
    return parametersOf(GalaxyAiPreferenceData())
}

private fun passwordsPasskeysAndAutofillParameters(): ParametersHolder {
    return parametersOf(PasswordsPasskeysAndAutofillPreferenceData())
}

private fun permissionsParameters(): ParametersHolder {
    return parametersOf(PermissionsPreferenceData())
}

private fun contactUsParameters(): ParametersHolder {
    return parametersOf(ContactUsPreferenceData())
}

/**
 * These are the switch data builders. Any connector that uses them must resolve with
 * PreferenceStyle.Switch.
 */
private fun makePatternSwitchParameters(): ParametersHolder {
    return parametersOf(MakePatternSwitchPreferenceData())
}

private fun showContentSwitchParameters(): ParametersHolder {
    return parametersOf(ShowContentSwitchPreferenceData())
}

private fun showContactInfoSwitchParameters(): ParametersHolder {
    return parametersOf(ShowContactInfoSwitchPreferenceData())
}

private fun allowClipboardSwitchParameters(): ParametersHolder {
    return parametersOf(AllowClipboardSwitchPreferenceData())
}

private fun hideSecureFolderTabOnShareSheetSwitchParameters(): ParametersHolder {
    return parametersOf(HideSecureFolderTabOnShareSheetSwitchPreferenceData())
}

private fun hideContentSwitchParameters(): ParametersHolder {
    return parametersOf(HideContentSwitchPreferenceData())
}

private fun automaticDataDecryptionSwitchParameters(): ParametersHolder {
    return parametersOf(AutomaticDataDecryptionSwitchPreferenceData())
}

private fun hideContentLockedSwitchParameters(): ParametersHolder {
    return parametersOf(HideContentLockedSwitchPreferenceData())
}

private fun allowBackgroundActivityWhileLockedSwitchParameters(): ParametersHolder {
    return parametersOf(AllowBackgroundActivityWhileLockedSwitchPreferenceData())
}

/**
 * These are the category data builders. They pair only with the PreferenceStyle.Category
 * qualifier.
 */
private fun lockAndSecurityCategoryParameters(): ParametersHolder {
    return parametersOf(LockAndSecurityPreferenceCategoryData())
}

private fun generalCategoryParameters(): ParametersHolder {
    return parametersOf(GeneralPreferenceCategoryData())
}
