/*
 * Builds the absolute paths the backup and restore code uses. Each path comes from the app's
 * files, cache or data directory, or from external storage, plus fixed folder names. Most
 * directory paths end in a separator, so a file name can be appended directly. Paths for other
 * apps reuse this app's internal path with its package segment swapped by String.replace. If that
 * segment is not found, the path comes back unchanged. Eager properties are computed in
 * declaration order during construction, while the lazy ones, such as the cache-based paths, are
 * computed on first read.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

import android.content.Context
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.io.File

class BackupRestorePath : KoinComponent {

    /**
     * These are lazy Koin delegates, but the initializers below read them, so Koin must already
     * provide Context and EnvironmentWrapper when this class is constructed.
     */
    private val context: Context by inject()
    private val environmentWrapper: EnvironmentWrapper by inject()

    /**
     * Declared lazy, but the contact settings cache paths read it in their initializers, so
     * ContactNameUtil is still resolved at construction.
     */
    private val contactPackageName: String by lazy {
        get<ContactNameUtil>().contactPackageName
    }

    // common
    val externalStorageDirectory: String = environmentWrapper.getExternalStorageDirectory().absolutePath

    /**
     * The absolute path has no trailing separator, so
     * "data/user/0/com.samsung.knox.securefolder/files" leads to ".../files/KnoxRestore/" and
     * ".../files/KnoxBackup/" below.
     */
    private val applicationFilesDirectory = context.filesDir.absolutePath

    private val cacheDirectoryPath by lazy {
        context.cacheDir.absolutePath
    }

    private val applicationDataDirectory: String = context.dataDir.absolutePath

    val sharedPreferencesDirectory: String =
        applicationDataDirectory + File.separator + "shared_prefs" + File.separator

    val internalFilesPath: String = applicationFilesDirectory

    /**
     * example: data/user/0/com.samsung.knox.securefolder/files/KnoxRestore/
     */
    val internalCloudCachePath =
        internalFilesPath + File.separator + "KnoxRestore" + File.separator

    val internalBackupCachePath = internalFilesPath + File.separator + "KnoxBackup" + File.separator

    /**
     * Nests KnoxRestore inside SSTemporary, for example ".../files/SSTemporary/KnoxRestore/".
     */
    val internalCloudTempCachePath =
        internalFilesPath + File.separator + "SSTemporary" + File.separator + "KnoxRestore" + File.separator

    val internalTempPath = internalFilesPath + File.separator + "SSTemporary" + File.separator

    /**
     * A file path rather than a directory, so it has no trailing separator.
     */
    val internalAllSfPath = internalFilesPath + File.separator + "All.sf"

    /**
     * example: /sdcard/knoxbackupfile/
     */
    private val cloudBackupDirectory =
        externalStorageDirectory + File.separator + "knoxbackupfile" + File.separator

    val smartSwitchBackupDirectory =
        externalStorageDirectory + File.separator + "SmartSwitch" + File.separator

    private val smartSwitchTempDirectory =
        externalStorageDirectory + File.separator + "SSTemporary" + File.separator

    /**
     * example: /sdcard/KnoxRestore/
     */
    val cloudCachePath = externalStorageDirectory + File.separator + "KnoxRestore" + File.separator

    val cloudCacheNotePath =
        externalStorageDirectory + File.separator + "SamsungNotes" + File.separator + "SamsungNote" + File.separator

    private val cloudCacheSNotePath =
        externalStorageDirectory + File.separator + "SamsungNotes" + File.separator + "SNote3" + File.separator

    private val cloudCacheMemoPath =
        externalStorageDirectory + File.separator + "SamsungNotes" + File.separator + "NMemo" + File.separator

    // Internal cache path with the app's own package segment swapped for the contacts package
    val contactSettingsBackupCachePath =
        (internalFilesPath + File.separator + "cache" + File.separator).replace(
            "com.samsung.knox.securefolder" + File.separator + "files",
            contactPackageName
        )

    // Internal restore cache path with the app's package name swapped for the contacts package
    val contactSettingsRestoreCachePath =
        (internalFilesPath + File.separator + "cache" + File.separator + "restore" + File.separator).replace(
            "com.samsung.knox.securefolder",
            contactPackageName
        )

    /**
     * These aliases chain together, so the contact, calendar and app cloud directories all resolve
     * to cloudBackupDirectory.
     */
    private val contactDirectoryForSmartSwitch = smartSwitchBackupDirectory

    private val contactDirectoryForCloud = cloudBackupDirectory

    /**
     * Relies on internalCloudCachePath ending in a separator, for example
     * ".../files/KnoxRestore/contactbackup.vcf".
     */
    val contactBackupRestoreFilePath = internalCloudCachePath + "contactbackup.vcf"

    val contactBackupRestoreSettingsFilePath = internalCloudCachePath + "meta_data.txt"

    private val calendarBackupDirectoryForCloud = contactDirectoryForCloud

    val calendarBackupWorkspaceForSmartSwitch =
        internalFilesPath + File.separator + "SmartSwitchCalendar" + File.separator

    private val calendarSettingBackupDirectoryForCloud = calendarBackupDirectoryForCloud

    /**
     * Swaps only the package name and keeps "files", so
     * ".../com.samsung.knox.securefolder/files/cache/restore/" becomes
     * ".../com.sec.android.app.sbrowser/files/cache/restore/".
     */
    val sBrowserCacheDirectory =
        (internalFilesPath + File.separator + "cache" + File.separator + "restore" + File.separator).replace(
            "com.samsung.knox.securefolder",
            "com.sec.android.app.sbrowser"
        )

    val appBackupCacheDirectory = internalBackupCachePath

    private val appBackupDirectoryForCloud = calendarSettingBackupDirectoryForCloud

    private val appRestoreDirectory = cloudCachePath

    /**
     * The cache directory with the contacts package swapped in. Unlike the calendar path, it gets
     * no trailing separator.
     */
    private val contactPackageCachePath: String by lazy {
        cacheDirectoryPath.replace(
            "com.samsung.knox.securefolder",
            contactPackageName
        )
    }

    val calendarCacheDirectoryPath: String by lazy {
        // For example, a cache directory of "/data/user/0/com.samsung.knox.securefolder/cache"
        // becomes "/data/user/0/com.samsung.android.calendar/cache/".
        cacheDirectoryPath.replace(
            "com.samsung.knox.securefolder",
            "com.samsung.android.calendar"
        ) + File.separator
    }

    val calendarFilesDirectoryCreatedByCalendarApp: String by lazy {
        val userHandleWrapper = inject<UserHandleWrapper>()
        // UserHandleWrapper is resolved only on the first read of this property, and it supplies
        // the current user's ID.
        val myUserId = userHandleWrapper.value.semGetMyUserId()
        // For user 0 this gives "/data/user/0/com.samsung.android.calendar/files/calfiles/".
        File.separator + "data" + File.separator + "user" + File.separator + myUserId + File.separator + "com.samsung.android.calendar" + File.separator + "files" + File.separator + "calfiles" + File.separator
    }

    val notePackageCachePath: String by lazy {
        cacheDirectoryPath.replace(
            "com.samsung.knox.securefolder",
            "com.samsung.android.app.notes"
        )
    }

    val noteRestoreSavePath: String by lazy {
        // No trailing separator here, so callers must add one before appending a file name.
        notePackageCachePath + File.separator + "SamsungNote"
    }

    private val noteBackupFilePath: String by lazy {
        // Points into this app's own cache directory, not the notes package's directory.
        cacheDirectoryPath + File.separator + "sdoc.bk"
    }

    companion object
}
