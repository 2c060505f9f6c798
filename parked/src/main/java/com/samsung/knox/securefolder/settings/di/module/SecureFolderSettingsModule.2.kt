package com.samsung.knox.securefolder.settings.di.module

import android.content.DialogInterface

import androidx.fragment.app.i_2

import com.samsung.knox.securefolder.common.debug.dump.ModuleDump
import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.constant.preference.ListPreferenceItemType
import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.helper.AboutFragmentViewModelHelper
import com.samsung.knox.securefolder.settings.helper.AboutIntentHelper
import com.samsung.knox.securefolder.settings.helper.AboutUiHelper
import com.samsung.knox.securefolder.settings.helper.AppNotificationsIntentHelper
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelper
import com.samsung.knox.securefolder.settings.helper.AutoLockTimeoutHelper
import com.samsung.knox.securefolder.settings.helper.AutofillPreferenceHelper
import com.samsung.knox.securefolder.settings.helper.AutofillStringHelper
import com.samsung.knox.securefolder.settings.helper.ContactUsIntentHelper
import com.samsung.knox.securefolder.settings.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.securefolder.settings.helper.CountryCodeHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceIntentHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceSettingsHelper
import com.samsung.knox.securefolder.settings.helper.LockStringByQuality
import com.samsung.knox.securefolder.settings.helper.PackageInfoHelper
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.securefolder.settings.helper.RemoveHelper
import com.samsung.knox.securefolder.settings.helper.SummaryColorHelper
import com.samsung.knox.securefolder.settings.helper.UninstallBackupHelper
import com.samsung.knox.securefolder.settings.helper.UninstallBundleHelper
import com.samsung.knox.securefolder.settings.helper.UninstallExternalStorageHelper
import com.samsung.knox.securefolder.settings.helper.UninstallFileHelper
import com.samsung.knox.securefolder.settings.helper.UninstallIntentHelper
import com.samsung.knox.securefolder.settings.helper.backup.BackupFilePath
import com.samsung.knox.securefolder.settings.helper.backup.ContactsBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallHelper
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialog
import com.samsung.knox.securefolder.settings.helper.dialog.PrivacyPolicyIntentHelper
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogFragmentType
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallStringHelper
import com.samsung.knox.securefolder.settings.helper.string.BackupAndRestoreStringHelper
import com.samsung.knox.securefolder.settings.helper.string.BackupFeatureHelper
import com.samsung.knox.securefolder.settings.helper.string.BiometricStateChecker
import com.samsung.knox.securefolder.settings.helper.string.CommaHelper
import com.samsung.knox.securefolder.settings.helper.string.LockTypeString
import com.samsung.knox.securefolder.settings.helper.string.LockTypeStringHelper
import com.samsung.knox.securefolder.settings.helper.string.LockTypeStringType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.util.AISupportUtil
import com.samsung.knox.securefolder.settings.util.BadgeCountHelper
import com.samsung.knox.securefolder.settings.util.ChinaGalaxyStoreStubParameterUtil
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubParameterUtil
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubUrlHelper
import com.samsung.knox.securefolder.settings.util.PreDeployedUtil
import com.samsung.knox.securefolder.settings.util.SecureFolderVersionChecker
import com.samsung.knox.securefolder.settings.util.SettingsSharedPreferenceUtil
import com.samsung.knox.securefolder.settings.util.VersionUpdatePreferenceHelper

import org.koin.core.module.LazyModule
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.new
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule

import p2.IndexedValue

/**
 * Every entry in this module is a factory, so each lookup builds a new instance. Nothing
 * registered here is shared between two callers or kept between two lookups.
 */
class SecureFolderSettingsModule : KoinModule {

