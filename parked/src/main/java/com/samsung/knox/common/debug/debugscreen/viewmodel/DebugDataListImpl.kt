/*
 * Keeps debug entries keyed by name and backs their values with DebugRepository. add checks the
 * entry's value type, replaces the default with the value read from the repository, and registers
 * the entry. The setters update the in-memory entry first and then write through to the
 * repository. execute runs a button entry's Runnable. The setters and execute throw
 * IllegalArgumentException for keys that were never added.
 */
package com.samsung.knox.common.debug.debugscreen.viewmodel

import com.samsung.knox.common.constant.DebugDataType
import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.model.DebugRepository

class DebugDataListImpl(
    private val repository: DebugRepository
) : DebugDataList {
    /**
     * Keyed by DebugData.key, so adding a second entry with the same key replaces the first.
     */
    private val dataList = mutableMapOf<String, DebugData>()

    private fun setValue(key: String, newValue: Any) {
        val data = dataList[key]
            ?: throw IllegalArgumentException("Key[$key] is not contains!!")
        data.value = newValue
    }

    /**
     * Each data type must carry a matching value class: Int, Boolean, String, or a Runnable for
     * buttons. Any mismatch throws.
     */
    private fun validateType(data: DebugData) {
        when (data.dataType) {
            DebugDataType.INT_TYPE -> {
                if (data.value is Int) return
                throw IllegalArgumentException("data[$data] type is different!!")
            }
            DebugDataType.BOOLEAN_TYPE -> {
                if (data.value is Boolean) return
                throw IllegalArgumentException("data[$data] type is different!!")
            }
            DebugDataType.STRING_TYPE -> {
                if (data.value is String) return
                throw IllegalArgumentException("data[$data] type is different!!")
            }
            DebugDataType.BUTTON_TYPE -> {
                if (data.value is Runnable) return
                throw IllegalArgumentException("data[$data] type is different!!")
            }
        }
    }

    fun add(data: DebugData) {
        // Validation runs first, so the casts below cannot fail.
        validateType(data)
        when (data.dataType) {
            DebugDataType.INT_TYPE -> {
                // The entry's current value is passed as the default for the repository lookup;
                // for example, an INT_TYPE entry built with 0 passes 0 along with its key.
                data.value = repository.getInt(data.key, data.value as Int)
            }
            DebugDataType.BOOLEAN_TYPE -> {
                data.value = repository.getBoolean(data.key, data.value as Boolean)
            }
            DebugDataType.STRING_TYPE -> {
                data.value = repository.getString(data.key, data.value as String)
            }
            // Button values are Runnables and are not read from the repository.
            DebugDataType.BUTTON_TYPE -> {
                // do nothing
            }
        }
        dataList[data.key] = data
    }

    override fun execute(key: String) {
        val data = dataList[key]
            ?: throw IllegalArgumentException("Key[$key] is not contains!!")
        (data.value as Runnable).run()
    }

    override fun getDataList(): List<DebugData> {
        // Returns a new list, but it holds the same DebugData objects as the map, so later setter
        // calls change the values seen through it.
        return ArrayList(dataList.values)
    }

    override fun setBoolean(key: String, newValue: Boolean) {
        // The in-memory value is set first, so an unknown key throws before anything is written to
        // the repository.
        setValue(key, newValue)
        repository.setBoolean(key, newValue)
    }

    override fun setInt(key: String, newValue: Int) {
        setValue(key, newValue)
        repository.setInt(key, newValue)
    }

    override fun setString(key: String, newValue: String) {
        setValue(key, newValue)
        repository.setString(key, newValue)
    }
}
