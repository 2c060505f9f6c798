/*
 * Builds the Koin module that supplies this app's preference stores. The first two definitions
 * return Android SharedPreferences for a file name the caller passes in, in either private or
 * multi-process mode. The rest bind one Preference implementation to each string qualifier, so
 * callers resolve a store by that exact name. Most are singletons, but the default store is a
 * factory. The module only takes effect once it is loaded into a Koin container that has an
 * Android context set.
 */
package com.samsung.knox.securefolder.di.module

import android.content.Context
import com.samsung.knox.securefolder.preference.AISuggestionPreferenceImpl
import com.samsung.knox.securefolder.preference.AutoBackupPreferenceImpl
import com.samsung.knox.securefolder.preference.BackupDataPreferenceImpl
import com.samsung.knox.securefolder.preference.CustomizePreferenceImpl
import com.samsung.knox.securefolder.preference.DebugScreenPreferenceImpl
import com.samsung.knox.securefolder.preference.DefaultPreferenceImpl
import com.samsung.knox.securefolder.preference.FolderPreferenceImpl
import com.samsung.knox.securefolder.preference.MultiProcessBackupDataPreferenceImpl
import com.samsung.knox.securefolder.preference.Preference
import com.samsung.knox.securefolder.preference.SamsungAccountPreferenceImpl
import com.samsung.knox.securefolder.preference.SamsungAnalyticsDataPreferenceImpl
import com.samsung.knox.securefolder.preference.SamsungAnalyticsStatusPreferenceImpl
import com.samsung.knox.securefolder.preference.SecureFolderSettingsPreferenceImpl
import com.samsung.knox.securefolder.preference.SetupWizardPreferenceImpl
import com.samsung.knox.securefolder.preference.SmartSwitchBackupAppFilePreferenceImpl
import com.samsung.knox.securefolder.preference.SmartSwitchBackupAppFileRestorePreferenceImpl
import com.samsung.knox.securefolder.preference.SmartSwitchDataPreferenceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

class PreferenceModule : SecureFolderKoinModule {
    override fun getModule() = module {
        // The file name is a definition parameter, so callers must pass it with parametersOf. Koin
        // builds nothing new here, because each request simply calls getSharedPreferences again.
        // MODE_PRIVATE limits the file to this app's user ID.
        factory(qualifier = named("private")) { (name: String) ->
            androidContext().getSharedPreferences(name, Context.MODE_PRIVATE)
        }

        // MODE_MULTI_PROCESS makes Android reload the file when it is fetched again. Writes from
        // another process then show up on the next request instead of being hidden by the
        // in-memory copy.
        factory(qualifier = named("multiProcess")) { (name: String) ->
            androidContext().getSharedPreferences(name, Context.MODE_MULTI_PROCESS)
        }

        // A single is created lazily on first lookup, and that one instance is kept for the
        // container's lifetime.
        single<Preference>(qualifier = named("DebugScreenPreference")) {
            DebugScreenPreferenceImpl()
        }

        // As a factory, this hands out a new DefaultPreferenceImpl on every lookup, unlike the
        // singletons around it.
        factory<Preference>(
            qualifier = named("com.samsung.knox.securefolder_preferences")
        ) {
            DefaultPreferenceImpl()
        }

        single<Preference>(
            qualifier = named("SamsungAnalyticsPrefData")
        ) {
            SamsungAnalyticsDataPreferenceImpl()
        }

        single<Preference>(
            qualifier = named("SamsungAnalyticsStatusIDRegistration")
        ) {
            SamsungAnalyticsStatusPreferenceImpl()
        }

        single<Preference>(
            qualifier = named("AutoBackupSettings")
        ) {
            AutoBackupPreferenceImpl()
        }

        single<Preference>(
            qualifier = named("SmartSwitchData")
        ) {
            SmartSwitchDataPreferenceImpl()
        }

        single<Preference>(
            qualifier = named("secure.folder.backup.data")
        ) {
            BackupDataPreferenceImpl()
        }

        // Lookups must match the qualifier exactly. For example,
        // named("secure.folder.backup.data") resolves BackupDataPreferenceImpl, while the
        // "multi.process." prefixed name resolves this separate instance.
        single<Preference>(
            qualifier = named("multi.process.secure.folder.backup.data")
        ) {
            MultiProcessBackupDataPreferenceImpl()
        }

        single<Preference>(
            qualifier = named("PREF_SECURE_FOLDER")
        ) {
            SecureFolderSettingsPreferenceImpl()
        }

        single<Preference>(
            qualifier = named("secure.folder.backup.apps")
        ) {
            SmartSwitchBackupAppFilePreferenceImpl()
        }

        single<Preference>(
            qualifier = named("multi.process.secure.folder.backup.apps")
        ) {
            SmartSwitchBackupAppFileRestorePreferenceImpl()
        }

        single<Preference>(qualifier = named("folderPref")) {
            FolderPreferenceImpl()
        }

        single<Preference>(qualifier = named("customizePref")) {
            CustomizePreferenceImpl()
        }

        single<Preference>(qualifier = named("samsungAccount")) {
            SamsungAccountPreferenceImpl()
        }

        single<Preference>(qualifier = named("AISuggestion")) {
            AISuggestionPreferenceImpl()
        }

        // A qualifier not bound anywhere in this module makes the Koin lookup throw unless another
        // loaded module defines it.
        single<Preference>(qualifier = named("setupwizard_prefs")) {
            SetupWizardPreferenceImpl()
        }
    }

}
