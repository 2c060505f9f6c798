/*
 * Pairs each user kind with an integer code that get looks up.
 */
package com.samsung.knox.securefolder.common.model

enum class UserType(
    val value: Int
) {
    OWNER(value = -1),
    MAIN_USER(value = 0),
    PRIVATE_PROFILE(value = 1);

    companion object {
        /**
         * Throws NoSuchElementException when no entry matches, for example get(2).
         */
        fun get(value: Int) = entries.first { it.value == value }
    }
}
