/*
 * Registers the Secure Folder settings helpers, uninstall dialogs, preference events and actions,
 * preference screen connectors and status dumps with Koin, so callers resolve them by interface.
 * Every definition is a factory, so each lookup builds a new instance and nothing is shared
 * through the container. Where several bindings share one type (LockTypeString, DialogFragment,
 * PostProcessingEvent, PreferenceConnector, StatusDump), only a named qualifier tells them apart,
 * and a lookup must pass the matching one. The two screen connectors delegate to a connector bound
 * under PreferenceStyle.Screen, which must be resolvable in the same Koin application when they
 * are requested.
 */
package com.samsung.knox.settings.securefolder.di.module

import androidx.fragment.app.DialogFragment
import com.samsung.knox.common.debug.dump.ModuleDump
import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.dump.AutoFillDumpImpl
import com.samsung.knox.settings.securefolder.dump.LockTypeDumpImpl
import com.samsung.knox.settings.securefolder.dump.NotificationDumpImpl
import com.samsung.knox.settings.securefolder.dump.OtherSecuritySettingsDumpImpl
import com.samsung.knox.settings.securefolder.dump.SettingsModuleDump
import com.samsung.knox.settings.securefolder.helper.AboutUiHelper
import com.samsung.knox.settings.securefolder.helper.AboutUiHelperImpl
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelper
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutoLockTimeoutHelper
import com.samsung.knox.settings.securefolder.helper.AutoLockTimeoutHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutofillStringHelper
import com.samsung.knox.settings.securefolder.helper.AutofillStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelperImpl
import com.samsung.knox.settings.securefolder.helper.IntelligenceIntentHelper
import com.samsung.knox.settings.securefolder.helper.IntelligenceIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.IntelligenceSettingsHelper
import com.samsung.knox.settings.securefolder.helper.IntelligenceSettingsHelperImpl
import com.samsung.knox.settings.securefolder.helper.PackageInfoHelper
import com.samsung.knox.settings.securefolder.helper.PackageInfoHelperImpl
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyUrlHelperImpl
import com.samsung.knox.settings.securefolder.helper.RemoveHelper
import com.samsung.knox.settings.securefolder.helper.RemoveHelperImpl
import com.samsung.knox.settings.securefolder.helper.SfwSemWindowManager
import com.samsung.knox.settings.securefolder.helper.SfwSemWindowManagerImpl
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
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstallImpl
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallDialogType
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallStringHelper
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderBundle
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderBundleImpl
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderStringHelper
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderStringHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.BackupFeatureHelper
import com.samsung.knox.settings.securefolder.helper.string.BackupFeatureHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.BiometricStateChecker
import com.samsung.knox.settings.securefolder.helper.string.BiometricStateCheckerImpl
import com.samsung.knox.settings.securefolder.helper.string.FingerprintString
import com.samsung.knox.settings.securefolder.helper.string.IrisString
import com.samsung.knox.settings.securefolder.helper.string.LockTypeString
import com.samsung.knox.settings.securefolder.preference.action.MakePatternSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.data.screen.AutoLockListPreferenceScreenData
import com.samsung.knox.settings.securefolder.preference.data.screen.NotificationsListPreferenceScreenData
import com.samsung.knox.settings.securefolder.preference.event.SaEventLoggingEvent
import com.samsung.knox.settings.securefolder.preference.event.SaStatusLoggingEvent
import com.samsung.knox.settings.securefolder.util.BadgeCountHelper
import com.samsung.knox.settings.securefolder.util.BadgeCountHelperImpl
import com.samsung.knox.settings.securefolder.util.SettingsSharedPreferenceUtil
import com.samsung.knox.settings.securefolder.util.SettingsSharedPreferenceUtilImpl
import com.samsung.knox.settings.securefolder.view.fragment.UninstallBackupFailDialogFragment
import com.samsung.knox.settings.securefolder.view.fragment.UninstallDialogFragment
import com.samsung.knox.settings.securefolder.view.fragment.UninstallMoveFailDialogFragment
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Koin definitions of the Secure Folder settings, one factory per definition.
class SecureFolderSettingsModule : KoinModule {
    /**
     * Each call returns a new Module; the block runs at once to declare the definitions, while
     * each factory lambda runs later, once per lookup, so constructors here do no work until
     * something is injected.
     */
    override fun getModule(): Module = module {
        // Helper
        factory<BadgeCountHelper> { BadgeCountHelperImpl() }
        factory<SettingsSharedPreferenceUtil> { SettingsSharedPreferenceUtilImpl() }
        // Iris and fingerprint both bind LockTypeString, so each is keyed by a qualifier derived
        // from its own class; a lookup of LockTypeString without a qualifier matches neither of
        // them.
        factory<LockTypeString>(named<IrisString>()) { IrisString() }
        factory<LockTypeString>(named<FingerprintString>()) { FingerprintString() }
        factory<AutoLockStringHelper> { AutoLockStringHelperImpl() }
        factory<BiometricStateChecker> { BiometricStateCheckerImpl() }
        factory<ContainerConfigurationPolicyHelper> { ContainerConfigurationPolicyHelperImpl() }
        factory<AddSecureFolderBundle> { AddSecureFolderBundleImpl() }
        factory<AddSecureFolderSettingsHelper> { AddSecureFolderSettingsHelperImpl() }
        factory<AddSecureFolderStringHelper> { AddSecureFolderStringHelperImpl() }
        factory<BackupFeatureHelper> { BackupFeatureHelperImpl() }
        factory<SfwSemWindowManager> { SfwSemWindowManagerImpl() }
        factory<PackageInfoHelper> { PackageInfoHelperImpl() }
        factory<AutofillStringHelper> { AutofillStringHelperImpl() }
        factory<RemoveHelper> { RemoveHelperImpl() }
        factory<UninstallFileHelper> { UninstallFileHelperImpl() }
        factory<UninstallStringHelper> { UninstallStringHelperImpl() }
        // BackupFilePath is bound to its own concrete class rather than to an interface, so it is
        // requested by that class.
        factory<BackupFilePath> { BackupFilePath() }
        factory<ContactsBackupAsUninstall> { ContactsBackupAsUninstallImpl() }
        factory<FilesBackupAsUninstall> { FilesBackupAsUninstallImpl() }
        factory<AboutUiHelper> { AboutUiHelperImpl() }
        factory<UninstallIntentHelper> { UninstallIntentHelperImpl() }
        factory<UninstallExternalStorageHelper> { UninstallExternalStorageHelperImpl() }
        factory<UninstallBundleHelper> { UninstallBundleHelperImpl() }
        factory<PrivacyPolicyUrlHelper> { PrivacyPolicyUrlHelperImpl() }

        // Intelligence related helpers
        factory<IntelligenceIntentHelper> { IntelligenceIntentHelperImpl() }
        factory<IntelligenceSettingsHelper> { IntelligenceSettingsHelperImpl() }

        // Auto Lock Timeout Helper
        factory<AutoLockTimeoutHelper> { AutoLockTimeoutHelperImpl() }

        // Dialog
        factory<DialogFragment>(named(UninstallDialogType.Confirm)) {
            // Confirm and Backup use the same fragment class; apply sets uninstallDialogType on
            // the new instance before Koin returns it, so the qualifier used at lookup alone
            // decides which mode the dialog opens in.
            UninstallDialogFragment().apply {
                uninstallDialogType = UninstallDialogType.Confirm
            }
        }
        // Same construction as the Confirm entry, differing only in the qualifier and the dialog
        // type written into the fragment.
        factory<DialogFragment>(named(UninstallDialogType.Backup)) {
            UninstallDialogFragment().apply {
                uninstallDialogType = UninstallDialogType.Backup
            }
        }
        // The two failure dialogs are keyed by their own class names but returned as plain
        // DialogFragment, so a caller cannot pick one by type and has to pass the qualifier.
        factory<DialogFragment>(named<UninstallMoveFailDialogFragment>()) { UninstallMoveFailDialogFragment() }
        factory<DialogFragment>(named<UninstallBackupFailDialogFragment>()) { UninstallBackupFailDialogFragment() }

        // Preference
        factory<PostProcessingEvent>(named<SaEventLoggingEvent>()) { (statusId: String, eventLabel: String) ->
            SaEventLoggingEvent(statusId, eventLabel)
        }
        // The lambda destructures the parameters passed at lookup time in order, so a caller
        // supplies statusId first and eventLabel second, for example parametersOf("id", 1); here
        // eventLabel is typed Any, while the SaEventLoggingEvent entry above requires a String.
        factory<PostProcessingEvent>(named<SaStatusLoggingEvent>()) { (statusId: String, eventLabel: Any) ->
            SaStatusLoggingEvent(statusId, eventLabel)
        }
        // Registered as an EventAction under its own class name, so it is found only through that
        // qualifier and only as the EventAction interface.
        factory<EventAction>(named<MakePatternSwitchPreferenceAction>()) { MakePatternSwitchPreferenceAction() }

        // PreferenceScreen: the screen-style connector built from the given screen data
        factory<PreferenceConnector>(named<NotificationsListPreferenceScreenData>()) {
            // A lookup with named<NotificationsListPreferenceScreenData>() re-enters Koin for the
            // Screen-style connector and hands it a freshly built
            // NotificationsListPreferenceScreenData as its parameter. Both levels are factories,
            // so two lookups give two connectors, each with its own screen data.
            get<PreferenceConnector>(named(PreferenceStyle.Screen)) {
                parametersOf(NotificationsListPreferenceScreenData())
            }
        }
        // Same delegation as the notifications entry; only the screen data passed to the
        // Screen-style connector differs, so both lookups return the same connector type filled
        // with different data.
        factory<PreferenceConnector>(named<AutoLockListPreferenceScreenData>()) {
            get<PreferenceConnector>(named(PreferenceStyle.Screen)) {
                parametersOf(AutoLockListPreferenceScreenData())
            }
        }

        // Dump
        factory<ModuleDump> { SettingsModuleDump() }
        // Four StatusDump implementations are keyed by their class names; a caller wanting a
        // particular status asks for it by that qualifier, while the ModuleDump above is the
        // single unqualified binding of its type.
        factory<StatusDump>(named<LockTypeDumpImpl>()) { LockTypeDumpImpl() }
        factory<StatusDump>(named<NotificationDumpImpl>()) { NotificationDumpImpl() }
        factory<StatusDump>(named<OtherSecuritySettingsDumpImpl>()) { OtherSecuritySettingsDumpImpl() }
        // Like the other dumps, each request constructs a new AutoFillDumpImpl, so any state it
        // gathers lasts only as long as the caller keeps that instance.
        factory<StatusDump>(named<AutoFillDumpImpl>()) { AutoFillDumpImpl() }
    }
}
