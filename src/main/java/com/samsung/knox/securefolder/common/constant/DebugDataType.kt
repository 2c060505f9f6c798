/*
 * Kinds of value a debug setting can hold or present.
 */
package com.samsung.knox.securefolder.common.constant

enum class DebugDataType {
    INT_TYPE,
    BOOLEAN_TYPE,
    BUTTON_TYPE,
    STRING_TYPE
}
