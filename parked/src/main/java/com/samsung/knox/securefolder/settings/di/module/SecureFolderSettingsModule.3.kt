package com.samsung.knox.securefolder.settings.di.module

import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceFragmentCompat
import com.samsung.knox.securefolder.common.debug.dump.ModuleDump
import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import com.samsung.knox.securefolder.settings.dump.AutoFillDumpImpl
import com.samsung.knox.securefolder.settings.dump.LockTypeDumpImpl
import com.samsung.knox.securefolder.settings.dump.NotificationDumpImpl
import com.samsung.knox.securefolder.settings.dump.OtherSecuritySettingsDumpImpl
import com.samsung.knox.securefolder.settings.dump.SettingsModuleDump
import com.samsung.knox.securefolder.settings.helper.AutoLockTimeoutHelper
import com.samsung.knox.securefolder.settings.helper.AutoLockTimeoutHelperImpl
import com.samsung.knox.securefolder.settings.helper.IntelligenceIntentHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceIntentHelperImpl
import com.samsung.knox.securefolder.settings.helper.IntelligenceSettingsHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceSettingsHelperImpl
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelperImpl
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogType
import com.samsung.knox.securefolder.settings.preference.action.AutoFillSettingButtonAction
import com.samsung.knox.securefolder.settings.preference.action.AutomaticDataDecryptionSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.HideContentSwitchPreferenceAction
import com.samsung.knox.securefolder.settings.preference.action.PrivacyPolicyPreferenceAction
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
import com.samsung.knox.securefolder.settings.preference.data.screen.AppNotificationPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.AutoLockListPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.MorePreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.NotificationsListPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.NotificationsPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.OtherSecurityPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.data.screen.SecureFolderMainPreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.EventSaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.event.StatusSaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.util.BadgeCountHelper
import com.samsung.knox.securefolder.settings.util.BadgeCountHelperImpl
import com.samsung.knox.securefolder.settings.util.ChinaGalaxyStoreStubParameterUtil
import com.samsung.knox.securefolder.settings.util.ChinaGalaxyStoreStubParameterUtilImpl
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubParameterUtil
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubParameterUtilImpl
import com.samsung.knox.securefolder.settings.view.fragment.SettingFragment
import com.samsung.knox.securefolder.settings.view.fragment.UninstallBackupFailDialogFragment
import com.samsung.knox.securefolder.settings.view.fragment.UninstallDialogFragment
import com.samsung.knox.securefolder.settings.view.fragment.UninstallMoveFailDialogFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin definitions of the settings module: preference connectors, fragments, helpers and dump objects.
class SecureFolderSettingsModule : KoinModule {

    // View
    private fun Scope.createSettingFragment(params: ParametersHolder): PreferenceFragmentCompat {
        // The first parameter must be a SettingScreenType. Destructuring fails at resolution time
        // if the caller passes no parameters or a value of another type.
        val (type: SettingScreenType) = params
        // A new fragment is built on every call, and its connector is set before the fragment is
        // returned. A caller therefore never sees a SettingFragment without a connector.
        val fragment = SettingFragment()
        // The connector of the screen is looked up by the screen type
        fragment.setPreferenceScreenConnector(fragment.getKoin().get<PreferenceConnector>(named(type)))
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
}
