/*
 * Reads and writes the secure setting for the main user that decides whether the Secure Folder tab
 * is hidden on the share sheet. Each access is logged to the application history. A missing value
 * reads as the default 1, so the tab counts as hidden until 0 is written. Reset writes that same
 * default back.
 */
package com.samsung.knox.securefolder.common.helper

import org.koin.core.context.GlobalContext
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.qualifier.named
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class HideSecureFolderOnShareSheetHelperImpl : HideSecureFolderOnShareSheetHelper, KoinComponent {
    private val tag = "HideSecureFolderOnShareSheetHelperImpl"

    /**
     * The named qualifier picks the application-wide history instance; Koin must be started first
     * because getKoin uses the global context.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    private val settingsWrapper: SettingsWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SettingsWrapper>()
    }

    /**
     * Fetched once, so a later change of main user is not picked up by this instance.
     */
    private val mainUserId: Int by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }

    private fun getHideSareSheet(): Int {
        return settingsWrapper
            .getIntForUser(
                "hide_secure_folder_tab_on_share_sheet",
                1,
                mainUserId,
                "secure"
            )
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override val isHideShareSheet: Boolean
        get() {
            val hideSareSheet = getHideSareSheet()
            // Only exactly 1 means hidden; 0 or any other stored number reports not hidden.
            val result = hideSareSheet == 1
            history.i(tag, "isHideShareSheet() - mainUserId[$mainUserId], result[$result]")
            return result
        }

    override fun resetHideShareSheet() {
        // The put result is only logged, so callers get no signal when the write fails.
        val result = settingsWrapper
            .putIntForUser(
                "hide_secure_folder_tab_on_share_sheet",
                1,
                mainUserId,
                "secure"
            )

        history.d(tag, "resetHideShareSheet() - mainUserId[$mainUserId], result[$result]")
    }

    override fun setHideShareSheet(hide: Boolean) {
        val result = settingsWrapper
            .putIntForUser(
                "hide_secure_folder_tab_on_share_sheet",
                if (hide) 1 else 0,
                mainUserId,
                "secure"
            )

        history.i(
            tag,
            "setHideShareSheet() - mainUserId[$mainUserId], newValue[${if (hide) 1 else 0}], result[$result]"
        )
    }
}
