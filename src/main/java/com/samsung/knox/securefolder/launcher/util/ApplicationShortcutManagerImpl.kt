/*
 * Decides whether the Secure Folder shortcut may be enabled, and enables it through
 * ShortcutStateHelper when allowed. Dependencies come lazily from Koin. The hide flag, setup
 * completion and account id are re-read from settings and preferences on each access, and logged
 * to the launcher history. enableShortcut refuses for a non-main user, a hidden folder, or one
 * already created, and otherwise returns the helper's result.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ShortcutStateHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/** A utility to manage shortcut status. */
internal class ApplicationShortcutManagerImpl : ApplicationShortcutManager, KoinComponent {

    private val tag = ApplicationShortcutManagerImpl::class.java.simpleName
    /**
     * Synchronized lazies make each Koin lookup happen once even when first read from several
     * threads.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(named("launcherHistory"))
    }
    private val settingsWrapper: SettingsWrapper by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    private val setupWizardPreference: Preference by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("setupwizard_prefs")) }
    private val samsungAccountPreference: Preference by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("samsungAccount")) }

    private val shortcutStateUtil: ShortcutStateHelper by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    /**
     * User identity is cached once, unlike the getters below that re-read state every time.
     */
    private val isMainUser: Boolean by lazy { getKoin().get<UserManagerWrapper>().isMainUser() }
    private val mainUserId: Int by lazy { getKoin().get<UserManagerWrapper>().mainUserId }
    private val samsungAccountId: String
        get() = samsungAccountPreference.getString("accountId", "")
    /**
     * Defaults to 0 when the setup wizard never stored the flag; only the value 1 counts as
     * completed.
     */
    private val createCompleted: Int
        get() {
            val setupWizardCreateCompleted =
                setupWizardPreference.getInt("creation_complete", 0)
            history.i(
                tag,
                "getCreateCompleted() : return [${setupWizardCreateCompleted}]"
            )
            return setupWizardCreateCompleted
        }

    private val isHideState: Boolean
        get() {
            val isHide = (secureFolderVisibleStatus == SecureFolderVisibleStatus.Hide)
            history.w(tag, "isHideState() : return[${isHide}]")
            return isHide
        }

    private val isCreateCompleted: Boolean
        get() = createCompleted == 1

    private val hasSamsungAccountInfo: Boolean
        get() {
            val hasAccountInfo = samsungAccountId.isNotEmpty()
            history.i(
                tag,
                "hasSamsungAccountInfo() : return [${hasAccountInfo}]"
            )
            return hasAccountInfo
        }

    /**
     * Because || short-circuits, the account id lookup and its log line run only when setup is not
     * marked complete.
     */
    private val isAlreadyCreation: Boolean
        get() = isCreateCompleted || hasSamsungAccountInfo

    /**
     * Reads hide_secure_folder_flag for the main user from secure settings, passing the Show value
     * as the default.
     */
    private val secureFolderVisibleStatus: SecureFolderVisibleStatus
        get() =
            SecureFolderVisibleStatus.get(
                settingsWrapper.getIntForUser(
                    "hide_secure_folder_flag",
                    SecureFolderVisibleStatus.Show.value,
                    mainUserId,
                    "secure"
                )
            )

    /**
     * Try to show ShortCut App Icon if devices meet the following condition, it can show Shortcut
     *
     * @return a value of whether the shortcut state is enable.
     */
    override fun enableShortcut() =
        when {
            // Cases are checked top to bottom, so later getters and their log lines are skipped
            // once one matches.
            !isMainUser -> {
                false
            }
            isHideState -> {
                false
            }
            isAlreadyCreation -> {
                false
            }
            else -> {
                // Only this branch changes shortcut state; the result is whatever the helper
                // reports.
                shortcutStateUtil.enableSecureFolderShortcut()
            }
        }
}
