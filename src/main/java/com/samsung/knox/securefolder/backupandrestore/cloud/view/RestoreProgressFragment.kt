/*
 * Shows the restore progress screen by toggling a progress layout and a no-item layout from two
 * boolean LiveData flags in a view model shared with the host activity. onCreateView registers
 * both observers, calls the view model's create, then returns the bound root view.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.RestoreProgressFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.databinding.RestoreProgressFragmentBinding

class RestoreProgressFragment : Fragment() {
    /**
     * Scoped to the activity, so the host and other fragments reach this same instance.
     */
    private val viewModel: RestoreProgressFragmentViewModel by activityViewModels()
    /**
     * Lazy, so the same binding and root view are reused for this fragment instance.
     */
    private val binding: RestoreProgressFragmentBinding by lazy {
        RestoreProgressFragmentBinding.inflate(layoutInflater)
    }

    private fun initObserver() {
        // Tied to the view lifecycle, so the observers stop when the view is destroyed.
        viewModel.showProgressLayout.observe(viewLifecycleOwner, Observer{ visible ->
            binding.progressLayout.visibility = if (visible) View.VISIBLE else View.GONE
        })
        viewModel.showNoItemLayout.observe(viewLifecycleOwner, Observer{ visible ->
            binding.noItemLayout.visibility = if (visible) View.VISIBLE else View.GONE
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initObserver()
        viewModel.create()
        return binding.root
    }

    /**
     * Lets the host pass a state string straight to the shared view model.
     */
    fun setState(state: String) {
        viewModel.setState(state)
    }
}
