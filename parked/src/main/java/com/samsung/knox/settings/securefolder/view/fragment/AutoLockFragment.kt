/*
 * Shows a list whose rows come from AutoLockAdapter over a fragment-scoped
 * AutoLockFragmentViewModel. onCreateView inflates the data-binding layout, hands it the view
 * model and attaches the adapter; onViewCreated then passes the host activity's intent to the view
 * model, observes finishOnResultOk and registers the view model for lifecycle events. Any emission
 * of finishOnResultOk closes the host activity with RESULT_OK.
 */
package com.samsung.knox.settings.securefolder.view.fragment

import android.app.Activity
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.g_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.databinding.AutoLockFragmentBinding
import com.samsung.knox.settings.securefolder.view.widget.AutoLockAdapter
import com.samsung.knox.settings.securefolder.viewmodel.AutoLockFragmentViewModel
import i.b_2
import i2.c1_2
import i2.q1_2

class AutoLockFragment : Fragment() {
    private val viewModel: AutoLockFragmentViewModel by viewModels()
    /**
     * Built lazily, so it wraps the same view model instance that the binding receives.
     */
    private val adapter: AutoLockAdapter by lazy {
        AutoLockAdapter(viewModel)
    }

    /**
     * Does nothing when the fragment is detached, because activity is then null.
     */
    private fun finishForResult() {
        activity?.let { activity ->
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    private fun initObserver() {
        // Bound to the view lifecycle, so a recreated view does not stack observers.
        viewModel.finishOnResultOk.observe(viewLifecycleOwner) {
            finishForResult()
        }
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter
        b_2(requireContext(), false).apply {
            d(3)
            // Draws the rounded corners over the list's clip bounds
            recyclerView.addItemDecoration(object : c1_2() {
                override fun seslOnDispatchDraw(c: Canvas, parent: RecyclerView, state: q1_2) {
                    c.getClipBounds(this@apply.h)
                    this@apply.b(c)
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(layoutInflater, container, savedInstanceState)
        return g_2.c<AutoLockFragmentBinding>(
            inflater,
            R.layout.auto_lock_fragment,
            container,
            false
        ).run {
            // Required for LiveData referenced in the layout to update the views.
            lifecycleOwner = this@AutoLockFragment
            setViewModel(this@AutoLockFragment.viewModel)
            initRecyclerView(recyclerView)
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.create(requireActivity().intent)
        initObserver()
        // Uses the fragment's own lifecycle, not the view's.
        lifecycle.addObserver(viewModel)
    }
}
