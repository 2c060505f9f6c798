/*
 * Gives each of four RecyclerViews its own DebugScreenAdapter, with this activity as the click
 * listener, and fills them from four LiveData streams in the ViewModel. onCreate sets the content
 * view and installs the adapters before it starts observing, because each submit method casts its
 * RecyclerView's adapter to DebugScreenAdapter. Each emitted list goes straight to the matching
 * adapter's submitList. Three click keys start a test with this activity passed in. Every other
 * click goes to the ViewModel's onClick.
 */
package com.samsung.knox.launcher.debugscreen.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.constant.DebugScreenKey
import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.view.DebugScreenAdapter
import com.samsung.knox.common.debug.debugscreen.viewmodel.ClickListener
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.launcher.databinding.DebugScreenBinding
import com.samsung.knox.launcher.debugscreen.viewmodel.DebugScreenViewModel

/**
 * Shows the debug settings and actions in four lists: configuration, installation, logging and development.
 */
class DebugScreenActivity : BaseActivity(), ClickListener {
    /**
     * Inflates [DebugScreenBinding] which gives reference to all views in this layout.
     */
    private val binding: DebugScreenBinding by lazy { DebugScreenBinding.inflate(layoutInflater) }

    /**
     * Instance of [DebugScreenViewModel] to access the ViewModel.
     */
    private val debugScreenViewModel: DebugScreenViewModel by lazy {
        // ViewModelProvider scopes the ViewModel to this activity, so the same instance survives
        // configuration changes and keeps its LiveData values.
        ViewModelProvider(this)[DebugScreenViewModel::class.java]
    }

    /**
     * Initializes the observers.
     */
    private fun initObservers() {
        // Observers follow this activity's lifecycle, so lists are delivered only while it is at
        // least started, and the latest value is delivered again after the activity is recreated.
        debugScreenViewModel.configurationLiveData.observe(this) {
            submitConfigurationList(it)
        }
        debugScreenViewModel.installationLiveData.observe(this) {
            submitInstallationList(it)
        }
        debugScreenViewModel.loggingLiveData.observe(this) {
            submitLoggingList(it)
        }
        debugScreenViewModel.developmentLiveData.observe(this) {
            submitDevelopmentList(it)
        }
    }

    private fun submitConfigurationList(list: List<DebugData?>) {
        // The cast relies on initRecyclerView having already set a DebugScreenAdapter, and it
        // throws if the adapter is null or of another type.
        val adapter = binding.configurationRecyclerView.adapter as DebugScreenAdapter
        adapter.submitList(list)
    }

    private fun submitInstallationList(list: List<DebugData?>) {
        val adapter = binding.installationRecyclerView.adapter as DebugScreenAdapter
        adapter.submitList(list)
    }

    private fun submitLoggingList(list: List<DebugData?>) {
        val adapter = binding.loggingRecyclerView.adapter as DebugScreenAdapter
        adapter.submitList(list)
    }

    private fun submitDevelopmentList(list: List<DebugData?>) {
        val adapter = binding.developmentRecyclerView.adapter as DebugScreenAdapter
        adapter.submitList(list)
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        // Each list gets a separate adapter instance, and every one of them reports clicks back to
        // this activity's onClick.
        recyclerView.adapter = DebugScreenAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Turns off the overscroll edge effect for these lists.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Initializes the recycler views.
     */
    private fun initView() {
        initRecyclerView(binding.configurationRecyclerView)
        initRecyclerView(binding.installationRecyclerView)
        initRecyclerView(binding.loggingRecyclerView)
        initRecyclerView(binding.developmentRecyclerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initObservers()
    }

    /**
     * The key is checked against the three test entries in order. A match starts that test with
     * this activity as context and ignores the clicked value.
     */
    override fun onClick(data: DebugData, value: Any) {
        val key = data.key
        when {
            key == DebugScreenKey.REFLECTION_TEST.key -> {
                debugScreenViewModel.startReflectionTest(this)
            }

            key == DebugScreenKey.KOIN_TEST.key -> {
                debugScreenViewModel.startKoinTest(this)
            }

            key == DebugScreenKey.SHOW_MANAGED_CONFIGURATIONS.key -> {
                debugScreenViewModel.startManagedConfigurationsTest(this)
            }

            else -> {
                // Any other entry is handed to the ViewModel together with the value reported by
                // the adapter.
                debugScreenViewModel.onClick(data, value)
            }
        }
    }
}
