/*
 * Log severity levels, with a helper that lists their names.
 */
package com.samsung.knox.securefolder.common.constant

enum class LogLevel {
    // Ordered from lowest to highest
    Verbose, Debug, Information, Warning, Error;

    companion object {
        /**
         * Returns the names in declaration order, so index 0 is "Verbose" and index 4 is "Error".
         */
        fun toArrayList(): Array<String> {
            val arrayList = ArrayList<String>()
            values().forEach {
                arrayList.add(it.name)
            }
            return arrayList.toTypedArray()
        }
    }
}
