/*
 * Home screen activity that plugs HomeViewModel and a lazily created HomeFragment into
 * HomeActivityBase. onCreate times the launch, sets up the action bar, and attaches the view model
 * to the lifecycle. It also registers the app timer content observer and logs the home visit.
 * onDestroy unregisters that observer and empties the icon drawable cache.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.os.Bundle
import android.view.KeyEvent
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeActivity : HomeActivityBase() {
    private val saLoggingUserInfoHelper: SaLoggingUserInfoHelper by inject()
    /**
     * Overriding the base property hands the base class this HomeViewModel instance.
     */
    override val homeViewModelBase: HomeViewModel  by viewModel()
    override val homeFragment: HomeFragment by lazy { HomeFragment() }

    /**
     * Handles the KeyEvent. If the event was handled from the view model
     * return true anyway.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        if (homeViewModelBase.isSearchOpenKeyEvent(event)) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Timing starts before super.onCreate, so the base class setup is included in the measured
        // launch time.
        RecordedTimeType.LauncherLaunchingTime.start(tag)
        super.onCreate(savedInstanceState)
        initActionBar()
        // The view model receives this activity's lifecycle events from here on.
        lifecycle.addObserver(homeViewModelBase)
        // This registration is paired with the unregister call in onDestroy.
        appTimerHelper.registerContentObserver()
        saLoggingUserInfoHelper.executeHome()
        RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onCreate - end()")
    }

    override fun onDestroy() {
        super.onDestroy()
        appTimerHelper.unregisterContentObserver()
        iconDrawableCache.removeAll()
    }

    override fun initActionBar() {
        super.initActionBar()
        // Taps on the collapsing title are forwarded to the view model.
        collapsingToolbarLayout.setOnClickListener { view ->
            homeViewModelBase.clickTitle()
        }
    }
}
