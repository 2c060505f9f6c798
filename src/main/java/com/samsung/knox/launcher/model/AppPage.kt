/*
 * Holds one launcher page, meaning its index and the apps shown on it, with equality defined by
 * index and list size.
 */
package com.samsung.knox.launcher.model

import com.samsung.knox.securefolder.common.model.Item as App

class AppPage(val index: Int = 0, val appList: List<App> = ArrayList()) {
    // Pages are equal when they share the index and the number of apps.
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (javaClass != other?.javaClass)
            return false

        other as AppPage

        if (index != other.index)
            return false

        if (appList.size != other.appList.size)
            return false

        return true
    }

    /**
     * Hashing only the index stays consistent with equals, since equal pages always share an
     * index.
     */
    override fun hashCode(): Int = index

    override fun toString(): String {
        // The leading line separator puts each page on its own line when a list of pages is
        // printed.
        return System.lineSeparator() + "AppPage(index=$index, appList=$appList)"
    }
}
