/*
 * Lists double-press actions, each with an integer value matching its ordinal and a message.
 */
package com.samsung.knox.securefolder.settings.model

enum class FunctionDoublePressType(val value: Int, val message: String) {
    CAMERA(0, "Quick launch camera"),
    WELNETIX(1, "Open Welnetix"),
    APP(2, "Open app"),
    QUICK_SWITCH(3, "Quick switch to Secure Folder"),
    SAMSUNG_PAY(4, "Pay with Samsung Pay")
}
