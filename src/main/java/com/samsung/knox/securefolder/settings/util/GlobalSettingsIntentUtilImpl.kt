/*
 * Writes settings-screen extras into a caller-supplied Intent. Several methods share the
 * ":settings:show_fragment_args" Bundle. Each reads the existing Bundle or takes a new one from
 * Koin, adds its keys and stores it back, so calls can be chained on one intent without losing
 * earlier arguments. setPrivateProfileExtra acts only when isOverBOS is true, and it writes only
 * from inside the getSecureFolderId callback.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class GlobalSettingsIntentUtilImpl : GlobalSettingsIntentUtil, KoinComponent {

    private val versionUtil: VersionUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * A fresh Bundle is used only when the intent carries no fragment args yet.
     */
    private fun createNewBundle(): Bundle = get<Bundle>()

    override fun disableMultiPaneLayout(intent: Intent) {
        intent.putExtra("extra_show_multi_pane_layout", false)
    }

    override fun disableSearchIconInActionBar(intent: Intent) {
        val arguments = intent.getBundleExtra(":settings:show_fragment_args") ?: createNewBundle()
        arguments.putBoolean("need_search_icon_in_action_bar", false)
        intent.putExtra(":settings:show_fragment_args", arguments)
    }

    override fun enableNavigationUp(intent: Intent) {
        intent.putExtra(":settings:show_navigation_up", true)
    }

    override fun setFragmentTitle(intent: Intent, packageName: String, @StringRes titleResId: Int) {
        intent.putExtra(":settings:show_fragment_title_res_package_name", packageName)
        intent.putExtra(":settings:show_fragment_title_resid", titleResId)
    }

    override fun setPrivateProfileExtra(intent: Intent) {
        // When isOverBOS is false, the intent is returned untouched.
        if (!versionUtil.isOverBOS()) return
        val arguments = intent.getBundleExtra(":settings:show_fragment_args") ?: createNewBundle()
        // The intent gets these arguments only when this callback runs, not when the method
        // returns.
        get<PersonaManagerUtil>().getSecureFolderId { userId ->
            // Save profile, tab number and user id
            arguments.putInt("profile", 4)
            arguments.putInt(":settings:show_fragment_tab", 2)
            arguments.putInt("android.intent.extra.USER_ID", userId)
            // Putting the bundle back is needed when it was newly created and is not yet attached
            // to the intent.
            intent.putExtra(":settings:show_fragment_args", arguments)
        }
    }

    override fun setProfileKeyForWork(intent: Intent) {
        val arguments = intent.getBundleExtra(":settings:show_fragment_args") ?: createNewBundle()
        // This replaces any earlier "profile" value in the same bundle, for example 4 from
        // setPrivateProfileExtra becomes 2.
        arguments.putInt("profile", 2)
        intent.putExtra(":settings:show_fragment_args", arguments)
    }
}
