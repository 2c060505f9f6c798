/*
 * Shows a list of AppPage items in a RecyclerView, one page view per item, where each page holds
 * its own grid of apps. Creating a holder inflates the page layout, gets MainViewModel from the
 * parent's context and uses its column and row counts to build the grid decorations and layout
 * manager. It also gives the binding a lifecycle owner. Binding a holder passes the page to
 * AppPageViewHolder and stores the position in the item view's tag.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.ListAdapter
import com.samsung.knox.securefolder.databinding.LauncherAppPageViewBinding
import com.samsung.knox.securefolder.launcher.model.AppPage
import com.samsung.knox.securefolder.launcher.util.AppPageComparator
import com.samsung.knox.securefolder.launcher.view.FolderGridLayoutManager
import com.samsung.knox.securefolder.launcher.view.OnInterceptFocusSearchListener
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

class AppPageListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val onInterceptFocusSearchListener: OnInterceptFocusSearchListener
) : ListAdapter<AppPage, AppPageViewHolder>(AppPageComparator()) {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AppPageViewHolder {
        val binding = LauncherAppPageViewBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )

        // The parent's context must be a ViewModelStoreOwner, or the cast throws. Every page asks
        // the same owner, so all pages share one MainViewModel instance.
        val mainViewModel = ViewModelProvider(viewGroup.context as ViewModelStoreOwner, ViewModelFactory()).get(MainViewModel::class.java)
        binding.mainViewModel = mainViewModel
        binding.mainViewModel?.run {
            binding.gridMarginDecoration = GridMarginDecoration(numOfColumn, numOfRow)
            binding.gridDotDecoration = GridDotDecoration(numOfColumn, numOfRow)
            // The inner grid's span count comes from numOfColumn. Focus searches are passed to the
            // listener given to this adapter.
            binding.recycler.layoutManager = FolderGridLayoutManager(
                binding.recycler.context,
                numOfColumn,
                onInterceptFocusSearchListener
            )
        }
        // Both the lifecycle owner and the view model must be set here, because
        // AppPageViewHolder.bind attaches the inner adapter only when both are present.
        binding.lifecycleOwner = lifecycleOwner
        return AppPageViewHolder(binding)
    }

    override fun onBindViewHolder(appPageViewHolder: AppPageViewHolder, position: Int) {
        val appListPage = getItem(position)
        appPageViewHolder.bind(appListPage)
        // The tag records the position at bind time and changes only when the holder is bound
        // again.
        appPageViewHolder.itemView.tag = position
    }
}
