/*
 * Value with from, to and a private parentId, which still counts in equality.
 */
package com.samsung.knox.launcher.home.constant

data class MovingItemInfo constructor(
    val from: Int, val to: Int, private val parentId: Int
)
