/*
 * Stores the launcher's app ordering mode as a boolean under "custom_ordering" in the folder
 * preference and reports it as a flag or a display label. Both change methods go through
 * changeOrdering, which writes only when the mode actually differs, logs the change to launcher
 * history, then launches a coroutine calling RepositoryUtil.dummyUpdateAsUser for the private
 * profile. Reads fall back to custom ordering.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherOrderingHelperImpl : LauncherOrderingHelper, KoinComponent {
    companion object {
    }

    private val tag = LauncherOrderingHelperImpl::class.java.simpleName
    private val history by inject<History>(named("launcherHistory"))
    private val folderPreference by inject<Preference>(named("folderPref"))

    override fun changeToAlphabeticalOrdering() = changeOrdering(false)

    override fun changeToCustomOrdering() = changeOrdering(true)

    override fun getOrdering(): String = if (isCustomOrdering()) "Custom order" else "Alphabetical order"

    /**
     * Returns true both when the key is unset and when reading throws, so custom ordering is the
     * default and the fallback.
     */
    override fun isCustomOrdering(): Boolean =
        try {
            folderPreference.getBoolean("custom_ordering", true)
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }

    override fun changeOrdering(isCustomOrdering: Boolean) {
        // Asking for the current mode is a no-op: there is no history entry, no preference write
        // and no repository call.
        if (this.isCustomOrdering() == isCustomOrdering) return
        history.i(tag, "changeOrdering() - isCustomOrdering[$isCustomOrdering]")
        folderPreference.setBoolean("custom_ordering", isCustomOrdering)
        dummyUpdateAsUser()
    }

    private fun dummyUpdateAsUser() {
        // The work runs on the injected scope, so changeOrdering returns before the repository
        // call finishes; the scope and RepositoryUtil are resolved at each call.
        get<CoroutineScope>().launch {
            get<RepositoryUtil>().dummyUpdateAsUser(UserType.PRIVATE_PROFILE)
        }
    }
}
