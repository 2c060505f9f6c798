/*
 * Builds a Koin Module for the Secure Folder settings by creating an empty Module, passing it to
 * declareDefinitions and returning it. Eight private helpers each resolve a PreferenceConnector
 * qualified with PreferenceStyle.Normal from the given scope, passing a newly constructed
 * preference-data object as the definition parameters. This way one Normal-style connector
 * definition serves many different preferences. A separate helper builds the share-sheet switch
 * action directly, without the scope. The remaining helpers package fixed values into
 * ParametersHolder objects for resolving definitions.
 */
package com.samsung.knox.settings.securefolder.di.module

import android.app.Activity
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialogType
import com.samsung.knox.settings.securefolder.preference.action.HideSecureFolderTabOnShareSheetSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.data.preference.AppNotificationsPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.FrontScreenAppsPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.FullScreenAppsPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.InstallCertificateFromStoragePreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.PrivacyPolicyPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.QuickPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.UninstallPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.UserCertificatesPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.ViewSecurityCertificatesPreferenceData
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class SecureFolderSettingsModule : KoinModule {

    /**
     * Each call wraps a new QuickPreferenceData, so two holders never share the same data
     * instance.
     */
    private fun quickPreferenceParameters(): ParametersHolder =
        parametersOf(QuickPreferenceData())

    /**
     * The lambda supplies the definition parameters, so every resolution builds the connector
     * around a new ViewSecurityCertificatesPreferenceData. If the scope has no definition under
     * the Normal qualifier, Koin throws instead of returning null.
     */
    private fun createViewSecurityCertificatesConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(ViewSecurityCertificatesPreferenceData())
    }

    /**
     * This follows the same pattern as the certificate connector above, but with user-certificate
     * data. Only the data object changes, while the qualifier stays Normal.
     */
    private fun createUserCertificatesConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(UserCertificatesPreferenceData())
    }

    private fun createInstallCertificateFromStorageConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(InstallCertificateFromStoragePreferenceData())
    }

    /**
     * The action is constructed directly and returned as an EventAction, so no Koin definition is
     * needed for it. The scope is not consulted.
     */
    private fun createHideSecureFolderTabOnShareSheetAction(
        scope: Scope,
        parameters: ParametersHolder,
    ): EventAction = HideSecureFolderTabOnShareSheetSwitchPreferenceAction()

    /**
     * This connector reuses the Normal-style definition, with app-notification data passed as its
     * parameter.
     */
    private fun createAppNotificationsConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(AppNotificationsPreferenceData())
    }

    private fun createFullScreenAppsConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(FullScreenAppsPreferenceData())
    }

    private fun createFrontScreenAppsConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(FrontScreenAppsPreferenceData())
    }

    /**
     * The uninstall entry uses the same Normal-style connector definition as the other entries,
     * not a separate style.
     */
    private fun createUninstallConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(UninstallPreferenceData())
    }

    private fun createPrivacyPolicyConnector(
        scope: Scope,
        parameters: ParametersHolder,
    ): PreferenceConnector = scope.get<PreferenceConnector>(named(PreferenceStyle.Normal)) {
        parametersOf(PrivacyPolicyPreferenceData())
    }

    // Sample parameters used to resolve definitions during the injection test
    private fun mainScreenParameters(): ParametersHolder =
        parametersOf(SettingScreenType.SecureFolderMainScreen)

    /**
     * Koin parameters are read by position or type, so a definition that takes them by index sees
     * the activity at index 0 and the dialog type at index 1.
     */
    private fun airplaneModeDialogParameters(activity: Activity): ParametersHolder =
        parametersOf(activity, NetworkDialogType.AirplaneModeDialog)

    /**
     * This returns the same two literal strings on every call, always in this order.
     */
    private fun screenEventParameters(): ParametersHolder =
        parametersOf("screenId", "eventId")

    private fun statusDetailParameters(): ParametersHolder =
        parametersOf("statusId", "detail")

    /**
     * Each call builds a fresh Module, so repeated calls never share definition objects. The
     * Module starts empty, so declareDefinitions must run before it is returned.
     */
    override fun getModule(): Module {
        val module = Module()
        declareDefinitions(module)
        return module
    }
}
