/*
 * Shows search results as a RecyclerView list of Items. Each row's holder sets the icon and click
 * handling through the activity's SearchViewModel and writes the plain label. onBindViewHolder
 * then replaces that label with text from TextHighlight for the current searchText. The diff
 * callback matches rows by id but never reports equal contents, so every submitted list rebinds
 * every kept row and refreshes its highlight.
 */
package com.samsung.knox.launcher.search.view

import android.app.ActivityOptions
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.databinding.RvSearchItemBinding
import com.samsung.knox.launcher.search.viewmodel.SearchViewModel
import com.samsung.knox.launcher.search.viewmodel.TextHighlight

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SearchAdapter : ListAdapter<Item, SearchAdapter.SearchViewHolder>(SearchDiffCallback), KoinComponent {

    /**
     * Changing this alone does not redraw visible rows; they pick it up only on their next bind,
     * such as after a list is submitted.
     */
    var searchText: String = ""

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SearchViewHolder {
        val binding = RvSearchItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return SearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val app = getItem(position)
        // bind writes the plain label, so this call must come before the highlight below or the
        // highlight would be overwritten.
        holder.bind(app)
        holder.binding.label.apply {
            val textHighlight: TextHighlight = get()
            // The label's own paint is passed so the highlight is built with the font the TextView
            // draws with.
            val highlightText = textHighlight.getHighlightString(paint, app.label, searchText)
            text = highlightText
        }
    }

    object SearchDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Always false, so DiffUtil reports a change for each kept row, which rebinds it with
            // the new searchText.
            return false
        }
    }

    inner class SearchViewHolder(val binding: RvSearchItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(app: Item) {
            // The item context must be a FragmentActivity or the cast throws; all rows share that
            // activity's SearchViewModel.
            val viewModel = ViewModelProvider(itemView.context as FragmentActivity)[SearchViewModel::class.java]
            val iconImageView = binding.icon
            iconImageView.setImageDrawable(viewModel.getIcon(app))
            binding.searchItemLayout.setOnClickListener {
                // The launch animation scales up from the whole row, using its size when it is
                // clicked.
                val startOptions =
                    ActivityOptions.makeScaleUpAnimation(
                        itemView,
                        0, 0, itemView.measuredWidth, itemView.measuredHeight
                    )
                viewModel.onClickApp(app, startOptions)
            }
            binding.label.text = app.label
        }
    }
}
