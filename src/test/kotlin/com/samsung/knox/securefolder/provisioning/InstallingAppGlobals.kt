package com.samsung.knox.securefolder.provisioning

import android.app.ActivityThread
import android.app.AppGlobals
import android.content.pm.IPackageManager
import android.content.pm.PackageManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * The device's package service for the provisioning tests: Robolectric's IPackageManager does not
 * install an existing package for another user, so this one answers installExistingPackageAsUser
 * with INSTALL_SUCCEEDED and keeps what it installed for which user; every other call goes to
 * Robolectric's package service.
 */
@Implements(AppGlobals::class)
class InstallingAppGlobals {

    companion object {
        /** Packages installed per user. */
        val installed = mutableMapOf<Int, MutableSet<String>>()

        @JvmStatic
        @Implementation
        fun getPackageManager(): IPackageManager {
            val platform = ActivityThread.getPackageManager()
            return Proxy.newProxyInstance(
                IPackageManager::class.java.classLoader, arrayOf(IPackageManager::class.java)
            ) { _, method, args ->
                if (method.name == "installExistingPackageAsUser") {
                    installed.getOrPut(args[1] as Int) { mutableSetOf() } += args[0] as String
                    PackageManager.INSTALL_SUCCEEDED
                } else {
                    try {
                        method.invoke(platform, *(args ?: emptyArray()))
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                }
            } as IPackageManager
        }
    }
}
