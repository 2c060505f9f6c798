/*
 * Debug activity that shows four vertical lists of debug entries and routes taps on them. Each
 * list is a RecyclerView with its own DebugScreenAdapter, and each is fed by one LiveData of
 * DebugScreenViewModel. onCreate sets the layout, installs the adapters and only then registers
 * the observers, because each observer casts its list's adapter. Taps come back from the adapters
 * through onClick. Two keys start tests directly with this activity, and every other key is passed
 * to the view model.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.view

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.view.DebugScreenAdapter
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ClickListener
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.launcher.databinding.DebugScreenBinding
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.DebugScreenViewModel

class DebugScreenActivity : BaseActivity() , ClickListener {

    /**
     * Inflated on first access, which is setContentView in onCreate, so later uses share the same
     * view tree.
     */
    private val binding: DebugScreenBinding by lazy { DebugScreenBinding.inflate(layoutInflater) }

    /**
     * Scoped to this activity, so the same view model and its LiveData survive configuration
     * changes.
     */
    private val debugScreenViewModel: DebugScreenViewModel by lazy {
        ViewModelProvider(this)[DebugScreenViewModel::class.java]
    }

    private fun initObservers() {
        with(debugScreenViewModel) {
            // Each observer replaces its list's contents; the cast throws if initRecyclerView has
            // not set a DebugScreenAdapter on that view.
            configurationLiveData.observe(this@DebugScreenActivity) {
                (binding.configurationRecyclerView.adapter as DebugScreenAdapter).submitList(it)
            }
            installationLiveData.observe(this@DebugScreenActivity) {
                (binding.installationRecyclerView.adapter as DebugScreenAdapter).submitList(it)
            }
            loggingLiveData.observe(this@DebugScreenActivity) {
                (binding.loggingRecyclerView.adapter as DebugScreenAdapter).submitList(it)
            }
            developmentLiveData.observe(this@DebugScreenActivity) {
                (binding.developmentRecyclerView.adapter as DebugScreenAdapter).submitList(it)
            }
        }
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        // The activity itself is the ClickListener, so taps on any list arrive in onClick.
        recyclerView.adapter = DebugScreenAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Disables the overscroll edge effect on each list.
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    private fun initView() {
        initRecyclerView(binding.configurationRecyclerView)
        initRecyclerView(binding.installationRecyclerView)
        initRecyclerView(binding.loggingRecyclerView)
        initRecyclerView(binding.developmentRecyclerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must run before initObservers, since the observers read the adapters set here.
        initView()
        initObservers()
    }

    override fun onClick(data: DebugData, value: Any) {
        data.apply {
            // The two test keys need an activity reference, so they bypass the generic view-model
            // handler.
            when(key) {
                DebugScreenKey.REFLECTION_TEST.key -> debugScreenViewModel.startReflectionTest(this@DebugScreenActivity)
                DebugScreenKey.KOIN_TEST.key -> debugScreenViewModel.startKoinTest(this@DebugScreenActivity)
                else -> debugScreenViewModel.onClick(data, value)
            }
        }
    }
}
