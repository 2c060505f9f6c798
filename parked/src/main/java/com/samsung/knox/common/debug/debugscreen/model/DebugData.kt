/*
 * Models one debug setting as a key, a DebugDataType, a mutable value and optional spinner
 * choices, with value equality over all four fields.
 */
package com.samsung.knox.common.debug.debugscreen.model

import com.samsung.knox.common.constant.DebugDataType

class DebugData(
    val key: String,
    val dataType: DebugDataType,
    var value: Any,
    val spinnerItem: Array<String> = emptyArray()
) {
    private val tag = "DebugData"
    override fun equals(other: Any?): Boolean {
        if( this === other) { return true }
        // Requires the exact same class, so an instance of a subclass is never equal to a
        // DebugData.
        if( other?.javaClass != DebugData::class.java) { return false }

        other as DebugData

        if( key != other.key ) { return false }
        if( dataType != other.dataType ) { return false }
        if( value != other.value ) { return false }
        // Arrays compare by identity by default, so the spinner choices are compared element by
        // element.
        if( !spinnerItem.contentEquals(other.spinnerItem) ) { return false }

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + dataType.hashCode()
        // Because value is a var, changing it after the object is put in a hash-based collection
        // changes its hash.
        result = 31 * result + value.hashCode()
        result = 31 * result + spinnerItem.contentHashCode()
        return result
    }

    /**
     * Like equals but ignores spinnerItem, so two entries that differ only in their spinner
     * choices count as the same.
     */
    fun isSame(otherDebugData: DebugData): Boolean {
        if (key != otherDebugData.key) {
            return false
        }
        if (dataType != otherDebugData.dataType) {
            return false
        }
        if (value != otherDebugData.value) {
            return false
        }

        return true
    }

    override fun toString(): String {
        return "$tag" + "{" +
                "key[$key], " +
                "type[$dataType], " +
                "value[$value]" +
                "}"
    }
}
