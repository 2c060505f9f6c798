/*
 * Runs the home screen's view model: after creation it has the AI suggestion component send its
 * enabled state, and once the recycler view is laid out it runs the Smart Switch exception
 * handling and then the backup data check in one coroutine. Title clicks count down a latch, and a
 * full count within a timed window opens a login screen. Key events that match the search key open
 * search.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import android.view.KeyEvent

import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchBackupDataChecker
import com.samsung.knox.securefolder.launcher.contentsuggestion.AISuggestion
import com.samsung.knox.securefolder.launcher.home.constant.HomeViewModelType
import com.samsung.knox.securefolder.launcher.home.helper.menu.MoreOptionHelper
import com.samsung.knox.securefolder.launcher.util.KeyEventHelper

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class HomeViewModel : HomeViewModelBase(HomeViewModelType.Home) {
    private val aiSuggestion: AISuggestion by inject()
    private val moreOptionHelper: MoreOptionHelper by inject()
    private val smartSwitchBackupDataChecker: SmartSwitchBackupDataChecker by inject()
    /**
     * Shared by clickTitle, which counts it down, and the coroutine in checkAndStartDebugScreen,
     * which waits on it and then swaps in a new one.
     */
    private var titleCountDownLatch = createCountDownLatch()
    private val keyEventHelper: KeyEventHelper by inject()

    override fun onCreate() {
        super.onCreate()
        this.viewModelScope.launch { aiSuggestion.sendSuggestionEnableWhenFeatureActive() }
    }

    override fun onRecyclerViewLayoutCompleted() {
        super.onRecyclerViewLayoutCompleted()
        // Both calls run in order in one coroutine, so the backup data check starts only after
        // handleSmartSwitchException returns.
        this.viewModelScope.launch {
            handleSmartSwitchException()
            checkBackupData()
        }
    }

    fun clickTitle() {
        history.d(this.tag, "clickTitle() - [" + this.titleCountDownLatch + "]")
        // The check runs before countDown, so only a click that finds the latch still at its full
        // count opens a waiting window; later clicks just count down.
        checkAndStartDebugScreen()
        this.titleCountDownLatch.countDown()
    }

    /**
     * Any key that is not a search key gives false; for a search key, the result of searchOpen is
     * returned.
     */
    fun isSearchOpenKeyEvent(event: KeyEvent): Boolean {
        return if (this.keyEventHelper.isSearchKeyEvent(event)) {
            menuItemHelper.searchOpen()
        } else {
            false
        }
    }

    /**
     * The blocking await runs on the default dispatcher so it stays off the main thread; it gives
     * true if the count reached zero within two seconds, and false on timeout or interruption.
     */
    private suspend fun awaitCountDownLatch(): Boolean {
        return withContext(this.dispatcherProvider.default) {
            try {
                titleCountDownLatch.await(2, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                history.w(tag, "awaitCountDownLatch() - occur InterruptedException!")
                false
            }
        }
    }

    // The first title click starts a two second window; if all ten clicks land in it, the login screen opens.
    private fun checkAndStartDebugScreen() {
        if (this.titleCountDownLatch.getCount() >= 10) {
            this.viewModelScope.launch {
                if (awaitCountDownLatch()) {
                    moreOptionHelper.startLoginActivity()
                }
                // Replaced whether or not the login screen opened, so counts left over from a
                // failed attempt don't carry over.
                titleCountDownLatch = createCountDownLatch()
            }
        }
    }

    private suspend fun checkBackupData() {
        if (this.smartSwitchBackupDataChecker.getBackupDataInfo()) {
            this.smartSwitchBackupDataChecker.handleSmartSwitchBackupData()
        }
    }

    private fun createCountDownLatch(): CountDownLatch {
        // Resolved from Koin with 10 as its parameter, the same threshold checkAndStartDebugScreen
        // tests.
        return get { parametersOf(10L) }
    }

    private suspend fun handleSmartSwitchException() {
        this.smartSwitchBackupDataChecker.handleSmartSwitchException()
    }

    companion object
}
