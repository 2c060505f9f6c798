/*
 * Copies the secure setting "secure_folder_name" from the main user to the user this process runs
 * as, through SettingsWrapper. It reads the main user's value and stops if that value is empty or
 * already equals the current user's value. Otherwise it writes the value for the current user, and
 * it logs each step to the "applicationHistory" history.
 */
package com.samsung.knox.securefolder.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeNameUpdateHelperImpl : KoinComponent,
    CustomizeNameUpdateHelper {
    private val tag = "CustomizeNameUpdateHelperImpl"

    private val history by inject<History>(qualifier = named("applicationHistory"))

    override fun updateCustomizeName() {
        val customizeName = getCustomizeName()
        // getCustomizeName turns a null setting into "", so an unset main-user name also returns
        // here and leaves the current user's value untouched.
        if (customizeName.isEmpty()) {
            history.i(tag, "updateCustomizeName() - don't change app name!")
            return
        }

        val currentCustomizeName = getCurrentCustomizeName()
        // Returning on equal values avoids a redundant settings write.
        if (customizeName == currentCustomizeName) {
            history.i(tag, "updateCustomizeName() - already updated!")
            return
        }

        updateCustomizeName(customizeName)
    }

    private fun getCurrentCustomizeName() : String {
        val value = settingsWrapper.getStringForUser("secure_folder_name", myUserId, "secure") ?: ""
        history.i(tag, "getCurrentCustomizeName() - return [$value]")
        return value
    }

    private fun updateCustomizeName(customizeName: String) {
        settingsWrapper.putStringForUser("secure_folder_name", customizeName, myUserId, "secure")
        history.i(tag, "updateCustomizeName() customizeName[$customizeName]")
    }

    private fun getCustomizeName(): String {
        val value = settingsWrapper.getStringForUser("secure_folder_name", mainUserId, "secure") ?: ""
        history.i(tag, "getCustomizeName() - return [$value]")
        return value
    }

    private val settingsWrapper by inject<SettingsWrapper>()
    /**
     * Both user ids are resolved on first access, so their wrappers are fetched from Koin only
     * when a name is first read or written.
     */
    private val myUserId by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }
    private val mainUserId by lazy {
        get<UserManagerWrapper>().mainUserId
    }
}
