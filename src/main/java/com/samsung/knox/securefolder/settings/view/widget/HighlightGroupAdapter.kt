/*
 * Briefly shows one preference row of a settings list as pressed, located by its preference key.
 * showHighlight waits 600 ms, resolves the key to an adapter position, stores that position and
 * key, scrolls there and asks for a rebind. When onBindViewHolder binds the stored position it
 * calls applyHighlight, which clears the stored pair and, 600 ms later, sets the row pressed for 4
 * s if the item's key still matches. The stored pair is the state shared between the request and
 * the bind, and listView is non-null only while the adapter is attached.
 */
package com.samsung.knox.securefolder.settings.view.widget

import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HighlightGroupAdapter(preferenceGroup: PreferenceGroup) :
    PreferenceGroupAdapter(preferenceGroup), KoinComponent {

    private val tag: String = "HighlightGroupAdapter"
    private var listView: RecyclerView? = null
    private var highlightPos: Int = -1
    /**
     * Sentinel meaning no highlight is pending; applyHighlight refuses to run while it is set.
     */
    private var highlightKey: String = INIT_HIGHLIGHT_KEY
    private val history: History by inject(named("applicationHistory"))

    private fun applyHighlight() {
        val view = listView ?: return
        val pos = highlightPos
        val key = highlightKey
        if (key == INIT_HIGHLIGHT_KEY || pos < 0) {
            history.w(tag, "applyHighlight - highlightPos($pos) is wrong or highlightKey is "
                    + INIT_HIGHLIGHT_KEY)
            return
        }
        // Cleared before posting, so later binds of the same position (for example as the row
        // scrolls back into view) do not start a second highlight.
        highlightPos = -1
        highlightKey = INIT_HIGHLIGHT_KEY
        view.postDelayed({ applyHighlightInner(view, pos, key) }, HIGHLIGHT_LIFETIME)
    }

    private fun applyHighlightInner(view: RecyclerView, pos: Int, key: String) {
        // Items may have shifted during the delay, so the key at that position is checked again
        // before anything is shown.
        getItem(pos)?.also { preference ->
            if (key != preference.key) {
                history.w(tag, "applyHighlightInner - key is not matched with the item")
                return
            }
            // Null when the row is not laid out at that moment; then nothing is highlighted.
            val itemHolder = view.findViewHolderForAdapterPosition(pos)
            itemHolder?.itemView?.also { itemView ->
                itemView.background.setHotspot(itemView.width / 2.0f, itemView.height / 2.0f)
                itemView.isPressed = true
                itemView.postDelayed({
                    itemView.isPressed = false
                }, 4000L)
            }
        }
    }

    private fun requestHighlight(view: RecyclerView, searchKey: String) {
        // Negative when no preference in the group has this key, which leaves any earlier pending
        // pair untouched.
        getPreferenceAdapterPosition(searchKey).also {  pos ->
            if (pos < 0) {
                history.w(tag, "requestHighlight - wrong position : $pos")
                return
            }
            this.highlightPos = pos
            this.highlightKey = searchKey

            view.smoothScrollToPosition(this.highlightPos)
            // Forces a rebind, so onBindViewHolder reaches applyHighlight even when the row is
            // already on screen and would not otherwise be bound again.
            this.notifyItemChanged(highlightPos)
        }
    }


    override fun onAttachedToRecyclerView(targetRecyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(targetRecyclerView)
        listView = targetRecyclerView
    }

    override fun onDetachedFromRecyclerView(targetRecyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(targetRecyclerView)
        listView = null
    }

    fun showHighlight(listView: RecyclerView, preferenceKey: String) {
        listView.postDelayed({
            requestHighlight(listView, preferenceKey)
        }, LOADER_LIFETIME)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position == highlightPos) {
            applyHighlight()
        }
    }

    companion object {
        private const val INIT_HIGHLIGHT_KEY = "INIT_HIGHLIGHT_KEY"
        private const val HIGHLIGHT_LIFETIME = 600L
        private const val LOADER_LIFETIME = 600L
    }
}
