/*
 * Decides whether a requested Secure Folder name differs from the current one, and passes itself
 * to CustomizeCaller to apply it. Both the stored and the current names are read once, at
 * construction.
 */
package com.samsung.knox.securefolder.launcher.model

import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.launcher.util.CustomizeCaller
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

data class CustomizeName(val appName: String? = "") : KoinComponent {

    private val caller: CustomizeCaller by inject()

    private val settingsWrapperName: String = get<CustomizeRepository>().getNameFromSettingsWrapper()
    val prevName: String = get<SecureFolderInfo>().appName

    fun isChanged(): Boolean {
        // A null appName asks to clear the name, so it counts as a change only when the settings
        // wrapper holds a name.
        return appName?.let {
            prevName != it
        } ?: settingsWrapperName.isNotEmpty()
    }

    fun needReset(): Boolean = settingsWrapperName.isNotEmpty()

    suspend fun change() {
        caller.changeName(this)
    }
}
