package com.samsung.knox.settings.common.view.widget

import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
Highlighting a preference item. when we want to give some reaction on a preference item.
We make a highlighting animation for a preference item like following.

request highlight (view, key) --> scrolling
finish scrolling (by onBind) --> start animation
finish animation --> remove animation
 **/
class HighlightGroupAdapter(preferenceGroup: PreferenceGroup) : PreferenceGroupAdapter(preferenceGroup), KoinComponent {

    private val tag = HighlightGroupAdapter::class.java.simpleName

    private var listView: RecyclerView? = null

    private var highlightPos = -1
    /**
     * This sentinel, together with highlightPos of -1, marks that no highlight is pending.
     */
    private var highlightKey: String? = "INIT_HIGHLIGHT_KEY"

    private val history: History by inject(named("applicationHistory"))

    override fun onAttachedToRecyclerView(targetRecyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(targetRecyclerView)
        listView = targetRecyclerView
    }

    override fun onDetachedFromRecyclerView(targetRecyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(targetRecyclerView)
        listView = null
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // After scrolling, the bind of the pending position triggers the highlight.
        if (position == highlightPos) {
            applyHighlight()
        }
    }

    private fun applyHighlight() {
        val targetRecyclerView = listView ?: return

        //After losing references, it does not make sense to continue this.
        val position = highlightPos
        val key = highlightKey ?: ""
        if (key == "INIT_HIGHLIGHT_KEY" || position < 0) {
            history.w(tag, "applyHighlight - highlightPos($position) is wrong or highlightKey is INIT_HIGHLIGHT_KEY")
            return
        }

        // The pending state is reset before posting, so later rebinds of this position do not
        // replay the highlight. Each request highlights at most once.
        highlightPos = -1
        highlightKey = "INIT_HIGHLIGHT_KEY"

        // The item is looked up again after 600 ms, so the adapter contents may have changed by
        // then.
        targetRecyclerView.postDelayed({
            applyHighlightInner(targetRecyclerView, position, key)
        }, 600)
    }

    private fun applyHighlightInner(listView: RecyclerView, position: Int, key: String) {
        val preferenceItem = getItem(position)
        preferenceItem?.let {
            // If the item at the stored position now has a different key, the highlight is
            // skipped.
            if (key != it.key) {
                history.w(tag, "applyHighlightInner - key is not matched with the item")
            } else {
                val viewHolder = listView.findViewHolderForAdapterPosition(position)
                if (viewHolder != null) {
                    // Centring the hotspot makes the pressed-state feedback spread from the middle
                    // of the item.
                    viewHolder.itemView.background.setHotspot(
                        viewHolder.itemView.width / 2F,
                        viewHolder.itemView.height / 2F
                    )
                    // The item is pressed and then released on the next frame, so the press
                    // feedback plays once without a click.
                    viewHolder.itemView.isPressed = true
                    viewHolder.itemView.post {
                        viewHolder.itemView.isPressed = false
                    }
                }
            }
        }
    }

    private fun requestHighlight(listView: RecyclerView, key: String) {
        val position = getPreferenceAdapterPosition(key)
        // A negative position means the key is not in this adapter, and nothing is stored.
        if (position < 0) {
            history.w(tag, "requestHighlight - wrong position : $position")
            return
        }

        highlightPos = position
        highlightKey = key

        listView.smoothScrollToPosition(position)

        // Rebinding routes through onBindViewHolder, which applies the highlight if the item is
        // already bound.
        notifyItemChanged(highlightPos)
    }

    /**
     * This method will receive a preference key, and then update the layout accordingly.
     *
     * The adapter uses "getPreferenceAdapterPosition" to refer to the corresponding item.
     * Therefore, a preference key will be received instead of an index of list view.
     *
     * When notifyItemChanged happens, that will makes a call from "onBindViewHolder" in "PreferenceGroupAdapter".
     *
     * By overwrite "onBindViewHolder" function, it will check what is the current item position,
     * When list view scrolling finish, the highlighted item position and a current item position will
     * be the same. After then, apply highlight.
     */
    fun showHighlight(listView: RecyclerView, preferenceKey: String) {
        // The key is resolved into a position only after 600 ms.
        listView.postDelayed({
            requestHighlight(listView, preferenceKey)
        }, 600)
    }

    companion object
}
