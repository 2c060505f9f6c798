/*
 * Feeds App items into a RecyclerView through ListAdapter, which diffs each new list with
 * AppComparator. Each row is bound through AppViewHolder. Every row's binding gets the
 * MainViewModel from the parent's context and the lifecycle owner passed in. Data binding needs
 * that owner before any LiveData used in the layout can update.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.ListAdapter

import com.samsung.knox.securefolder.databinding.LauncherAppViewBinding
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.AppComparator
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

class AppListAdapter(private val lifecycleOwner: LifecycleOwner) :
    ListAdapter<App, AppViewHolder>(AppComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        // parent.context must be a ViewModelStoreOwner. Each call returns the same MainViewModel
        // instance for that owner, so all rows share one view model.
        val viewModel =
            ViewModelProvider(
                parent.context as ViewModelStoreOwner,
                ViewModelFactory()
            )[MainViewModel::class.java]
        val binding = LauncherAppViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        binding.apply {
            this.mainViewModel = viewModel
            this.lifecycleOwner = this@AppListAdapter.lifecycleOwner
        }
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemId(position: Int): Long {
        // Uses the App's id rather than the position, so the id stays with the item when the list
        // is reordered.
        return getItem(position).id.toLong()
    }
}
