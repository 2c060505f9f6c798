/*
 * Holds one move's from and to positions and its parent id.
 */
package com.samsung.knox.securefolder.launcher.home.constant

data class MovingItemInfo(
    val from: Int,
    val to: Int,
    val parentId: Int
)
