/*
 * Lets a caller ask for one preference, found by key, to be scrolled into view and briefly shown
 * as pressed. requestHighlight stores the target position and key, scrolls there and marks that
 * item changed. The rebind it causes reaches onBindViewHolder, which calls applyHighlight.
 * applyHighlight clears the pending state and posts a delayed step that checks the key still
 * matches before pressing the row's view. Attach and detach keep listView current so the delayed
 * step sees whether the list is still attached, and failures are logged as warnings to the
 * injected history.
 */
package com.samsung.knox.securefolder.settings.widget

import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HighlightGroupAdapter(preferenceGroup: PreferenceGroup):
    PreferenceGroupAdapter(preferenceGroup),
    KoinComponent {
    val tag: String = javaClass.simpleName
    private val history: History by inject(qualifier = named("applicationHistory"))
    var listView: RecyclerView? = null
    /**
     * A value of -1 means no highlight is pending; requestHighlight sets it and applyHighlight
     * resets it.
     */
    var highlightPos = -1
    var highlightKey : String? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The rebind requested by notifyItemChanged in requestHighlight lands here; because
        // applyHighlight resets highlightPos, later rebinds of that row do not flash it again.
        if (position == highlightPos) {
            applyHighlight(listView)
        }
    }

    fun requestHighlight(listView: RecyclerView?, key: String?) {
        // A negative position means the key matched no preference, which takes the warning branch
        // below.
        val position = getPreferenceAdapterPosition(key)
        if (position >= 0 && listView != null) {
            highlightPos = position
            highlightKey = key
            listView.smoothScrollToPosition(highlightPos)
            // This forces a rebind of the row so onBindViewHolder can see highlightPos and start
            // the highlight.
            notifyItemChanged(highlightPos)
        } else {
            history.w(tag,
                "requestHighlight - wrong position : $position or list view is null")
        }
    }

    override fun onAttachedToRecyclerView(listView: RecyclerView) {
        super.onAttachedToRecyclerView(listView)

        this.listView = listView
    }

    override fun onDetachedFromRecyclerView(listView: RecyclerView) {
        super.onDetachedFromRecyclerView(listView)

        this.listView = null
    }

    private fun applyHighlight(listView: RecyclerView?) {
        if (listView == null) {
            history.w(tag,"applyHighlight - listView is null")
            return
        }

        // The pending values are copied so the fields can be cleared before the delayed step runs.
        val tempHighlightPos = highlightPos
        val tempHighlightKey = highlightKey
        if (tempHighlightKey == null || tempHighlightPos < 0) {
            history.w(tag, "applyHighlight - highlightPos($tempHighlightPos) "
                + "is wrong or highlightKey is null")
            return
        }

        // The fields are cleared before posting, so a rebind during the delay does not queue a
        // second highlight.
        highlightPos = -1
        highlightKey = null
        // The delayed step reads this.listView when it runs, not the argument, so a detach within
        // the 600 ms delay gives null and only a warning.
        listView.postDelayed(
            { applyHighlightInner(this.listView, tempHighlightPos, tempHighlightKey) }
                , DELAY_HIGHLIGHT_DURATION_MILLIS)
    }

    private fun applyHighlightInner(listView: RecyclerView?,
                                    tempHighlightPos: Int,
                                    tempHighlightKey: String) {
        if (listView == null) {
            history.w(tag, "applyHighlightInner - listView is null")
            return
        }
        val item: Preference? = getItem(tempHighlightPos)
        // The list may change during the delay; if the position now holds another preference, or
        // nothing (a null key), the highlight is dropped.
        if (tempHighlightKey != item?.key) {
            history.w(tag, "applyHighlightInner - key is not matched with the item")
            return
        }

        (listView.findViewHolderForAdapterPosition(tempHighlightPos) as PreferenceViewHolder?)?.let {
                prefHolder ->
            prefHolder.itemView.background.setHotspot(
                prefHolder.itemView.width.toFloat() / 2,
                prefHolder.itemView.height.toFloat() / 2
            )
            prefHolder.itemView.isPressed = true
            // Posting the release makes the pressed state last only until the next pass of the
            // message loop, giving a short flash.
            prefHolder.itemView.post { prefHolder.itemView.isPressed = false }
        }
    }

    companion object {
        const val DELAY_HIGHLIGHT_DURATION_MILLIS = 600L
    }
}
