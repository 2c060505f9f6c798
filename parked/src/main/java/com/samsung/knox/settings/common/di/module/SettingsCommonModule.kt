/*
 * Registers Koin factories that build settings preference views, preference connectors, event
 * actions and a global-settings intent helper, each keyed by a style or action-type qualifier.
 * Callers pick an implementation by passing the qualifier plus runtime arguments through
 * parametersOf, and the module's lambdas destructure those arguments positionally into the
 * constructor. injectionTest then asks Koin for most of these bindings with placeholder arguments
 * to check that they resolve to the expected concrete classes.
 */
package com.samsung.knox.settings.common.di.module

import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.connector.ListPreferenceConnectorImpl
import com.samsung.knox.settings.common.preference.connector.PreferenceCategoryConnectorImpl
import com.samsung.knox.settings.common.preference.connector.PreferenceConnectorImpl
import com.samsung.knox.settings.common.preference.connector.PreferenceScreenConnectorImpl
import com.samsung.knox.settings.common.preference.connector.SwitchPreferenceConnectorImpl
import com.samsung.knox.settings.common.preference.event.EmptyEventAction
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.StartActivityAction
import com.samsung.knox.settings.common.preference.event.UpdateDataAction
import com.samsung.knox.settings.common.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtilImpl
import com.samsung.knox.settings.common.view.preference.SettingListPreferenceImpl
import com.samsung.knox.settings.common.view.preference.SettingPreferenceCategoryImpl
import com.samsung.knox.settings.common.view.preference.SettingPreferenceImpl
import com.samsung.knox.settings.common.view.preference.SettingSwitchPreferenceImpl

class SettingsCommonModule : KoinModule {
    /**
     * Uses factory for every binding, so each get call builds a new instance rather than sharing
     * one.
     */
    override fun getModule() = module {
        // The same PreferenceStyle qualifiers are reused by the PreferenceConnector bindings
        // below; Koin tells them apart by the requested type, so SettingPreference with Normal and
        // PreferenceConnector with Normal are separate entries.
        factory<SettingPreference>(PreferenceStyle.Normal.qualifier) { (context: Context, data: PreferenceData) ->
            SettingPreferenceImpl(
                context,
                data
            )
        }
        // Parameters are destructured by position, so callers must pass the Context first and the
        // data object second, matching the declared types.
        factory<SettingPreference>(PreferenceStyle.Category.qualifier) { (context: Context, data: PreferenceCategoryData) ->
            SettingPreferenceCategoryImpl(
                context,
                data
            )
        }
        factory<SettingPreference>(PreferenceStyle.Switch.qualifier) { (context: Context, data: SwitchPreferenceData) ->
            SettingSwitchPreferenceImpl(
                context,
                data
            )
        }
        // injectionTest does not request the List style for SettingPreference, so this binding is
        // only resolved by real callers.
        factory<SettingPreference>(PreferenceStyle.List.qualifier) { (context: Context, data: ListPreferenceItemData) ->
            SettingListPreferenceImpl(
                context,
                data
            )
        }
        // Has no qualifier and takes no parameters, so a plain get of GlobalSettingsIntentUtil
        // selects it.
        factory<GlobalSettingsIntentUtil> {
            GlobalSettingsIntentUtilImpl()
        }
        // These connector factories take the data object alone, with no Context, so here it is the
        // first and only parametersOf argument.
        factory<PreferenceConnector>(PreferenceStyle.Normal.qualifier) { (data: PreferenceData) ->
            PreferenceConnectorImpl(data)
        }
        factory<PreferenceConnector>(PreferenceStyle.Switch.qualifier) { (data: SwitchPreferenceData) ->
            SwitchPreferenceConnectorImpl(data)
        }
        factory<PreferenceConnector>(PreferenceStyle.List.qualifier) { (data: ListPreferenceItemData) ->
            ListPreferenceConnectorImpl(data)
        }
        factory<PreferenceConnector>(PreferenceStyle.Category.qualifier) { (data: PreferenceCategoryData) ->
            PreferenceCategoryConnectorImpl(data)
        }
        factory<PreferenceConnector>(PreferenceStyle.Screen.qualifier) { (data: PreferenceScreenData) ->
            PreferenceScreenConnectorImpl(data)
        }

        // The Intent passed by the caller is handed to StartActivityAction as is.
        factory<EventAction>(EventActionType.StartActivity.qualifier) { (intent: Intent) ->
            StartActivityAction(intent)
        }
        // The callback lambda is itself the single parameter; Koin recovers it by its (Bundle) ->
        // Unit type.
        factory<EventAction>(EventActionType.UpdateData.qualifier) { (updateData: (Bundle) -> Unit) ->
            UpdateDataAction(updateData)
        }
        // The two strings are taken in order, caller first and message second, so swapping them at
        // the call site swaps them in the action.
        factory<EventAction>(EventActionType.EmptyEvent.qualifier) { (caller: String, message: String) ->
            EmptyEventAction(caller, message)
        }
    }

