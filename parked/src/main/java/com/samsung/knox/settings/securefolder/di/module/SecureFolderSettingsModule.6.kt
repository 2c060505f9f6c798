/*
 * Supplies Koin definitions for the secure folder settings screens. These are lambdas that build
 * helper implementations, switch preference actions and preference connectors. Helper and action
 * definitions construct a new implementation object each time they run and resolve nothing else.
 * Connector definitions instead resolve a PreferenceConnector registered under the
 * PreferenceStyle.Normal qualifier and hand it a newly built preference data object as its
 * injection parameter, so the concrete connector class comes from that registration and only the
 * data differs. The single listener definition takes its context and dialog type from the values
 * the caller passes at resolution.
 */
package com.samsung.knox.settings.securefolder.di.module

import android.content.Context
import android.content.DialogInterface
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.helper.AboutFragmentViewModelHelper
import com.samsung.knox.settings.securefolder.helper.AboutFragmentViewModelHelperImpl
import com.samsung.knox.settings.securefolder.helper.AboutIntentHelper
import com.samsung.knox.settings.securefolder.helper.AboutSpaceHeightGetter
import com.samsung.knox.settings.securefolder.helper.AboutSpaceHeightGetterImpl
import com.samsung.knox.settings.securefolder.helper.AppNotificationsIntentHelper
import com.samsung.knox.settings.securefolder.helper.AppNotificationsIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.AutofillPreferenceHelper
import com.samsung.knox.settings.securefolder.helper.AutofillPreferenceHelperImpl
import com.samsung.knox.settings.securefolder.helper.CountryCodeHelper
import com.samsung.knox.settings.securefolder.helper.CountryCodeHelperImpl
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelper
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelperImpl
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyConnectivityCheckerImpl
import com.samsung.knox.settings.securefolder.helper.SettingSearchIndexablesProviderHelper
import com.samsung.knox.settings.securefolder.helper.SettingSearchIndexablesProviderHelperImpl
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelper
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelperImpl
import com.samsung.knox.settings.securefolder.helper.UninstallBackupHelper
import com.samsung.knox.settings.securefolder.helper.UninstallBackupHelperImpl
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstallHelper
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstallHelperImpl
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialog
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialogClickListener
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialogImpl
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialogType
import com.samsung.knox.settings.securefolder.helper.dialog.PrivacyPolicyIntentHelper
import com.samsung.knox.settings.securefolder.helper.dialog.PrivacyPolicyIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.AboutIntentHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.BackupAndRestoreStringHelper
import com.samsung.knox.settings.securefolder.helper.string.BackupAndRestoreStringHelperImpl
import com.samsung.knox.settings.securefolder.preference.action.AddSecureFolderSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.AllowClipboardSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.ShowContactInfoSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.ShowContentSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.data.preference.AboutPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.AppsPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.AutoLockPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.BackupAndRestorePreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.DataUsageSummaryPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.KeyboardAndInputPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.LockTypePreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.ManageAccountsPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.MorePreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.NotificationsAndDataPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.OtherSecuritySettingPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.SamsungPassPreferenceData
import org.koin.core.definition.Definition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Each definition is a private property typed with Koin's Definition, a function of the resolving
 * scope and a ParametersHolder, so no body runs until Koin resolves the matching type. Whether a
 * definition yields one shared instance or a new one per request is decided where it is
 * registered, not in these lambdas.
 */
class SecureFolderSettingsModule : KoinModule {

    // Helper
    private val stringHelper: Definition<BackupAndRestoreStringHelper> = {
        BackupAndRestoreStringHelperImpl()
    }

    /**
     * The lambda never reads its ParametersHolder, so any values supplied when resolving this
     * helper are ignored.
     */
    private val settingSearchIndexablesProviderHelper: Definition<SettingSearchIndexablesProviderHelper> = {
        SettingSearchIndexablesProviderHelperImpl()
    }

    /**
     * Callers depend only on the AboutSpaceHeightGetter interface, so swapping the implementation
     * means changing this lambda alone.
     */
    private val aboutSpaceHeightGetter: Definition<AboutSpaceHeightGetter> = {
        AboutSpaceHeightGetterImpl()
    }

    /**
     * Built without a context or other resolved dependency; whatever this helper needs must reach
     * it through its own methods.
     */
    private val privacyPolicyIntentHelper: Definition<PrivacyPolicyIntentHelper> = {
        PrivacyPolicyIntentHelperImpl()
    }

    /**
     * Constructed with no arguments, unlike the click listener definition, which requires a
     * context and a NetworkDialogType at resolution.
     */
    private val networkDialog: Definition<NetworkDialog> = {
        NetworkDialogImpl()
    }

    /**
     * Resolving PrivacyPolicyConnectivityChecker creates a new implementation object each time
     * this lambda runs.
     */
    private val privacyPolicyConnectivityChecker: Definition<PrivacyPolicyConnectivityChecker> = {
        PrivacyPolicyConnectivityCheckerImpl()
    }

    // Parameters are taken by position: context first, dialog type second
    private val networkDialogClickListener: Definition<DialogInterface.OnClickListener> = { (context: Context, type: NetworkDialogType) ->
        NetworkDialogClickListener(
            context,
            type,
        )
    }

    /**
     * Same pattern as the other helpers: the interface is bound to an implementation with a
     * no-argument constructor.
     */
    private val appNotificationsIntentHelper: Definition<AppNotificationsIntentHelper> = {
        AppNotificationsIntentHelperImpl()
    }

