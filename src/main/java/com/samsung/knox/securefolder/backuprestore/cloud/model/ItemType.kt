/*
 * Defines the categories of backup and restore items, and gives each a checkbox preference key, a
 * summary string resource and a localized title. Callers find a category in one of two ways: from
 * a preference key through a fixed map, or from a file path through MimeType classification.
 * Either lookup returns UNKNOWN when nothing matches. Titles are read from a Context injected by
 * Koin on first access, so Koin must be started before getTitle is called.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.util.MimeType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An empty preferenceKey together with a summaryResId of -1 marks a category that has no settings
 * checkbox.
 */
enum class ItemType(val preferenceKey: String, val summaryResId: Int) : KoinComponent {
    CONTACTS("checkbox_pref_contacts", R.string.contacts_summary) {
        override fun getTitle() = context.getString(R.string.contacts)
    },
    IMAGE("checkbox_pref_photos", R.string.photos_summary) {
        override fun getTitle() = context.getString(R.string.photos)
    },
    VIDEO("checkbox_pref_videos", R.string.videos_summary) {
        override fun getTitle() = context.getString(R.string.videos)
    },
    DOCUMENTS("checkbox_pref_documents", R.string.documents_summary) {
        override fun getTitle() = context.getString(R.string.category_documents)
    },
    AUDIO("checkbox_pref_music", R.string.music_summary) {
        override fun getTitle() = context.getString(R.string.music)
    },
    APK("checkbox_pref_apps", R.string.app_summary) {
        override fun getTitle() = context.getString(R.string.title_apps)
    },
    KNOX_SETTINGS("checkbox_pref_secure_folder_settings", R.string.secure_folder_settings_summary) {
        // The string id comes from BackupRestoreStringUtil rather than a fixed resource, through
        // the lazy secureFolderSettingsStringId.
        override fun getTitle() =
                context.getString(secureFolderSettingsStringId)
    },
    CALENDAR("checkbox_pref_calendars", R.string.calendars_summary) {
        override fun getTitle() = context.getString(R.string.calendars)
    },
    SAMSUNGNOTE("checkbox_pref_samsung_notes", R.string.samsung_notes_summary) {
        override fun getTitle() =
                context.getString(samsungNoteStringId)
    },
    // Types below have no preference key and no summary resource
    MEMO("", -1) {
        override fun getTitle() = context.getString(R.string.memo)
    },

    SNOTE("", -1) {
        override fun getTitle() = context.getString(R.string.s_note)
    },
    APK_LAYOUT("", -1) {
        override fun getTitle() = context.getString(R.string.title_apps)
    },
    CAL_SETTINGS("", -1) {
        override fun getTitle() = context.getString(R.string.calendars)
    },
    CONTACT_SETTINGS("", -1) {
        override fun getTitle() = context.getString(R.string.contacts)
    },
    /**
     * OTHERS, ZIPPED_APK_FILE and UNKNOWN all return an empty title.
     */
    OTHERS("", -1) {
        override fun getTitle() = ""
    },
    ZIPPED_APK_FILE("", -1) {
        override fun getTitle() = ""
    },

    UNKNOWN("", -1) {
        override fun getTitle() = ""
    };

    /**
     * Resolved from Koin the first time it is read, not when the enum constant is created.
     */
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    val context: Context by inject()
    /**
     * Each constant has its own lazy instance, computed and cached on first read; in this file
     * only SAMSUNGNOTE reads it.
     */
    val samsungNoteStringId: Int by lazy {
        backupRestoreStringUtil.getStringId(R.string.samsung_notes)
    }
    val secureFolderSettingsStringId: Int by lazy {
        backupRestoreStringUtil.getSecureFolderSettingsStringId()
    }

    abstract fun getTitle(): String

    companion object {
        /**
         * Same value as the summaryResId given to categories without a summary.
         */
        const val NO_INIT = -1
        /**
         * Holds exactly the nine constants whose keys are non-empty, and must stay in step with
         * the constructor keys. No empty-key category can be found here.
         */
        private val itemTypeMap = mapOf(
                "checkbox_pref_contacts" to CONTACTS,
                "checkbox_pref_photos" to IMAGE,
                "checkbox_pref_videos" to VIDEO,
                "checkbox_pref_documents" to DOCUMENTS,
                "checkbox_pref_music" to AUDIO,
                "checkbox_pref_apps" to APK,
                "checkbox_pref_secure_folder_settings" to KNOX_SETTINGS,
                "checkbox_pref_calendars" to CALENDAR,
                "checkbox_pref_samsung_notes" to SAMSUNGNOTE
        )

        /**
         * For example, "checkbox_pref_music" gives AUDIO, while an unknown key or "" gives
         * UNKNOWN.
         */
        fun getTypeFromPreferenceKey(key: String): ItemType {
            return itemTypeMap[key] ?: UNKNOWN
        }

        /**
         * Only four MimeType results are mapped, so this never returns CONTACTS, APK, CALENDAR or
         * the other categories; any other result gives UNKNOWN.
         */
        fun getType(filePath: String): ItemType {
            return when (MimeType.getMimeType(filePath)) {
                MimeType.Documents -> DOCUMENTS
                MimeType.Image -> IMAGE
                MimeType.Video -> VIDEO
                MimeType.Audio -> AUDIO
                else -> UNKNOWN
            }
        }
    }
}
