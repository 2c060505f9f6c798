/*
 * Registers Koin factory definitions that build settings preference views, preference connectors
 * and event actions, each picked by a qualifier from PreferenceStyle or EventActionType. Callers
 * resolve a definition with get and the qualifier, passing constructor arguments through
 * parametersOf, and each call yields a new instance. One style qualifier can key both a
 * SettingPreference and a PreferenceConnector, so the requested type decides which definition
 * answers. injectionTest resolves most definitions with placeholder data built by the private
 * helpers at the end.
 */
package com.samsung.knox.securefolder.settings.di.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.preference.connector.ListPreferenceConnectorImpl
import com.samsung.knox.securefolder.settings.preference.connector.PreferenceCategoryConnectorImpl
import com.samsung.knox.securefolder.settings.preference.connector.PreferenceConnectorImpl
import com.samsung.knox.securefolder.settings.preference.connector.PreferenceScreenConnectorImpl
import com.samsung.knox.securefolder.settings.preference.connector.SwitchPreferenceConnectorImpl
import com.samsung.knox.securefolder.settings.preference.event.EmptyEventAction
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.StartActivityAction
import com.samsung.knox.securefolder.settings.preference.event.UpdateDataAction
import com.samsung.knox.securefolder.settings.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtilImpl
import com.samsung.knox.securefolder.settings.view.preference.SettingListPreferenceImpl
import com.samsung.knox.securefolder.settings.view.preference.SettingPreferenceCategoryImpl
import com.samsung.knox.securefolder.settings.view.preference.SettingPreferenceImpl
import com.samsung.knox.securefolder.settings.view.preference.SettingSwitchPreferenceImpl
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Supplies its definitions through the KoinModule contract; all of them sit in the lazy module, so
 * the eager module contributes nothing.
 */
class SettingsCommonModule : KoinModule {

    /**
     * Builds a new, empty module on each read.
     */
    override val module: Module
        get() = module { }

