/*
 * Builds the Secure Folder settings objects: every screen, category and list entry has a
 * preference-data class that is wrapped into a ParametersHolder. A matching factory hands that
 * holder to a Koin Scope, which returns the PreferenceConnector registered under one of three
 * PreferenceStyle qualifiers: Category, List or Screen. The data object decides which preference
 * is shown, and the qualifier decides which connector handles it. Definitions and factories come
 * in pairs, and each factory calls only its own definition, so the pairs share no state. Four
 * factories build their object directly without the scope: the comma helper, the lock type string
 * helper, the lock type string and the switch action.
 */
package com.samsung.knox.settings.securefolder.di.module

import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.helper.LockStringByQuality
import com.samsung.knox.settings.securefolder.helper.string.CommaHelper
import com.samsung.knox.settings.securefolder.helper.string.CommaHelperImpl
import com.samsung.knox.settings.securefolder.helper.string.LockTypeString
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringHelper
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringHelperImpl
import com.samsung.knox.settings.securefolder.preference.action.HideContentLockedSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.data.category.AdvancedSettingsPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.AppNotificationsCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.AutoLockListPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.EmptyPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.HideContentPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.NotificationContentsListPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.OtherSecuritySettingCommonCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.SecureDataPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.UninstallPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock.After10MinutesListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock.After30MinutesListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock.After5MinutesListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock.WhenPhoneRestartListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock.WhenScreenTurnOffListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.notificationcontent.HideContentListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.notificationcontent.HideContentLockedListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.listpreference.notificationcontent.ShowContentListPreferenceItemData
import com.samsung.knox.settings.securefolder.preference.data.screen.AppNotificationPreferenceScreenData
import com.samsung.knox.settings.securefolder.preference.data.screen.MorePreferenceScreenData
import com.samsung.knox.settings.securefolder.preference.data.screen.NotificationsAndDataPreferenceScreenData
import com.samsung.knox.settings.securefolder.preference.data.screen.NotificationsPreferenceScreenData
import com.samsung.knox.settings.securefolder.preference.data.screen.OtherSecurityPreferenceScreenData
import com.samsung.knox.settings.securefolder.preference.data.screen.SecureFolderMainPreferenceScreenData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Each preference connector is resolved from the scope by its PreferenceStyle qualifier,
// with the preference data passed in as its parameter.
class SecureFolderSettingsModule : KoinModule {

    /**
     * Each call creates a new AppNotificationsCategoryData, so two resolutions never share one
     * data instance.
     */
    private fun appNotificationsCategoryDefinition(): ParametersHolder {
        return parametersOf(AppNotificationsCategoryData())
    }

