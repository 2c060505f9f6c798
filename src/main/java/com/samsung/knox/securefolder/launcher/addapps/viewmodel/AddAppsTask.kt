/*
 * Lambda-compatible callback receiving selected items, nullable hidden items and a home flag.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import com.samsung.knox.securefolder.common.model.Item

fun interface AddAppsTask {
    fun run(selectedList: List<Item>, hiddenList: List<Item>?, isHome: Boolean)
}
