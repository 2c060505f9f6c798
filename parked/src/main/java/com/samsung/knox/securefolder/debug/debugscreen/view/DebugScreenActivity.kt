/*
 * Hosts the debug screen. It inflates the layout through data binding and attaches the view model
 * so layout expressions can feed item lists to four RecyclerViews. Each RecyclerView gets its own
 * DebugScreenAdapter built with this activity as ClickListener. Taps from view holders come back
 * to onClick here and go straight to the view model, which owns all the handling.
 */
package com.samsung.knox.securefolder.debug.debugscreen.view

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.DebugScreenBinding
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.ClickListener
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugScreenViewModel

internal class DebugScreenActivity : SecureFolderActivity(), ClickListener {
    /**
     * The view model is created lazily, because ViewModelProvider needs an attached activity. It
     * is scoped to this activity, so it outlives configuration changes.
     */
    val debugScreenViewModel by lazy {
        ViewModelProvider(this)[DebugScreenViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val debugScreenBinding =
            DataBindingUtil.setContentView<DebugScreenBinding>(this, R.layout.debug_screen)
        debugScreenBinding.debugViewModel = debugScreenViewModel
        // setDebugScreenItems casts each list's adapter to DebugScreenAdapter, so initView must
        // set every adapter before bound lists are applied.
        initView()
    }

    private fun initView() {
        initRecyclerView(findViewById(R.id.configuration_recycler_view))
        initRecyclerView(findViewById(R.id.installation_recycler_view))
        initRecyclerView(findViewById(R.id.logging_recycler_view))
        initRecyclerView(findViewById(R.id.development_recycler_view))
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        // Each list gets a separate adapter, and all of them report clicks to this activity.
        recyclerView.adapter = DebugScreenAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onClick(data: DebugData, value: Any) {
        debugScreenViewModel.onClick(data, value)
    }
}
