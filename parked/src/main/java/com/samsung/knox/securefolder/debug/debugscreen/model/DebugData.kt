/*
 * Models one debug setting as a string key, a DebugDataType tag, a mutable untyped value and
 * optional spinner choices.
 */
package com.samsung.knox.securefolder.debug.debugscreen.model

import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType

data class DebugData(
    val key: String,
    val dataType: DebugDataType,
    var value: Any,
    val spinnerItem: Array<String> = emptyArray()
) {
    private val tag = javaClass.simpleName

    /**
     * Compares only key, type and value and ignores spinnerItem, so entries whose choice lists
     * differ still count as the same.
     */
    fun isSame(otherDebugData: DebugData): Boolean {
        if (key != otherDebugData.key) return false
        if (dataType != otherDebugData.dataType) return false
        if (value != otherDebugData.value) return false
        return true
    }

    override fun toString(): String {
        return "$tag{key[$key], type[$dataType], value[$value]}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DebugData

        if (key != other.key) return false
        if (dataType != other.dataType) return false
        if (value != other.value) return false
        // Array equality checks identity by default, so contentEquals, and contentHashCode below,
        // compare the spinner choices element by element instead.
        if (!spinnerItem.contentEquals(other.spinnerItem)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + spinnerItem.contentHashCode()
        return result
    }
}
