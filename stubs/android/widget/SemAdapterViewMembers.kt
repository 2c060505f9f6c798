// Stand-in for the device vendor framework's AdapterView drag multi-select (a pen or mouse drag
// over a grid selects several items): the listener AdapterView.SemOnMultiSelectedListener and the
// members semSetOnMultiSelectedListener and semSetDragBlockEnabled. AOSP has no drag multi-select,
// so no such event comes; the stand-in keeps what is set per view. Called members only, as
// functions the call sites import.
package android.widget

import android.view.View
import java.util.WeakHashMap

interface SemOnMultiSelectedListener {
    fun onMultiSelectStart(startX: Int, startY: Int)
    fun onMultiSelectStop(endX: Int, endY: Int)
    fun onMultiSelected(view: AdapterView<*>, child: View, position: Int, id: Long,
                        selected: Boolean, ctrlPressed: Boolean, shiftPressed: Boolean)
}

private val multiSelectedListeners = WeakHashMap<AdapterView<*>, SemOnMultiSelectedListener?>()
private val dragBlocked = WeakHashMap<AdapterView<*>, Boolean>()

fun AdapterView<*>.semSetOnMultiSelectedListener(listener: SemOnMultiSelectedListener?) {
    multiSelectedListeners[this] = listener
}

fun AdapterView<*>.semSetDragBlockEnabled(enabled: Boolean) {
    dragBlocked[this] = enabled
}
