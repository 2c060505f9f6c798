// Stand-in for the device vendor framework's SemMenuItem.setBadgeText (a small badge text, such
// as "1" or "N", drawn on a menu item). AOSP menu items have no badge; the stand-in keeps the text
// given per item. A function the call sites import.
package android.view

import java.util.WeakHashMap

private val badgeTexts = WeakHashMap<MenuItem, String?>()

fun MenuItem.setBadgeText(text: String?) {
    badgeTexts[this] = text
}

fun MenuItem.getBadgeText(): String? = badgeTexts[this]
