/*
 * Turns the about screen's app info click into an Intent for the system application details page
 * of this package and publishes it on startActivityAsUser for an observer to launch. The Intent,
 * Context and other collaborators come from Koin.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class AboutActivityViewModel : ViewModel(), KoinComponent {
    val startActivityAsUser: MutableLiveData<Event<Intent>> = MutableLiveData()
    private val finishActivity: MutableLiveData<Event<Intent>> = MutableLiveData()
    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    /**
     * Evaluated on first access only.
     */
    private val isMainUser by lazy {
        get<UserManagerWrapper>().isMainUser()
    }

    private fun getApplicationDetailsSettingsAsUserIntent(): Intent {
        // The Intent comes from Koin; action, package URI and flags are then set on it.
        val intent = get<Intent>().apply {
            action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", context.packageName, null)
            // CLEAR_TASK combined with NEW_TASK starts the page in a fresh task, and
            // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        }
        // The bundle travels as an Intent extra carrying one boolean set to false.
        Bundle().apply {
            putBoolean("need_search_icon_in_action_bar", false)
            intent.putExtra(":settings:show_fragment_args", this)
        }
        return intent
    }

    fun onAppInfoClick() {
        startAppDetailsSettings()
    }

    private fun startAppDetailsSettings() {
        // Assigning value must happen on the main thread; each click posts a new Event.
        startActivityAsUser.value = Event(getApplicationDetailsSettingsAsUserIntent())
    }

    companion object
}
