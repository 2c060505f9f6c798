/*
 * Describes each kind of Smart Switch backup content: a fixed type string, a localized title and
 * summary, and the package that must be installed for the content to be backed up. Every constant
 * reads its Context and helpers from the global Koin container, mostly fresh on each property
 * read, so Koin must be started before any property here is touched. isPossibleToBackup combines
 * the install check with a minimum-version check that applies only to Browser. The companion maps
 * a backup file path or a type string back to a constant and throws IllegalArgumentException when
 * nothing matches.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import android.content.Context

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import java.util.NoSuchElementException

/**
 * type is the exact string getByType matches against, and it is also the tag for every history log
 * line written by this enum.
 */
enum class SmartSwitchContentType(val type: String) : KoinComponent {
    Contact("CONTACTS") {
        override val title: String get() = get<Context>().getString(R.string.contacts)
        override val summary: String get() = get<Context>().getString(R.string.contacts_summary)
        // Unlike the other constants, the contact package is not fixed here; ContactNameUtil
        // supplies it on each read.
        override val packageName: String get() = contactNameUtil.contactPackageName
    },

    Calendar("CALENDAR") {
        override val title: String get() = get<Context>().getString(R.string.calendars)
        override val summary: String get() = get<Context>().getString(R.string.calendars_summary)
        override val packageName: String get() = "com.samsung.android.calendar"
    },

    Settings("KNOX_SETTINGS") {
        override val title: String get() = get<Context>().getString(R.string.secure_folder_settings)
        override val summary: String get() = get<Context>().getString(R.string.secure_folder_settings_summary)
        override val packageName: String get() = "com.samsung.knox.securefolder"
    },

    Note("SAMSUNGNOTE") {
        // The resource id is looked up through BackupRestoreStringUtil on every read, so the title
        // shown may come from a different string than R.string.samsung_notes.
        private val titleResId: Int get() = backupRestoreStringUtil.getStringId(R.string.samsung_notes)
        override val title: String get() = get<Context>().getString(titleResId)
        override val summary: String
            get() {
                val context = get<Context>()
                // The summary is two localized strings joined by a newline, so the note about
                // locked notes always appears on its own line.
                return context.getString(R.string.samsung_notes_summary) + "\n" + context.getString(R.string.locked_notes_wont_be_backed_up)
            }
        override val packageName: String get() = "com.samsung.android.app.notes"
    },

    Image("IMAGE") {
        override val title: String get() = get<Context>().getString(R.string.photos)
        override val summary: String get() = get<Context>().getString(R.string.photos_summary)
        // Image, Video, Document, Audio, Apk and Settings all name the same package, so their
        // install checks always agree with one another.
        override val packageName: String get() = "com.samsung.knox.securefolder"
    },

    Video("VIDEO") {
        override val title: String get() = get<Context>().getString(R.string.videos)
        override val summary: String get() = get<Context>().getString(R.string.videos_summary)
        override val packageName: String get() = "com.samsung.knox.securefolder"
    },

    Document("DOCUMENTS") {
        override val title: String get() = get<Context>().getString(R.string.category_documents)
        override val summary: String get() = get<Context>().getString(R.string.documents_summary)
        override val packageName: String get() = "com.samsung.knox.securefolder"
    },

    Audio("AUDIO") {
        override val title: String get() = get<Context>().getString(R.string.music)
        override val summary: String get() = get<Context>().getString(R.string.music_summary)
        override val packageName: String get() = "com.samsung.knox.securefolder"
    },

    Apk("APK") {
        override val title: String get() = get<Context>().getString(R.string.title_apps)
        override val summary: String get() = get<Context>().getString(R.string.app_summary)
        override val packageName: String get() = "com.samsung.knox.securefolder"
    },

    Browser("SBROWSER") {
        override val title: String get() = get<Context>().getString(R.string.sbrowser)
        override val summary: String get() = get<Context>().getString(R.string.sbrowser_desc)
        override val packageName: String get() = "com.sec.android.app.sbrowser"
    };

    /**
     * history is injected lazily and cached after first use, while the helpers below call get()
     * again on every access.
     */
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val packageManagerHelper: PackageManagerHelper get() = get()
    val backupRestoreStringUtil: BackupRestoreStringUtil get() = get()
    val contactNameUtil: ContactNameUtil get() = get()

    abstract val title: String
    abstract val summary: String
    abstract val packageName: String

    /**
     * Every get() and inject() in this enum resolves through GlobalContext, so those calls fail if
     * the global Koin instance has not been started.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    private fun isPackageInstalled(): Boolean = packageManagerHelper.isPackageInstalled(packageName)

    /**
     * receivedSFVersion matters only for Browser; every other constant needs nothing more than its
     * package to be installed.
     */
    fun isPossibleToBackup(receivedSFVersion: Int): Boolean {
        // Packages
        if (isPackageInstalled().not()) {
            history.d(type, "Supported application not installed for $packageName")
            return false
        }

        // Browser
        if (this == Browser) {
            if (!isSBrowserSmartSwitchSupported(receivedSFVersion)) {
                history.e(type, "SBrowser data transfer not supported")
                return false
            }
        }

        return true
    }

    private fun isSBrowserSmartSwitchSupported(version: Int): Boolean {
        // Minimum SBrowser version supporting Smart Switch data transfer
        history.d(type, "isSBrowserSmartSwitchSupported() version : $version")
        // The bound is inclusive: 160100066 passes and 160100065 fails.
        return version >= 160100066
    }

    companion object {
        /**
         * Matching is by substring, not suffix, and the first branch that matches wins. For
         * example, "backup.enc.json" contains ".json" before "backup.enc" is ever tested, so it
         * maps to Calendar. Image, Video, Document and Audio are never returned by this function.
         */
        fun get(path: String): SmartSwitchContentType = when {
            path.contains(".vcf") -> {
                SmartSwitchContentType.Contact
            }
            path.contains("meta_data.txt") -> {
                SmartSwitchContentType.Contact
            }
            path.contains(".ics") -> {
                SmartSwitchContentType.Calendar
            }
            path.contains("calendardata_1.az") -> {
                SmartSwitchContentType.Calendar
            }
            path.contains(".json") -> {
                SmartSwitchContentType.Calendar
            }
            path.contains("securefoldersettings.az") -> {
                SmartSwitchContentType.Settings
            }
            path.contains(".bk") -> {
                SmartSwitchContentType.Note
            }
            path.contains("securefolderapps.az") -> {
                SmartSwitchContentType.Apk
            }
            path.contains("backup.enc") -> {
                SmartSwitchContentType.Browser
            }
            else -> {
                throw IllegalArgumentException("Unknown path! : $path")
            }
        }

        /**
         * The comparison is exact and case-sensitive. The NoSuchElementException from first is
         * rethrown as IllegalArgumentException, so an unknown type fails the same way an unknown
         * path does.
         */
        fun getByType(type: String): SmartSwitchContentType = try {
            entries.first { it.type == type }
        } catch (e: NoSuchElementException) {
            throw IllegalArgumentException("Unknown type! : $type")
        }
    }
}
