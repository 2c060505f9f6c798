/*
 * Offers one provider method, "RemoveContainer", through ContentProvider.call. Every other method
 * name and every insert, query, update, delete and type request is refused with an error log.
 * Removal depends on the user this process runs as. In a user that personaManagerUtil identifies
 * as a secure folder id, a RemoveUserTask removes that user. Otherwise
 * externalAccessProviderCaller is asked to run an uninstall method in multi-user mode.
 */
package com.samsung.knox.securefolder.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.ExternalAccessProviderCaller
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class ExternalAccessProvider : ContentProvider(), KoinComponent {
    private val tag = "ExternalAccessProvider"
    private val history: History by lazy { getKoin().get(named("applicationHistory")) }
    private val personaManagerUtil: PersonaManagerUtil by lazy { getKoin().get() }
    private val externalAccessProviderCaller: ExternalAccessProviderCaller by lazy { getKoin().get() }

    /**
     * Nothing is resolved here; Koin lookups happen only when a method first runs.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Logs the caller's pid and uid from Binder before dispatching. The method name must match
     * exactly, including case. The returned Bundle comes from Koin whether or not the name was
     * recognised, so the reply does not show whether removal happened.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        history.w(tag,
            "receive call() method: $method, calling pid[${Binder.getCallingPid()}], uid[${Binder.getCallingUid()}]")
        if (method == "RemoveContainer") {
            removeContainer()
        } else {
            history.e(tag, "This provider doesn't support this method ($method)")
        }
        return get()
    }

    private fun removeContainer() {
        // This id is the user hosting this provider, not the calling user.
        val userId = get<UserHandleWrapper>().semGetMyUserId()
        // The branch follows where the provider runs: inside a secure folder it removes itself;
        // anywhere else it delegates the uninstall.
        if (personaManagerUtil.isSecureFolderId(userId)) {
            history.i(tag, "RemoveContainerProvider execute removeUserTask secure folder id : $userId")
            get<RemoveUserTask>().remove(userId)
        } else {
            history.i(tag, "user is owner.")
            externalAccessProviderCaller.callUninstallMethodInMultiUser()
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        history.e(tag, "This provider doesn't support insert method")
        return null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        history.e(tag, "This provider doesn't support query method")
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        history.e(tag, "This provider doesn't support update method")
        // Returns -1 rather than a row count, unlike ExternalProvider, which returns 0 for the
        // same call.
        return -1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        history.e(tag, "This provider doesn't support delete method")
        return -1
    }

    override fun getType(uri: Uri): String? {
        history.e(tag, "This provider doesn't support getType method")
        return null
    }
}
