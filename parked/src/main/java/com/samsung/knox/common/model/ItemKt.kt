/*
 * Badge text is blank for 0, the digits for 1..999, and "999+" otherwise, including negatives.
 */
@file:JvmName("ItemKt")

package com.samsung.knox.common.model

fun Item.getBadgeText(): String {
    return if (badgeCount == 0) {
        ""
    } else if (badgeCount in 1..999) {
        badgeCount.toString()
    } else {
        "999+"
    }
}
