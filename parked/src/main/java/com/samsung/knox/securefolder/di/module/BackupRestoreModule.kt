/*
 * Registers the backup and restore components with Koin so callers can resolve them by type and,
 * for work objects, also by a string qualifier. The backup and restore work entries are factories.
 * Each one unpacks the parameters passed at resolution time into constructor arguments, so every
 * get call must pass them in the declared order and with the declared types. Most other entries
 * take no parameters and give a new instance on each request. The Room database is the one single,
 * and it needs the Android context that Koin was started with.
 */
package com.samsung.knox.securefolder.di.module

import androidx.room.Room
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestoreTimeoutImpl
import com.samsung.knox.securefolder.backuprestore.encrypt.DecryptHelperFactory
import com.samsung.knox.securefolder.backuprestore.encrypt.DecryptHelperFactoryImpl
import com.samsung.knox.securefolder.backuprestore.model.RestoreFileDatabase
import com.samsung.knox.securefolder.backuprestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backuprestore.model.RestoreFileRepositoryImpl
import com.samsung.knox.securefolder.backuprestore.util.AllSfParser
import com.samsung.knox.securefolder.backuprestore.util.AutoBackupScheduler
import com.samsung.knox.securefolder.backuprestore.util.AutoBackupSchedulerImpl
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMoverImpl
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleaner
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleanerImpl
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.AppBackupWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.CalendarBackupWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.ContactBackupWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.MediaBackupWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.NoteBackupWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.SBrowserBackupWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.SettingsBackupWork
import com.samsung.knox.securefolder.backuprestore.work.backupwork.SmartSwitchV2AppLayoutBackupWork
import com.samsung.knox.securefolder.backuprestore.work.restorework.AppLayoutParser
import com.samsung.knox.securefolder.backuprestore.work.restorework.AppLayoutParserImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.AppRestoreWorkImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.CalendarRestoreWorkImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.CloudApkRestoreWorkImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.CloudNoteRestoreWorkImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.ContactRestoreWorkImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.RestoreWorkFactory
import com.samsung.knox.securefolder.backuprestore.work.restorework.RestoreWorkFactoryImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.SettingsRestoreWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.settings.util.RemoveUtil
import com.samsung.knox.securefolder.settings.util.RemoveUtilImpl
import org.json.JSONArray
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

class BackupRestoreModule : SecureFolderKoinModule {
    /**
     * Each call to getModule builds a new Module object, so the definitions take effect only once
     * that module is loaded into Koin.
     */
    override fun getModule() = module {

        // Qualifiers such as "settings", "calendar", "contact", "note" and "app" also appear on
        // RestoreWork entries. Koin keys a definition by type plus qualifier, so the backup and
        // restore versions coexist. Here the caller passes the callback first and the session key
        // second.
        factory<BackupWork>(named("settings")) {
            val (callback: BackupWork.Callback, sessionKey: String) = it
            SettingsBackupWork(callback, sessionKey)
        }

        // The selection is declared as List<*>, so nothing checks the element type at this point.
        // The list is passed to MediaBackupWork as it arrives, followed by the callback.
        factory<BackupWork>(named("media")) {
            val (selectedItem: List<*>, callback: BackupWork.Callback) = it
            MediaBackupWork(selectedItem, callback)
        }

        factory<BackupWork>(named("calendar")) {
            val (callback: BackupWork.Callback) = it
            CalendarBackupWork(callback)
        }

        factory<BackupWork>(named("contact")) {
            val (callback: BackupWork.Callback) = it
            ContactBackupWork(callback)
        }

        factory<BackupWork>(named("note")) {
            val (callback: BackupWork.Callback) = it
            NoteBackupWork(callback)
        }

        factory<BackupWork>(named("sbrowser")) {
            val (callback: BackupWork.Callback) = it
            SBrowserBackupWork(callback)
        }

        factory<BackupWork>(named("app")) {
            val (callback: BackupWork.Callback) = it
            AppBackupWork(callback)
        }

        // This is the only work entry that reads no parameters. It builds
        // SmartSwitchV2AppLayoutBackupWork with no arguments, so any parameters a caller passes
        // are never read.
        factory<BackupWork>(named("appLayout")) {
            SmartSwitchV2AppLayoutBackupWork()
        }

        factory<RestoreWork>(named("settings")) {
            val (filePath: String) = it
            SettingsRestoreWork(filePath)
        }

        factory<RestoreWork>(named("calendar")) {
            val (filePath: String) = it
            CalendarRestoreWorkImpl(filePath)
        }

        factory<RestoreWork>(named("contact")) {
            // Both paths are plain Strings, so a swap at the call site still resolves but gives
            // the constructor the wrong files. Contact data comes first and the settings file
            // second.
            val (contactFilePath: String, contactSettingFilePath: String) = it
            ContactRestoreWorkImpl(contactFilePath, contactSettingFilePath)
        }

        factory<RestoreWork>(named("cloudApkRestore")) {
            // The first parameter is read with an explicit String type. The type of the second is
            // taken from CloudApkRestoreWorkImpl's second constructor parameter.
            val downloadPath: String = it.component1()
            CloudApkRestoreWorkImpl(downloadPath, it.component2())
        }

        factory<RestoreWork>(named("note")) {
            val (filePath: String) = it
            CloudNoteRestoreWorkImpl(filePath)
        }

        factory<RestoreWork>(named("app")) {
            // The second parameter must be passed as a Boolean. It follows the directory path and
            // goes straight to AppRestoreWorkImpl as its second argument.
            val (restoreDirectoryPath: String, installApkInDirectoryPath: Boolean) = it
            AppRestoreWorkImpl(restoreDirectoryPath, installApkInDirectoryPath)
        }

        factory<RestoreFileRepository> {
            RestoreFileRepositoryImpl()
        }

        factory<BackupRestoreTimeout> {
            BackupRestoreTimeoutImpl()
        }

        // No type argument is given, so this is registered under the concrete
        // BackupRestoreFileUtil type and must be requested by that class.
        factory {
            BackupRestoreFileUtil()
        }

        factory<BackupRestoreFileMover> {
            BackupRestoreFileMoverImpl()
        }

        factory<AllSfParser> {
            // The caller must pass the backup path, the JSON array of contents and the listener in
            // exactly this order. The entry is typed as AllSfParser itself, not an interface.
            val (backupPath: String, allContents: JSONArray, listener: AllSfParser.Listener) = it
            AllSfParser(backupPath, allContents, listener)
        }

        // As a single, one database instance backed by the "restore_file_database" file is shared
        // by every injection point. Room's build returns the database without opening the file,
        // which happens on first use.
        single<RestoreFileDatabase> {
            Room.databaseBuilder(
                androidContext(),
                RestoreFileDatabase::class.java,
                "restore_file_database"
            ).build()
        }

        factory<AutoBackupScheduler> {
            AutoBackupSchedulerImpl()
        }

        factory<AppLayoutParser> {
            AppLayoutParserImpl()
        }

        factory<DecryptHelperFactory> {
            DecryptHelperFactoryImpl()
        }

        factory<RestoreWorkFactory> {
            RestoreWorkFactoryImpl()
        }

        // Like the other parameterless entries after it, this gives a fresh SmartSwitchCleanerImpl
        // on every request. Nothing in this module keeps state between calls.
        factory<SmartSwitchCleaner> {
            SmartSwitchCleanerImpl()
        }

        factory<RemoveUtil> {
            RemoveUtilImpl()
        }
    }
}
