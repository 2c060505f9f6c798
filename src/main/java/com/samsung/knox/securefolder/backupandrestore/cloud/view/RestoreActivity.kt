/*
 * Hosts the restore screen: RestoreFragment as the main content, a bottom menu with a restore
 * action, and a progress fragment that is swapped into the second pane. LiveData from the
 * activity-scoped RestoreFragmentViewModel shows or removes the progress fragment, forwards state
 * strings to it, and enables or disables the restore item. Tapping restore calls startRestore on
 * the main fragment. New intents delivered to this activity are passed on to
 * handleNotificationIntent.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.RestoreFragmentViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RestoreActivity : FloatingAppBarFragmentActivity() {
	/**
	 * Resolved through Koin by the "backupRestoreHistory" qualifier.
	 */
	override val history by inject<History>(named("backupRestoreHistory"))
	override val screenTitle by lazy { resources.getString(R.string.restore) }
	override val fragment by lazy { RestoreFragment() }
	/**
	 * A single instance that is added and removed repeatedly rather than recreated each time.
	 */
	private val progressFragment by lazy { RestoreProgressFragment() }
	private val fragmentViewModel by viewModels<RestoreFragmentViewModel>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The menu must be inflated before the bottomButtonEnabled observer can enable or disable
		// action_restore.
		initBottomButton()
		initObservers()
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		fragment.handleNotificationIntent(intent)
	}

	private fun initBottomButton() {
		activityBinding.seslFloatingBottomLayout.visibility = View.VISIBLE
		activityBinding.dividerButtonLayout.run {
			inflateMenu(R.menu.resotre_menu)
			setOnMenuItemClickListener(::menuItemClick)
		}
		showBottomContainer()
	}

	private fun initObservers() {
		fragmentViewModel.progressVisible.observe(this, ::setProgressVisible)
		fragmentViewModel.progressState.observe(this, ::updateProgressState)
		fragmentViewModel.bottomButtonEnabled.observe(this, ::setRestoreButtonEnable)
	}

	/**
	 * Returns the consumed flag: true for action_restore, because restore always returns true, and
	 * false for any other item.
	 */
	private fun menuItemClick(menuItem: MenuItem) =
		when (menuItem.itemId) {
			R.id.action_restore -> restore()
			else -> false
		}

	private fun removeProgressFragment() {
		supportFragmentManager.beginTransaction().apply {
			remove(progressFragment)
			// Allows the commit after the state is saved, at the cost that the change may be lost
			// if the activity is recreated.
			commitAllowingStateLoss()
		}
	}

	private fun replaceProgressFragment() {
		supportFragmentManager.beginTransaction().apply {
			replace(
				activityBinding.secondPane.id,
				progressFragment,
				progressFragment::class.java.simpleName
			)
			commitAllowingStateLoss()
		}
	}

	private fun restore(): Boolean {
		fragment.startRestore()
		return true
	}

	private fun setProgressVisible(value: Boolean) {
		if (value) {
			replaceProgressFragment()
		} else {
			removeProgressFragment()
		}
	}

	private fun setRestoreButtonEnable(enable: Boolean) {
		setDivideButtonEnabled(R.id.action_restore, enable)
	}

	private fun updateProgressState(progressState: String) {
		val progressTag = progressFragment::class.java.simpleName
		// States that arrive while the progress fragment is not registered under its tag are
		// skipped rather than buffered.
		if (supportFragmentManager.findFragmentByTag(progressTag) != null) {
			progressFragment.setState(progressState)
		}
	}
}
