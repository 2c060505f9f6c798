/*
 * Gathers, as compile-time constants in one object, the settings keys, default grid sizes, result
 * codes, provider URIs and method names, intent actions, and the sizing, dimming and animation
 * values the launcher shares.
 */
package com.samsung.knox.securefolder.launcher.model

object LauncherConstant {

    const val COLS = "cols"
    /**
     * Grid size values paired with KEY_COLUMN and KEY_ROW; 3 columns by 4 rows gives 12 cells.
     */
    const val DEFAULT_COLUMN = 3
    const val KEY_COLUMN = "num_of_column"
    const val KEY_ROW = "num_of_row"
    const val DEFAULT_ROW = 4
    const val INVOCATION_RESULT = "invocation_result"
    /**
     * Result codes: 0 for success and -1 for failure.
     */
    const val SUCCESS = 0
    const val FAIL = -1
    const val LAUNCHER_DIM_AMOUNT = 0.3f
    const val QUICK_DIM_AMOUNT = 0.25f
    const val QUICK_WINDOW_BLUR_RADIUS = 100
    const val IS_FIRST_RUN = "is_first_run"
    const val KEY_USER_ID = "user_id"
    const val KEY_SHORTCUT_ID = "shortcut_id"
    const val KEY_COMPONENT = "component"
    /**
     * Badge text is a display string, not a number, so it must be shown or compared as text.
     */
    const val MAX_BADGE_COUNT = "999+"
    const val BADGE_TYPE = "badge_app_icon_type"
    const val ADD_TO_LAST_POSITION = "add_to_last_position"
    const val REMOVE_SHORTCUT_METHOD_NAME = "remove_shortcut"
    const val SAMSUNG_GALLERY_EXTERNAL = "com.samsung.android.gallery.app.activity.external.GalleryExternalActivity"
    const val ACTIVITY_OPTIONS = "activity_options"
    /**
     * The "0@" prefix before the authority is Android's user-qualified form, which addresses user
     * 0's provider rather than the caller's own user.
     */
    const val LAUNCHER_SETTING_URI = "content://0@com.sec.android.app.launcher.settings/settings"
    const val HOME_PORTRAIT_MODE_ONLY = "sehome_portrait_mode_only"
    const val HOME_PORTRAIT_MODE = 1
    const val HOME_ORDER_URI = "content://0@com.sec.android.app.launcher.settings"
    const val HOME_ORDER_METHOD = "get_apps_sort_type"
    const val HOME_ORDER_KEY = "mode"
    /**
     * The two named sort values; string comparison against them is case-sensitive.
     */
    const val HOME_ORDER_CUSTOM = "CUSTOM_GRID"
    const val HOME_ORDER_ALPHABETIC = "ALPHABETIC_GRID"
    const val GET_FOLDER_CELL_DIMENSION = "get_folder_cell_dimension"
    const val ROWS = "rows"
    const val SCREEN_TYPE = "screenType"
    const val KEY_DO_NOT_SHOW_AGAIN = "key_do_not_show_again"
    const val NOTIFICATION_BADGING = "notification_badging"
    const val SCREEN_WIDTH_TABLET = 800
    const val SCREEN_WIDTH_FOLDER = 674
    const val SCREEN_WIDTH_PHONE = 360
    const val BOUNCE_ANIMATION_DURATION = 300L
    const val BOUNCE_ANIMATION_TRANSLATION_LANDSCAPE = 7f
    const val BOUNCE_ANIMATION_TRANSLATION_PORTRAIT = 15f
    const val TITLE_MAX_LENGTH_FOR_DEFAULT_SIZE_PORTRAIT = 12
    const val TITLE_MAX_LENGTH_FOR_DEFAULT_SIZE_LANDSCAPE = 15
    const val MAX_FONT_SCALE = 1.3f
    const val ENABLE_COMPONENT_METHOD = "EnableCSComponent"
    const val CONTENT_SUGGESTION_ENABLE_COMPONENT_URI = "content://com.samsung.android.aliveprivacy.data.model.provider"

    const val GALLERY_PACKAGE = "com.sec.android.gallery3d"
    const val ACTION_LAUNCH_GALLERY_ALBUM_VIEW = "com.android.gallery.action.ALBUM_VIEW"
    const val ACTION_LAUNCH_MY_FILES = "samsung.myfiles.intent.action.LAUNCH_MY_FILES"
    const val EXTRA_KEY_START_PATH = "samsung.myfiles.intent.extra.START_PATH"
    const val ACTION_LAUNCH_MY_FILES_RECENT_FILES = "samsung.myfiles.intent.action.EXECUTABLE_RECENT"

}
