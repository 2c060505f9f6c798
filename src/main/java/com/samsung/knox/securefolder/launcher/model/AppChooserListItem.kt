/*
 * Models the two row kinds of the app chooser list: a header holding a size count, and an item
 * wrapping one app's data.
 */
package com.samsung.knox.securefolder.launcher.model

sealed class AppChooserListItem {
    data class AppChooserHeader(
        val listSize: Int
    ): AppChooserListItem()

    data class AppChooserItem(
        val appData: AppChooserData
    ): AppChooserListItem()
}
