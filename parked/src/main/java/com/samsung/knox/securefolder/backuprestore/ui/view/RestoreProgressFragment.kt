/*
 * Shows restore progress in a data-bound layout backed by a fragment-scoped view model, and
 * switches a progress layout and a no-item layout on or off from that model's LiveData. The host
 * forwards state strings through setState, and the view model drives both layouts from there.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.RestoreProgressFragmentViewModel
import com.samsung.knox.securefolder.databinding.RestoreProgressFragmentBinding

class RestoreProgressFragment: Fragment() {
    private val viewModel: RestoreProgressFragmentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: RestoreProgressFragmentBinding = DataBindingUtil.inflate(inflater,
            R.layout.restore_progress_fragment, container, false)
        // Observers are registered before the binding is wired.
        initObserver()

        view.viewModel = viewModel
        view.lifecycleOwner = this
        // Runs each time the view is created, after the binding and observers are attached.
        viewModel.create()
        return view.root
    }

    /**
     * Forwards straight to the view model, which viewModels() keeps across configuration changes.
     */
    fun setState(state: String) {
        viewModel.setState(state)
    }

    /**
     * Observers are tied to the fragment's view lifecycle, so values arrive only once it is started,
     * after onCreateView has returned and `view` is set; the `!!` below depends on that.
     */
    private fun initObserver() {
        viewModel.showProgressLayout.observe(viewLifecycleOwner) { isVisible ->
            updateProgressVisible(isVisible)
        }

        viewModel.showNoItemLayout.observe(viewLifecycleOwner) { isVisible ->
            updateNoItmVisible(isVisible)
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden layout takes no space.
     */
    private fun updateNoItmVisible(isVisible: Boolean) {
        if (isVisible) {
            view?.findViewById<RelativeLayout>(R.id.no_item_layout)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<RelativeLayout>(R.id.no_item_layout)!!.visibility = View.GONE
        }
    }

    /**
     * Same pattern as updateNoItmVisible, but for the progress layout, a LinearLayout.
     */
    private fun updateProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            view?.findViewById<LinearLayout>(R.id.progress_layout)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.progress_layout)!!.visibility = View.GONE
        }
    }
}
