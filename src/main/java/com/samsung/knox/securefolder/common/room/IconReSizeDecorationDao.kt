/*
 * Wraps an ItemDao so that inserts shrink oversized icons first: each Item whose icon byte array
 * exceeds MAX_ICON_SIZE is logged to the application history and gets its icon replaced by
 * iconTransfer's resized bytes, and the list is then handed to the parent class's insertAppList.
 */
package com.samsung.knox.securefolder.common.room

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.IconTransfer
import com.samsung.knox.securefolder.common.model.Item
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IconReSizeDecorationDao(dao: ItemDao) : ItemDaoDeco(dao), KoinComponent {

    private val tag: String = "IconReSizeDecorationDao"
    private val history by inject<History>(named(name = "applicationHistory"))
    private val iconTransfer by inject<IconTransfer>()

    override suspend fun insertAppList(appList: List<Item>) {
        appList.forEach {
            if (it.icon.size > MAX_ICON_SIZE) {
                history.i(
                    subTag = tag,
                    message = "icon size is bigger (${it.icon.size}) resize icon item ${it.label}"
                )
                // Replaces the icon on the caller's own Item object, so the caller's list also
                // holds the resized bytes after the call.
                it.icon = iconTransfer
                    .byteArrayToResizeIconByteArray(it.icon)
            }
        }
        super.insertAppList(appList)
    }

    companion object {
        // Icons larger than this many bytes are resized before being stored
        private const val MAX_ICON_SIZE = 1048576
    }
}
