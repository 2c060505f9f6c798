/*
 * Holds an integer credential type, a password or PIN string and an optional pattern list, with
 * equality and hashing covering all three fields.
 */
package com.samsung.knox.common.model

class Credential(val type: Int, val passwordOrPin: String, val pattern: List<*>?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Credential) return false

        if (type != other.type) return false
        if (passwordOrPin != other.passwordOrPin) return false
        if (pattern != other.pattern) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + passwordOrPin.hashCode()
        // A null pattern contributes 0, which keeps the hash consistent with equals treating two
        // null patterns as equal.
        result = 31 * result + (pattern?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Credential(type=$type, passwordOrPin=$passwordOrPin, pattern=$pattern)"
    }
}
