/*
 * Displays search result Items in a RecyclerView. Each row shows the item's icon, fetched through
 * the activity-scoped SearchViewModel, and a label highlighted from searchText by TextHighlight.
 * Tapping a row hands the item to the view model with a scale-up animation starting from that row.
 */
package com.samsung.knox.securefolder.launcher.search.view

import android.app.ActivityOptions
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.databinding.RvSearchItemBinding
import com.samsung.knox.securefolder.launcher.search.viewmodel.SearchViewModel
import com.samsung.knox.securefolder.launcher.search.viewmodel.TextHighlight
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SearchAdapter : ListAdapter<Item, SearchAdapter.SearchViewHolder>(SearchDiffCallback),
    KoinComponent {
    /**
     * Read only when a row is bound, so a new value shows only in rows rebound after it is set.
     */
    var searchText: String = ""

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SearchViewHolder {
        return SearchViewHolder(
            RvSearchItemBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val item = getItem(position)
        // bind sets the plain label first, and the assignment below replaces it, so the
        // highlighted text is what stays visible.
        holder.bind(item)

        // Text Highlight
        holder.binding.label.text =
            get<TextHighlight>()
                .getHighlightString(holder.binding.label.paint, item.label, searchText)
    }

    object SearchDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Items with equal ids count as the same row, so DiffUtil can move or update them
            // instead of removing and inserting.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Always false, so every item kept by id counts as changed and is rebound on each new
            // list, which refreshes its highlight for the current searchText.
            return false
        }
    }


    inner class SearchViewHolder(val binding: RvSearchItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(app: Item) {
            val viewModel: SearchViewModel =
                ViewModelProvider(itemView.context as FragmentActivity)[SearchViewModel::class]

            binding.apply {
                icon.setImageDrawable(viewModel.getIcon(app))

                searchItemLayout.setOnClickListener {
                    // Scales up from the row's top-left corner at the row's size as measured when
                    // it is clicked.
                    val animOption =
                        ActivityOptions.makeScaleUpAnimation(
                            itemView, 0, 0,
                            itemView.measuredWidth,
                            itemView.measuredHeight
                        )
                    viewModel.onClickApp(app, animOption)
                }
                label.text = app.label
            }
        }
    }
}
