/*
 * String keys and change-type values that describe a name or icon customization.
 */
package com.samsung.knox.securefolder.common.constant

object CustomizeInfoConst {
    const val CHANGE_TYPE = "type"
    const val NAME_VALUE_KEY = "name_value"
    const val ICON_VALUE_KEY = "icon_value"
    const val NAME_CHANGE = "name_change"
    const val ICON_CHANGE = "icon_change"
}
