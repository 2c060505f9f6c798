/*
 * Shows the list of backup devices in a RecyclerView, driven by LiveData from a view model shared
 * with the hosting activity. onCreate registers the observers and then configures the list.
 * onCreateView only returns the root of the lazily inflated binding. The observers are tied to the
 * fragment's own lifecycle, so updates arrive only while the fragment is started.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.DeleteBackupDeviceActivityViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.DeleteBackupDeviceAdapter
import com.samsung.knox.securefolder.backupandrestore.databinding.DeleteBackupDeviceFragmentBinding
import androidx.recyclerview.widget.seslSetFillBottomEnabled
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.seslSetGoToTopEnabled
import org.koin.core.component.KoinComponent

class DeleteBackupDeviceFragment : Fragment(), KoinComponent {
	// Shared with the hosting activity
	private val activityViewModel by lazy {
		// requireActivity throws if the fragment is not attached, so this is first resolved in
		// onCreate, where attachment is guaranteed.
		ViewModelProvider(requireActivity())[DeleteBackupDeviceActivityViewModel::class.java]
	}
	private val deleteBackupDeviceAdapter by lazy {
		DeleteBackupDeviceAdapter(activityViewModel)
	}
	/**
	 * Inflated once from the fragment's layoutInflater, so every onCreateView call returns this
	 * same root view.
	 */
	private val binding by lazy { DeleteBackupDeviceFragmentBinding.inflate(layoutInflater) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Observers registered here are not notified until the lifecycle reaches STARTED, after
		// initLayout has set the adapter they cast to.
		initObserver()
		initLayout()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	) = binding.root

	private fun initLayout() = with(binding.recyclerView) {
		adapter = deleteBackupDeviceAdapter
		setHasFixedSize(true)
		seslSetFillBottomEnabled(true)
		addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
		seslSetGoToTopEnabled(true)
	}

	private fun initObserver() {
		// The cast depends on initLayout having installed a DeleteBackupDeviceAdapter.
		activityViewModel.deleteBackupDevices.observe(this) {
			(binding.recyclerView.adapter as DeleteBackupDeviceAdapter).submitList(it)
		}
		activityViewModel.recyclerViewVisible.observe(this) {
			// The emitted value is applied as a View visibility constant.
			binding.recyclerView.visibility = it
		}
	}
}
