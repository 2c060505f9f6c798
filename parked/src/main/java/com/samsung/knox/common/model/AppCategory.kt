/*
 * Enumerates app categories, each tied to a fixed integer code from -1 to 10.
 */
package com.samsung.knox.common.model

enum class AppCategory(val value: Int) {
    Undefined(-1),
    Game(0),
    Audio(1),
    Video(2),
    Image(3),
    Social(4),
    News(5),
    Maps(6),
    Productivity(7),
    Accessibility(8),
    Bank(9),
    Default(10);

    companion object {
        /**
         * Linear scan over the entries; an unknown code such as 42 makes first() throw, and that
         * exception is caught and turned into Undefined.
         */
        fun get(value: Int): AppCategory {
            return try {
                AppCategory.entries.first { it.value == value }
            } catch (e: NoSuchElementException) {
                Undefined
            }
        }
    }
}
