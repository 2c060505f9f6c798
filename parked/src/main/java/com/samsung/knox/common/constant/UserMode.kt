/*
 * Defines the two user modes and a helper that lists their names.
 */
package com.samsung.knox.common.constant

enum class UserMode {
    Normal,
    SecureFolder;

    companion object {
        /**
         * Names come out in declaration order, giving ["Normal", "SecureFolder"].
         */
        fun toArrayList(): Array<String> {
            return arrayListOf<String>().apply {
                for (value in values()) {
                    add(value.name)
                }
            }.toTypedArray()
        }
    }
}
