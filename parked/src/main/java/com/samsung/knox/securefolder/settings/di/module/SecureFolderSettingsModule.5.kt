package com.samsung.knox.securefolder.settings.di.module

import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.preference.action.AllowClipboardSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.HideSecureFolderTabOnShareSheetSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.ShowContactInfoSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.data.category.GeneralPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.category.LockAndSecurityPreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.data.preference.AppNotificationsPreferenceData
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
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import parameters.parametersHolderOf
import qualifier.qualifierOf

// Each connector is resolved from the connector registered for its preference style,
// with the preference data passed as parameter.
class SecureFolderSettingsModule : KoinModule {

    /**
     * The qualifier picks which registered connector definition builds the result, so it must
     * match the kind of data passed in. Plain preference data always goes with
     * PreferenceStyle.Normal. Koin runs the lambda as the parameters definition on each
     * resolution, so every call wraps a newly built LockTypePreferenceData rather than a shared
     * one. Only the holder built in the lambda reaches the connector.
     */
    private fun Scope.lockTypeConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { lockTypeParameters() }

    private fun Scope.manageAccountsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { manageAccountsParameters() }

    private fun Scope.moreConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { moreParameters() }

    private fun Scope.samsungPassConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { samsungPassParameters() }

    private fun Scope.dataUsageSummaryConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { dataUsageSummaryParameters() }

    /**
     * This action is constructed directly rather than resolved from the scope. It takes no
     * parameters, and each call yields a new ShowContactInfoSwitchPreferenceAction. It pairs with
     * showContactInfoSwitchConnector, which resolves the Switch-style connector for the same
     * setting.
     */
    private fun Scope.showContactInfoSwitchAction(parameters: ParametersHolder): EventAction =
        ShowContactInfoSwitchPreferenceAction()

    private fun Scope.keyboardAndInputConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { keyboardAndInputParameters() }

    private fun Scope.otherSecuritySettingConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { otherSecuritySettingParameters() }

    private fun Scope.quickConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { quickParameters() }

    private fun Scope.viewSecurityCertificatesConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { viewSecurityCertificatesParameters() }

    private fun Scope.userCertificatesConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { userCertificatesParameters() }

    private fun Scope.installCertificateFromStorageConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { installCertificateFromStorageParameters() }

    private fun Scope.appNotificationsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { appNotificationsParameters() }

    private fun Scope.uninstallConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { uninstallParameters() }

    private fun Scope.privacyPolicyConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { privacyPolicyParameters() }

    private fun Scope.notificationsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { notificationsParameters() }

    /**
     * Like the other actions, a new instance is made on each call. Its connector counterpart is
     * allowClipboardSwitchConnector.
     */
    private fun Scope.allowClipboardSwitchAction(parameters: ParametersHolder): EventAction =
        AllowClipboardSwitchPreferenceAction()

    private fun Scope.galaxyAiConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { galaxyAiParameters() }

    private fun Scope.passwordsPasskeysAndAutofillConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { passwordsPasskeysAndAutofillParameters() }

    private fun Scope.permissionsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { permissionsParameters() }

    private fun Scope.contactUsConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Normal)) { contactUsParameters() }

    /**
     * From here on, the data comes from the switchpreference package, so these use the Switch
     * qualifier. Resolving them with Normal would hand switch data to the connector registered for
     * plain preferences.
     */
    private fun Scope.makePatternSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { makePatternSwitchParameters() }

    private fun Scope.showContentSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { showContentSwitchParameters() }

    private fun Scope.showContactInfoSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { showContactInfoSwitchParameters() }

    private fun Scope.allowClipboardSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { allowClipboardSwitchParameters() }

    private fun Scope.hideSecureFolderTabOnShareSheetSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { hideSecureFolderTabOnShareSheetSwitchParameters() }

    private fun Scope.hideContentSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { hideContentSwitchParameters() }

    /**
     * This pairs with hideSecureFolderTabOnShareSheetSwitchConnector. Of the switches in this
     * module, only show contact info, allow clipboard and this one get an action.
     */
    private fun Scope.hideSecureFolderTabOnShareSheetSwitchAction(parameters: ParametersHolder): EventAction =
        HideSecureFolderTabOnShareSheetSwitchPreferenceAction()

    private fun Scope.automaticDataDecryptionSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { automaticDataDecryptionSwitchParameters() }

    private fun Scope.hideContentLockedSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { hideContentLockedSwitchParameters() }

    private fun Scope.allowBackgroundActivityWhileLockedSwitchConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Switch)) { allowBackgroundActivityWhileLockedSwitchParameters() }

    /**
     * Category data classes use the Category qualifier. Lock and security and general each receive
     * their own category data instance.
     */
    private fun Scope.lockAndSecurityCategoryConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Category)) { lockAndSecurityCategoryParameters() }

    private fun Scope.generalCategoryConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Category)) { generalCategoryParameters() }

    private fun Scope.categoryConnector(parameters: ParametersHolder): PreferenceConnector =
        get(qualifierOf(PreferenceStyle.Category)) { categoryParameters() }

}

