/*
 * Maps an exact, case-sensitive content key to the ItemSizeInfo that measures it and returns that
 * object's size and summary text. getInfo builds a fresh instance through create on every call, so
 * no state is kept between calls, and any unlisted key throws.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType

class ItemSizeInfoFactoryImpl : ItemSizeInfoFactory {

    override fun getInfo(key: String): ItemSizeInfoData {
        return create(key).info
    }

    fun create(key: String): ItemSizeInfo {
        return when (key) {
            "CONTACTS" -> ContactSizeInfo()
            "CALENDAR" -> CalendarSizeInfo()
            "KNOX_SETTINGS" -> KnoxSettingSizeInfo()
            "IMAGE" -> MediaSizeInfo(SmartSwitchContentType.Image)
            "VIDEO" -> MediaSizeInfo(SmartSwitchContentType.Video)
            "AUDIO" -> MediaSizeInfo(SmartSwitchContentType.Audio)
            "DOCUMENTS" -> DocumentSizeInfo()
            "APK" -> ApkSizeInfo()
            "SBROWSER" -> SBrowserSizeInfo()
            "SAMSUNGNOTE" -> NoteSizeInfo()
            else -> throw Exception()
        }

    }
}
