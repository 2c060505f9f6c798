package com.samsung.knox.securefolder.settings.di.module;

import android.app.Activity;

import com.samsung.knox.securefolder.common.di.module.KoinModule;
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle;
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType;
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelper;
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelperImpl;
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogType;
import com.samsung.knox.securefolder.settings.preference.action.UninstallPreferenceAction;
import com.samsung.knox.securefolder.settings.preference.data.category.AboutAndSupportPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.AppNotificationsCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.AutoLockListPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.DataToDisplayPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.DataUsagePreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.EmptyPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.HideContentPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.NotificationContentsListPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.NotificationsPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.OtherSecuritySettingCommonCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.PrivacyAndPermissionCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.SamsungPassAndAutofillPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.SecureDataPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.category.UninstallPreferenceCategoryData;
import com.samsung.knox.securefolder.settings.preference.data.listpreference.notificationcontent.ShowContentListPreferenceItemData;
import com.samsung.knox.securefolder.settings.preference.event.EventAction;
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector;

import org.koin.core.module.LazyModule;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.parametersOf;
import org.koin.core.qualifier.named;
import org.koin.core.scope.Scope;
import org.koin.dsl.lazyModule;
import org.koin.dsl.module;

/**
 * Silences experimental-API warnings, such as those raised by the lazy module DSL.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class SecureFolderSettingsModule: KoinModule {
    /**
     * Definition bodies live in the companion so each module block only forwards to a named
     * function.
     */
    companion object {
        // Definition bodies registered by the lazy module.
        private fun getLazyModuleLambda85(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            // Each category connector is resolved through the Category-qualified definition, with
            // the category data passed as its only parameter. That data, not the qualifier,
            // decides which category is built, so all these lambdas share one definition.
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(NotificationsPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda86(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(DataToDisplayPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda87(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(SamsungPassAndAutofillPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda88(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(DataUsagePreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda89(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(UninstallPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda9(scope: Scope, parameters: ParametersHolder): EventAction {
            // A new action is returned on every call, and the parameters are ignored.
            return UninstallPreferenceAction()
        }

        private fun getLazyModuleLambda90(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(SecureDataPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda91(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(HideContentPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda92(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(OtherSecuritySettingCommonCategoryData()) }
        }

        private fun getLazyModuleLambda93(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(AppNotificationsCategoryData()) }
        }

        private fun getLazyModuleLambda94(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(EmptyPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda95(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(NotificationContentsListPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda96(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(AutoLockListPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda97(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(PrivacyAndPermissionCategoryData()) }
        }

        private fun getLazyModuleLambda98(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            return scope.get(named(PreferenceStyle.Category)) { parametersOf(AboutAndSupportPreferenceCategoryData()) }
        }

        private fun getLazyModuleLambda99(scope: Scope, parameters: ParametersHolder): PreferenceConnector {
            // Uses the List qualifier, not Category: this item is a list preference, and its data
            // is handed to the list definition instead.
            return scope.get(named(PreferenceStyle.List)) { parametersOf(ShowContentListPreferenceItemData()) }
        }

        // Body of the eager module: a single factory for the search indexables helper.
        private fun getModuleLambda(module: Module) {
            // As a factory, each resolution builds a new helper, and nothing is kept between
            // calls.
            module.factory<SettingSearchIndexablesProviderHelper> { parameters -> getModuleLambdaHelper(this, parameters) }
        }

        private fun getModuleLambdaHelper(scope: Scope, parameters: ParametersHolder): SettingSearchIndexablesProviderHelper {
            return SettingSearchIndexablesProviderHelperImpl()
        }

        private fun injectionTestLambda0(): ParametersHolder {
            // A single screen type is supplied, so a definition expecting one parameter can be
            // resolved in injection tests.
            return parametersOf(SettingScreenType.SecureFolderMainScreen)
        }

        private fun injectionTestLambda1(activity: Activity): ParametersHolder {
            // Parameters are positional. The activity must come first and the dialog type second,
            // or a definition reading them by index gets the wrong types.
            return parametersOf(activity, NetworkDialogType.AirplaneModeDialog)
        }

        private fun injectionTestLambda2(): ParametersHolder {
            // The two strings are positional too, so swapping them swaps which one the receiving
            // definition treats as the screen and which as the event.
            return parametersOf("screenId", "eventId")
        }

        private fun injectionTestLambda3(): ParametersHolder {
            return parametersOf("statusId", "detail")
        }
    }

    /**
     * Definitions placed here are registered only when the lazy module is loaded. A dependency
     * resolved before that point is not found.
     */
    override fun getLazyModule(): LazyModule {
        return lazyModule { getLazyModuleLambda(this) }
    }

    /**
     * This eager module is registered at once. Keeping it to the search helper keeps the startup
     * work small.
     */
    override fun getModule() = module { getModuleLambda(this) }
}
