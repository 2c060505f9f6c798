/*
 * Wraps the Knox SDK's EnterpriseKnoxManager singleton to hand out container managers and to add
 * or remove home-screen shortcuts for apps. Both getKnoxContainerManager overloads look up the SDK
 * manager and wrap it in SfwKnoxContainerManagerImpl, throwing when the SDK returns null. The
 * shortcut add and delete methods resolve a manager for the calling user's id and act through its
 * containerConfigurationPolicy. Removing all shortcuts instead sends a broadcast to a launcher
 * package in user 0. The context, user-handle wrapper and history log are injected lazily by Koin
 * on first use.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.content.Intent

import com.samsung.android.knox.ContextInfo
import com.samsung.android.knox.EnterpriseKnoxManager
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EnterpriseKnoxManagerWrapperImpl : EnterpriseKnoxManagerWrapper, KoinComponent {

    private val tag = this.javaClass.simpleName

    private val context: Context by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val history: History by inject(named("applicationHistory"))

    /**
     * The admin uid and user id are packed into a ContextInfo. A null SDK result is turned into a
     * thrown Exception rather than a null return, so callers must expect the throw.
     */
    override fun getKnoxContainerManager(adminUid: Int, userId: Int): SfwKnoxContainerManager {
        val result = EnterpriseKnoxManager.getInstance().getKnoxContainerManager(context, ContextInfo(adminUid, userId))
        return result?.let {
            SfwKnoxContainerManagerImpl(it)
        } ?: throw Exception("EnterpriseKnoxManager.getKnoxContainerManager() is null")
    }

    /**
     * Looks the manager up by container id instead of by admin context, with the same
     * throw-on-null rule.
     */
    override fun getKnoxContainerManager(containerId: Int): SfwKnoxContainerManager {
        val result = EnterpriseKnoxManager.getInstance().getKnoxContainerManager(context, containerId)
        return result?.let {
            SfwKnoxContainerManagerImpl(it)
        } ?: throw Exception("EnterpriseKnoxManager.getKnoxContainerManager() is null")
    }

    override fun addShortcutToHome(app: App): Boolean {
        history.i(tag, "addShortcutToHome($app)")
        // The caller's own user id is passed as the container id. Any exception from the lookup
        // reaches the caller, unlike in getApplicationDataSize.
        return getKnoxContainerManager(userHandleWrapper.semGetMyUserId()).containerConfigurationPolicy.addHomeShortcutToPersonal(app.packageName, app.activityName)
    }

    override fun deleteShortcutAtHome(app: App): Boolean {
        history.i(tag, "deleteShortcutAtHome($app)")
        return getKnoxContainerManager(userHandleWrapper.semGetMyUserId()).containerConfigurationPolicy.deleteHomeShortcutFromPersonal(app.packageName, app.activityName)
    }

    override fun deleteAllShortcutAtHome() {
        history.i(tag, "deleteAllShortcutAtHome()")

        // Setting the package limits delivery to that one launcher package. No shortcut policy
        // call is made here.
        Intent().apply {
            `package` = "com.sec.android.app.launcher"
            action = ACTION_HIDE_SHORTCUT
        }.also {
            // Broadcast to the launcher running in user 0
            context.sendBroadcastAsUser(it, userHandleWrapper.semOf(0))
        }
    }

    /**
     * Any exception, including the null-manager one from the lookup, is logged and returned as 0.
     * A result of 0 therefore cannot tell an empty data size from a failure.
     */
    override fun getApplicationDataSize(containerId: Int, packageName: String): Long {
        val result: Long
        try {
            result = getKnoxContainerManager(containerId).getApplicationDataSize(packageName)
        } catch (e: Exception) {
            history.e(tag, "getApplicationDataSize : $e")
            return 0
        }
        return result
    }

    companion object {
        private const val ACTION_HIDE_SHORTCUT = "com.samsung.knox.securefolder.intent.action.HIDE_SECUREFOLDER"
    }

}
