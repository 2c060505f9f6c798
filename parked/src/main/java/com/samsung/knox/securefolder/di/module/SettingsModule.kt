/*
 * Registers the settings feature's Koin bindings, mapping each settings utility and backup
 * interface to a concrete implementation that is built without arguments whenever it is requested.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.settings.search.provider.SearchIndexablesDataMaker
import com.samsung.knox.securefolder.settings.search.provider.SearchIndexablesDataMakerImpl
import com.samsung.knox.securefolder.settings.util.AboutUpdateUtil
import com.samsung.knox.securefolder.settings.util.AboutUpdateUtilImpl
import com.samsung.knox.securefolder.settings.util.SettingsStringUtil
import com.samsung.knox.securefolder.settings.util.SettingsStringUtilImpl
import com.samsung.knox.securefolder.settings.util.SfwSemWindowManager
import com.samsung.knox.securefolder.settings.util.SfwSemWindowManagerImpl
import com.samsung.knox.securefolder.settings.viewmodel.backup.BackupFilePath
import com.samsung.knox.securefolder.settings.viewmodel.backup.ContactsBackupAsUninstall
import com.samsung.knox.securefolder.settings.viewmodel.backup.ContactsBackupAsUninstallImpl
import com.samsung.knox.securefolder.settings.viewmodel.backup.FilesBackupAsUninstall
import com.samsung.knox.securefolder.settings.viewmodel.backup.FilesBackupAsUninstallImpl
import org.koin.dsl.module

class SettingsModule : SecureFolderKoinModule {
    /**
     * Each call builds a new Koin Module from the DSL block, so the bindings below are defined
     * once per module instance.
     */
    override fun getModule() = module {
        // Every binding uses factory, not single, so each injection gets a fresh object and no
        // state is shared between consumers.
        factory<AboutUpdateUtil> { AboutUpdateUtilImpl() }
        // BackupFilePath is bound under its own class type, unlike the interface-keyed bindings
        // around it.
        factory<BackupFilePath> { BackupFilePath() }
        factory<ContactsBackupAsUninstall> { ContactsBackupAsUninstallImpl() }
        factory<FilesBackupAsUninstall> { FilesBackupAsUninstallImpl() }
        factory<SfwSemWindowManager> { SfwSemWindowManagerImpl() }
        factory<SearchIndexablesDataMaker> { SearchIndexablesDataMakerImpl() }
        factory<SettingsStringUtil> { SettingsStringUtilImpl() }
    }
}
