// Stand-in for the vendor appcompat fork's public access to a Toolbar's title view (stock
// appcompat keeps getTitleTextView package-private), as a function the call sites import. The
// stock toolbar makes its title view when a title is first set, so this makes it the same way.
package androidx.appcompat.widget

import android.widget.TextView

fun Toolbar.seslGetTitleTextView(): TextView {
    if (titleTextView == null) {
        val currentTitle = title
        setTitle(" ")
        setTitle(currentTitle)
    }
    return titleTextView!!
}
