/*
 * Builds an intent for the system application details settings screen of this package and hands
 * it, wrapped in an Event, to startActivityAsUser when onAppInfoClick runs. Whoever observes that
 * LiveData starts the activity. The context, userHandleWrapper and personaManagerUtil dependencies
 * are resolved lazily through Koin.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class AboutActivityViewModel : ViewModel(), KoinComponent {
    val startActivityAsUser = MutableLiveData<Event<Intent>>()
    private val finishActivity = MutableLiveData<Event<Unit?>>()

    /**
     * Each call asks Koin for an Intent and then sets the action, data and flags on it. Assigning
     * flags replaces any flags that intent already carried.
     */
    private fun getApplicationDetailsSettingsAsUserIntent(): Intent {
        return get<Intent>().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The URI takes the form package:<this app's package name>, and it selects which app
            // the details screen shows.
            data = Uri.fromParts("package", context.packageName, null)
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            val args =
                Bundle().apply {
                    putBoolean("need_search_icon_in_action_bar", false)
                }
            // The argument bundle travels under the settings fragment-args extra key and carries a
            // single false search-icon flag.
            putExtra(":settings:show_fragment_args", args)
        }
    }

    private fun startAppDetailsSettings() {
        startActivityAsUser.k(
            Event(getApplicationDetailsSettingsAsUserIntent())
        )
    }

    /**
     * Because this is a lazy injection, context is resolved on its first read, which happens when
     * the intent is built, not at construction.
     */
    private val context by inject<Context>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()

    fun onAppInfoClick() {
        startAppDetailsSettings()
    }

    companion object {
    }
}
