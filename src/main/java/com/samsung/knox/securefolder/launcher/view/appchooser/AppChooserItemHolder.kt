/*
 * View holder for one app chooser row, backed by data binding. from inflates the binding and
 * attaches the lifecycle owner, and bind hands the row its AppChooserData.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.databinding.RvAppChooserItemBinding
import com.samsung.knox.securefolder.launcher.model.AppChooserData

/**
 * The constructor is private, so holders are only made through from, which always sets the
 * lifecycle owner.
 */
class AppChooserItemHolder private constructor(val binding: RvAppChooserItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(appData: AppChooserData) {
        binding.app = appData
    }

    companion object {
        fun from(parent: ViewGroup, lifecycleOwner: LifecycleOwner): AppChooserItemHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = RvAppChooserItemBinding.inflate(layoutInflater, parent, false)
            // The owner is needed for LiveData used in the layout's binding expressions to update
            // the row while the owner is active.
            binding.lifecycleOwner = lifecycleOwner
            return AppChooserItemHolder(binding)
        }
    }
}
