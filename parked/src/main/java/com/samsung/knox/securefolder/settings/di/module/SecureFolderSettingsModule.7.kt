package com.samsung.knox.securefolder.settings.di.module

import android.app.Activity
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
import com.samsung.knox.securefolder.settings.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.securefolder.settings.helper.CountryCodeHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceIntentHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceSettingsHelper
import com.samsung.knox.securefolder.settings.helper.PackageInfoHelper
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.securefolder.settings.helper.RemoveHelper
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelper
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

import app.analytics.b_2

import p2.z_2

/**
 * Settings-side KoinModule. injectionTest makes one lookup per binding. Each lookup is keyed by
 * type alone, or by type plus a qualifier where several bindings share a type.
 */
class SecureFolderSettingsModule : KoinModule {
    // Resolves every dependency of this module from the root scope to check that the graph is complete.
    override fun injectionTest(activity: Activity): Boolean {
        // This lookup and the ones at 119 and 133/135 go through c rather than a. Each passes a
        // lambda-built value as its second argument. No qualifier is given here, so it targets the
        // unqualified z_2 binding.
        getKoin().c.d.c<z_2>(z_2::class, `injectionTest$lambda$0`(), null)
        // Plain lookups pass null in both extra slots, so each one checks the single unqualified
        // binding of its type. Results are discarded because the call itself is the check. If a
        // call throws, the lookups after it never run, so one run reports only the first broken
        // binding.
        getKoin().c.d.a<BadgeCountHelper>(BadgeCountHelper::class, null, null)
        getKoin().c.d.a<SettingsSharedPreferenceUtil>(SettingsSharedPreferenceUtil::class, null, null)
        // Twelve EventAction bindings share one type and are told apart only by their
        // EventActionType key. A constant registered in the module but missing from this list goes
        // unchecked, so a new constant needs a line here too.
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.MakePatternSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.AddSecureFolderSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.ShowContentSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.ShowContactInfoSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.AllowClipboardSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.UninstallPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.PrivacyPolicyPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.AutoFillSettingButton), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.HideContentSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.AutomaticDataDecryptionSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.HideContentLockedSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.PermissionsPreference), null)
        getKoin().c.d.a<EventAction>(EventAction::class, b_2.J(EventActionType.ContactUsPreference), null)
        getKoin().c.d.a<CommaHelper>(CommaHelper::class, null, null)
        getKoin().c.d.a<LockTypeStringHelper>(LockTypeStringHelper::class, null, null)
        // Both LockTypeString bindings share a type. Each must be looked up with its own
        // LockTypeStringType key, because a qualifier-free lookup would not reach either.
        getKoin().c.d.a<LockTypeString>(LockTypeString::class, b_2.J(LockTypeStringType.LockStringByQuality), null)
        getKoin().c.d.a<LockTypeString>(LockTypeString::class, b_2.J(LockTypeStringType.Fingerprint), null)
        getKoin().c.d.a<AutoLockStringHelper>(AutoLockStringHelper::class, null, null)
        getKoin().c.d.a<BiometricStateChecker>(BiometricStateChecker::class, null, null)
        getKoin().c.d.a<ContainerConfigurationPolicyHelper>(ContainerConfigurationPolicyHelper::class, null, null)
        getKoin().c.d.a<BackupFeatureHelper>(BackupFeatureHelper::class, null, null)
        getKoin().c.d.a<PackageInfoHelper>(PackageInfoHelper::class, null, null)
        getKoin().c.d.a<AutofillStringHelper>(AutofillStringHelper::class, null, null)
        getKoin().c.d.a<RemoveHelper>(RemoveHelper::class, null, null)
        getKoin().c.d.a<UninstallFileHelper>(UninstallFileHelper::class, null, null)
        getKoin().c.d.a<UninstallStringHelper>(UninstallStringHelper::class, null, null)
        getKoin().c.d.a<BackupFilePath>(BackupFilePath::class, null, null)
        getKoin().c.d.a<ContactsBackupAsUninstall>(ContactsBackupAsUninstall::class, null, null)
        getKoin().c.d.a<FilesBackupAsUninstall>(FilesBackupAsUninstall::class, null, null)
        getKoin().c.d.a<AboutUiHelper>(AboutUiHelper::class, null, null)
        getKoin().c.d.a<UninstallIntentHelper>(UninstallIntentHelper::class, null, null)
        getKoin().c.d.a<UninstallExternalStorageHelper>(UninstallExternalStorageHelper::class, null, null)
        getKoin().c.d.a<UninstallBundleHelper>(UninstallBundleHelper::class, null, null)
        getKoin().c.d.a<BackupAndRestoreStringHelper>(BackupAndRestoreStringHelper::class, null, null)
        getKoin().c.d.a<SettingSearchIndexablesProviderHelper>(SettingSearchIndexablesProviderHelper::class, null, null)
        getKoin().c.d.a<PrivacyPolicyIntentHelper>(PrivacyPolicyIntentHelper::class, null, null)
        getKoin().c.d.a<NetworkDialog>(NetworkDialog::class, null, null)
        getKoin().c.d.a<PrivacyPolicyConnectivityChecker>(PrivacyPolicyConnectivityChecker::class, null, null)
        // The activity argument reaches only this lookup, captured by the lambda. This listener
        // binding is the one entry that needs a live Activity to resolve, which is why
        // injectionTest takes one.
        getKoin().c.d.c<DialogInterface.OnClickListener>(DialogInterface.OnClickListener::class, `injectionTest$lambda$1`(activity), null)
        getKoin().c.d.a<AppNotificationsIntentHelper>(AppNotificationsIntentHelper::class, null, null)
        getKoin().c.d.a<FilesBackupAsUninstallHelper>(FilesBackupAsUninstallHelper::class, null, null)
        getKoin().c.d.a<AboutIntentHelper>(AboutIntentHelper::class, null, null)
        getKoin().c.d.a<UninstallBackupHelper>(UninstallBackupHelper::class, null, null)
        getKoin().c.d.a<AboutFragmentViewModelHelper>(AboutFragmentViewModelHelper::class, null, null)
        getKoin().c.d.a<AutofillPreferenceHelper>(AutofillPreferenceHelper::class, null, null)
        getKoin().c.d.a<CountryCodeHelper>(CountryCodeHelper::class, null, null)
        getKoin().c.d.a<SummaryColorHelper>(SummaryColorHelper::class, null, null)
        // The same type is bound four times, once per UninstallDialogFragmentType. All four keys
        // are listed, so each variant is resolved on its own.
        getKoin().c.d.a<i_2>(i_2::class, b_2.J(UninstallDialogFragmentType.Confirm), null)
        getKoin().c.d.a<i_2>(i_2::class, b_2.J(UninstallDialogFragmentType.Backup), null)
        getKoin().c.d.a<i_2>(i_2::class, b_2.J(UninstallDialogFragmentType.MoveFail), null)
        getKoin().c.d.a<i_2>(i_2::class, b_2.J(UninstallDialogFragmentType.BackupFail), null)
        // Here the qualifier is passed as the third argument of c, after the lambda-built value.
        // In the a calls the qualifier sits in the second argument, so the slots must not be
        // swapped when editing.
        val saEventQualifier = b_2.J(SaLoggingEventType.SA_EVENT)
        // SA_EVENT and SA_STATUS both resolve SaLoggingEvent. The qualifier is the only thing
        // separating them, and each lookup gets a fresh value from its own lambda.
        getKoin().c.d.c<SaLoggingEvent>(SaLoggingEvent::class, `injectionTest$lambda$2`(), saEventQualifier)
        val saStatusQualifier = b_2.J(SaLoggingEventType.SA_STATUS)
        getKoin().c.d.c<SaLoggingEvent>(SaLoggingEvent::class, `injectionTest$lambda$3`(), saStatusQualifier)
        // These dumps are keyed through K with plain strings instead of enum constants through J.
        // A misspelt name still compiles and shows up only when the lookup runs. ModuleDump has
        // one named entry and StatusDump has four.
        getKoin().c.d.a<ModuleDump>(ModuleDump::class, b_2.K("SettingsModule"), null)
        getKoin().c.d.a<StatusDump>(StatusDump::class, b_2.K("lockStatusDump"), null)
        getKoin().c.d.a<StatusDump>(StatusDump::class, b_2.K("notificationStatusDump"), null)
        getKoin().c.d.a<StatusDump>(StatusDump::class, b_2.K("otherSecurityStatusDump"), null)
        getKoin().c.d.a<StatusDump>(StatusDump::class, b_2.K("autofillStatusDump"), null)
        getKoin().c.d.a<PrivacyPolicyUrlHelper>(PrivacyPolicyUrlHelper::class, null, null)
        getKoin().c.d.a<IntelligenceIntentHelper>(IntelligenceIntentHelper::class, null, null)
        getKoin().c.d.a<IntelligenceSettingsHelper>(IntelligenceSettingsHelper::class, null, null)
        getKoin().c.d.a<AutoLockTimeoutHelper>(AutoLockTimeoutHelper::class, null, null)
        // PreferenceConnector is resolved 58 times under keys from five enum types. There are 21
        // PreferenceType, 8 SwitchPreferenceType, 8 ListPreferenceItemType, 14
        // PreferenceCategoryType and 7 SettingScreenType keys. All share one type, so every key
        // has to be distinct for each lookup to land on its own binding.
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.About), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.Apps), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.AutoLock), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.BackupAndRestore), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.LockType), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.ManageAccounts), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.More), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.SamsungPass), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.DataUsageSummary), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.KeyboardAndInput), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.OtherSecuritySetting), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.Quick), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.ViewSecurityCertificates), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.UserCertificates), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.InstallCertificateFromStorage), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.AppNotifications), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.Uninstall), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.PrivacyPolicy), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.Notifications), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.AdvancedIntelligence), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceType.PasswordsPasskeysAndAutofill), null)
        // Switch keys come from SwitchPreferenceType, while the EventAction keys above come from
        // EventActionType. The two lists are separate, and a switch added to one must be added to
        // the other to be checked on both sides.
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.MakePatternSwitch), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.ShowContentSwitch), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.ShowContactInfoSwitch), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.AllowClipboardSwitch), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.HideContentSwitch), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.AutomaticDataDecryptionSwitch), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.HideContentLockedSwitch), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch), null)
        // The list items are checked one by one, including each auto-lock interval (5, 10 and 30
        // minutes) and the screen-off and restart options. Each item has its own binding.
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.ShowContentItem), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.HideContentLockedItem), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.HideContentItem), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.WhenScreenTurnOffItem), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.After5MinutesItem), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.After10MinutesItem), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.After30MinutesItem), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(ListPreferenceItemType.WhenPhoneRestartItem), null)
        // Category keys include DummyCategory. It is resolved like the rest, so removing its
        // binding would make this method fail.
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.LockAndSecurityCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.GeneralCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.NotificationsCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.DataToDisplayCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.SamsungPassAndAutofillCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.DataUsageAndScreenAppsCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.UninstallCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.SecureDataCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.HideContentCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.OtherSecuritySettingCommonCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.AppNotificationsCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.DummyCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.ListNotificationsCategory), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(PreferenceCategoryType.ListAutoLockCategory), null)
        // Screen-level connectors come last, after the categories and items above. Each lookup
        // stands alone, though, so this order does not affect the result, only which failure is
        // hit first.
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SettingScreenType.SecureFolderMainScreen), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SettingScreenType.OtherSecurityScreen), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SettingScreenType.MoreScreen), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SettingScreenType.NotificationsScreen), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SettingScreenType.AppNotificationsScreen), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SettingScreenType.ListNotificationsScreen), null)
        getKoin().c.d.a<PreferenceConnector>(PreferenceConnector::class, b_2.J(SettingScreenType.ListAutoLockScreen), null)
        // The regular and China store parameter utilities are separate types. Both are resolved,
        // so a binding missing for either one is caught here.
        getKoin().c.d.a<GalaxyStoreStubParameterUtil>(GalaxyStoreStubParameterUtil::class, null, null)
        getKoin().c.d.a<ChinaGalaxyStoreStubParameterUtil>(ChinaGalaxyStoreStubParameterUtil::class, null, null)
        getKoin().c.d.a<GalaxyStoreStubUrlHelper>(GalaxyStoreStubUrlHelper::class, null, null)
        getKoin().c.d.a<SecureFolderVersionChecker>(SecureFolderVersionChecker::class, null, null)
        getKoin().c.d.a<VersionUpdatePreferenceHelper>(VersionUpdatePreferenceHelper::class, null, null)
        getKoin().c.d.a<AISupportUtil>(AISupportUtil::class, null, null)
        getKoin().c.d.a<PreDeployedUtil>(PreDeployedUtil::class, null, null)
        // Nothing above returns false, so the result is always true. A failed lookup can only stop
        // the method before this line by throwing.
        return true
    }
}
