/*
 * Lists the content categories moved during backup and restore, each pairing a type key, a package
 * name and title and summary string ids. Each constant gets its own Koin-injected Context and
 * history, uses them to resolve text, and decides backup eligibility from package installation
 * plus a version check for APP_SBROWSER. The companion maps a backup file path, by substring, or
 * an exact type key back to a constant. Both lookups throw IllegalArgumentException when nothing
 * matches.
 */
package com.samsung.knox.securefolder.backuprestore

import android.content.Context

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtilImpl
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

enum class SmartSwitchContentType(val type: String,
                                  val packageName: String,
                                  private val titleStringId: Int,
                                  private val summaryStringId: Int) : KoinComponent {
    APP_CONTACT("CONTACTS",
            PackageNames().PACKAGE_CONTACTS,
            R.string.contacts,
            R.string.contacts_summary),
    APP_CALENDAR("CALENDAR",
            "com.samsung.android.calendar",
            R.string.calendars,
            R.string.calendars_summary),
    APP_SETTINGS("KNOX_SETTINGS",
            PackageNames().PACKAGE_CONTAINER_AGENT,
            R.string.secure_folder_settings,
            R.string.secure_folder_settings_summary),
    /**
     * The title id comes from BackupRestoreStringUtilImpl when the enum is initialized, rather
     * than being a fixed resource like the other entries.
     */
    APP_MEDIA_NOTE("SAMSUNGNOTE",
            "com.samsung.android.app.notes",
            BackupRestoreStringUtilImpl().getStringId(R.string.samsung_notes),
            R.string.samsung_notes_summary),
    /**
     * The four media entries and APP_APK share one package name, so their install check looks at
     * the same package.
     */
    MEDIA_IMAGE("IMAGE",
            "com.samsung.knox.securefolder",
            R.string.photos,
            R.string.photos_summary),
    MEDIA_VIDEO("VIDEO",
            "com.samsung.knox.securefolder",
            R.string.videos,
            R.string.videos_summary),
    MEDIA_DOCS("DOCUMENTS",
            "com.samsung.knox.securefolder",
            R.string.category_documents,
            R.string.documents_summary),
    MEDIA_AUDIO("AUDIO",
            "com.samsung.knox.securefolder",
            R.string.music,
            R.string.music_summary),
    APP_APK("APK",
            "com.samsung.knox.securefolder",
            R.string.title_apps,
            R.string.app_summary),
    APP_SBROWSER("SBROWSER",
            "com.sec.android.app.sbrowser",
            R.string.sbrowser,
            R.string.sbrowser_desc);

    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * The tag carries the type key, so log lines show which category they came from.
     */
    private val tag = "AppAndMediaType($type)"

    private val context by inject<Context>()

    fun getTitle(): String {
        return context.getString(titleStringId)
    }

    /**
     * Only APP_MEDIA_NOTE gets an extra line: its summary becomes "<summary>\n<locked notes
     * text>", while every other type returns its summary unchanged.
     */
    fun getSummary(): String {
        return context.getString(summaryStringId).let {
            when (type) {
                APP_MEDIA_NOTE.type -> it + "\n" + context.getString(R.string.locked_notes_wont_be_backed_up)
                else -> it
            }
        }
    }

    /**
     * The install check runs first, and a missing package returns false before any version check.
     * receivedSFVersion only matters for APP_SBROWSER.
     */
    fun isPossibleToBackup(receivedSFVersion: Int): Boolean {
        if (!get<PackageManagerHelper>().isPackageInstalled(packageName)) {
            history.e(tag, "Supported application not installed for $packageName")
            return false
        }

        when (this) {
            APP_SBROWSER -> {
                if (!isSBrowserSmartSwitchSupported(receivedSFVersion)) {
                    history.e(tag, "SBrowser data transfer not supported")
                    return false
                }
            }
        }

        return true
    }

    private fun isSBrowserSmartSwitchSupported(version: Int): Boolean {
        history.d(tag, "isSBrowserSmartSwitchSupported() version : $version")
        // The bound is inclusive: a version equal to 160100066 passes, while 160100065 fails.
        return version >= 160100066
    }

    companion object {
        // Maps a backup file path to its content type
        fun get(path: String): SmartSwitchContentType {
            // The branches are tried in order and the first match wins, so a path containing both
            // ".vcf" and ".bk" maps to APP_CONTACT. Any ".json" path maps to APP_CALENDAR. No path
            // maps to the media types.
            return when {
                path.contains(".vcf")
                        || path.contains("meta_data.txt") -> APP_CONTACT

                path.contains(".ics")
                        || path.contains("calendardata_1.az")
                        || path.contains(".json") -> APP_CALENDAR

                path.contains(".bk") ->
                    APP_MEDIA_NOTE

                path.contains("securefoldersettings.az") -> APP_SETTINGS

                path.contains("securefolderapps.az") -> APP_APK

                path.contains("backup.enc") -> APP_SBROWSER

                else -> throw IllegalArgumentException("Unknown path! : $path")
            }
        }

        fun getByType(type: String): SmartSwitchContentType {
            // The match is exact and case-sensitive, so "contacts" throws while "CONTACTS" returns
            // APP_CONTACT.
            return when (type) {
                APP_CONTACT.type -> APP_CONTACT
                APP_CALENDAR.type -> APP_CALENDAR
                APP_SETTINGS.type -> APP_SETTINGS
                APP_MEDIA_NOTE.type -> APP_MEDIA_NOTE
                MEDIA_IMAGE.type -> MEDIA_IMAGE
                MEDIA_VIDEO.type -> MEDIA_VIDEO
                MEDIA_DOCS.type -> MEDIA_DOCS
                MEDIA_AUDIO.type -> MEDIA_AUDIO
                APP_APK.type -> APP_APK
                APP_SBROWSER.type -> APP_SBROWSER
                else -> throw IllegalArgumentException("Unknown type! : $type")
            }
        }
    }
}
