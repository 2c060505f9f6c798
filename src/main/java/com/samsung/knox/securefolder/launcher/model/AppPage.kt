package com.samsung.knox.securefolder.launcher.model

data class AppPage(
    val index: Int = 0,
    val appList: List<App> = ArrayList()
) {
    /**
     * Two pages are equal when they share an index and hold the same number of apps, even if the
     * apps differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppPage

        if (index != other.index) return false
        // Example: two pages at index 1 that each hold three different apps compare equal.
        return appList.size == other.appList.size
    }

    /**
     * Hashing the index alone stays consistent with equals, because equal pages always share an
     * index.
     */
    override fun hashCode(): Int = index

    override fun toString(): String {
        // The leading line separator puts each page on its own line when a list of pages is
        // printed.
        return System.lineSeparator() +
                "AppPage(index=$index, appList=$appList)"
    }

}
