/*
 * Builds an intent that opens the system Settings notification app list. GlobalSettingsIntentUtil
 * sets up navigation, a title, a hidden search icon and a private-profile extra.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class AppNotificationsIntentHelperImpl : AppNotificationsIntentHelper, KoinComponent {

    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    override fun createNotificationAppListActivity(titleResId: Int): Intent {
        // The Intent comes from Koin, and whether it is new on each call depends on its Koin
        // definition.
        return get<Intent>().apply {
            globalSettingsIntentUtil.enableNavigationUp(this)
            globalSettingsIntentUtil.setFragmentTitle(this, "com.samsung.knox.securefolder", titleResId)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
            globalSettingsIntentUtil.setPrivateProfileExtra(this)
            // The explicit class name points at a nested Settings activity, so the intent resolves
            // only where that activity exists.
            setClassName("com.android.settings",
                    "com.android.settings.Settings\$NotificationAppListActivity")
        }
    }
}
