// Stand-in for the vendor appcompat fork's badge on a menu item (a dot or a short text drawn next
// to an overflow-menu entry), as a function the call sites import. Stock MenuItemImpl has no badge,
// so the text is kept per item here: "" shows the dot, null hides it.
package androidx.appcompat.view.menu

import java.util.WeakHashMap

private val badgeTexts = WeakHashMap<MenuItemImpl, String?>()

fun MenuItemImpl.seslSetBadgeText(text: String?) {
    badgeTexts[this] = text
}

fun MenuItemImpl.seslGetBadgeText(): String? = badgeTexts[this]
