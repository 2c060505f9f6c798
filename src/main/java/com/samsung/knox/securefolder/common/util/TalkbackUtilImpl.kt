/*
 * Decides whether TalkBack is on by reading the main user's enabled accessibility services setting
 * through SettingsWrapper and matching it against two service class names. Each read is logged to
 * the provisioning history before matching.
 */
package com.samsung.knox.securefolder.common.util

import android.provider.Settings
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TalkbackUtilImpl:TalkbackUtil, KoinComponent {
    private val tag="TalkbackUtilImpl"
    private val history: History by inject(named("provisioningHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    /**
     * Resolved on first use and then cached for the object's lifetime.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }
    private fun getAccessibilityService(): String? = settingsWrapper.getStringForUser(
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        mainUserId,
        "secure"
    ).also {
        history.i(tag, "getAccessibilityService - accessibilityService : $it")
    }

    private fun String.isAppTalkBackServiceMatched(): Boolean =
        "(?i).*com.samsung.android.app.talkback.TalkBackService.*".toRegex().matches(this)

    private fun String.isMarvinTalkBackServiceMatched(): Boolean =
        "(?i).*com.samsung.android.marvin.talkback.TalkBackService.*".toRegex().matches(this)
    override fun isTalkBackEnabled(): Boolean {
        // A missing setting counts as TalkBack being disabled.
        val accessibilityService = getAccessibilityService() ?: return false
        return accessibilityService.isAppTalkBackServiceMatched() || accessibilityService.isMarvinTalkBackServiceMatched()
    }

    companion object
}
