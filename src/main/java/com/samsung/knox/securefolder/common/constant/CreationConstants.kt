/*
 * Intent action strings: a bridge action for moving content in, a vendor application-settings
 * action, and two creation-start actions, one a variant of the other.
 */
package com.samsung.knox.securefolder.common.constant

object CreationConstants {
    const val INTENT_ACTION_MOVE_TO_KNOX: String = "com.sec.knox.bridge.MOVE_TO_KNOX"
    const val INTENT_ACTION_SEC_APPLICATION_SETTINGS: String =
        "com.sec.android.intent.action.SEC_APPLICATION_SETTINGS"
    const val INTENT_ACTION_CREATION_START: String =
        "com.samsung.knox.securefolder.action.CREATION_START"
    const val INTENT_ACTION_CREATION_START_BY_SMART_SWITCH: String =
        "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH"
}
