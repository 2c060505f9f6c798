package com.samsung.knox.securefolder.settings.di.module

import android.content.Context
import android.content.DialogInterface
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.helper.AboutFragmentViewModelHelper
import com.samsung.knox.securefolder.settings.helper.AboutFragmentViewModelHelperImpl
import com.samsung.knox.securefolder.settings.helper.AboutIntentHelper
import com.samsung.knox.securefolder.settings.helper.AboutUiHelper
import com.samsung.knox.securefolder.settings.helper.AboutUiHelperImpl
import com.samsung.knox.securefolder.settings.helper.AppNotificationsIntentHelper
import com.samsung.knox.securefolder.settings.helper.AppNotificationsIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelper
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelperImpl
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
import com.samsung.knox.securefolder.settings.helper.LockStringByQuality
import com.samsung.knox.securefolder.settings.helper.PackageInfoHelper
import com.samsung.knox.securefolder.settings.helper.PackageInfoHelperImpl
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyConnectivityCheckerImpl
import com.samsung.knox.securefolder.settings.helper.RemoveHelper
import com.samsung.knox.securefolder.settings.helper.RemoveHelperImpl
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
import com.samsung.knox.securefolder.settings.preference.action.AddSecureFolderSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.ContactUsPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.HideContentLockedSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.MakePatternSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.PermissionsPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.ShowContentSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.data.preference.AboutPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.AppsPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.AutoLockPreferenceData
import com.samsung.knox.securefolder.settings.preference.data.preference.BackupAndRestorePreferenceData
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.util.AISupportUtil
import com.samsung.knox.securefolder.settings.util.AISupportUtilImpl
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
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * One private factory per binding keeps each construction readable on its own, which is why the
 * function-count rule is suppressed for this class.
 */
@Suppress("TooManyFunctions")
class SecureFolderSettingsModule : KoinModule {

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
}
