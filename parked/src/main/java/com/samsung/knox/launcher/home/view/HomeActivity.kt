/*
 * Runs the home screen. It uses a HomeViewModel, creates the HomeFragment lazily, and binds the
 * view model's title LiveData to both the collapsing app bar and the action bar title; clicks on
 * the collapsing bar go back to the view model. Each key event goes to the view model first.
 * onCreate times the launch and registers the view model as a lifecycle observer plus an app-timer
 * content observer, which onDestroy unregisters before clearing the icon cache.
 */
package com.samsung.knox.launcher.home.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.launcher.home.viewmodel.HomeViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeActivity : HomeActivityBase(){

    override val homeViewModelBase : HomeViewModel by viewModel()

    private val saLoggingUserInfoHelper by inject<SaLoggingUserInfoHelper>()

    companion object {
        fun createHomeFragment(): HomeFragment{
            return HomeFragment()
        }

        fun bindActionBarTitle(activity: HomeActivity, homeTitle: String) {
            activity.viewBinding.collapsingAppBar.title = homeTitle

            activity.viewBinding.collapsingAppBar.setOnClickListener(){
                handleTitleClick(activity, it)
            }
            activity.viewBinding.actionBarTitle.text = homeTitle

        }

        fun handleTitleClick(activity: HomeActivity, v: View) {
            activity.homeViewModelBase.clickTitle()
        }

    }

    override val homeFragment: HomeFragment by lazy {
        createHomeFragment()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // When the view model treats the event as opening search, returning true marks it
        // consumed, so the default dispatch never sees it.
        if(!homeViewModelBase.isSearchOpenKeyEvent(event)) {
            return super.dispatchKeyEvent(event)
        }
        return true
    }

    override fun initActionBar() {
        super.initActionBar()

        val nameObserver = Observer<String> { textTitle ->
            bindActionBarTitle(this, textTitle)
        }

        // The activity is the lifecycle owner, so title updates only arrive while it is active;
        // each new title resets both title views and reattaches the click listener.
        homeViewModelBase.title.observe(this, nameObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Timing starts before super.onCreate so base-class setup is included; the recordTime call
        // at the end closes the span.
        RecordedTimeType.LauncherLaunchingTime.start(tag)

        super.onCreate(savedInstanceState)
        initActionBar()

        lifecycle.addObserver(homeViewModelBase)
        appTimerHelper.registerContentObserver()

        saLoggingUserInfoHelper.executeHome()
        RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onCreate - end()")
    }

    override fun onDestroy() {
        super.onDestroy()
        appTimerHelper.unregisterContentObserver()
        iconDrawableCache.removeAll()
    }
}
