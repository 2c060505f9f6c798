/*
 * Asks the home launcher to react to a hide broadcast. An Intent is obtained from Koin, pointed at
 * the launcher package constant and given ACTION_HIDE_SECURE_FOLDER. It is then sent as the user
 * whose handle userHandleWrapper.semOf(0) returns. Each call first writes a line to the
 * application history.
 */
package com.samsung.knox.common.util.shortcut

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageShortcutAtHomeUtilImpl : PackageShortcutAtHomeUtil, KoinComponent {

    companion object {
        private const val PACKAGE_NAME_OF_ONE_UI_HOME = "com.sec.android.app.launcher"
        private const val ACTION_HIDE_SECURE_FOLDER: String =
            "com.samsung.knox.securefolder.intent.action.HIDE_SECUREFOLDER"
    }

    private val tag = PackageShortcutAtHomeUtilImpl::class.java.simpleName

    private val context by inject<Context>()
    private val userHandleWrapper by inject<UserHandleWrapper>()

    override fun deleteAllShortcutAtHome() {
        history.i(tag, "deleteAllShortcutAtHome()")
        getKoin().get<Intent>().apply {
            `package` = PACKAGE_NAME_OF_ONE_UI_HOME
            action = ACTION_HIDE_SECURE_FOLDER
        }.also {
            context.sendBroadcastAsUser(it, userHandleWrapper.semOf(0))
        }
    }

    /**
     * Declared after its use in deleteAllShortcutAtHome, but inject is lazy, so it is resolved on
     * first access and not during construction.
     */
    private val history by inject<History>(named("applicationHistory"))
}
