/*
 * Shows a restore progress screen whose progress and no-item sections are shown or hidden by
 * observing two Boolean values from the view model. onCreateView inflates the data-bound layout,
 * registers the observers, hands the view model to the binding and then calls create, while
 * setState lets the host forward a state string.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.RestoreProgressFragmentBinding
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.RestoreProgressFragmentViewModel

class RestoreProgressFragment : Fragment() {

    private val viewModel: RestoreProgressFragmentViewModel by viewModels()
    /**
     * Assigned in onCreateView; the observer callbacks read it, so it must be set before
     * initObserver runs.
     */
    private lateinit var binding: RestoreProgressFragmentBinding
    private fun initObserver() {
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed,
        // so callbacks never touch a stale binding.
        viewModel.showProgressLayout.observe(viewLifecycleOwner, {
            updateProgressVisible(it)
        })
        viewModel.showNoItemLayout.observe(viewLifecycleOwner, {
            updateNoItmVisible(it)
        })
    }

    /**
     * GONE rather than INVISIBLE, so a hidden section takes no layout space.
     */
    private fun updateNoItmVisible(showMsgLayout: Boolean) {
        if (showMsgLayout) {
            binding.noItemLayout.visibility = View.VISIBLE
        } else {
            binding.noItemLayout.visibility = View.GONE
        }
    }

    private fun updateProgressVisible(showProgressLayout: Boolean) {
        if (showProgressLayout) {
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            binding.progressLayout.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.restore_progress_fragment, container, false)
        initObserver()
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Runs after the observers and binding are wired.
        viewModel.create()
        return binding.root
    }

    fun setState(state: String) {
        viewModel.setState(state)
    }

}
