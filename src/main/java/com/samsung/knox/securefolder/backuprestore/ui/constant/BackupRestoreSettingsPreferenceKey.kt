/*
 * Preference keys for the backup and restore settings screens, grouped by screen. Each screen key
 * comes before the keys for that screen's categories, checkboxes and switch, so the string values
 * must stay equal to the keys used in the preference layouts.
 */
package com.samsung.knox.securefolder.backuprestore.ui.constant

object BackupRestoreSettingsPreferenceKey {

    /**
     * Keys for the top-level screen.
     */
    const val PREF_SCREEN_BACK_UP_AND_RESTORE = "pref_screen_back_up_and_restore"
    const val PREF_BACKUP = "pref_backup"
    const val PREF_RESTORE = "pref_restore"
    const val PREF_ACCOUNT_PREFERENCE = "pref_account_preference"

    /**
     * Keys for the backup screen: device choice, delete, item checkboxes, auto backup and tips.
     */
    const val PREF_SCREEN_BACKUP = "pref_screen_backup"
    const val PREF_CATEGORY_SELECT_DEVICE = "pref_category_select_device"
    const val PREF_BACKUP_DEVICE_SPINNER = "pref_backup_device_spinner"
    const val PREF_DELETE = "pref_delete"
    const val PREF_CATEGORY_BACKUP_ITEMS = "pref_category_backup_items"
    const val CHECKBOX_PREF_SECURE_FOLDER_SETTINGS = "checkbox_pref_secure_folder_settings"
    const val PREF_CATEGORY_CONTENT = "pref_category_content"
    const val CHECKBOX_PREF_CONTACTS = "checkbox_pref_contacts"
    const val CHECKBOX_PREF_MUSIC = "checkbox_pref_music"
    const val CHECKBOX_PREF_VIDEOS = "checkbox_pref_videos"
    const val CHECKBOX_PREF_PHOTOS = "checkbox_pref_photos"
    const val CHECKBOX_PREF_DOCUMENTS = "checkbox_pref_documents"
    const val CHECKBOX_PREF_APPS = "checkbox_pref_apps"
    const val CHECKBOX_PREF_SAMSUNG_NOTES = "checkbox_pref_samsung_notes"
    const val CHECKBOX_PREF_CALENDARS = "checkbox_pref_calendars"
    const val SWITCH_PREF_AUTO_BACKUP = "switch_pref_auto_backup"
    const val PREF_CATEGORY_TIPS_CARD = "pref_category_tips_card"

    /**
     * Keys for the restore screen.
     */
    const val PREF_SCREEN_RESTORE = "pref_screen_restore"
    const val PREF_RESTORE_DESCRIPTION = "pref_restore_description"
    const val PREF_RESTORE_FROM_BACKUP_TIPS_CARD = "pref_restore_from_backup_tips_card"
    const val PREF_CATEGORY_BACKUP_AND_RESTORE = "pref_category_backup_and_restore"
}
