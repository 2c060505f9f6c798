/*
 * Maps each backup content category to a type string, a package name and title and summary string
 * resources, and resolves a category from a file path or a type string. Titles and summaries are
 * read from an injected Context. Backup eligibility first asks a Koin-resolved
 * PackageManagerHelper whether the category's package is installed, and only APP_SBROWSER also
 * requires a minimum received version, logging its result to the named history. Both companion
 * lookups throw IllegalArgumentException on input they do not match, so callers must pass known
 * paths or types.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.util.device.PackageNamesUtilImpl
import com.samsung.knox.securefolder.backupandrestore.R
import android.content.Context

enum class SmartSwitchContentType(
    val type: String,
    private val packageName: String,
    private val titleStringId: Int,
    private val summaryStringId: Int
) : KoinComponent {
    /**
     * The packageName values of APP_CONTACT and APP_SETTINGS come from a new PackageNamesUtilImpl
     * built while the enum class initializes, so they are computed once per process.
     */
    APP_CONTACT(
        type = "CONTACTS",
        packageName = PackageNamesUtilImpl().getContactPackageName(),
        titleStringId = R.string.contacts,
        summaryStringId = R.string.contacts_summary
    ),
    APP_CALENDAR(
        type = "CALENDAR",
        packageName = "com.samsung.android.calendar",
        titleStringId = R.string.calendars,
        summaryStringId = R.string.calendars_summary
    ),
    APP_SETTINGS(
        type = "KNOX_SETTINGS",
        packageName = PackageNamesUtilImpl().getContainerAgentPackageName(),
        titleStringId = R.string.secure_folder_settings,
        summaryStringId = R.string.secure_folder_settings_summary
    ),
    APP_MEDIA_NOTE(
        type = "SAMSUNGNOTE",
        packageName = "com.samsung.android.app.notes",
        titleStringId = BackupRestoreStringUtilImpl().getStringId(R.string.samsung_notes),
        summaryStringId = R.string.samsung_notes_summary
    ),
    /**
     * The four MEDIA_ entries and APP_APK share one packageName, so the installed check in
     * isPossibleToBackup gives the same answer for all five.
     */
    MEDIA_IMAGE(
        type = "IMAGE",
        packageName = "com.samsung.knox.securefolder",
        titleStringId = R.string.photos,
        summaryStringId = R.string.photos_summary
    ),
    MEDIA_VIDEO(
        type = "VIDEO",
        packageName = "com.samsung.knox.securefolder",
        titleStringId = R.string.videos,
        summaryStringId = R.string.videos_summary
    ),
    MEDIA_DOCS(
        type = "DOCUMENTS",
        packageName = "com.samsung.knox.securefolder",
        titleStringId = R.string.category_documents,
        summaryStringId = R.string.documents_summary
    ),
    MEDIA_AUDIO(
        type = "AUDIO",
        packageName = "com.samsung.knox.securefolder",
        titleStringId = R.string.music,
        summaryStringId = R.string.music_summary
    ),
    APP_APK(
        type = "APK",
        packageName = "com.samsung.knox.securefolder",
        titleStringId = R.string.title_apps,
        summaryStringId = R.string.app_summary
    ),
    APP_SBROWSER(
        type = "SBROWSER",
        packageName = "com.sec.android.app.sbrowser",
        titleStringId = R.string.sbrowser,
        summaryStringId = R.string.sbrowser_desc
    )
    /**
     * The semicolon ends the entry list; without it the members below would not compile after the
     * last entry.
     */
    ;// Do not remove ';' beside Upper syntax.

    /**
     * history and context are injected lazily, so the enum constants can be created without Koin,
     * but Koin must be started before any method that reads them runs.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * For example, APP_CALENDAR logs under "AppAndMediaType(CALENDAR)".
     */
    private val tag = "AppAndMediaType($type)"
    private val context: Context by inject()

    fun getTitle(): String = context.getString(titleStringId)

    fun getSummary(): String {
        //If Samsung Notes summary given then append warning message to it.
        return when (type) {
            // The match is on the type string, and type strings are distinct, so only
            // APP_MEDIA_NOTE gets the warning, placed after the summary on a new line.
            APP_MEDIA_NOTE.type -> {
                val summaryStr = context.getString(summaryStringId)
                val warningStr = context.getString(R.string.locked_notes_wont_be_backed_up)
                "$summaryStr\n$warningStr"
            }
            else -> context.getString(summaryStringId)
        }
    }

    /**
     * receivedSFVersion affects only APP_SBROWSER; every other category returns true as soon as
     * its package is installed.
     */
    fun isPossibleToBackup(receivedSFVersion: Int): Boolean {
        // PackageManagerHelper is resolved from Koin on every call instead of being held in a
        // field.
        if (!getKoin().get<PackageManagerHelper>().isPackageInstalled(packageName)) {
            history.d(tag, "Supported application not installed for $packageName")
            return false
        }
        return when (this) {
            APP_SBROWSER -> {
                if (isSBrowserSmartSwitchSupported(receivedSFVersion)) {
                    true
                } else {
                    history.e(tag, "SBrowser data transfer not supported")
                    false
                }
            }
            else -> {
                true
            }
        }
    }

    /**
     * The comparison is numeric on the encoded value, so 160100066 passes and 160100065 fails.
     */
    private fun isSBrowserSmartSwitchSupported(version: Int): Boolean {
        history.d(
            tag,
            "isSBrowserSmartSwitchSupported() version : $version"
        )
        //SBrowser smart switch is supported from SF version 16.01.00.66 and above
        return version >= 160100066
    }

    companion object {
        /**
         * Suffixes are tested in order and the first match wins. For example,
         * "x/calendardata_1.az" gives APP_CALENDAR and any ".json" file does too. No path ever
         * resolves to a MEDIA_ entry.
         */
        fun get(path: String): SmartSwitchContentType {
            // Matching is case-sensitive, so "a.VCF" falls through and throws.
            return if (path.endsWith(".vcf") || path.endsWith("meta_data.txt")) {
                APP_CONTACT
            } else if (path.endsWith(".ics")
                || path.endsWith("calendardata_1.az") || path.endsWith(".json")
            ) {
                APP_CALENDAR
            } else if (path.endsWith(".bk")) {
                APP_MEDIA_NOTE
            } else if (path.endsWith("securefoldersettings.az")) {
                SmartSwitchContentType.APP_SETTINGS
            } else if (path.endsWith("securefolderapps.az")) {
                SmartSwitchContentType.APP_APK
            } else if (path.endsWith("backup.enc")) {
                SmartSwitchContentType.APP_SBROWSER
            } else {
                throw IllegalArgumentException("Unknown path! : $path")
            }
        }

        /**
         * Returns the entry whose type equals the argument exactly. For example, "IMAGE" gives
         * MEDIA_IMAGE, while "image" throws.
         */
        fun getByType(type: String): SmartSwitchContentType {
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
