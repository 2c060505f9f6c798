/*
 * Enumerates the kinds of content that backup and restore handles. Each entry pairs a preference
 * key and a summary string resource with a title and a check of whether its app is disabled for
 * the current user. Titles and the disabled check are worked out on every read, using a Context, a
 * string helper and a package helper that Koin injects lazily. Koin must therefore be started
 * before any of these properties is read. The companion maps a file path to a media type through
 * MimeType, and a preference key back to its entry through a fixed map; both fall back to UNKNOWN.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import android.content.Context

import com.samsung.knox.common.util.MimeType
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class ItemType(
    val preferenceKey: String,
    val summaryResId: Int
) : KoinComponent {
    CONTACTS("checkbox_pref_contacts", R.string.contacts_summary) {
        override val title: String
            get() = context.getString(R.string.contacts)
        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    IMAGE("checkbox_pref_photos", R.string.photos_summary) {
        override val title: String
            get() = context.getString(R.string.photos)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    VIDEO("checkbox_pref_videos", R.string.videos_summary) {
        override val title: String
            get() = context.getString(R.string.videos)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    DOCUMENTS("checkbox_pref_documents", R.string.documents_summary) {
        override val title: String
            get() = context.getString(R.string.category_documents)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    AUDIO("checkbox_pref_music", R.string.music_summary) {
        override val title: String
            get() = context.getString(R.string.music)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    APK("checkbox_pref_apps", R.string.app_summary) {
        override val title: String
            get() = context.getString(R.string.title_apps)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    /**
     * The title's string id comes from the helper at read time rather than from a fixed resource.
     */
    KNOX_SETTINGS("checkbox_pref_secure_folder_settings", R.string.secure_folder_settings_summary) {
        override val title: String
            get() = context.getString(backupRestoreStringUtil.getSecureFolderSettingsStringId())

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    CALENDAR("checkbox_pref_calendars", R.string.calendars_summary) {
        override val title: String
            get() = context.getString(R.string.calendars)

        // Reports disabled when the calendar package is not enabled for the current user; the user
        // id is fetched from Koin on each read, not injected once.
        override val isPackageDisabledAsUser: Boolean
            get() = !packageManagerHelper.isPackageEnableAsUser(
                "com.samsung.android.calendar",
                getKoin().get<UserHandleWrapper>().semGetMyUserId()
            )
    },
    SAMSUNGNOTE("checkbox_pref_samsung_notes", R.string.samsung_notes_summary) {
        override val title: String
            get() = context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_notes))

        override val isPackageDisabledAsUser: Boolean
            get() = !packageManagerHelper.isPackageEnableAsUser(
                "com.samsung.android.app.notes",
                getKoin().get<UserHandleWrapper>().semGetMyUserId()
            )
    },
    /**
     * This and the later entries keep an empty preference key and -1 as summaryResId, and none of
     * them is in itemTypeMap.
     */
    MEMO("", -1) {
        override val title: String
            get() = context.getString(R.string.memo)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    SNOTE("", -1) {
        override val title: String
            get() = context.getString(R.string.s_note)

        // Unlike every other entry, which returns false or runs a package check, this one always
        // reports itself disabled.
        override val isPackageDisabledAsUser: Boolean
            get() = true
    },
    APK_LAYOUT("", -1) {
        override val title: String
            get() = context.getString(R.string.title_apps)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    CAL_SETTINGS("", -1) {
        override val title: String
            get() = context.getString(R.string.calendars)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    CONTACT_SETTINGS("", -1) {
        override val title: String
            get() = context.getString(R.string.contacts)

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    /**
     * OTHERS, ZIPPED_APK_FILE and UNKNOWN return an empty title, so code that shows a title must
     * allow for blank text.
     */
    OTHERS("", -1) {
        override val title: String
            get() = ""

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    ZIPPED_APK_FILE("", -1) {
        override val title: String
            get() = ""

        override val isPackageDisabledAsUser: Boolean
            get() = false
    },
    UNKNOWN("", -1) {
        override val title: String
            get() = ""

        override val isPackageDisabledAsUser: Boolean
            get() = false
    };

    /**
     * Each delegate resolves on first access for its enum constant and is then reused, because
     * each constant is a single instance.
     */
    val backupRestoreStringUtil: BackupRestoreStringUtil by inject<BackupRestoreStringUtil>()
    val packageManagerHelper: PackageManagerHelper by inject<PackageManagerHelper>()
    val context: Context by inject<Context>()

    /**
     * Every constant overrides both of these as getters, so a read runs the lookup again instead
     * of returning a stored value.
     */
    abstract val title: String
    abstract val isPackageDisabledAsUser: Boolean

    companion object {
        /**
         * Repeats the preference keys of the first nine entries; an entry added to the enum but
         * not listed here makes getTypeFromPreferenceKey return UNKNOWN for its key.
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
            "checkbox_pref_samsung_notes" to SAMSUNGNOTE
        )

        /**
         * Only the four media kinds can come out of this, so a path whose MimeType is none of
         * them, such as an app package, gives UNKNOWN rather than APK.
         */
        fun getType(filePath: String): ItemType {
            val mimeType = MimeType.getMimeType(filePath)
            return when (mimeType) {
                MimeType.Image -> IMAGE
                MimeType.Video -> VIDEO
                MimeType.Audio -> AUDIO
                MimeType.Documents -> DOCUMENTS
                else -> UNKNOWN
            }
        }

        /**
         * For example, "checkbox_pref_music" gives AUDIO, while any key missing from itemTypeMap
         * gives UNKNOWN instead of null.
         */
        fun getTypeFromPreferenceKey(key: String): ItemType {
            return itemTypeMap[key] ?: UNKNOWN
        }
    }
}
