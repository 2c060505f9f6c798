/*
 * Names the intent actions exchanged with an external backup app: folder creation, data
 * preparation, backup and restore, each as a request and response pair. Backup and restore also
 * have progress actions, and two further actions start those operations inside this app.
 */
package com.samsung.knox.securefolder.backuprestore.constant

object SmartSwitchActionsV2 {
    /**
     * Each REQUEST_ action pairs with the RESPONSE_ action of the same suffix; the creation and
     * data-prepared actions carry no V2 suffix.
     */
    const val REQUEST_CREATE_SFOLDER = "com.samsung.android.intent.action.REQUEST_CREATE_SFOLDER"
    const val RESPONSE_CREATE_SFOLDER = "com.samsung.android.intent.action.RESPONSE_CREATE_SFOLDER"
    const val REQUEST_SFOLDER_DATA_PREPARED =
        "com.samsung.android.intent.action.REQUEST_SFOLDER_DATA_PREPARED"
    const val RESPONSE_SFOLDER_DATA_PREPARED =
        "com.samsung.android.intent.action.RESPONSE_SFOLDER_DATA_PREPARED"
    /**
     * The constant name drops the V2 suffix that the action string carries; receivers compare
     * string values, so the string is what must match.
     */
    const val REQUEST_BACKUP_SFOLDER =
        "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_V2"
    const val RESPONSE_BACKUP_SFOLDER =
        "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2"
    const val PROGRESS_BACKUP_SFOLDER_V2 =
        "com.samsung.android.intent.action.PROGRESS_BACKUP_SFOLDER_V2"
    const val REQUEST_RESTORE_SFOLDER =
        "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER_V2"
    const val RESPONSE_RESTORE_SFOLDER =
        "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2"
    const val PROGRESS_RESTORE_SFOLDER_V2 =
        "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER_V2"
    /**
     * These use a different prefix from the exchanged actions, so filters for those actions never
     * match these.
     */
    const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_START_V2 =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START_V2"
    const val INTERNAL_ACTION_SMARTSWITCH_RESTORE_START_V2 =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START_V2"
}
