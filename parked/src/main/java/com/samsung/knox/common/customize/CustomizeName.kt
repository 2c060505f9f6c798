/*
 * Compares a requested app name with the current one, read from ApplicationInfoUtil at
 * construction, and with the name stored in settings; change passes the object to the injected
 * CustomizeHelper.
 */
package com.samsung.knox.common.customize

import com.samsung.knox.common.util.ApplicationInfoUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * Immutable class CustomizeName. IMPORTANT: rule to review when modifying this file: IMMUTABLE
 */
data class CustomizeName (
    val appName: String?
) : KoinComponent {

    private val caller: CustomizeHelper by inject<CustomizeHelper>()

    private val settingsWrapperName: String = get<CustomizeValues>().nameFromSettingsWrapper

    val prevName: String = get<ApplicationInfoUtil>().appName

    override fun getKoin(): Koin = GlobalContext.get()

    fun isChanged(): Boolean {
        // A null request counts as a change only when settings still hold a non-empty name.
        return if (appName == null) {
            settingsWrapperName.isNotEmpty()
        } else {
            prevName != appName
        }
    }

    fun needReset(): Boolean {
        return settingsWrapperName.isNotEmpty()
    }

    suspend fun change() {
        caller.changeName(this)
    }
}
