/*
 * Drives the home screen view model. On create it asks the AI suggestion component to send its
 * enable state, and after the recycler view layout completes it handles Smart Switch exceptions
 * and then any backup data. It also turns a burst of title clicks into opening the login activity.
 * A shared countdown latch carries that burst: clickTitle checks it and counts it down, while a
 * coroutine waits on it and then replaces it. Search key events are passed to menuItemHelper.
 */
package com.samsung.knox.launcher.home.viewmodel

import android.view.KeyEvent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.smartswitch.SmartSwitchBackupDataChecker
import com.samsung.knox.launcher.contentsuggestion.AISuggestion
import com.samsung.knox.launcher.home.constant.HomeViewModelType
import com.samsung.knox.launcher.home.helper.menu.MoreOptionHelper
import com.samsung.knox.launcher.util.KeyEventHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class HomeViewModel : HomeViewModelBase(HomeViewModelType.Home) {
    companion object {
        /**
         * Used twice: as the parameter for each new latch, and, minus 8, as the 2-second wait.
         */
        private const val TIMEOUT: Long = 10
    }

    private val aiSuggestion by lazy { get<AISuggestion>() }
    private val moreOptionHelper by lazy { get<MoreOptionHelper>() }
    private val smartSwitchBackupDataChecker by lazy { get<SmartSwitchBackupDataChecker>() }
    /**
     * Replaced after every wait ends, so the click sequence can start over.
     */
    private var titleCountDownLatch: CountDownLatch = createCountDownLatch()

    private val keyEventHelper by lazy { get<KeyEventHelper>() }

    /**
     * Blocks on the default dispatcher rather than the main thread; it yields true only if the
     * latch reaches zero within 2 seconds, and false on a timeout or an interrupt.
     */
    private suspend fun awaitCountDownLatch(): Boolean {
        return withContext(dispatcherProvider.default) {
            try {
                titleCountDownLatch.await(TIMEOUT - 8, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                history.w(tag, "awaitCountDownLatch() - occur InterruptedException!")
                false
            }
        }
    }

    private fun checkAndStartDebugScreen() {
        // Only the first click of a fresh latch starts waiting for the remaining clicks
        if (titleCountDownLatch.count < TIMEOUT) return
        viewModelScope.launch {
            if (awaitCountDownLatch()) {
                moreOptionHelper.startLoginActivity()
            }
            // The reset happens whether the wait succeeded, timed out or was interrupted.
            titleCountDownLatch = createCountDownLatch()
        }
    }

    private fun checkBackupData() {
        if (smartSwitchBackupDataChecker.backupDataInfo) {
            smartSwitchBackupDataChecker.handleSmartSwitchBackupData()
        }
    }

    private fun createCountDownLatch() = get<CountDownLatch> {
        parametersOf(TIMEOUT)
    }

    private fun handleSmartSwitchException() {
        smartSwitchBackupDataChecker.handleSmartSwitchException()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            aiSuggestion.sendSuggestionEnableWhenFeatureActive()
        }
    }

    override fun onRecyclerViewLayoutCompleted() {
        super.onRecyclerViewLayoutCompleted()
        viewModelScope.launch {
            // Exception handling runs before the backup check, in the same coroutine.
            handleSmartSwitchException()
            checkBackupData()
        }
    }

    /**
     * The check runs before countDown, so the first click still sees a full latch and starts the
     * wait. For example, with a latch counting from 10, ten clicks within 2 seconds open the login
     * activity.
     */
    fun clickTitle() {
        history.d(tag, "clickTitle() - [$titleCountDownLatch]")
        checkAndStartDebugScreen()
        titleCountDownLatch.countDown()
    }

    /**
     * Search keys yield the result of searchOpen; any other key yields false.
     */
    fun isSearchOpenKeyEvent(event: KeyEvent): Boolean {
        return when {
            keyEventHelper.isSearchKeyEvent(event) -> menuItemHelper.searchOpen()
            else -> false
        }
    }
}
