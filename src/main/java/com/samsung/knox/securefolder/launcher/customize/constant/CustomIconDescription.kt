/*
 * Maps the drawable ids of the selectable custom icons to string ids describing them. The map is
 * filled once, when the object is first used, and is read only through a lookup that takes a
 * caller-supplied fallback.
 */
package com.samsung.knox.securefolder.launcher.customize.constant

import com.samsung.knox.securefolder.common.R.drawable
import com.samsung.knox.securefolder.launcher.R.string

import java.util.HashMap

object CustomIconDescription {
    /**
     * Keys are drawable ids and values are string ids. It is private and written only in init, so
     * its contents are fixed after initialization.
     */
    private val iconDescriptionMap = HashMap<Int, Int>()

    /**
     * Twenty entries, ic_custom_00 through ic_custom_19; a drawable not listed here has no
     * description of its own.
     */
    init {
        iconDescriptionMap[drawable.ic_custom_00] = string.icon_secure_folder_default
        iconDescriptionMap[drawable.ic_custom_01] = string.icon_briefcase
        iconDescriptionMap[drawable.ic_custom_02] = string.icon_document
        iconDescriptionMap[drawable.ic_custom_03] = string.icon_message
        iconDescriptionMap[drawable.ic_custom_04] = string.icon_image
        iconDescriptionMap[drawable.ic_custom_05] = string.icon_flower
        iconDescriptionMap[drawable.ic_custom_06] = string.icon_bicycle
        iconDescriptionMap[drawable.ic_custom_07] = string.icon_dog
        iconDescriptionMap[drawable.ic_custom_08] = string.icon_heart
        iconDescriptionMap[drawable.ic_custom_09] = string.icon_piggybank
        iconDescriptionMap[drawable.ic_custom_10] = string.icon_star
        iconDescriptionMap[drawable.ic_custom_11] = string.icon_cloud
        iconDescriptionMap[drawable.ic_custom_12] = string.icon_car
        iconDescriptionMap[drawable.ic_custom_13] = string.icon_palette
        iconDescriptionMap[drawable.ic_custom_14] = string.icon_key
        iconDescriptionMap[drawable.ic_custom_15] = string.icon_basket
        iconDescriptionMap[drawable.ic_custom_16] = string.icon_juice
        iconDescriptionMap[drawable.ic_custom_17] = string.icon_building
        iconDescriptionMap[drawable.ic_custom_18] = string.icon_sunglasses
        iconDescriptionMap[drawable.ic_custom_19] = string.icon_wallet
    }

    /**
     * Returns the string id stored for a drawable id. Any key not in the map yields defaultDesc,
     * so passing an unknown id with defaultDesc D returns D.
     */
    fun getCustomIconDescription(key: Int, defaultDesc: Int): Int {
        return iconDescriptionMap.get(key) ?: defaultDesc
    }
}