    // Resolves every definition once; a missing or broken definition throws.
    override fun injectionTest(activity: Activity): Boolean {
        // The activity fills the Context slot, and the anonymous PreferenceData returns a
        // do-nothing EventAction so that construction needs no real behaviour.
        val prefStyleNormalResult = getKoin().get<SettingPreference>(PreferenceStyle.Normal.qualifier) {
            parametersOf(activity, object : PreferenceData {
                override fun getEventAction(
                    context: Context
                ): EventAction {
                    return object : EventAction {
                        override fun start(context: Context, bundle: Bundle) {

                        }

                    }
                }
            })
        } is SettingPreferenceImpl

        // An empty child list is enough here, since only construction is exercised.
        val prefStyleCategoryResult = getKoin().get<SettingPreference>(PreferenceStyle.Category.qualifier) {
            parametersOf(activity, object : PreferenceCategoryData {
                override fun getChildPreferences(): List<PreferenceConnector> {
                    return emptyList()
                }

            })
        } is SettingPreferenceCategoryImpl

        // The Switch data object is shaped like the Normal one, an event action whose start does
        // nothing.
        val prefStyleSwitchResult = getKoin().get<SettingPreference>(PreferenceStyle.Switch.qualifier) {
            parametersOf(activity, object : SwitchPreferenceData {
                override fun getEventAction(context: Context): EventAction {
                    return object : EventAction {
                        override fun start(context: Context, bundle: Bundle) {}
                    }
                }
            })
        } is SettingSwitchPreferenceImpl

        // No parametersOf block is needed because the factory takes no arguments.
        val globalSettingsIntentUtilResult =
            getKoin().get<GlobalSettingsIntentUtil>() is GlobalSettingsIntentUtilImpl

        // The connector lookups pass no activity, because their factories take only the data
        // object.
        val prefConnectorNormalResult = getKoin().get<PreferenceConnector>(PreferenceStyle.Normal.qualifier) {
            parametersOf(object : PreferenceData {
                override fun getEventAction(context: Context): EventAction {
                    return object : EventAction {
                        override fun start(context: Context, bundle: Bundle) {}
                    }
                }
            })
        } is PreferenceConnectorImpl

        val prefConnectorSwitchResult = getKoin().get<PreferenceConnector>(PreferenceStyle.Switch.qualifier) {
            parametersOf(object : SwitchPreferenceData {
                override fun getEventAction(context: Context): EventAction {
                    return object : EventAction {
                        override fun start(context: Context, bundle: Bundle) {}
                    }
                }
            })
        } is SwitchPreferenceConnectorImpl

        // Category and Screen connectors both receive data with an empty child list.
        val prefConnectorCategoryResult = getKoin().get<PreferenceConnector>(PreferenceStyle.Category.qualifier) {
            parametersOf(object : PreferenceCategoryData {
                override fun getChildPreferences(): List<PreferenceConnector> {
                    return emptyList()
                }
            })
        } is PreferenceCategoryConnectorImpl

        val prefConnectorScreenResult = getKoin().get<PreferenceConnector>(PreferenceStyle.Screen.qualifier) {
            parametersOf(object : PreferenceScreenData {
                override fun getChildPreferences(): List<PreferenceConnector> {
                    return emptyList()
                }
            })
        } is PreferenceScreenConnectorImpl

        // A blank Intent() satisfies the parameter type without pointing at any component.
        val eventActionStartActivityResult = getKoin().get<EventAction>(EventActionType.StartActivity.qualifier) {
            parametersOf(Intent())
        } is StartActivityAction

        // No-op callback, only needed to build the action
        val handleBundle: (Bundle) -> Unit = {}
        val eventActionUpdateDataResult = getKoin().get<EventAction>(EventActionType.UpdateData.qualifier) {
            parametersOf(handleBundle)
        } is UpdateDataAction

        // Literal placeholder strings fill the caller and message positions.
        val eventActionEmptyResult = getKoin().get<EventAction>(EventActionType.EmptyEvent.qualifier) {
            parametersOf("caller", "message")
        } is EmptyEventAction

        // Reaching this line means every get above has returned without throwing; the boolean
        // results computed above are not combined into the return value.
        return true
    }
}
