/*
 * Keeps debug items in a map by key, loading each value from the repository when the item is added
 * and writing each later change to both the item and the repository. A setter or execute call on a
 * key that was never added throws IllegalArgumentException before the repository is touched.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository

class DebugDataListImpl(
    private val repository: DebugRepository
) : DebugDataList {
    /**
     * The map keeps insertion order, so dataList lists keys in the order they were first added;
     * adding an existing key replaces the item but keeps its place.
     */
    private val dataMap: MutableMap<String, DebugData> = mutableMapOf()

    private fun setValue(key: String, newValue: Any) {
        dataMap[key]?.run {
            value = newValue
        } ?: throw IllegalArgumentException("Key[$key] is not contains!!")
    }

    /**
     * A failed check becomes null through takeIf and reaches the throw; button items pass with any
     * value.
     */
    private fun validateType(data: DebugData) {
        data.dataType.run {
            when (this) {
                DebugDataType.INT_TYPE -> data.value is Int
                DebugDataType.BOOLEAN_TYPE -> data.value is Boolean
                DebugDataType.STRING_TYPE -> data.value is String
                DebugDataType.BUTTON_TYPE -> true
            }
        }.takeIf {
            it
        } ?: throw IllegalArgumentException("data[$data] type is different!!")
    }

    fun add(data: DebugData) {
        validateType(data)

        // The repository is queried with the key and the item's current value, and its result
        // replaces that value; button items are stored as given.
        data.dataType.run {
            when (this) {
                DebugDataType.INT_TYPE -> repository.getInt(data.key, data.value as Int)
                DebugDataType.BOOLEAN_TYPE -> repository.getBoolean(data.key, data.value as Boolean)
                DebugDataType.STRING_TYPE -> repository.getString(data.key, data.value as String)
                DebugDataType.BUTTON_TYPE -> null
            }
        }?.let {
            data.value = it
        }

        dataMap[data.key] = data
    }

    override val dataList: List<DebugData>
        get() = ArrayList(dataMap.values)

    override fun setInt(key: String, newValue: Int) {
        setValue(key, newValue)
        repository.setInt(key, newValue)
    }

    override fun setBoolean(key: String, newValue: Boolean) {
        setValue(key, newValue)
        repository.setBoolean(key, newValue)
    }

    override fun execute(key: String) {
        dataMap[key]?.run {
            (value as Runnable).run()
        } ?: throw IllegalArgumentException("Key[$key] is not contains!!")
    }

    override fun setString(key: String, newValue: String) {
        setValue(key, newValue)
        repository.setString(key, newValue)
    }
}