    /**
     * The Scope and ParametersHolder arguments give this function the shape of a Koin definition
     * lambda. scope.get infers PreferenceConnector from the return type and looks up that type
     * together with the Category qualifier. If nothing is registered for that pair, Koin throws an
     * exception rather than returning null.
     */
    private fun appNotificationsCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { appNotificationsCategoryDefinition() }
    }

    /**
     * The uninstall pair resolves the same Category connector as the app notifications pair. Only
     * the data object differs.
     */
    private fun uninstallCategoryDefinition(): ParametersHolder {
        return parametersOf(UninstallPreferenceCategoryData())
    }

    /**
     * Koin calls the lambda only while it builds the instance, so the data object is created at
     * resolution time, not when the module is set up.
     */
    private fun uninstallCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { uninstallCategoryDefinition() }
    }

    private fun advancedSettingsCategoryDefinition(): ParametersHolder {
        return parametersOf(AdvancedSettingsPreferenceCategoryData())
    }

    /**
     * The advanced settings category is resolved the same way as the other categories, under the
     * Category qualifier.
     */
    private fun advancedSettingsCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { advancedSettingsCategoryDefinition() }
    }

    private fun secureDataCategoryDefinition(): ParametersHolder {
        return parametersOf(SecureDataPreferenceCategoryData())
    }

    /**
     * The secure data category also goes through the Category connector. Only the data passed in
     * sets it apart.
     */
    private fun secureDataCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { secureDataCategoryDefinition() }
    }

    private fun hideContentCategoryDefinition(): ParametersHolder {
        return parametersOf(HideContentPreferenceCategoryData())
    }

    /**
     * The hide content category uses the Category qualifier, unlike the hide content list entries
     * further down, which use List.
     */
    private fun hideContentCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { hideContentCategoryDefinition() }
    }

    /**
     * The data class here is OtherSecuritySettingCommonCategoryData, while the method name drops
     * the "SettingCommon" part.
     */
    private fun otherSecurityCategoryDefinition(): ParametersHolder {
        return parametersOf(OtherSecuritySettingCommonCategoryData())
    }

    private fun otherSecurityCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { otherSecurityCategoryDefinition() }
    }

    /**
     * Builds the switch action directly with no scope lookup, and each call returns a new
     * instance. The declared EventAction type, not the concrete class, is what the function
     * exposes.
     */
    private fun hideContentLockedSwitchActionFactory(scope: Scope, parameters: ParametersHolder): EventAction {
        return HideContentLockedSwitchPreferenceAction()
    }

    private fun emptyCategoryDefinition(): ParametersHolder {
        return parametersOf(EmptyPreferenceCategoryData())
    }

    /**
     * Even the empty category is resolved through the Category connector. It differs from the
     * others only by its data object.
     */
    private fun emptyCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { emptyCategoryDefinition() }
    }

    private fun notificationContentsCategoryDefinition(): ParametersHolder {
        return parametersOf(NotificationContentsListPreferenceCategoryData())
    }

    /**
     * This category keeps the Category qualifier, while the notification content entries defined
     * below it resolve through List.
     */
    private fun notificationContentsCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { notificationContentsCategoryDefinition() }
    }

    private fun autoLockCategoryDefinition(): ParametersHolder {
        return parametersOf(AutoLockListPreferenceCategoryData())
    }

    /**
     * The auto lock category is also Category-styled, while its time entries from the screen-off
     * item onward use List.
     */
    private fun autoLockCategoryFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Category)) { autoLockCategoryDefinition() }
    }

    private fun showContentListItemDefinition(): ParametersHolder {
        return parametersOf(ShowContentListPreferenceItemData())
    }

    /**
     * The qualifier changes to PreferenceStyle.List here. Koin therefore picks a different
     * connector for the same PreferenceConnector type, and passing Category instead would resolve
     * the category connector for this list data.
     */
    private fun showContentListItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { showContentListItemDefinition() }
    }

    /**
     * Returns a new CommaHelperImpl typed as CommaHelper, so callers see only the interface.
     */
    private fun commaHelperFactory(scope: Scope, parameters: ParametersHolder): CommaHelper {
        return CommaHelperImpl()
    }

    private fun hideContentLockedListItemDefinition(): ParametersHolder {
        return parametersOf(HideContentLockedListPreferenceItemData())
    }

    /**
     * Same List pattern as the show content item, with HideContentLockedListPreferenceItemData as
     * the parameter.
     */
    private fun hideContentLockedListItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { hideContentLockedListItemDefinition() }
    }

    private fun hideContentListItemDefinition(): ParametersHolder {
        return parametersOf(HideContentListPreferenceItemData())
    }

    /**
     * The hide content entry uses the List qualifier, while the category of the same name above
     * uses Category.
     */
    private fun hideContentListItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { hideContentListItemDefinition() }
    }

    private fun whenScreenTurnOffItemDefinition(): ParametersHolder {
        return parametersOf(WhenScreenTurnOffListPreferenceItemData())
    }

    /**
     * This is the first auto lock entry. Like the entries after it, it resolves under List with
     * its own data object.
     */
    private fun whenScreenTurnOffItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { whenScreenTurnOffItemDefinition() }
    }

    private fun after5MinutesItemDefinition(): ParametersHolder {
        return parametersOf(After5MinutesListPreferenceItemData())
    }

    /**
     * The five-minute entry follows the same pattern. Only the data class changes.
     */
    private fun after5MinutesItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { after5MinutesItemDefinition() }
    }

    /**
     * Builds LockTypeStringHelperImpl directly and exposes it as LockTypeStringHelper, with no
     * scope lookup.
     */
    private fun lockTypeStringHelperFactory(scope: Scope, parameters: ParametersHolder): LockTypeStringHelper {
        return LockTypeStringHelperImpl()
    }

    private fun after10MinutesItemDefinition(): ParametersHolder {
        return parametersOf(After10MinutesListPreferenceItemData())
    }

    /**
     * The ten-minute entry resolves under List, with After10MinutesListPreferenceItemData wrapped
     * by its definition.
     */
    private fun after10MinutesItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { after10MinutesItemDefinition() }
    }

    /**
     * The concrete class LockStringByQuality is returned under the LockTypeString type.
     */
    private fun lockTypeStringFactory(scope: Scope, parameters: ParametersHolder): LockTypeString {
        return LockStringByQuality()
    }

    private fun after30MinutesItemDefinition(): ParametersHolder {
        return parametersOf(After30MinutesListPreferenceItemData())
    }

    /**
     * The thirty-minute entry is resolved under List in the same way as the other auto lock
     * entries.
     */
    private fun after30MinutesItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { after30MinutesItemDefinition() }
    }

    private fun whenPhoneRestartItemDefinition(): ParametersHolder {
        return parametersOf(WhenPhoneRestartListPreferenceItemData())
    }

    /**
     * The last auto lock entry, for phone restart, is also resolved through List.
     */
    private fun whenPhoneRestartItemFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.List)) { whenPhoneRestartItemDefinition() }
    }

    private fun secureFolderMainScreenDefinition(): ParametersHolder {
        return parametersOf(SecureFolderMainPreferenceScreenData())
    }

    /**
     * Screens use the third qualifier, PreferenceStyle.Screen. Every connector factory in this
     * class uses exactly one of Category, List or Screen.
     */
    private fun secureFolderMainScreenFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Screen)) { secureFolderMainScreenDefinition() }
    }

    private fun otherSecurityScreenDefinition(): ParametersHolder {
        return parametersOf(OtherSecurityPreferenceScreenData())
    }

    /**
     * The other security screen is resolved under Screen, while its category counterpart above
     * uses Category.
     */
    private fun otherSecurityScreenFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Screen)) { otherSecurityScreenDefinition() }
    }

    private fun notificationsAndDataScreenDefinition(): ParametersHolder {
        return parametersOf(NotificationsAndDataPreferenceScreenData())
    }

    /**
     * The notifications and data screen resolves the Screen connector with
     * NotificationsAndDataPreferenceScreenData.
     */
    private fun notificationsAndDataScreenFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Screen)) { notificationsAndDataScreenDefinition() }
    }

    private fun notificationsScreenDefinition(): ParametersHolder {
        return parametersOf(NotificationsPreferenceScreenData())
    }

    /**
     * The notifications screen uses a different data class from the notifications-and-data screen,
     * although both share the Screen qualifier.
     */
    private fun notificationsScreenFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Screen)) { notificationsScreenDefinition() }
    }

    private fun moreScreenDefinition(): ParametersHolder {
        return parametersOf(MorePreferenceScreenData())
    }

    /**
     * The more screen follows the same Screen pattern with MorePreferenceScreenData.
     */
    private fun moreScreenFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Screen)) { moreScreenDefinition() }
    }

    private fun appNotificationScreenDefinition(): ParametersHolder {
        return parametersOf(AppNotificationPreferenceScreenData())
    }

    /**
     * The last screen pair works like the others. It is also resolved under Screen, not Category,
     * even though an app notifications category exists above.
     */
    private fun appNotificationScreenFactory(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
        return scope.get(named(PreferenceStyle.Screen)) { appNotificationScreenDefinition() }
    }
}
