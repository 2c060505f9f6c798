/*
 * Builds an explicit intent that opens the Settings app's notification app list screen, configured
 * through GlobalSettingsIntentUtil with up navigation, a title from this package's resources, no
 * search icon in the action bar and a private-profile extra. Both dependencies are resolved from
 * Koin on first use, so the Koin graph must provide them before the method is called.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppNotificationsIntentHelperImpl : AppNotificationsIntentHelper, KoinComponent {
    private val context: Context by inject()
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    override fun createNotificationAppListActivity(@StringRes titleResId: Int): Intent {
        return Intent().apply {
            globalSettingsIntentUtil.enableNavigationUp(this)
            globalSettingsIntentUtil.setFragmentTitle(this, context.packageName, titleResId)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
            globalSettingsIntentUtil.setPrivateProfileExtra(this)
        }.also {
            // The component is set after all extras are applied, which makes the intent explicit
            // so it targets that activity by package and class name.
            it.setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$NotificationAppListActivity"
            )
        }
    }
}
