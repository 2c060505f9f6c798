/*
 * Decides whether TalkBack is on by reading the enabled accessibility services setting through
 * SettingsWrapper, logging the raw value to the provisioning history, and testing it against two
 * TalkBack service names. A match for either name anywhere in the value, ignoring case, gives
 * true.
 */
package com.samsung.knox.common.util

import android.provider.Settings
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class TalkbackUtilImpl : TalkbackUtil, KoinComponent {
    private val tag = this::class.java.simpleName

    //--------------- dependencies
    private val history: History by lazy { get(named("provisioningHistory")) }
    private val settingsWrapper: SettingsWrapper by lazy { get() }

    private fun getAccessibilityService(): String {
        // Reads with user id 0 and table name "secure", so the settings of other users are never
        // consulted.
        val accessibilityService =
            settingsWrapper.getStringForUser(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                0,
                "secure"
            )
        // The raw value is logged on every check, which makes unexpected results traceable.
        history.i(tag, "getAccessibilityService - accessibilityService : $accessibilityService")
        return accessibilityService
    }

    private fun isAppTalkBackServiceMatched(accessibilityString: String) =
        toRegex("com.samsung.android.app.talkback.TalkBackService").matches(accessibilityString)

    private fun isMarvinTalkBackServiceMatched(accessibilityString: String) =
        toRegex("com.samsung.android.marvin.talkback.TalkBackService")
            .matches(accessibilityString)

    // Case-insensitive match of the service name anywhere in the settings value
    private fun toRegex(serviceName: String): Regex = Regex("(?i).*$serviceName.*")

    override fun isTalkBackEnabled(): Boolean {
        val accessibilityService = getAccessibilityService()
        // Both patterns test the same single read. Because surrounding text is allowed, a value
        // listing several services, such as an unrelated service followed by a TalkBack one, still
        // matches.
        return isAppTalkBackServiceMatched(accessibilityService) || isMarvinTalkBackServiceMatched(
            accessibilityService
        )
    }

    companion object
}
