/*
 * Declares the conversion of a raw IBinder into an IsaService handle, with a nullable result.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.wrapper

import accountservice.IsaService
import android.os.IBinder

interface ISAServiceWrapper {
    fun asInterface(binder: IBinder): IsaService?
}
