/*
 * Keeps debug entries in memory by key and mirrors value changes to a DebugRepository. add checks
 * that the value matches the declared type, loads the stored value with the given one as fallback,
 * then stores the entry. The typed setters change the in-memory value first and then write it to
 * the repository. A lookup of a key that was never added throws IllegalArgumentException.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository

class DebugDataListImpl(private val repository: DebugRepository) : DebugDataList {

    /**
     * mutableMapOf keeps insertion order, so dataList follows the order of the add calls. Adding a
     * duplicate key replaces the entry but keeps its first position.
     */
    private val dataMap: MutableMap<String, DebugData> = mutableMapOf()

    override fun add(data: DebugData) {
        // Runs before the casts below, so a mismatched value fails with a message naming the entry
        // instead of a ClassCastException.
        validateType(data)

        when (data.dataType) {
            DebugDataType.INT_TYPE -> {
                data.value = repository.getInt(data.key, data.value as Int)
            }
            DebugDataType.BOOLEAN_TYPE -> {
                data.value = repository.getBoolean(data.key, data.value as Boolean)
            }
            DebugDataType.STRING_TYPE -> {
                data.value = repository.getString(data.key, data.value as String)
            }
            else -> {
                // skip for button type
            }
        }
        // BUTTON_TYPE entries keep their Runnable and are never read from or written to the
        // repository.
        dataMap[data.key] = data
    }

    override val dataList: List<DebugData>
        get() = dataMap.values.map { it }.toList()

    private fun validateType(data: DebugData) {
        when (data.dataType) {
            DebugDataType.INT_TYPE -> {
                if (data.value !is Int)
                    throw IllegalArgumentException("data[$data] type is different!!")
            }
            DebugDataType.BOOLEAN_TYPE -> {
                if (data.value !is Boolean)
                    throw IllegalArgumentException("data[$data] type is different!!")
            }
            DebugDataType.STRING_TYPE -> {
                if (data.value !is String)
                    throw IllegalArgumentException("data[$data] type is different!!")
            }
            DebugDataType.BUTTON_TYPE -> {
                if (data.value !is Runnable)
                    throw IllegalArgumentException("data[$data] type is different!!")
            }
        }
    }

    override fun getInt(key: String): Int {
        return getValue(key) as Int
    }

    override fun setInt(key: String, newValue: Int) {
        // setValue throws for an unknown key before the repository is written, so nothing is
        // persisted for keys that were never added.
        setValue(key, newValue)
        repository.setInt(key, newValue)
    }

    override fun getBoolean(key: String): Boolean {
        return getValue(key) as Boolean
    }

    override fun setBoolean(key: String, newValue: Boolean) {
        setValue(key, newValue)
        repository.setBoolean(key, newValue)
    }

    override fun getString(key: String): String {
        return getValue(key) as String
    }

    override fun setString(key: String, newValue: String) {
        setValue(key, newValue)
        repository.setString(key, newValue)
    }

    override fun getRunnable(key: String): Runnable {
        return getValue(key) as Runnable
    }

    override fun execute(key: String) {
        dataMap[key]?.let {
            val runnable = getRunnable(key)
            runnable.run()

        } ?: throw IllegalArgumentException("Key[$key] is not contains!!")
    }

    private fun getValue(key: String): Any {
        dataMap[key]?.let {
            return it.value
        } ?: throw IllegalArgumentException("Key[$key] is not contains!!")
    }

    private fun setValue(key: String, newValue: Any) {
        dataMap[key]?.let {
            it.value = newValue

        } ?: throw IllegalArgumentException("Key[$key] is not contains!!")
    }
}
