/*
 * Declares how a raw IBinder becomes a typed ISAService proxy, or null.
 */
package com.samsung.knox.securefolder.common.wrapper.cloud

import android.os.IBinder

import com.solvalor.sa.aidl.ISAService

interface ISAServiceWrapper {
    fun asInterface(binder: IBinder): ISAService?
}
