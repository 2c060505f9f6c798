/*
 * Lists apps in a RecyclerView as search results and highlights the typed search text inside each
 * app label. Each row's binding receives the MainViewModel held by the hosting context and the
 * row's App. The label text is then replaced with a highlighted string built from searchText.
 * Callers set searchText and then submit or rebind the list, because the diff callback reports
 * every compared item as changed.
 */
package com.samsung.knox.securefolder.launcher.view.folder.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView
import com.samsung.knox.securefolder.databinding.RvSearchItemBinding
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.AppChooserUtilImpl
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

class SearchAdapter : ListAdapter<App, SearchAdapter.SearchViewHolder>(SearchDiffCallback) {
    /**
     * Read on every bind, so changing it alone does not redraw visible rows until they are bound
     * again.
     */
    var searchText = ""

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SearchViewHolder {
        // The parent's context must be a ViewModelStoreOwner or the cast throws; every row from
        // the same owner gets the same MainViewModel instance.
        val binding = RvSearchItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false).also { binding ->
            binding.mainViewModel = ViewModelProvider((viewGroup.context as ViewModelStoreOwner), ViewModelFactory()).get(MainViewModel::class.java)
        }
        return SearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        val paint = holder.itemView.findViewById<MaxLargeSizeTextView>(R.id.label).paint
        // Runs after bind and rebuilds the label with a new AppChooserUtilImpl, using the label
        // view's own paint together with item.label and searchText.
        holder.itemView.findViewById<MaxLargeSizeTextView>(R.id.label).text = AppChooserUtilImpl().getHighlightString(paint, item.label, searchText)
    }

    object SearchDiffCallback : DiffUtil.ItemCallback<App>() {
        /**
         * Identity is the App id alone, so an entry keeping its id is updated in place rather than
         * removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: App, newItem: App): Boolean = oldItem.id == newItem.id

        // Always rebind so the highlight follows the current search text
        override fun areContentsTheSame(oldItem: App, newItem: App): Boolean = false
    }

    inner class SearchViewHolder(val binding: RvSearchItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(app: App) {
            with(binding) {
                this.app = app
            }
        }
    }

}
