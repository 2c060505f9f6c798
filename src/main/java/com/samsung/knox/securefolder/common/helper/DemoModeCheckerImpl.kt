/*
 * Reports shop demo mode by reading the "shopdemo" setting of the device's main user, with 0
 * passed as the default.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemoModeCheckerImpl : KoinComponent, DemoModeChecker {

    private val settingsWrapper: SettingsWrapper by inject()
    /**
     * The main user id is fetched from UserManagerWrapper on the first read of isShopDemo and then
     * reused.
     */
    private val mainUserId by lazy {
        resolveMainUserId()
    }

    private fun resolveMainUserId(): Int {
        val userManagerWrapper: UserManagerWrapper = getKoin().get()
        val mainUserId: Int = userManagerWrapper.mainUserId

        return mainUserId
    }

    override val isShopDemo: Boolean
        get() {
            return try {
                (settingsWrapper.getIntForUser(
                    "shopdemo",
                    0,
                    mainUserId, "secure")
                == 1)
            } catch (e: Exception) {
                // Any exception from the settings lookup or from resolving the main user id yields
                // false.
                false
            }
        }

    companion object
}
