/*
 * Reports a fixed size and a count of one for the Secure Folder settings item, using a Context
 * fetched from Koin on each call to build the plural count label.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import android.content.Context
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class KnoxSettingSizeInfo : ItemSizeInfo, KoinComponent {

    override fun getInfo(): ItemSizeInfoData {
        // Both values are constants, so every call returns 1024 bytes and the one-item plural
        // string.
        val knoxSettingSize = 1024L
        val knoxSettingCount = 1
        val formattedCount =
            get<Context>()
                .resources
                .getQuantityString(
                    R.plurals.secure_folder_settings_backup_items_count,
                    knoxSettingCount,
                    knoxSettingCount,
                )
        return ItemSizeInfoData(knoxSettingSize, formattedCount)
    }
}