    /**
     * lazyModule defers building these definitions until the module is loaded. Constructor
     * dependencies are resolved only when an instance is requested, so a missing binding fails at
     * that get() rather than at startup, and the order of entries here has no effect on
     * resolution.
     */
    override fun getLazyModule(): LazyModule = lazyModule {
        // factoryOf with a constructor reference resolves every constructor parameter by its type
        // through get(). Adding a parameter whose type has no binding makes the first lookup fail.
        factoryOf(::IndexedValue)
        factoryOf(::BadgeCountHelper)

        // This is written out with a named argument instead of factoryOf, but resolution is still
        // by the parameter's type. The argument name only has to match the constructor.
        factory { SettingsSharedPreferenceUtil(applicationContext = get()) }

        // preference event action factories
        factory<EventAction>(named(EventActionType.MakePatternSwitchPreference)) { new(::MakePatternSwitchPreferenceEventAction) }
        // These actions are bound under the EventAction interface with an EventActionType
        // qualifier. A caller must ask for EventAction together with the matching qualifier;
        // asking for the concrete class, or leaving out the qualifier, finds no definition.
        factory<EventAction>(named(EventActionType.AddSecureFolderSwitchPreference)) { new(::AddSecureFolderSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.ShowContentSwitchPreference)) { new(::ShowContentSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.ShowContactInfoSwitchPreference)) { new(::ShowContactInfoSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.AllowClipboardSwitchPreference)) { new(::AllowClipboardSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference)) { new(::HideSecureFolderTabOnShareSheetSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.UninstallPreference)) { new(::UninstallPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.PrivacyPolicyPreference)) { new(::PrivacyPolicyPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.AutoFillSettingButton)) { new(::AutoFillSettingButtonEventAction) }
        factory<EventAction>(named(EventActionType.HideContentSwitchPreference)) { new(::HideContentSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.AutomaticDataDecryptionSwitchPreference)) { new(::AutomaticDataDecryptionSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.HideContentLockedSwitchPreference)) { new(::HideContentLockedSwitchPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.PermissionsPreference)) { new(::PermissionsPreferenceEventAction) }
        factory<EventAction>(named(EventActionType.ContactUsPreference)) { new(::ContactUsPreferenceEventAction) }
        factoryOf(::CommaHelper)
        // binding string type
        factoryOf(::LockTypeStringHelper)
        // Two LockTypeString implementations share one bound type, so only the LockTypeStringType
        // qualifier tells them apart. An unqualified LockTypeString lookup has no match.
        factory<LockTypeString>(named(LockTypeStringType.LockStringByQuality)) { new(::LockStringByQuality) }
        factory<LockTypeString>(named(LockTypeStringType.Fingerprint)) { new(::FingerprintString) }
        factoryOf(::AutoLockStringHelper)
        factoryOf(::BiometricStateChecker)
        factoryOf(::ContainerConfigurationPolicyHelper)
        factoryOf(::BackupFeatureHelper)
        factoryOf(::PackageInfoHelper)
        factoryOf(::AutofillStringHelper)

        factoryOf(::RemoveHelper)

        factoryOf(::UninstallFileHelper)
        factoryOf(::UninstallStringHelper)
        factoryOf(::BackupFilePath)

        factoryOf(::ContactsBackupAsUninstall)
        factoryOf(::FilesBackupAsUninstall)
        factoryOf(::AboutUiHelper)

        // uninstall
        factoryOf(::UninstallIntentHelper)
        factoryOf(::UninstallExternalStorageHelper)
        factoryOf(::UninstallBundleHelper)
        factoryOf(::BackupAndRestoreStringHelper)
        factoryOf(::PrivacyPolicyIntentHelper)
        factoryOf(::NetworkDialog)
        factoryOf(::PrivacyPolicyConnectivityChecker)
        // This is the only DialogInterface.OnClickListener binding in this module, and it has no
        // qualifier. A second unqualified binding of the same type would collide with it.
        factory<DialogInterface.OnClickListener> { new(::DialogOkHandler) }
        factoryOf(::AppNotificationsIntentHelper)
        factoryOf(::FilesBackupAsUninstallHelper)

        factoryOf(::AboutIntentHelper)
        factoryOf(::UninstallBackupHelper)
        factoryOf(::AboutFragmentViewModelHelper)
        factoryOf(::AutofillPreferenceHelper)
        factoryOf(::CountryCodeHelper)

        // UI
        factoryOf(::SummaryColorHelper)

        factoryOf(::ContactUsIntentHelper)

        // Preference
        factory<PreferenceConnector>(named(PreferenceType.About)) {
            // From here on, five enum groups all bind under the same PreferenceConnector type:
            // PreferenceType, SwitchPreferenceType, PreferenceCategoryType, ListPreferenceItemType
            // and SettingScreenType. Only the qualifier keeps these entries apart, so a constant
            // added to one group must not produce a qualifier already used by another.
            NavigationPreference(
                activity = get(),
                aboutFragmentViewModelHelper = get()
            )
        }

        factory<PreferenceConnector>(named(PreferenceType.Apps)) {
            AppsPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.AutoLock)) {
            AutoLockPreference(
                activity = get()
            )
        }