    /**
     * Bound separately from UninstallBackupHelper even though both relate to backup on uninstall,
     * so each can be replaced on its own.
     */
    private val filesBackupAsUninstallHelper: Definition<FilesBackupAsUninstallHelper> = {
        FilesBackupAsUninstallHelperImpl()
    }

    /**
     * Typed as the generic EventAction, like the show content, show contact info and allow
     * clipboard actions. The type alone cannot tell these four apart, so their registration must
     * distinguish them some other way, such as a qualifier.
     */
    private val addSecureFolderSwitchPreferenceAction: Definition<EventAction> = {
        AddSecureFolderSwitchPreferenceAction()
    }

    /**
     * The implementation is imported from the helper.string package while the interface comes from
     * helper, so changing either import path means editing this file.
     */
    private val aboutIntentHelper: Definition<AboutIntentHelper> = {
        AboutIntentHelperImpl()
    }

    /**
     * Builds a new implementation object on each run of the lambda, without parameters.
     */
    private val uninstallBackupHelper: Definition<UninstallBackupHelper> = {
        UninstallBackupHelperImpl()
    }

    /**
     * The helper for the about screen's view model is constructed directly and does not depend on
     * the other definitions here.
     */
    private val aboutFragmentViewModelHelper: Definition<AboutFragmentViewModelHelper> = {
        AboutFragmentViewModelHelperImpl()
    }

    /**
     * Same pattern as the other helpers: a no-argument implementation is bound to its interface.
     */
    private val autofillPreferenceHelper: Definition<AutofillPreferenceHelper> = {
        AutofillPreferenceHelperImpl()
    }

    /**
     * Same pattern as the other helpers: a no-argument implementation is bound to its interface.
     */
    private val countryCodeHelper: Definition<CountryCodeHelper> = {
        CountryCodeHelperImpl()
    }

    /**
     * Same pattern as the other helpers: a no-argument implementation is bound to its interface.
     */
    private val summaryColorHelper: Definition<SummaryColorHelper> = {
        SummaryColorHelperImpl()
    }

    /**
     * This is the last helper definition; the definitions below it produce preference actions and
     * connectors.
     */
    private val forensicFeatureHelper: Definition<ForensicFeatureHelper> = {
        ForensicFeatureHelperImpl()
    }

    // Preference

    private val aboutPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(AboutPreferenceData()) }
    }
    /**
     * A second EventAction definition, so it must be kept apart from the other actions of the same
     * type.
     */
    private val showContentSwitchPreferenceAction: Definition<EventAction> = {
        ShowContentSwitchPreferenceAction()
    }
    /**
     * Resolves the Normal-style connector with an AppsPreferenceData parameter. Each run of this
     * lambda creates a new data object, so two connectors resolved here do not share data.
     */
    private val appsPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(AppsPreferenceData()) }
    }
    /**
     * The connector class is the same as for the other Normal entries; only the
     * AutoLockPreferenceData passed in changes its content.
     */
    private val autoLockPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(AutoLockPreferenceData()) }
    }
    /**
     * Changing PreferenceStyle.Normal here would make Koin look up a different registered
     * connector for backup and restore.
     */
    private val backupAndRestorePreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(BackupAndRestorePreferenceData()) }
    }
    /**
     * Same resolution as the other connectors, with LockTypePreferenceData as the single
     * parameter.
     */
    private val lockTypePreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(LockTypePreferenceData()) }
    }
    /**
     * Same resolution as the other connectors, with ManageAccountsPreferenceData as the single
     * parameter.
     */
    private val manageAccountsPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(ManageAccountsPreferenceData()) }
    }
    /**
     * Another EventAction; like the other switch actions it builds its object without resolving
     * any dependency.
     */
    private val showContactInfoSwitchPreferenceAction: Definition<EventAction> = {
        ShowContactInfoSwitchPreferenceAction()
    }
    /**
     * Same resolution as the other connectors, with MorePreferenceData as the single parameter.
     */
    private val morePreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(MorePreferenceData()) }
    }
    /**
     * Same resolution as the other connectors, with NotificationsAndDataPreferenceData as the
     * single parameter.
     */
    private val notificationsAndDataPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(NotificationsAndDataPreferenceData()) }
    }
    /**
     * Same resolution as the other connectors, with SamsungPassPreferenceData as the single
     * parameter.
     */
    private val samsungPassPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(SamsungPassPreferenceData()) }
    }
    /**
     * Same resolution as the other connectors, with DataUsageSummaryPreferenceData as the single
     * parameter.
     */
    private val dataUsageSummaryPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(DataUsageSummaryPreferenceData()) }
    }
    /**
     * Same resolution as the other connectors, with KeyboardAndInputPreferenceData as the single
     * parameter.
     */
    private val keyboardAndInputPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(KeyboardAndInputPreferenceData()) }
    }

    /**
     * This is the fourth EventAction definition in this module.
     */
    private val allowClipboardSwitchPreferenceAction: Definition<EventAction> = {
        AllowClipboardSwitchPreferenceAction()
    }

    /**
     * Same resolution as the other connectors, with OtherSecuritySettingPreferenceData as the
     * single parameter.
     */
    private val otherSecuritySettingPreferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal)) { parametersOf(OtherSecuritySettingPreferenceData()) }
    }

    /**
     * Unlike the connectors above, this passes a function reference instead of a parametersOf
     * lambda. Koin calls preferenceConnectorParameters to build the ParametersHolder at resolution
     * time, so the data given to the Normal-style connector is whatever that function returns
     * rather than one fixed data class.
     */
    private val preferenceConnector: Definition<PreferenceConnector> = {
        get(named(PreferenceStyle.Normal), ::preferenceConnectorParameters)
    }
}
