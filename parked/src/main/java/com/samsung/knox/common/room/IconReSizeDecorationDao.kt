/*
 * Wraps an ItemDao so that insertAppList shrinks large icons before storing, while every other
 * call passes to the wrapped dao through ItemDaoDeco. Each oversized icon is logged and then
 * replaced using iconUtil.
 */
package com.samsung.knox.common.room

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.ui.IconUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IconReSizeDecorationDao(
    dao: ItemDao,
) : ItemDaoDeco(dao), KoinComponent {
    private val tag = "IconReSizeDecorationDao"
    private val history: History by inject(named("applicationHistory"))
    private val iconUtil: IconUtil by inject()

    // Oversized icons are shrunk before they are stored
    override suspend fun insertAppList(appList: List<Item>) {
        appList.forEach {
            // The check is strictly greater, so an icon of exactly 1048576 bytes is kept as is.
            if (it.icon.size > SIZE_OF_1_MB) {
                history.i(
                    tag,
                    "icon size is bigger (${it.icon.size}) resize icon item ${it.label}"
                )
                // Writes into the caller's Item objects, so the passed list holds the resized
                // icons afterwards.
                it.icon = iconUtil.byteArrayToResizeIconByteArray(it.icon)
            }
        }
        super.insertAppList(appList)
    }

    companion object {
        private const val SIZE_OF_1_MB = 1048576
    }
}
