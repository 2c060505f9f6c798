/*
 * Forwards to EnterpriseDeviceManager, fetched again on each call with the Koin-provided Context.
 * The rename and icon calls go through its applicationPolicy. They are marked suspend, but they
 * run directly on the caller's dispatcher with no thread switch.
 */
package com.samsung.knox.common.wrapper.knox

import android.content.Context
import com.samsung.android.knox.EnterpriseDeviceManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SfwEnterpriseDeviceManagerImpl: SfwEnterpriseDeviceManager, KoinComponent {

    /**
     * Requires Koin to have a Context registered, otherwise resolution fails here.
     */
    fun getInstance(): EnterpriseDeviceManager {
        return EnterpriseDeviceManager.getInstance(get<Context>())
    }

    override fun packageHasActiveAdmins(packageName: String): Boolean {
        return getInstance().packageHasActiveAdmins(packageName)
    }

    override suspend fun changeApplicationName(packageName: String, name: String): Boolean {
        return getInstance().applicationPolicy.changeApplicationName(packageName, name)
    }

    override suspend fun changeApplicationIcon(packageName: String, icon: ByteArray): Boolean {
        return getInstance().applicationPolicy.changeApplicationIcon(packageName, icon)
    }

}
