// Stand-ins for the vendor recyclerview fork's RecyclerView members (sesl*) that stock
// RecyclerView lacks, as functions the call sites import. Called members only. The fork's
// extras (go-to-top button, fading-edge colour, scroll bar offset, filling the side padding)
// have no stock counterpart, so those keep nothing; the fading edge maps to the stock one.
package androidx.recyclerview.widget

fun RecyclerView.seslSetFadingEdgeEnabled(enabled: Boolean) {
    isVerticalFadingEdgeEnabled = enabled
}

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetGoToTopEnabled(enabled: Boolean) {
}

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetFadingEdgeColor(color: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetScrollBarBottomOffset(offset: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetFillHorizontalPaddingEnabled(enabled: Boolean) {
}

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetGoToTopBottomPadding(padding: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetPenSelectionEnabled(enabled: Boolean) {
}

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetFillBottomEnabled(enabled: Boolean) {
}

/** The fork's outline stroke around the list: stock RecyclerView draws none. */
@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetOutlineStrokeEnabled(enabled: Boolean) {
}
