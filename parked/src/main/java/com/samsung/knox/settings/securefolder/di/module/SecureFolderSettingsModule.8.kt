/*
 * Asks the Koin container for each secure folder settings dependency in turn, as a runtime check
 * that every definition the settings screens use can be built. The single method walks through
 * helpers, preference event actions, lock type strings, backup and uninstall helpers, dialog
 * fragments, logging events and dump providers, and ends with 65 preference connectors. Each is
 * looked up by its interface and, where several implementations share that interface, by a
 * qualifier. Control flows straight down with no branching, so any lookup that throws ends the
 * walk, and reaching the end means all of them resolved. The activity argument is needed by only
 * one lookup, which takes it as a parameter.
 */
package com.samsung.knox.settings.securefolder.di.module

import android.app.Activity
import android.content.DialogInterface

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import com.samsung.knox.common.debug.dump.ModuleDump
import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.preference.connector.ListPreferenceConnectorImpl
import com.samsung.knox.settings.common.preference.connector.PreferenceCategoryConnectorImpl
import com.samsung.knox.settings.common.preference.connector.PreferenceConnectorImpl
import com.samsung.knox.settings.common.preference.connector.PreferenceScreenConnectorImpl
import com.samsung.knox.settings.common.preference.connector.SwitchPreferenceConnectorImpl
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.view.fragment.SettingFragment
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.constant.preference.ListPreferenceItemType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType
import com.samsung.knox.settings.securefolder.dump.AutoFillDumpImpl
import com.samsung.knox.settings.securefolder.dump.LockTypeDumpImpl
import com.samsung.knox.settings.securefolder.dump.NotificationDumpImpl
import com.samsung.knox.settings.securefolder.dump.OtherSecuritySettingsDumpImpl
import com.samsung.knox.settings.securefolder.dump.SettingsModuleDump
import com.samsung.knox.settings.securefolder.helper.AboutFragmentViewModelHelper
import com.samsung.knox.settings.securefolder.helper.AboutFragmentViewModelHelperImpl
import com.samsung.knox.settings.securefolder.helper.AboutIntentHelper
import com.samsung.knox.settings.securefolder.helper.AboutSpaceHeightGetter
import com.samsung.knox.settings.securefolder.helper.AboutSpaceHeightGetterImpl
import com.samsung.knox.settings.securefolder.helper.AboutUiHelper
import com.samsung.knox.settings.securefolder.helper.AboutUiHelperImpl
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelper
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelperImpl
import com.samsung.knox.settings.securefolder.helper.AppNotificationsIntentHelper
import com.samsung.knox.settings.securefolder.helper.AppNotificationsIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutoLockTimeoutHelper
import com.samsung.knox.settings.securefolder.helper.AutoLockTimeoutHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutofillPreferenceHelper
import com.samsung.knox.settings.securefolder.helper.AutofillPreferenceHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutofillStringHelper
import com.samsung.knox.settings.securefolder.helper.AutofillStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelperImpl
import com.samsung.knox.settings.securefolder.helper.CountryCodeHelper
import com.samsung.knox.settings.securefolder.helper.CountryCodeHelperImpl
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelper
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelperImpl
import com.samsung.knox.settings.securefolder.helper.IntelligenceIntentHelper
import com.samsung.knox.settings.securefolder.helper.IntelligenceIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.IntelligenceSettingsHelper
import com.samsung.knox.settings.securefolder.helper.IntelligenceSettingsHelperImpl
import com.samsung.knox.settings.securefolder.helper.LockStringByQuality
import com.samsung.knox.settings.securefolder.helper.PackageInfoHelper
import com.samsung.knox.settings.securefolder.helper.PackageInfoHelperImpl
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyConnectivityCheckerImpl
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyUrlHelperImpl
import com.samsung.knox.settings.securefolder.helper.RemoveHelper
import com.samsung.knox.settings.securefolder.helper.RemoveHelperImpl
import com.samsung.knox.settings.securefolder.helper.SettingSearchIndexablesProviderHelper
import com.samsung.knox.settings.securefolder.helper.SettingSearchIndexablesProviderHelperImpl
import com.samsung.knox.settings.securefolder.helper.SfwSemWindowManager
import com.samsung.knox.settings.securefolder.helper.SfwSemWindowManagerImpl
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelper
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelperImpl
import com.samsung.knox.settings.securefolder.helper.UninstallBackupHelper
import com.samsung.knox.settings.securefolder.helper.UninstallBackupHelperImpl
import com.samsung.knox.settings.securefolder.helper.UninstallBundleHelper
import com.samsung.knox.settings.securefolder.helper.UninstallBundleHelperImpl
import com.samsung.knox.settings.securefolder.helper.UninstallExternalStorageHelper
import com.samsung.knox.settings.securefolder.helper.UninstallExternalStorageHelperImpl
import com.samsung.knox.settings.securefolder.helper.UninstallFileHelper
import com.samsung.knox.settings.securefolder.helper.UninstallFileHelperImpl
import com.samsung.knox.settings.securefolder.helper.UninstallIntentHelper
import com.samsung.knox.settings.securefolder.helper.UninstallIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.backup.BackupFilePath
import com.samsung.knox.settings.securefolder.helper.backup.ContactsBackupAsUninstall
import com.samsung.knox.settings.securefolder.helper.backup.ContactsBackupAsUninstallImpl
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstall
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstallHelper
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstallHelperImpl
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstallImpl
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialog
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialogClickListener
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialogImpl
import com.samsung.knox.settings.securefolder.helper.dialog.PrivacyPolicyIntentHelper
import com.samsung.knox.settings.securefolder.helper.dialog.PrivacyPolicyIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallDialogFragmentType
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallStringHelper
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.AboutIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderBundle
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderBundleImpl
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderStringHelper
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.BackupAndRestoreStringHelper
import com.samsung.knox.settings.securefolder.helper.string.BackupAndRestoreStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.BackupFeatureHelper
import com.samsung.knox.settings.securefolder.helper.string.BackupFeatureHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.BiometricStateChecker
import com.samsung.knox.settings.securefolder.helper.string.BiometricStateCheckerImpl
import com.samsung.knox.settings.securefolder.helper.string.CommaHelper
import com.samsung.knox.settings.securefolder.helper.string.CommaHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.FingerprintString
import com.samsung.knox.settings.securefolder.helper.string.IrisString
import com.samsung.knox.settings.securefolder.helper.string.LockTypeString
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringHelper
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringType
import com.samsung.knox.settings.securefolder.preference.action.AddSecureFolderSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.AllowClipboardSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.AutoFillSettingButtonAction
import com.samsung.knox.settings.securefolder.preference.action.AutomaticDataDecryptionSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.HideContentLockedSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.HideContentSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.HideSecureFolderTabOnShareSheetSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.MakePatternSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.PrivacyPolicyPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.ShowContactInfoSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.ShowContentSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.UninstallPreferenceAction
import com.samsung.knox.settings.securefolder.preference.event.SaEventLoggingEvent
import com.samsung.knox.settings.securefolder.preference.event.SaStatusLoggingEvent
import com.samsung.knox.settings.securefolder.util.BadgeCountHelper
import com.samsung.knox.settings.securefolder.util.BadgeCountHelperImpl
import com.samsung.knox.settings.securefolder.util.SettingsSharedPreferenceUtil
import com.samsung.knox.settings.securefolder.util.SettingsSharedPreferenceUtilImpl
import com.samsung.knox.settings.securefolder.view.fragment.UninstallBackupFailDialogFragment
import com.samsung.knox.settings.securefolder.view.fragment.UninstallDialogFragment
import com.samsung.knox.settings.securefolder.view.fragment.UninstallMoveFailDialogFragment

