/*
 * Lists the kinds of backup and restore items, each tied to a preference key and a summary string
 * resource. Each entry gives a localized title and a flag for whether its package is disabled for
 * the current user. Both are getters, so they are worked out again on every read, using the
 * Context and helpers injected through Koin. Entries with an empty key and a -1 resource have no
 * preference entry. The companion object maps file paths, by MIME type, and preference keys back
 * to entries, and falls back to UNKNOWN.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * preferenceKey must match the key used in itemTypeMap. summaryResId is -1 for entries that have
 * no preference.
 */
enum class ItemType(val preferenceKey: String, val summaryResId: Int) : KoinComponent {
    CONTACTS("checkbox_pref_contacts", R.string.contacts_summary) {
        override val title get() = context.getString(R.string.contacts)
        override val isPackageDisabledAsUser get() = false
    },
    IMAGE("checkbox_pref_photos", R.string.photos_summary) {
        override val title get() = context.getString(R.string.photos)
        override val isPackageDisabledAsUser get() = false
    },
    VIDEO("checkbox_pref_videos", R.string.videos_summary) {
        override val title get() = context.getString(R.string.videos)
        override val isPackageDisabledAsUser get() = false
    },
    DOCUMENTS("checkbox_pref_documents", R.string.documents_summary) {
        override val title get() = context.getString(R.string.category_documents)
        override val isPackageDisabledAsUser get() = false
    },
    AUDIO("checkbox_pref_music", R.string.music_summary) {
        override val title get() = context.getString(R.string.music)
        override val isPackageDisabledAsUser get() = false
    },
    APK("checkbox_pref_apps", R.string.app_summary) {
        override val title get() = context.getString(R.string.title_apps)
        override val isPackageDisabledAsUser get() = false
    },
    KNOX_SETTINGS(
        "checkbox_pref_secure_folder_settings",
        R.string.secure_folder_settings_summary
    ) {
        // The string id is chosen by backupRestoreStringUtil at read time, not fixed as a
        // resource, as it is in most entries.
        override val title get() = context.getString(backupRestoreStringUtil.getSecureFolderSettingsStringId())
        override val isPackageDisabledAsUser get() = false
    },
    CALENDAR("checkbox_pref_calendars", R.string.calendars_summary) {
        override val title get() = context.getString(R.string.calendars)
        // True when the calendar package is not enabled for the calling user's id. Every read
        // queries the package manager again and resolves a new UserHandleWrapper.
        override val isPackageDisabledAsUser
            get() = !packageManagerHelper.isPackageEnableAsUser(
                "com.samsung.android.calendar",
                get<UserHandleWrapper>().semGetMyUserId()
            )
    },
    SAMSUNGNOTE("checkbox_pref_samsung_notes", R.string.samsung_notes_summary) {
        // Passes the base string id through backupRestoreStringUtil.getStringId before it is
        // resolved, instead of using the resource directly.
        override val title get() = context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_notes))
        // Same check as CALENDAR, but for the notes package.
        override val isPackageDisabledAsUser
            get() = !packageManagerHelper.isPackageEnableAsUser(
                "com.samsung.android.app.notes",
                get<UserHandleWrapper>().semGetMyUserId()
            )
    },
    MEMO("", -1) {
        override val title get() = context.getString(R.string.memo)
        override val isPackageDisabledAsUser get() = false
    },
    SNOTE("", -1) {
        override val title get() = context.getString(R.string.s_note)
        // This is the only entry whose flag is hard-coded to true. CALENDAR and SAMSUNGNOTE
        // compute theirs, and all the others return false.
        override val isPackageDisabledAsUser get() = true
    },
    APK_LAYOUT("", -1) {
        override val title get() = context.getString(R.string.title_apps)
        override val isPackageDisabledAsUser get() = false
    },
    CAL_SETTINGS("", -1) {
        override val title get() = context.getString(R.string.calendars)
        override val isPackageDisabledAsUser get() = false
    },
    CONTACT_SETTINGS("", -1) {
        override val title get() = context.getString(R.string.contacts)
        override val isPackageDisabledAsUser get() = false
    },
    /**
     * OTHERS, ZIPPED_APK_FILE and UNKNOWN have an empty title, so any display of them shows no
     * text.
     */
    OTHERS("", -1) {
        override val title get() = ""
        override val isPackageDisabledAsUser get() = false
    },
    ZIPPED_APK_FILE("", -1) {
        override val title get() = ""
        override val isPackageDisabledAsUser get() = false
    },
    UNKNOWN("", -1) {
        override val title get() = ""
        override val isPackageDisabledAsUser get() = false
    };

    /**
     * Each constant gets its own delegate, which is resolved from Koin on first access.
     */
    val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    val context: Context by inject()
    abstract val title : String
    val packageManagerHelper: PackageManagerHelper by inject()
    abstract val isPackageDisabledAsUser: Boolean

    companion object {
        /**
         * Anything outside the image, audio, video and documents categories yields UNKNOWN. So
         * this never returns APK, CONTACTS or any of the other non-media entries.
         */
        fun getType(filePath: String) : ItemType {
            return when (MimeType.getMimeType(filePath)) {
                MimeType.Image -> IMAGE
                MimeType.Audio -> AUDIO
                MimeType.Video -> VIDEO
                MimeType.Documents -> DOCUMENTS
                else -> UNKNOWN
            }
        }

        /**
         * Keys that are unknown or empty yield UNKNOWN. Entries whose preferenceKey is empty are
         * not in the map, so this never returns them.
         */
        fun getTypeFromPreferenceKey(key: String): ItemType {
            return itemTypeMap[key] ?: UNKNOWN
        }

        /**
         * The map is written out by hand, so it must be kept in step with each constant's
         * preferenceKey. For example, a new keyed entry added without a line here would make its
         * key resolve to UNKNOWN.
         */
        private val itemTypeMap: Map<String, ItemType> = mapOf(
            "checkbox_pref_contacts" to CONTACTS,
            "checkbox_pref_photos" to IMAGE,
            "checkbox_pref_videos" to VIDEO,
            "checkbox_pref_documents" to DOCUMENTS,
            "checkbox_pref_music" to AUDIO,
            "checkbox_pref_apps" to APK,
            "checkbox_pref_secure_folder_settings" to KNOX_SETTINGS,
            "checkbox_pref_calendars" to CALENDAR,
            "checkbox_pref_samsung_notes" to SAMSUNGNOTE,
        )
    }
}
