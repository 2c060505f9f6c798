/*
 * Turns incoming notification data into badge count updates for a lifecycle-aware owner. Callers
 * push data through updateBadgeCount(notificationData), which emits it into a shared state flow.
 * onStart launches a collector that first refreshes the filter's package list, then hands each
 * successful value to the update helper. Because a state flow keeps only its latest value and the
 * collector pauses 500 ms after each update, a burst of emissions collapses to the most recent
 * one.
 */
package com.samsung.knox.securefolder.launcher.badgecount.viewmodel

import android.service.notification.StatusBarNotification
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeFilter
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeUpdateHelper
import com.samsung.knox.securefolder.launcher.badgecount.model.NotificationData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NotificationListenerServiceViewModel() : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    companion object {

    }

    private val tag: String = NotificationListenerServiceViewModel::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val badgeFilter: BadgeFilter by inject()
    private val badgeUpdateHelper: BadgeUpdateHelper by inject()

    /**
     * Starts as Resource.Empty, so the collector's first value falls into the else branch and logs
     * a warning.
     */
    private val notificationFlow = MutableStateFlow<Resource<NotificationData>>(Resource.Empty)

    fun isValid(statusBarNotification: StatusBarNotification): Boolean {
        return badgeFilter.isValid(statusBarNotification)
    }

    private suspend fun processUpdateBadgeCount(data: NotificationData) {
        badgeUpdateHelper.update(data)
        // Throttles updates: while the collector waits here, newer emissions overwrite the flow's
        // value, so only the latest one is processed next.
        delay(500)
    }

    // Collects the state flow for as long as the scope lives; never returns normally.
    private suspend fun updateBadgeCount() {
        // Runs once, before collection begins.
        badgeFilter.updatePackageList(viewModelScope)
        notificationFlow.collect { resource ->
            when (resource) {
                is Resource.Success -> {

                    processUpdateBadgeCount(resource.data)
                }

                else -> {
                    history.w(tag, "updateBadgeCount() - notificationFlow - unknown type[$resource]")
                }
            }
            history.d(tag, "updateBadgeCount() - notificationFlow - collect[$resource]")
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        history.d(tag, "onStart()")
        viewModelScope.launch {
            updateBadgeCount()
        }
    }

    fun updateBadgeCount(notificationData: NotificationData) {
        viewModelScope.launch {
            history.v(tag, "updateBadgeCount() - emit!")
            // Launched rather than emitted inline, so callers need not suspend; a state flow's
            // emit does not wait for a slow collector.
            notificationFlow.emit(Resource.Success(notificationData))
        }
    }
}
