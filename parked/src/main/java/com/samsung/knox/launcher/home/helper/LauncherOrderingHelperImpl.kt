/*
 * Stores the launcher's ordering mode as a boolean in the folder preference, and treats custom
 * ordering as the default. getOrdering turns that flag into one of two display strings. The change
 * methods write a new value only when it differs from the stored one. After writing, they log the
 * change to the launcher history and launch a coroutine that asks RepositoryUtil for a dummy
 * update on the user profile.
 */
package com.samsung.knox.launcher.home.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherOrderingHelperImpl : LauncherOrderingHelper, KoinComponent {
    private val tag: String = LauncherOrderingHelperImpl::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val folderPreference: Preference by inject(named("folderPref"))

    override fun isCustomOrdering(): Boolean {
        return try {
            // The default of true means custom ordering when the key has never been written.
            folderPreference.getBoolean(CUSTOM_ORDERING, true)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure to read the preference is also treated as custom ordering, matching the
            // default.
            true
        }
    }

    override fun getOrdering(): String {
        return if (isCustomOrdering()) {
            LAUNCHER_ORDERING_CUSTOM
        } else {
            LAUNCHER_ORDERING_ALPHABETICAL
        }
    }

    override fun changeOrdering(isCustomOrdering: Boolean) {
        // Returning early for an unchanged value avoids a needless history entry, preference write
        // and repository update.
        if (isCustomOrdering() == isCustomOrdering) {
            return
        }
        history.i(tag, "changeOrdering() - isCustomOrdering[$isCustomOrdering]")
        folderPreference.setBoolean(CUSTOM_ORDERING, isCustomOrdering)
        // The preference is written before the coroutine is launched, so the update starts only
        // after the new value is stored.
        dummyUpdateAsUser()
    }

    override fun changeToAlphabeticalOrdering() {
        changeOrdering(false)
    }

    override fun changeToCustomOrdering() {
        changeOrdering(true)
    }

    private fun dummyUpdateAsUser() {
        // The scope comes from Koin on each call, and the launch is fire-and-forget: the caller
        // does not wait for the update, and nothing here catches its failures.
        val scope = get<CoroutineScope>()
        scope.launch {
            val util: RepositoryUtil = get<RepositoryUtil>()
            util.dummyUpdateAsUser(UserType.USER_PROFILE)
        }
    }

    companion object {
        private const val CUSTOM_ORDERING = "custom_ordering"
        private const val LAUNCHER_ORDERING_CUSTOM = "Custom order"
        private const val LAUNCHER_ORDERING_ALPHABETICAL = "Alphabetical order"
    }
}
