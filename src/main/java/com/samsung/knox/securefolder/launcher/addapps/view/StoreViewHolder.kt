/*
 * Renders one list row holding two store entries, each clickable and shown only when its store
 * data is enabled. The constructor is private, so holders come from create, which inflates the
 * layout; bind then reads the view model's store data and sends clicks back to it.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel
import com.samsung.knox.securefolder.launcher.databinding.AddAppsStoreLayoutBinding

class StoreViewHolder private constructor(
    private val binding: AddAppsStoreLayoutBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): StoreViewHolder {
            // Passing false leaves attaching the row to the RecyclerView.
            val binding = AddAppsStoreLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return StoreViewHolder(binding)
        }
    }

    fun bind(viewModel: AddAppsViewModel) {
        binding.playStoreLayout.apply {
            setOnClickListener { viewModel.onClickPlayStore() }
            visibility = if (viewModel.playStoreData.isEnabled) View.VISIBLE else View.GONE
        }
        binding.galaxyStoreLayout.apply {
            setOnClickListener { viewModel.onClickGalaxyStore() }
            visibility = if (viewModel.galaxyStoreData.isEnabled) View.VISIBLE else View.GONE
        }

        // A null icon keeps whatever drawable the view already shows, possibly from an earlier
        // bind of this recycled holder.
        viewModel.playStoreData.iconDrawable?.let {
            binding.playStoreIcon.setImageDrawable(it)
        }

        viewModel.galaxyStoreData.iconDrawable?.let {
            binding.galaxyStoreIcon.setImageDrawable(it)
        }
    }
}
