/*
 * Tags which kind of value a DebugData entry carries in its untyped value field.
 */
package com.samsung.knox.securefolder.debug.debugscreen.constant

enum class DebugDataType {
    INT_TYPE,
    BOOLEAN_TYPE,
    BUTTON_TYPE,
    STRING_TYPE
}
