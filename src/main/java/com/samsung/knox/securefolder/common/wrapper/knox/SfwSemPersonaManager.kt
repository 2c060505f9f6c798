/*
 * Declares a persona-manager facade covering container existence, naming and id checks, kiosk and
 * DO checks, lock-timer refresh, the admin receiver, attribute setting and credential-confirmation
 * intents. Callers depend only on this interface, so the platform service stays behind one
 * implementation.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.samsung.android.knox.SemPersonaManager

interface SfwSemPersonaManager {

    fun getSemPersonaManagerService(): SemPersonaManager

    fun exists(containerId: Int): Boolean

    fun getSecureFolderId(context: Context): Int

    fun isSecureFolderId(id: Int): Boolean

    fun isKioskModeEnabled(): Boolean

    fun isKnoxId(userId: Int): Boolean

    fun getContainerName(containerId: Int): String

    fun isDOEnabled(userId: Int): Boolean

    fun refreshLockTimer(userId: Int)

    fun getKnoxAdminReceiver(): ComponentName

    fun setAttribute(userId: Int, attr: Int): Boolean

    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
}
