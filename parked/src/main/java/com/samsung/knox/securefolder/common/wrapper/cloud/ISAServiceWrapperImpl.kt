/*
 * Produces the ISAService proxy by handing the binder straight to the AIDL-generated
 * Stub.asInterface.
 */
package com.samsung.knox.securefolder.common.wrapper.cloud

import android.os.IBinder

import com.solvalor.sa.aidl.ISAService

class ISAServiceWrapperImpl : ISAServiceWrapper {

    override fun asInterface(binder: IBinder): ISAService? =
            ISAService.Stub.asInterface(binder)
}
