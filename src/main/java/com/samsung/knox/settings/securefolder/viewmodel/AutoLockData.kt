package com.samsung.knox.settings.securefolder.viewmodel

/**
 * checked is mutable but feeds equals and hashCode, so changing it changes the hash of a stored
 * instance.
 */
class AutoLockData(val key: Int, val description: String, var checked: Boolean, val isLast: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoLockData) return false

        if (key != other.key) return false
        if (description != other.description) return false
        if (checked != other.checked) return false
        if (isLast != other.isLast) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combine over key, description, checked and isLast. Boolean hashes
        // are 1231 for true and 1237 for false.
        var result = key.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + checked.hashCode()
        result = 31 * result + isLast.hashCode()
        return result
    }

    override fun toString(): String {
        return "AutoLockData(key=$key, description=$description, checked=$checked, isLast=$isLast)"
    }
}
