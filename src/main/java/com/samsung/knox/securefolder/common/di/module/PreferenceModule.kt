/*
 * Registers the app's preference stores with Koin, each bound to the Preference type under its own
 * string qualifier, and offers a check that resolves them. Callers pick a store by passing the
 * same string to named(). The strings in injectionTest must match those in module exactly, or
 * resolution throws. Nothing is deferred to the lazy module.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.preference.AISuggestionPreferenceImpl
import com.samsung.knox.securefolder.common.preference.AutoBackupPreferenceImpl
import com.samsung.knox.securefolder.common.preference.BackupAndRestoreDataPreferenceImpl
import com.samsung.knox.securefolder.common.preference.BackupDataPreferenceImpl
import com.samsung.knox.securefolder.common.preference.BehaviorOnLockStatePreferenceImpl
import com.samsung.knox.securefolder.common.preference.CustomizePreferenceImpl
import com.samsung.knox.securefolder.common.preference.DefaultPreferenceImpl
import com.samsung.knox.securefolder.common.preference.FolderPreferenceImpl
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.preference.SamsungAccountPreferenceImpl
import com.samsung.knox.securefolder.common.preference.SamsungAnalyticsDataPreferenceImpl
import com.samsung.knox.securefolder.common.preference.SamsungAnalyticsStatusPreferenceImpl
import com.samsung.knox.securefolder.common.preference.SecureFolderSettingsPreferenceImpl
import com.samsung.knox.securefolder.common.preference.SetupWizardPreferenceImpl
import com.samsung.knox.securefolder.common.preference.SmartSwitchBackupAppFilePreferenceImpl
import com.samsung.knox.securefolder.common.preference.SmartSwitchDataPreferenceImpl
import com.samsung.knox.securefolder.common.preference.VersionUpdatePreferenceImpl
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class PreferenceModule: KoinModule {

    // Resolves the registered preferences to check that they can be injected
    override fun injectionTest(activity: Activity): Boolean {
        // Each get builds or fetches the instance and throws if no definition matches the
        // qualifier or its constructor fails, so reaching the return means every listed name
        // resolved. The results are discarded, and the calls also construct and cache the
        // singletons ahead of their first real use.
        getKoin().scopeRegistry.rootScope.get<Preference>(named("com.samsung.knox.securefolder_preferences"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("SamsungAnalyticsPrefData"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("SamsungAnalyticsStatusIDRegistration"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("AutoBackupSettings"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("SmartSwitchData"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("secure.folder.backup.data"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("PREF_SECURE_FOLDER"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("secure.folder.backup.apps"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("folderPref"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("customizePref"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("samsungAccount"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("AISuggestion"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("setupwizard_prefs"))
        getKoin().scopeRegistry.rootScope.get<Preference>(named("preference_version_update"))
        // behavior_on_lock_state is registered in module but is not among the names resolved here,
        // so its constructor is not run by this check.
        getKoin().scopeRegistry.rootScope.get<Preference>(named("backup_and_restore_data"))
        return true
    }

    /**
     * A new Module object is built each time this property is read, because it is a getter rather
     * than a stored value.
     */
    override val module: Module get() {
        return module {
            // This is the only factory, so every get, including the one in injectionTest,
            // constructs a new DefaultPreferenceImpl. Each single below is constructed on its
            // first get and then shared by all later requests.
            factory<Preference>(named("com.samsung.knox.securefolder_preferences")) { DefaultPreferenceImpl() }
            single<Preference>(named("SamsungAnalyticsPrefData")) { SamsungAnalyticsDataPreferenceImpl() }
            single<Preference>(named("SamsungAnalyticsStatusIDRegistration")) { SamsungAnalyticsStatusPreferenceImpl() }
            single<Preference>(named("AutoBackupSettings")) { AutoBackupPreferenceImpl() }
            single<Preference>(named("SmartSwitchData")) { SmartSwitchDataPreferenceImpl() }
            single<Preference>( named("secure.folder.backup.data")) { BackupDataPreferenceImpl() }
            single<Preference>(named("PREF_SECURE_FOLDER")) { SecureFolderSettingsPreferenceImpl() }
            single<Preference>( named("secure.folder.backup.apps")) { SmartSwitchBackupAppFilePreferenceImpl() }
            single<Preference>(named("folderPref")) { FolderPreferenceImpl() }
            single<Preference>(named("customizePref")) { CustomizePreferenceImpl() }
            // Passing the qualifier by name here has the same effect as the positional form used
            // on the other lines.
            single<Preference>( qualifier = named("samsungAccount")) { SamsungAccountPreferenceImpl() }
            single<Preference>(qualifier = named("AISuggestion")){ AISuggestionPreferenceImpl() }
            single<Preference>(named("setupwizard_prefs")) { SetupWizardPreferenceImpl() }
            single<Preference>(named("preference_version_update")) { VersionUpdatePreferenceImpl() }
            single<Preference>(named("backup_and_restore_data")) { BackupAndRestoreDataPreferenceImpl() }
            single<Preference>(named("behavior_on_lock_state")) { BehaviorOnLockStatePreferenceImpl() }
        }
    }

    /**
     * Empty, so every preference definition is loaded with module and none is deferred.
     */
    override val lazyModule: LazyModule get() {
        return lazyModule { }
    }
}
