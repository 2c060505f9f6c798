/*
 * Models one debug setting as a key, a data type and a current value, with optional spinner
 * choices. It offers two comparisons: isSame, which ignores the spinner choices, and full equality
 * with a matching hash code.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.model

import com.samsung.knox.securefolder.common.constant.DebugDataType
import java.util.Arrays

class DebugData(
    val key: String,
    val dataType: DebugDataType,
    var value: Any,
    val spinnerItem: Array<String> = emptyArray(),
) {
    private val tag = "DebugData"
    /**
     * Compares key, type and value only, so two entries whose spinnerItem arrays differ still
     * count as the same.
     */
    fun isSame(otherDebugData: DebugData): Boolean {
        when {
            this.key != otherDebugData.key -> return false
            this.dataType != otherDebugData.dataType -> return false
            this.value != otherDebugData.value -> return false
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DebugData

        if (key != other.key) return false
        if (dataType != other.dataType) return false
        if (value != other.value) return false
        // Compares the arrays element by element, since != on arrays would only compare
        // references.
        if (!Arrays.equals(spinnerItem, other.spinnerItem)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + dataType.hashCode()
        // value is a var, so changing it after the object is stored in a hash-based set or map
        // changes its hash and can make it unfindable.
        result = 31 * result + value.hashCode()
        result = 31 * result + Arrays.hashCode(spinnerItem)
        return result
    }

    override fun toString(): String {
        // spinnerItem is left out of the text.
        return "$tag{key[${key}], type[${dataType}], value[${value}]}"
    }
}
