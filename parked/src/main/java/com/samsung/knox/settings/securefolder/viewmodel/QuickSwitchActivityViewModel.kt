/*
 * Backs a screen that sends the user to side-key settings. A button click publishes an Event
 * wrapping the settings Intent through startActivityAsUser, for the observing UI to launch. As a
 * lifecycle observer, it also refreshes the expandable app bar height on onCreate.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class QuickSwitchActivityViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {
    private val expandableAppBarHeightUtil: ExpandableAppBarHeightUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<ExpandableAppBarHeightUtil>(null, null)
    }

    val startActivityAsUser = MutableLiveData<Event<Intent>>()
    /**
     * Set on onCreate and on each call to updateExpandableAppBarHeight.
     */
    private val expandableAppBarHeight = MutableLiveData<Int>()

    private fun getSideKeySettingsIntent(): Intent {
        // The Intent instance comes from Koin. Assigning flags overwrites any it already had,
        // leaving only NEW_TASK.
        return getKoin().rootScope.get<Intent>(null, null).apply {
            action = "com.samsung.android.intent.action.SIDE_KEY_SETTINGS"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()

    fun onClickOpenSideSettingsButton() {
        // Assigning value directly means this must run on the main thread.
        startActivityAsUser.value = Event(getSideKeySettingsIntent())
    }

    override fun onCreate(owner: LifecycleOwner) {
        updateExpandableAppBarHeight()
    }

    fun updateExpandableAppBarHeight() {
        expandableAppBarHeight.value = expandableAppBarHeightUtil.getExpandableAppBarHeight()
    }
}
