/*
 * Shared smart tip constants: the double-press function key setting name and its quick switch
 * value, the image suggestion content URI, and tip type codes, where -1 means no tip.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

object SmartTipConst {
    const val FUNCTION_KEY_DOUBLE_PRESS_TYPE = "function_key_config_doublepress_type"
    const val FUNCTION_KEY_QUICK_SWITCH_TYPE = 3

    private const val TABLE_IMAGE_SUGGESTION = "ImageSuggestion"
    private const val ALIVE_PRIVACY_AUTHORITY = "com.samsung.android.aliveprivacy"
    const val IMAGE_SUGGESTION_URI = "content://$ALIVE_PRIVACY_AUTHORITY/${TABLE_IMAGE_SUGGESTION}"

    const val TYPE_NO_TIPS = -1
    const val TYPE_PRIVACY_MANAGER = 1
    const val TYPE_QUICK_SWITCH = 2
    const val TYPE_IMMEDIATE_LOCK = 3

    const val CONTENT_SUGGESTION_BEFORE_LAUNCH = -2
}
