// Stand-in for the vendor appcompat fork's PopupMenu member seslSetOffset (moves the menu from its
// anchor by the given pixels). Stock PopupMenu takes no offset, so the stand-in keeps it per menu
// without effect. A function the call sites import.
package androidx.appcompat.widget

import java.util.WeakHashMap

private val offsets = WeakHashMap<PopupMenu, Pair<Int, Int>>()

fun PopupMenu.seslSetOffset(x: Int, y: Int) {
    offsets[this] = Pair(x, y)
}
