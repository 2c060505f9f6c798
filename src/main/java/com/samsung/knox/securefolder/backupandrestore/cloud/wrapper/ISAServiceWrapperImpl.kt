/*
 * Turns a binder into an IsaService. A local object that matches the descriptor and implements
 * IsaService is returned as it is. Any other binder is wrapped in a new IsaServiceProxy whose
 * remote is set to that binder, so this implementation never returns null.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.wrapper

import accountservice.IsaService
import accountservice.IsaServiceProxy
import android.os.IBinder

class ISAServiceWrapperImpl : ISAServiceWrapper {
    override fun asInterface(binder: IBinder): IsaService? {
        // Same-process binders expose the service directly, others are wrapped in a proxy
        val localInterface = binder.queryLocalInterface("com.solvalor.sa.aidl.ISAService")
        if (localInterface != null && localInterface is IsaService) {
            return localInterface
        }
        val proxy = IsaServiceProxy()
        proxy.remote = binder
        return proxy
    }
}
