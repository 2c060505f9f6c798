/*
 * Supplies the quick-switch screen with a side-key settings intent and the expandable app bar
 * height. A click posts the intent, wrapped in an Event, to startActivityAsUser for an observer to
 * launch. When this is registered as a lifecycle observer, onCreate loads the bar height from the
 * injected utility.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.ui.ExpandableAppBarHeightUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class QuickSwitchActivityViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    private val expandableAppBarHeightUtil: ExpandableAppBarHeightUtil by inject()

    /**
     * Each read asks Koin for an Intent and overwrites its action and its whole flag set, so
     * FLAG_ACTIVITY_NEW_TASK is the only flag afterwards.
     */
    private val sideKeySettingsIntent: Intent
        get() {
            return get<Intent>().apply {
                action = "com.samsung.android.intent.action.SIDE_KEY_SETTINGS"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

    // intent to start with startActivityAsUser()
    val startActivityAsUser = MutableLiveData<Event<Intent>>()

    // expandableAppBar height
    private val expandableAppBarHeight = MutableLiveData<Int>()

    fun onClickOpenSideSettingsButton() {
        startActivityAsUser.value = Event(sideKeySettingsIntent)
    }

    override fun onCreate(owner: LifecycleOwner) {
        updateExpandableAppBarHeight()
    }

    fun updateExpandableAppBarHeight() {
        expandableAppBarHeight.value = expandableAppBarHeightUtil.expandableAppBarHeight
    }
}