/**
 * Implements KoinModule by overriding injectionTest. The get calls below are extensions on
 * KoinComponent, so every lookup goes through the Koin instance this component reports. Any lookup
 * fails if that container holds no definition matching the requested type and qualifier.
 */
class SecureFolderSettingsModule : KoinModule {
    // Resolves every binding so a broken definition fails here; the type checks are not used.
    override fun injectionTest(activity: Activity): Boolean {
        // Looks up the unqualified Fragment key and hands its definition an empty parameter holder
        // through parametersOf(). Koin matches on the requested type, so a definition registered
        // only under SettingFragment, and not also bound to Fragment, would not answer this call.
        get<Fragment> { parametersOf() } is SettingFragment
        // Plain interface lookups like this one pass no qualifier, so each finds the definition
        // keyed by the interface alone. If that definition is a single, this first get also
        // creates and keeps the instance, so the order of these lines decides the order in which
        // singletons are created.
        get<BadgeCountHelper>() is BadgeCountHelperImpl
        get<SettingsSharedPreferenceUtil>() is SettingsSharedPreferenceUtilImpl
        // Twelve EventAction lookups follow, all under the same interface and told apart only by
        // their EventActionType qualifier. Koin keys a definition by type plus qualifier, so each
        // qualifier here must name its own definition. A qualifier with no definition throws
        // rather than falling back to another action.
        get<EventAction>(named(EventActionType.MakePatternSwitchPreference)) is MakePatternSwitchPreferenceAction
        get<EventAction>(named(EventActionType.AddSecureFolderSwitchPreference)) is AddSecureFolderSwitchPreferenceAction
        get<EventAction>(named(EventActionType.ShowContentSwitchPreference)) is ShowContentSwitchPreferenceAction
        get<EventAction>(named(EventActionType.ShowContactInfoSwitchPreference)) is ShowContactInfoSwitchPreferenceAction
        get<EventAction>(named(EventActionType.AllowClipboardSwitchPreference)) is AllowClipboardSwitchPreferenceAction
        get<EventAction>(named(EventActionType.UninstallPreference)) is UninstallPreferenceAction
        get<EventAction>(named(EventActionType.PrivacyPolicyPreference)) is PrivacyPolicyPreferenceAction
        get<EventAction>(named(EventActionType.AutoFillSettingButton)) is AutoFillSettingButtonAction
        get<EventAction>(named(EventActionType.HideContentSwitchPreference)) is HideContentSwitchPreferenceAction
        get<EventAction>(named(EventActionType.AutomaticDataDecryptionSwitchPreference)) is AutomaticDataDecryptionSwitchPreferenceAction
        get<EventAction>(named(EventActionType.HideContentLockedSwitchPreference)) is HideContentLockedSwitchPreferenceAction
        get<EventAction>(named(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference)) is HideSecureFolderTabOnShareSheetSwitchPreferenceAction
        get<CommaHelper>() is CommaHelperImpl
        get<LockTypeStringHelper>() is LockTypeStringHelperImpl
        // Three LockTypeString implementations share one interface and differ only by
        // LockTypeStringType qualifier: one chosen by lock quality, one for fingerprint and one
        // for iris. These lookups run whatever the device supports, so each qualifier needs a
        // definition that can be built here.
        get<LockTypeString>(named(LockTypeStringType.LockStringByQuality)) is LockStringByQuality
        get<LockTypeString>(named(LockTypeStringType.Fingerprint)) is FingerprintString
        get<LockTypeString>(named(LockTypeStringType.Iris)) is IrisString
        get<AutoLockStringHelper>() is AutoLockStringHelperImpl
        get<BiometricStateChecker>() is BiometricStateCheckerImpl
        get<ContainerConfigurationPolicyHelper>() is ContainerConfigurationPolicyHelperImpl
        get<AddSecureFolderBundle>() is AddSecureFolderBundleImpl
        get<AddSecureFolderSettingsHelper>() is AddSecureFolderSettingsHelperImpl
        get<AddSecureFolderStringHelper>() is AddSecureFolderStringHelperImpl
        get<BackupFeatureHelper>() is BackupFeatureHelperImpl
        get<SfwSemWindowManager>() is SfwSemWindowManagerImpl
        get<PackageInfoHelper>() is PackageInfoHelperImpl
        get<AutofillStringHelper>() is AutofillStringHelperImpl
        get<RemoveHelper>() is RemoveHelperImpl
        get<UninstallFileHelper>() is UninstallFileHelperImpl
        get<UninstallStringHelper>() is UninstallStringHelperImpl
        // BackupFilePath is both the requested type and the checked class, so its is test holds
        // whenever resolution succeeds. This line therefore verifies only that the definition can
        // be built.
        get<BackupFilePath>() is BackupFilePath
        // The contacts and files backup paths for uninstall are resolved separately. A failure in
        // either one stops the walk before the uninstall intent, storage and bundle helpers below
        // are tried.
        get<ContactsBackupAsUninstall>() is ContactsBackupAsUninstallImpl
        get<FilesBackupAsUninstall>() is FilesBackupAsUninstallImpl
        get<AboutUiHelper>() is AboutUiHelperImpl
        get<UninstallIntentHelper>() is UninstallIntentHelperImpl
        get<UninstallExternalStorageHelper>() is UninstallExternalStorageHelperImpl
        get<UninstallBundleHelper>() is UninstallBundleHelperImpl
        get<BackupAndRestoreStringHelper>() is BackupAndRestoreStringHelperImpl
        get<SettingSearchIndexablesProviderHelper>() is SettingSearchIndexablesProviderHelperImpl
        get<AboutSpaceHeightGetter>() is AboutSpaceHeightGetterImpl
        get<PrivacyPolicyIntentHelper>() is PrivacyPolicyIntentHelperImpl
        // The network dialog and its connectivity checker resolve without parameters, so their
        // definitions can be built without any Activity at hand. Only the click listener just
        // below receives one.
        get<NetworkDialog>() is NetworkDialogImpl
        get<PrivacyPolicyConnectivityChecker>() is PrivacyPolicyConnectivityCheckerImpl
        // The only lookup that uses the activity argument, passed as the single injected
        // parameter. The requested type is the platform DialogInterface.OnClickListener with no
        // qualifier, so this unqualified key is expected to yield the network dialog listener. Any
        // other unqualified OnClickListener definition would share the same key.
        get<DialogInterface.OnClickListener> { parametersOf(activity) } is NetworkDialogClickListener
        get<AppNotificationsIntentHelper>() is AppNotificationsIntentHelperImpl
        get<FilesBackupAsUninstallHelper>() is FilesBackupAsUninstallHelperImpl
        get<AboutIntentHelper>() is AboutIntentHelperImpl
        get<UninstallBackupHelper>() is UninstallBackupHelperImpl
        get<AboutFragmentViewModelHelper>() is AboutFragmentViewModelHelperImpl
        get<AutofillPreferenceHelper>() is AutofillPreferenceHelperImpl
        get<CountryCodeHelper>() is CountryCodeHelperImpl
        get<SummaryColorHelper>() is SummaryColorHelperImpl
        get<ForensicFeatureHelper>() is ForensicFeatureHelperImpl
        // Four DialogFragment lookups are told apart by UninstallDialogFragmentType. The Confirm
        // and Backup qualifiers are both checked against UninstallDialogFragment, so at the call
        // site only the qualifier separates those two. Code that asks for either fragment must
        // therefore pass the right qualifier.
        get<DialogFragment>(named(UninstallDialogFragmentType.Confirm)) is UninstallDialogFragment
        get<DialogFragment>(named(UninstallDialogFragmentType.Backup)) is UninstallDialogFragment
        // The move failure and backup failure dialogs each have their own fragment class. Every
        // lookup here asks for DialogFragment, so a definition typed only as its concrete class
        // would not be found under these keys.
        get<DialogFragment>(named(UninstallDialogFragmentType.MoveFail)) is UninstallMoveFailDialogFragment
        get<DialogFragment>(named(UninstallDialogFragmentType.BackupFail)) is UninstallBackupFailDialogFragment
        // The two post-processing logging events share the PostProcessingEvent type and are keyed
        // by SaLoggingEventType, one for event logging and one for status logging. Like the
        // fragment lookup at the top, both are resolved with an empty parameter holder.
        get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) { parametersOf() } is SaEventLoggingEvent
        get<PostProcessingEvent>(named(SaLoggingEventType.SA_STATUS)) { parametersOf() } is SaStatusLoggingEvent
        // Dump providers are keyed by plain string qualifiers rather than constants, so each name
        // must match its definition exactly, including case. A misspelling on either side shows up
        // only as a lookup failure at runtime.
        get<ModuleDump>(named("SettingsModule")) is SettingsModuleDump
        // The lock type, notification, other security settings and autofill status dumps all share
        // the StatusDump type. Each is found only by its string name, so two definitions under one
        // name would collapse into a single key.
        get<StatusDump>(named("lockStatusDump")) is LockTypeDumpImpl
        get<StatusDump>(named("notificationStatusDump")) is NotificationDumpImpl
        get<StatusDump>(named("otherSecurityStatusDump")) is OtherSecuritySettingsDumpImpl
        get<StatusDump>(named("autofillStatusDump")) is AutoFillDumpImpl
        // These privacy policy, intelligence and auto-lock timeout helpers are the last lookups
        // without a qualifier. Everything after them is a PreferenceConnector keyed by a
        // qualifier.
        get<PrivacyPolicyUrlHelper>() is PrivacyPolicyUrlHelperImpl
        get<IntelligenceIntentHelper>() is IntelligenceIntentHelperImpl
        get<IntelligenceSettingsHelper>() is IntelligenceSettingsHelperImpl
        get<AutoLockTimeoutHelper>() is AutoLockTimeoutHelperImpl
        // The remaining 65 lookups all request PreferenceConnector and use qualifiers from five
        // groups: 25 plain preferences, 9 switches, 8 list items, 15 categories and 8 screens.
        // Koin keys by type plus qualifier, so every qualifier across all five groups must be
        // distinct. Two groups producing the same qualifier value would point at the same
        // definition.
        get<PreferenceConnector>(named(PreferenceType.About)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.Apps)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.AutoLock)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.BackupAndRestore)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.LockType)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.ManageAccounts)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.More)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.NotificationsAndData)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.SamsungPass)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.DataUsageSummary)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.KeyboardAndInput)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.OtherSecuritySetting)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.Quick)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.ViewSecurityCertificates)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.UserCertificates)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.InstallCertificateFromStorage)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.AppNotifications)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.FullScreenApps)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.FrontScreenApps)) is PreferenceConnectorImpl
        // The plain preference entries are all expected to resolve to the same
        // PreferenceConnectorImpl class. The qualifier, not the class, is what distinguishes one
        // entry from another.
        get<PreferenceConnector>(named(PreferenceType.Uninstall)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.PrivacyPolicy)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.AdvancedSettings)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.Notifications)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.AdvancedIntelligence)) is PreferenceConnectorImpl
        get<PreferenceConnector>(named(PreferenceType.PasswordsPasskeysAndAutofill)) is PreferenceConnectorImpl
        // Switch entries use SwitchPreferenceType qualifiers and the SwitchPreferenceConnectorImpl
        // class. Their nine names mirror nine of the twelve EventAction qualifiers above, for
        // example MakePatternSwitch and MakePatternSwitchPreference.
        get<PreferenceConnector>(named(SwitchPreferenceType.AddSecureFolderSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.MakePatternSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.ShowContentSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.ShowContactInfoSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.AllowClipboardSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.HideContentSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.AutomaticDataDecryptionSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.HideContentLockedSwitch)) is SwitchPreferenceConnectorImpl
        get<PreferenceConnector>(named(SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch)) is SwitchPreferenceConnectorImpl
        // Eight list item connectors follow. Three are named for notification content display and
        // five for auto-lock timing: screen off, after 5, 10 or 30 minutes, and phone restart.
        // They share ListPreferenceConnectorImpl, differ only by ListPreferenceItemType qualifier,
        // and match by name the list notification and list auto-lock categories and screens
        // further down.
        get<PreferenceConnector>(named(ListPreferenceItemType.ShowContentItem)) is ListPreferenceConnectorImpl
        get<PreferenceConnector>(named(ListPreferenceItemType.HideContentLockedItem)) is ListPreferenceConnectorImpl
        get<PreferenceConnector>(named(ListPreferenceItemType.HideContentItem)) is ListPreferenceConnectorImpl
        get<PreferenceConnector>(named(ListPreferenceItemType.WhenScreenTurnOffItem)) is ListPreferenceConnectorImpl
        get<PreferenceConnector>(named(ListPreferenceItemType.After5MinutesItem)) is ListPreferenceConnectorImpl
        get<PreferenceConnector>(named(ListPreferenceItemType.After10MinutesItem)) is ListPreferenceConnectorImpl
        get<PreferenceConnector>(named(ListPreferenceItemType.After30MinutesItem)) is ListPreferenceConnectorImpl
        get<PreferenceConnector>(named(ListPreferenceItemType.WhenPhoneRestartItem)) is ListPreferenceConnectorImpl
        // Fifteen category connectors share PreferenceCategoryConnectorImpl. DummyCategory is
        // resolved like the others, so it too needs a definition for the walk to reach the end.
        get<PreferenceConnector>(named(PreferenceCategoryType.LockAndSecurityCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.GeneralCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.NotificationsCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.DataToDisplayCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.SamsungPassAndAutofillCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.DataUsageAndScreenAppsCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.UninstallCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.AdvancedSettingsCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.SecureDataCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.HideContentCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.OtherSecuritySettingCommonCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.AppNotificationsCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.DummyCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.ListNotificationsCategory)) is PreferenceCategoryConnectorImpl
        get<PreferenceConnector>(named(PreferenceCategoryType.ListAutoLockCategory)) is PreferenceCategoryConnectorImpl
        // Eight screen connectors close the walk, each under a SettingScreenType qualifier and
        // expected to be PreferenceScreenConnectorImpl. Order among these lines decides only which
        // missing definition throws first and, for singles, which instance is created first.
        get<PreferenceConnector>(named(SettingScreenType.SecureFolderMainScreen)) is PreferenceScreenConnectorImpl
        get<PreferenceConnector>(named(SettingScreenType.OtherSecurityScreen)) is PreferenceScreenConnectorImpl
        get<PreferenceConnector>(named(SettingScreenType.NotificationsAndDataScreen)) is PreferenceScreenConnectorImpl
        get<PreferenceConnector>(named(SettingScreenType.MoreScreen)) is PreferenceScreenConnectorImpl
        get<PreferenceConnector>(named(SettingScreenType.NotificationsScreen)) is PreferenceScreenConnectorImpl
        get<PreferenceConnector>(named(SettingScreenType.AppNotificationsScreen)) is PreferenceScreenConnectorImpl
        get<PreferenceConnector>(named(SettingScreenType.ListNotificationsScreen)) is PreferenceScreenConnectorImpl
        get<PreferenceConnector>(named(SettingScreenType.ListAutoLockScreen)) is PreferenceScreenConnectorImpl
        // Reached only when every lookup above returned, so the result is never false. A broken
        // definition shows up as the exception thrown by the failing get, not as a return value.
        // For example, without a definition for the AutoLock preference connector, all lookups
        // before it would run, that get would throw, and neither the later lookups nor this return
        // would execute.
        return true
    }
}
