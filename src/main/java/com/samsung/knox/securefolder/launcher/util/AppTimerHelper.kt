package com.samsung.knox.securefolder.launcher.util

/**
 * getLabel takes the package and its default label, returning the text to show.
 */
interface AppTimerHelper {
    /** Gets the label to show for the given package. */
    fun getLabel(packageName: String, label: String): String

    /** Register content observer */
    fun registerContentObserver()

    /** Unregister content observer */
    fun unregisterContentObserver()
}
