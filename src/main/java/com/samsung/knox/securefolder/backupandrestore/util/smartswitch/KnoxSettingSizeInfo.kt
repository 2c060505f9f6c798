/*
 * Gives the settings entry a fixed size of 1000 and a plural resource text resolved for quantity 1
 * with format argument 1, fetching the Context from Koin each time info is read.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.Context

import com.samsung.knox.securefolder.backupandrestore.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class KnoxSettingSizeInfo : ItemSizeInfo, KoinComponent {
    override val info: ItemSizeInfoData get() {
        val size: Long = 1000 //return dummy size
        val info = get<Context>().getResources()
            .getQuantityString(R.plurals.secure_folder_settings_backup_items_count, 1, 1)
        return ItemSizeInfoData(size, info)
    }
}