/**
 * Each builder constructs a new data object on every call, so two resolutions of the same
 * connector never share one data instance. These builders are private to this file and take no
 * input. A data object's starting state therefore comes only from its no-argument constructor.
 */
private fun lockTypeParameters(): ParametersHolder {
    return parametersHolderOf(LockTypePreferenceData())
}

private fun manageAccountsParameters(): ParametersHolder {
    return parametersHolderOf(ManageAccountsPreferenceData())
}

private fun moreParameters(): ParametersHolder {
    return parametersHolderOf(MorePreferenceData())
}

private fun samsungPassParameters(): ParametersHolder {
    return parametersHolderOf(SamsungPassPreferenceData())
}

private fun dataUsageSummaryParameters(): ParametersHolder {
    return parametersHolderOf(DataUsageSummaryPreferenceData())
}

private fun keyboardAndInputParameters(): ParametersHolder {
    return parametersHolderOf(KeyboardAndInputPreferenceData())
}

private fun otherSecuritySettingParameters(): ParametersHolder {
    return parametersHolderOf(OtherSecuritySettingPreferenceData())
}

private fun quickParameters(): ParametersHolder {
    return parametersHolderOf(QuickPreferenceData())
}

private fun viewSecurityCertificatesParameters(): ParametersHolder {
    return parametersHolderOf(ViewSecurityCertificatesPreferenceData())
}

private fun userCertificatesParameters(): ParametersHolder {
    return parametersHolderOf(UserCertificatesPreferenceData())
}

private fun installCertificateFromStorageParameters(): ParametersHolder {
    return parametersHolderOf(InstallCertificateFromStoragePreferenceData())
}

private fun appNotificationsParameters(): ParametersHolder {
    return parametersHolderOf(AppNotificationsPreferenceData())
}

private fun uninstallParameters(): ParametersHolder {
    return parametersHolderOf(UninstallPreferenceData())
}

private fun privacyPolicyParameters(): ParametersHolder {
    return parametersHolderOf(PrivacyPolicyPreferenceData())
}

private fun notificationsParameters(): ParametersHolder {
    return parametersHolderOf(NotificationsPreferenceData())
}

private fun galaxyAiParameters(): ParametersHolder {
    return parametersHolderOf(GalaxyAiPreferenceData())
}

private fun passwordsPasskeysAndAutofillParameters(): ParametersHolder {
    return parametersHolderOf(PasswordsPasskeysAndAutofillPreferenceData())
}

private fun permissionsParameters(): ParametersHolder {
    return parametersHolderOf(PermissionsPreferenceData())
}

private fun contactUsParameters(): ParametersHolder {
    return parametersHolderOf(ContactUsPreferenceData())
}

/**
 * These are the switch data builders. Any connector that uses them must resolve with
 * PreferenceStyle.Switch.
 */
private fun makePatternSwitchParameters(): ParametersHolder {
    return parametersHolderOf(MakePatternSwitchPreferenceData())
}

private fun showContentSwitchParameters(): ParametersHolder {
    return parametersHolderOf(ShowContentSwitchPreferenceData())
}

private fun showContactInfoSwitchParameters(): ParametersHolder {
    return parametersHolderOf(ShowContactInfoSwitchPreferenceData())
}

private fun allowClipboardSwitchParameters(): ParametersHolder {
    return parametersHolderOf(AllowClipboardSwitchPreferenceData())
}

private fun hideSecureFolderTabOnShareSheetSwitchParameters(): ParametersHolder {
    return parametersHolderOf(HideSecureFolderTabOnShareSheetSwitchPreferenceData())
}

private fun hideContentSwitchParameters(): ParametersHolder {
    return parametersHolderOf(HideContentSwitchPreferenceData())
}

private fun automaticDataDecryptionSwitchParameters(): ParametersHolder {
    return parametersHolderOf(AutomaticDataDecryptionSwitchPreferenceData())
}

private fun hideContentLockedSwitchParameters(): ParametersHolder {
    return parametersHolderOf(HideContentLockedSwitchPreferenceData())
}

private fun allowBackgroundActivityWhileLockedSwitchParameters(): ParametersHolder {
    return parametersHolderOf(AllowBackgroundActivityWhileLockedSwitchPreferenceData())
}

/**
 * These are the category data builders. They pair only with the PreferenceStyle.Category
 * qualifier.
 */
private fun lockAndSecurityCategoryParameters(): ParametersHolder {
    return parametersHolderOf(LockAndSecurityPreferenceCategoryData())
}

private fun generalCategoryParameters(): ParametersHolder {
    return parametersHolderOf(GeneralPreferenceCategoryData())
}