    /**
     * Also rebuilt on every read, so each access returns a fresh LazyModule holding the same
     * definitions.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {
            // Parameters are matched by position: the caller passes the Context first and the data
            // second, for example parametersOf(activity, data), and the data must have the type
            // declared for this qualifier.
            factory<SettingPreference>(named(PreferenceStyle.Normal)) { (context: Context, data: PreferenceData) ->
                SettingPreferenceImpl(context, data)
            }
            factory<SettingPreference>(named(PreferenceStyle.Category)) { (context: Context, data: PreferenceCategoryData) ->
                SettingPreferenceCategoryImpl(context, data)
            }
            factory<SettingPreference>(named(PreferenceStyle.Switch)) { (context: Context, data: SwitchPreferenceData) ->
                SettingSwitchPreferenceImpl(context, data)
            }
            // Shares the PreferenceStyle.List qualifier with the list connector below; the
            // SettingPreference type keeps the two apart.
            factory<SettingPreference>(named(PreferenceStyle.List)) { (context: Context, data: ListPreferenceItemData) ->
                SettingListPreferenceImpl(context, data)
            }

            // Takes no parameters and no qualifier, so a plain get resolves it.
            factory<GlobalSettingsIntentUtil> {
                GlobalSettingsIntentUtilImpl() }

            // Connectors take only the data object, unlike the views above, which also need a
            // Context.
            factory<PreferenceConnector>(named(PreferenceStyle.Normal)) { (data: PreferenceData) ->
                PreferenceConnectorImpl(data)
            }
            factory<PreferenceConnector>(named(PreferenceStyle.Switch)) { (data: SwitchPreferenceData) ->
                SwitchPreferenceConnectorImpl(data)
            }
            factory<PreferenceConnector>(named(PreferenceStyle.List)) { (data: ListPreferenceItemData) ->
                ListPreferenceConnectorImpl(data)
            }
            factory<PreferenceConnector>(named(PreferenceStyle.Category)) { (data: PreferenceCategoryData) ->
                PreferenceCategoryConnectorImpl(data)
            }
            // Screen has a connector but no view definition in this module, so a SettingPreference
            // named Screen has no definition here.
            factory<PreferenceConnector>(named(PreferenceStyle.Screen)) { (data: PreferenceScreenData) ->
                PreferenceScreenConnectorImpl(data)
            }

            // Event actions use their own EventActionType qualifiers; the single parameter is the
            // Intent the action is built with.
            factory<EventAction>(named(EventActionType.StartActivity)) { (intent: Intent) ->
                StartActivityAction(intent)
            }
            // The parameter is a function that receives a Bundle; it is handed to UpdateDataAction
            // as it is.
            factory<EventAction>(named(EventActionType.UpdateData)) { (updateHandler: (Bundle) -> Unit) ->
                UpdateDataAction(updateHandler)
            }
            // Expects two strings in order, caller then message.
            factory<EventAction>(named(EventActionType.EmptyEvent)) { (caller: String, message: String) ->
                EmptyEventAction(caller, message)
            }
        }

    // Resolves the definitions once with dummy parameters to verify the module wiring.
    override fun injectionTest(activity: Activity): Boolean {
        // Each call builds and discards an instance; a wrong parameter type or a missing
        // definition throws instead of returning false.
        getKoin().get<SettingPreference>(named(PreferenceStyle.Normal)) { parametersOf(activity, createPreferenceData()) }
        getKoin().get<SettingPreference>(named(PreferenceStyle.Category)) { parametersOf(activity, createCategoryPreferenceData()) }
        getKoin().get<SettingPreference>(named(PreferenceStyle.Switch)) { parametersOf(activity, createSwitchPreferenceData()) }
        getKoin().get<GlobalSettingsIntentUtil>()
        getKoin().get<PreferenceConnector>(named(PreferenceStyle.Normal)) { parametersOf(createPreferenceData()) }
        getKoin().get<PreferenceConnector>(named(PreferenceStyle.Switch)) { parametersOf(createSwitchPreferenceData()) }
        getKoin().get<PreferenceConnector>(named(PreferenceStyle.Category)) { parametersOf(createCategoryPreferenceData()) }
        getKoin().get<PreferenceConnector>(named(PreferenceStyle.Screen)) { parametersOf(createScreenPreferenceData()) }
        getKoin().get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(Intent()) }
        // A no-op handler is enough because only construction of the action is exercised.
        val updateHandler: (Bundle) -> Unit = { _ -> }
        getKoin().get<EventAction>(named(EventActionType.UpdateData)) { parametersOf(updateHandler) }
        getKoin().get<EventAction>(named(EventActionType.EmptyEvent)) { parametersOf("caller", "message") }
        // Reaching this line means every resolution above succeeded; the value itself is constant.
        return true
    }

    /**
     * Placeholder data whose event action does nothing when started, enough to satisfy the
     * constructors during injectionTest.
     */
    private fun createPreferenceData() =
        object : PreferenceData {
            override fun getEventAction(context: Context): EventAction {
                return object : EventAction {
                    override fun start(context: Context, bundle: Bundle) {}
                }
            }
        }

    /**
     * The getter returns a new no-op action on each read.
     */
    private fun createSwitchPreferenceData() =
        object : SwitchPreferenceData {
            override val eventAction: EventAction
                get() = object : EventAction {
                    override fun start(context: Context, bundle: Bundle) {}
                }
        }

    /**
     * Empty child list, so the placeholder category holds no child connectors.
     */
    private fun createCategoryPreferenceData() =
        object : PreferenceCategoryData {
            override val childPreferences: List<PreferenceConnector>
                get() = listOf()
        }

    /**
     * Same empty child list for the placeholder screen.
     */
    private fun createScreenPreferenceData() =
        object : PreferenceScreenData {
            override val childPreferences: List<PreferenceConnector>
                get() = listOf()
        }
}
