/*
 * Hands admin checks and app name and icon changes to EnterpriseDeviceManager. Its instance is
 * fetched with the Context from Koin.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.content.Context
import com.samsung.android.knox.EnterpriseDeviceManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SfwEnterpriseDeviceManagerImpl : SfwEnterpriseDeviceManager, KoinComponent {
    /**
     * This is a getter, not a stored value, so every access looks up the instance again.
     */
    val instance: EnterpriseDeviceManager
        get() = EnterpriseDeviceManager.getInstance(get<Context>())

    override fun packageHasActiveAdmins(packageName: String): Boolean =
        instance.packageHasActiveAdmins(packageName)

    /**
     * Marked suspend but calls Knox synchronously, so it runs on the caller's dispatcher.
     */
    override suspend fun changeApplicationName(packageName: String?, name: String?): Boolean =
        instance.applicationPolicy.changeApplicationName(packageName, name)

    override suspend fun changeApplicationIcon(packageName: String?, icon: ByteArray?): Boolean =
        instance.applicationPolicy.changeApplicationIcon(packageName, icon)
}
