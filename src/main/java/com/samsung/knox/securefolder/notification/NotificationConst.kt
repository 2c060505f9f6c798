/*
 * Holds shared notification constants: channel type codes, channel ids, notification ids, a
 * progress bound, a cancel threshold, intent extra keys and action strings. The type codes are
 * exactly the values NotificationChannelType.get accepts. The ID_ strings equal the ids of the
 * enum entries.
 */
package com.samsung.knox.securefolder.notification

object NotificationConst {
    /**
     * Any value other than these three makes NotificationChannelType.get throw.
     */
    const val TYPE_GENERAL = 0
    const val TYPE_INFORMATION = 1
    const val TYPE_PROGRESS = 2

    /**
     * These copies must keep matching the ids held in NotificationChannelType.
     */
    const val ID_GENERAL = "com.samsung.knox.securefolder.notification_general"
    const val ID_INFORMATION = "com.samsung.knox.securefolder.notification_information"
    const val ID_PROGRESS = "com.samsung.knox.securefolder.notification_for_progress"

    const val NOTIFICATION_ID_MOVE_FILES = 105
    const val NOTIFICATION_ID_BACKUP_RESTORE_SERVICE = 202
    const val NOTIFICATION_ID_CLOUD_BACKUP_RESTORE = 101

    /**
     * Upper bound of the progress scale, so a full bar is 100.
     */
    const val PROGRESS_MAX = 100

    const val TAP_NOTIFICATION = 101
    const val NOTIFICATION_ID_CREATION = 1000

    // Backup notifications
    const val NOTIFICATION_ID_BACKUP = 10000
    const val NOTIFICATION_ID_BACKUP_SUCCESS = 10001
    const val NOTIFICATION_ID_BACKUP_FAIL = 10002
    /**
     * Expressed in percent, on the same 0 to 100 scale as PROGRESS_MAX.
     */
    const val CANCEL_BUTTON_THRESHOLD_PERCENTAGE = 90
    const val EXTRA_SESSION_ID = "sessionId"

    const val EXTRA_FROM_NOTIFICATION = "from_notification"

    const val NOTIFICATION_ID_AUTO_BACKUP_FAIL = 20001

    const val EXTRA_DIALOG_CASE = "dialog_case"

    const val DIALOG_FAIL = 3

    const val MOVE_TYPE = "move_type"
    const val MOVE_FILES = "move_files"

    const val INTENT_ACTION_TO_LAUNCH_MY_FILES =
        "samsung.myfiles.intent.action.LAUNCH_MY_FILES"

    const val INTENT_MY_FILES_EXTRA_START_PATH =
        "samsung.myfiles.intent.extra.START_PATH"

    const val FILE_OPERATIONS_ACTION_CANCEL = "com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION"
}
