/*
 * Builds the absolute path strings used by backup and restore from two roots: this app's own
 * directories from the injected Context, and the external storage directory from
 * SfwEnvironmentWrapper. Paths inside other apps' storage are made by replacing this app's package
 * name as text in its own paths. Non-lazy properties are computed in declaration order during
 * construction, so Koin must provide both dependencies by then, and each property may only use
 * properties declared above it. Several public properties alias others, so different features
 * share a directory.
 */
package com.samsung.knox.securefolder.backuprestore.constant

import android.content.Context
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupRestorePath : KoinComponent {
    private val context: Context by inject()
    private val sfwEnvironmentWrapper: SfwEnvironmentWrapper by inject()

    private val packageNames = PackageNames()

    /**
     * Read once at construction, and every shared-storage path below starts with it.
     */
    val externalStorageDirectory: String = sfwEnvironmentWrapper.getExternalStorageDirectory().absolutePath

    private val applicationFilesDirectory = context.filesDir.absolutePath

    /**
     * Lazy, so the cache directory is only queried when a cache-based path is first read.
     */
    private val cacheDirectoryPath by lazy {
        context.cacheDir.absolutePath
    }

    val applicationDataDirectory = context.dataDir.absolutePath

    val sharedPreferencesDirectory =
        applicationDataDirectory + File.separator + "shared_prefs" + File.separator

    val internalFilesPath = applicationFilesDirectory

    val internalCloudCachePath = internalFilesPath + File.separator + "KnoxRestore" + File.separator

    val internalBackupCachePath = internalFilesPath + File.separator + "KnoxBackup" + File.separator

    val internalCloudTempCachePath =
        internalFilesPath + File.separator + "SSTemporary" + File.separator + "KnoxRestore" + File.separator

    val internalTempPath = internalFilesPath + File.separator + "SSTemporary" + File.separator

    val internalAllSfPath = internalFilesPath + File.separator + "All.sf"

    private val cloudBackupDirectory = "${externalStorageDirectory}${File.separator}knoxbackupfile${File.separator}"

    val smartSwitchBackupDirectory: String = externalStorageDirectory + File.separator + "SmartSwitch" + File.separator

    val smartSwitchTempDirectory = externalStorageDirectory + File.separator + "SSTemporary" + File.separator

    val cloudCachePath =
        externalStorageDirectory + File.separator + "KnoxRestore" + File.separator

    val cloudCacheNotePath =
        externalStorageDirectory + File.separator + "SamsungNotes" + File.separator + "SamsungNote" + File.separator

    val cloudCacheSNotePath =
        externalStorageDirectory + File.separator + "SamsungNotes" + File.separator + "SNote3" + File.separator

    val cloudCacheMemoPath =
        externalStorageDirectory + File.separator + "SamsungNotes" + File.separator + "NMemo" + File.separator

    /**
     * The case-sensitive replace swaps this app's package together with its files segment for the
     * contacts package. A files directory ending in com.samsung.knox.securefolder/files therefore
     * becomes <contacts package>/cache/ under the same parent. If that text is absent, the path
     * stays in this app.
     */
    val contactSettingsBackupCachePath: String =
        (internalFilesPath + File.separator + "cache" + File.separator)
            .replace("com.samsung.knox.securefolder" + File.separator + "files", packageNames.PACKAGE_CONTACTS, false)

    /**
     * Unlike the path above, only the package name is replaced here, so the files segment stays:
     * .../<contacts package>/files/cache/restore/.
     */
    val contactSettingsRestoreCachePath: String =
        (internalFilesPath + File.separator + "cache" + File.separator + "restore" + File.separator)
            .replace("com.samsung.knox.securefolder", packageNames.PACKAGE_CONTACTS, false)

    val contactDirectoryForSmartSwitch = smartSwitchBackupDirectory

    val contactDirectoryForCloud = cloudBackupDirectory

    val contactBackupRestoreFilePath =
        internalCloudCachePath + BACKUP_VCF_FILE_NAME

    val contactBackupRestoreSettingsFilePath =
        internalCloudCachePath + "meta_data.txt"

    /**
     * Every occurrence of this app's package in the cache path is replaced, and no trailing
     * separator is added.
     */
    val contactPackageCachePath by lazy {
        cacheDirectoryPath
            .replace("com.samsung.knox.securefolder", packageNames.PACKAGE_CONTACTS)
    }

    // Files directory of the calendar app for the current user.
    val calendarFilesDirectoryCreatedByCalendarApp by lazy {
        // Injected on the first read of this property, not at construction.
        val userHandleWrapper: UserHandleWrapper by inject()
        val userId = userHandleWrapper.semGetMyUserId()
        // For user id 10 this yields /data/user/10/com.samsung.android.calendar/files/calfiles/,
        // built directly rather than from this app's paths.
        File.separator + "data" + File.separator + "user" + File.separator + userId + File.separator + "com.samsung.android.calendar" + File.separator + "files" + File.separator + "calfiles" + File.separator
    }

    val calendarBackupWorkspaceForSmartSwitch =
        internalFilesPath + File.separator + "SmartSwitchCalendar" + File.separator

    /**
     * Same string as contactDirectoryForCloud, which is the private knoxbackupfile directory; the
     * calendar settings and app cloud backups below also chain to it.
     */
    val calendarBackupDirectoryForCloud = contactDirectoryForCloud

    val calendarCacheDirectoryPath by lazy {
        // Unlike the contacts and notes package cache paths, this one ends in a separator.
        cacheDirectoryPath.replace("com.samsung.knox.securefolder", "com.samsung.android.calendar") + File.separator
    }

    val calendarSettingBackupDirectoryForCloud = calendarBackupDirectoryForCloud

    val notePackageCachePath by lazy {
        cacheDirectoryPath
            .replace("com.samsung.knox.securefolder", "com.samsung.android.app.notes")
    }

    val noteRestoreSavePath by lazy {
        notePackageCachePath + File.separator + "SamsungNote"
    }

    val noteBackupFilePath by lazy {
        // Lives in this app's own cache directory, not the notes package's.
        cacheDirectoryPath + File.separator + BACKUP_SDOC_FILE_NAME
    }

    val sBrowserCacheDirectory: String =
        (internalFilesPath + File.separator + "cache" + File.separator + "restore" + File.separator)
            .replace("com.samsung.knox.securefolder", "com.sec.android.app.sbrowser", false)

    val appBackupCacheDirectory: String = internalBackupCachePath

    val appBackupDirectoryForCloud = calendarSettingBackupDirectoryForCloud

    /**
     * Same as cloudCachePath on shared storage, not the internal KnoxRestore directory.
     */
    val appRestoreDirectory = cloudCachePath

    /**
     * File names appended to the directories above, for example BACKUP_VCF_FILE_NAME in
     * contactBackupRestoreFilePath.
     */
    companion object {
        const val BACKUP_VCF_FILE_NAME = "contactbackup.vcf"
        const val DUMMY_NAME = "dummy"
        const val BACKUP_VCS_FILE_NAME = "event.vcs"
        const val BACKUP_VTS_FILE_NAME = "task.vts"
        const val BACKUP_SDOC_FILE_NAME = "sdoc.bk"
        const val BACKUP_SBROWSER_FILE_NAME = "backup.enc"
        const val CALENDAR_DUMMY_EVENT_FILE_NAME = "Calendar_dummyEvent.ics"
        const val CALENDAR_DUMMY_TASK_FILE_NAME = "Calendar_dummyTask.ics"
    }
}