        factory<PreferenceConnector>(named(PreferenceType.BackupAndRestore)) {
            BackupAndRestorePreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.LockType)) {
            LockTypePreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.ManageAccounts)) {
            ManageAccountsPreference(
                activity = get()
            )
        }

        factory<PreferenceConnector>(named(PreferenceType.More)) {
            MorePreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.SamsungPass)) {
            SamsungPassPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.DataUsageSummary)) {
            DataUsageSummaryPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.KeyboardAndInput)) {
            KeyboardAndInputPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.OtherSecuritySetting)) {
            OtherSecuritySettingPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.Quick)) {
            QuickPreference(
                activity = get(),
                messageDigestUtil = get()
            )
        }

        factory<PreferenceConnector>(named(PreferenceType.ViewSecurityCertificates)) {
            ViewSecurityCertificatesPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.UserCertificates)) {
            UserCertificatesPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.InstallCertificateFromStorage)) {
            InstallCertificateFromStoragePreference(
                activity = get(),
                messageDigestUtil = get()
            )
        }

        factory<PreferenceConnector>(named(PreferenceType.AppNotifications)) {
            AppNotificationsPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.Uninstall)) {
            // The Uninstall, PrivacyPolicy, Notifications and AdvancedIntelligence preferences
            // also take a scope, resolved by its type like the activity. Those bindings come from
            // whatever is visible to the scope doing the lookup.
            UninstallPreference(
                activity = get(),
                scope = get()
            )
        }

        factory<PreferenceConnector>(named(PreferenceType.PrivacyPolicy)) {
            PrivacyPolicyPreference(activity = get(), scope = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.Notifications)) {
            NotificationsPreference(activity = get(), scope = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.AdvancedIntelligence)) {
            AdvanceIntelligencePreference(activity = get(), scope = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.PasswordsPasskeysAndAutofill)) {
            // All three dependencies are resolved by type on each creation. The view model
            // returned is whichever binding of that type the resolving scope provides.
            PasswordsPasskeysAndAutoFillPreference(
                activity = get(),
                rootViewModel = get(),
                autofillPreferenceHelper = get()
            )
        }

        factory<PreferenceConnector>(named(PreferenceType.Permissions)) {
            PermissionsPreference(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceType.ContactUs)) {
            ContactUsPreference(activity = get())
        }

        // Custom Preference
        factory<PreferenceConnector>(named(SwitchPreferenceType.MakePatternSwitch)) {
            // Switch preferences use SwitchPreferenceType qualifiers. Several of them also pull in
            // preferenceEventActionFactory, which is how they reach the EventAction bindings
            // registered above.
            MakePatternSwitchPreference(
                activity = get(),
                lockTypePreferenceHelper = get()
            )
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.ShowContentSwitch)) {
            ShowContentSwitchPreference(activity = get())
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.ShowContactInfoSwitch)) {
            ShowContactInfoSwitchPreference(
                activity = get(),
                preferenceEventActionFactory = get(),
                preferenceAccessibilityStringAction = get(),
                scope = get()
            )
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.AllowClipboardSwitch)) {
            AllowClipboardSwitchPreference(
                activity = get(),
                clipboardPreferenceHelper = get()
            )
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch)) {
            HideSecureFolderTabOnShareSheetSwitchPreference(
                activity = get()
            )
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.HideContentSwitch)) {
            // This takes five dependencies, all fetched anew on every lookup because each is
            // resolved through get() inside a factory.
            HideContentSwitchPreference(
                activity = get(),
                sharedPreferenceUtil = get(),
                scope = get(),
                preferenceEventActionFactory = get(),
                lockWhenPowerSaveFactory = get()
            )
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.AutomaticDataDecryptionSwitch)) {
            AutomaticDataDecryptionSwitchPreference(
                activity = get(),
                preferenceEventActionFactory = get(),
                lockWhenPowerSaveFactory = get(),
                messageDigestUtil = get()
            )
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.HideContentLockedSwitch)) {
            HideContentLockedSwitchPreference(
                activity = get(),
                preferenceEventActionFactory = get(),
                preferenceAccessibilityStringAction = get(),
                scope = get()
            )
        }

        factory<PreferenceConnector>(named(SwitchPreferenceType.AllowBackgroundActivityWhileLockedSwitch)) {
            AllowBackgroundActivityWhileLockedSwitchPreference(activity = get())
        }

        // Preference Category
        factory<PreferenceConnector>(named(PreferenceCategoryType.LockAndSecurityCategory)) {
            LockAndSecurityCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.GeneralCategory)) {
            GeneralCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.NotificationsCategory)) {
            NotificationsCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.DataToDisplayCategory)) {
            DataToDisplayCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.SamsungPassAndAutofillCategory)) {
            SamsungPassAndAutofillCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.DataUsageAndScreenAppsCategory)) {
            DataUsageAndScreenAppsCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.UninstallCategory)) {
            UninstallCategory(activity = get(), scope = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.SecureDataCategory)) {
            SecureDataCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.HideContentCategory)) {
            HideContentCategory(activity = get(), scope = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.OtherSecuritySettingCommonCategory)) {
            OtherSecuritySettingCommonCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.AppNotificationsCategory)) {
            AppNotificationsCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.DummyCategory)) {
            DummyCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.ListNotificationsCategory)) {
            ListNotificationsCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.ListAutoLockCategory)) {
            ListAutoLockCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.PrivacyAndPermissionsCategory)) {
            PrivacyAndPermissionsCategory(activity = get())
        }

        factory<PreferenceConnector>(named(PreferenceCategoryType.AboutAndSupportCategory)) {
            AboutAndSupportCategory(activity = get())
        }

        // List Item Preference
        factory<PreferenceConnector>(named(ListPreferenceItemType.ShowContentItem)) {
            ShowContentItem(activity = get(), lockTypePreferenceHelper = get())
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.HideContentLockedItem)) {
            HideContentLockedItem(activity = get())
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.HideContentItem)) {
            HideContentItem(activity = get())
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.WhenScreenTurnOffItem)) {
            // Each auto-lock list item receives its own AutoLockTimeoutHelper, because that helper
            // is also registered as a factory below. State kept in one item's helper is not seen
            // by another item.
            WhenScreenTurnOffItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.After10SecondsItem)) {
            After10SecondsItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.After15SecondsItem)) {
            After15SecondsItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.After30SecondsItem)) {
            After30SecondsItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.After1MinuteItem)) {
            After1MinuteItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.After5MinutesItem)) {
            After5MinutesItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.After10MinutesItem)) {
            After10MinutesItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.After30MinutesItem)) {
            After30MinutesItem(
                activity = get(),
                autoLockTimeoutHelper = get()
            )
        }

        factory<PreferenceConnector>(named(ListPreferenceItemType.WhenPhoneRestartItem)) {
            WhenPhoneRestartItem(activity = get(), autoLockTimeoutHelper = get())
        }

        // Setting screens
        factory<PreferenceConnector>(named(SettingScreenType.SecureFolderMainScreen)) { new(::SettingsMainFragment) }
        // Setting screens are bound under PreferenceConnector as well, so their SettingScreenType
        // constants share the qualifier space with the preferences and categories above.
        factory<PreferenceConnector>(named(SettingScreenType.OtherSecurityScreen)) { new(::OtherSecuritySettingsFragment) }
        factory<PreferenceConnector>(named(SettingScreenType.NotificationsScreen)) { new(::NotificationSettingFragment) }
        factory<PreferenceConnector>(named(SettingScreenType.MoreScreen)) { new(::MoreOptionsFragment) }
        factory<PreferenceConnector>(named(SettingScreenType.AppNotificationsScreen)) { new(::AppNotificationsFragment) }
        factory<PreferenceConnector>(named(SettingScreenType.ListNotificationsScreen)) { new(::ListNotificationsFragment) }
        factory<PreferenceConnector>(named(SettingScreenType.ListAutoLockScreen)) { new(::ListAutoLockFragment) }

        // Uninstall dialogs
        factory<i_2>(named(UninstallDialogFragmentType.Confirm)) { new(::UninstallDialog) }
        // Confirm and Backup both build an UninstallDialog; the qualifier selects the binding, not
        // a different class. Every lookup returns a separate new dialog instance.
        factory<i_2>(named(UninstallDialogFragmentType.Backup)) { new(::UninstallDialog) }
        // The MoveFail and BackupFail dialogs are bound under the same i_2 type as the uninstall
        // dialogs, so each one can only be reached through its UninstallDialogFragmentType
        // qualifier.
        factory<i_2>(named(UninstallDialogFragmentType.MoveFail)) { new(::MoveFailDialog) }
        factory<i_2>(named(UninstallDialogFragmentType.BackupFail)) { new(::BackupFailDialog) }

        factory<SaLoggingEvent>(named(SaLoggingEventType.SA_EVENT)) { new(::SaLoggingEvent) }
        // SA_EVENT and SA_STATUS produce separate instances of the same SaLoggingEvent class. Each
        // lookup with either qualifier creates a fresh object.
        factory<SaLoggingEvent>(named(SaLoggingEventType.SA_STATUS)) { new(::SaLoggingEvent) }

        // These bindings use plain string qualifiers, so a lookup must use exactly the same
        // string. No enum constant catches a misspelled name, and a mismatch simply finds no
        // definition.
        factory<ModuleDump>(named("SettingsModule")) { new(::ModuleDump) }
        // The four StatusDump bindings differ only by their name. Each resolves to a new
        // StatusDump, so nothing passes from one dump to another through this module.
        factory<StatusDump>(named("lockStatusDump")) { new(::StatusDump) }
        factory<StatusDump>(named("notificationStatusDump")) { new(::StatusDump) }
        factory<StatusDump>(named("otherSecurityStatusDump")) { new(::StatusDump) }
        factory<StatusDump>(named("autofillStatusDump")) { new(::StatusDump) }

        factoryOf(::PrivacyPolicyUrlHelper)
        factoryOf(::IntelligenceIntentHelper)
        factoryOf(::IntelligenceSettingsHelper)
        // Because AutoLockTimeoutHelper is a factory, every auto-lock list item built above holds
        // its own instance.
        factoryOf(::AutoLockTimeoutHelper)
        factoryOf(::GalaxyStoreStubParameterUtil)
        factoryOf(::ChinaGalaxyStoreStubParameterUtil)
        factoryOf(::GalaxyStoreStubUrlHelper)

        factory {
            // Both the context and the scope are resolved by type each time a checker is created.
            // Because of that, two callers never share one SecureFolderVersionChecker.
            SecureFolderVersionChecker(
                context = get(),
                scope = get()
            )
        }

        factoryOf(::VersionUpdatePreferenceHelper)
        factoryOf(::AISupportUtil)
        factoryOf(::PreDeployedUtil)
    }
}
