/*
 * Maps a content key string to an ItemSizeInfo implementation and returns that object's size data.
 * getInfo delegates to create, which picks a concrete type for each key. AUDIO, IMAGE and VIDEO
 * share MediaSizeInfo and differ only in the SmartSwitchContentType they pass. A new instance is
 * built on every call, so no state carries over between lookups.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.ApkSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.CalendarSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.ContactSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.DocumentSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.ItemSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.ItemSizeInfoData
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.KnoxSettingSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.MediaSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.NoteSizeInfo
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.SBrowserSizeInfo

class ItemSizeInfoFactoryImpl : ItemSizeInfoFactory {

    /**
     * Keys are matched exactly and case-sensitively. Any other key, such as "image", throws a
     * plain Exception instead of yielding null, so a null from getInfo can only come from the
     * created object's own getInfo.
     */
    fun create(key: String): ItemSizeInfo {
        return when (key) {
            "SAMSUNGNOTE" -> NoteSizeInfo()
            "KNOX_SETTINGS" -> KnoxSettingSizeInfo()
            "DOCUMENTS" -> DocumentSizeInfo()
            "SBROWSER" -> SBrowserSizeInfo()
            "APK" -> ApkSizeInfo()
            "AUDIO" -> MediaSizeInfo(SmartSwitchContentType.MEDIA_AUDIO)
            "IMAGE" -> MediaSizeInfo(SmartSwitchContentType.MEDIA_IMAGE)
            "VIDEO" -> MediaSizeInfo(SmartSwitchContentType.MEDIA_VIDEO)
            "CONTACTS" -> ContactSizeInfo()
            "CALENDAR" -> CalendarSizeInfo()
            else -> throw Exception()
        }
    }

    override fun getInfo(key: String): ItemSizeInfoData? {
        return create(key).getInfo()
    }
}
