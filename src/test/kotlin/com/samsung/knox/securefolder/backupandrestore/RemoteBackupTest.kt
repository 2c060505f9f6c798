/*
 * Binds the remote backup service under Robolectric and talks to its binder by hand. Each call
 * writes the interface token and its arguments into a parcel, transacts, and unwraps the reply's
 * exception header before any result is read. A local Binder records the transaction codes the
 * service sends back, and the tests wait on that list through BnrDevice.runUntil. setUp creates
 * the profile and switches to the profile side before any test calls bind().
 */
package com.samsung.knox.securefolder.backupandrestore

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.backuprestore.remotebackup.ISFBackupCallBack
import com.samsung.knox.securefolder.backuprestore.remotebackup.SFRemoteBackupService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The device-finder app binds the remote backup service and drives a cloud backup through
 * its binder interface. The test is that app: it writes the calls' parcels and answers with its
 * own callback binder.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteBackupTest {
    /**
     * Written first into every request parcel; the receiving stub compares it with its own
     * interface name before it dispatches the call.
     */
    private val descriptor = "com.samsung.knox.securefolder.backuprestore.remotebackup.ISFBNRRemoteBackup"
    /**
     * Transaction codes of the binder interface's methods; they must match the codes the service's
     * interface assigns, or a call reaches another method.
     */
    private val registerCallBack = 2
    private val startBackup = 5

    /** The caller's callback: the transaction codes it received (2 = backup complete, 3 = failed). */
    private val callbacks = mutableListOf<Int>()
    /**
     * A plain Binder rather than an interface stub: it reads no token and records each incoming
     * transaction by its code alone, returning true to report it handled.
     */
    private val callback = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            callbacks.add(code)
            return true
        }
    }

    @Before
    fun setUp() {
        BnrDevice.setUp()
        // The service is bound in the private profile's user, where the folder's cloud backup runs.
        DeviceStandIns.createProfile()
        BnrDevice.playProfileSide(true)
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        BnrDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    /**
     * The service goes through create() and onBind is called directly, so the binder is used
     * in-process with no real binding.
     */
    private fun bind(): IBinder {
        val intent = Intent().setClassName("com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backuprestore.remotebackup.SFRemoteBackupService")
        return Robolectric.buildService(SFRemoteBackupService::class.java, intent).create().get().onBind(intent)
    }

    /**
     * Flags 0 make the call two-way, so the reply is filled before transact returns. The reply is
     * rewound to 0 because readException must read its header first: it rethrows an exception the
     * service wrote, or else moves past the header to the first result.
     */
    private fun call(binder: IBinder, code: Int, write: Parcel.() -> Unit = {}): Parcel {
        val data = Parcel.obtain().apply { writeInterfaceToken(descriptor); write() }
        val reply = Parcel.obtain()
        binder.transact(code, data, reply, 0)
        reply.setDataPosition(0)
        reply.readException()
        return reply
    }

    /**
     * Arguments go in the interface method's order: callback binder, package name, then an int.
     * Any reply other than 1 reads as a refused registration.
     */
    private fun register(binder: IBinder, packageName: String) = call(binder, registerCallBack) {
        writeStrongBinder(callback)
        writeString(packageName)
        writeInt(1)
    }.readInt() == 1

    @Test
    fun backsUpToTheCloudForTheDeviceFinderApp() {
        val service = bind()
        assertTrue(register(service, "com.samsung.android.fmm"))

        // Arguments are a one-item list of backup item names and an int 0; the reply's first int
        // is the service's answer.
        val started = call(service, startBackup) { writeStringList(listOf("KNOX_SETTINGS")); writeInt(0) }.readInt()

        assertEquals(1, started)
        // Waiting for either end code lets a failure end the wait too, so the next assert can tell
        // a failed backup apart from a timeout.
        assertTrue("backup ends", BnrDevice.runUntil { 2 in callbacks || 3 in callbacks })
        // last() rather than contains: the final code received must be the completion code.
        assertEquals(2, callbacks.last())
        // The fake server must have seen the commit request, so the backup went as far as its
        // upload.
        assertTrue(BnrDevice.server.requests.contains("POST /backup/v4/items/commit"))
    }

    /** The app's callback is its interface's Stub: the backup's end reaches its implementation. */
    @Test
    fun theCallbackStubHearsTheBackupEnd() {
        val ended = mutableListOf<String>()
        // A real interface stub, unlike callback: it checks the token and unmarshals each call
        // into these methods, and asBinder hands over the stub itself.
        val stub = object : ISFBackupCallBack.Stub() {
            override fun asBinder() = this
            override fun onBackupProgress(progress: Long) {}
            override fun onBackupComplete() { ended.add("complete") }
            override fun onOPFailed(operationType: String?, error_code: Int) { ended.add("failed") }
            override fun onCancelComplete() {}
        }
        val service = bind()
        // Same raw call as register(), but the reply is not read.
        call(service, registerCallBack) { writeStrongBinder(stub); writeString("com.samsung.android.fmm"); writeInt(1) }

        call(service, startBackup) { writeStringList(listOf("KNOX_SETTINGS")); writeInt(0) }

        assertTrue("backup ends", BnrDevice.runUntil { ended.isNotEmpty() })
        assertEquals(listOf("complete"), ended)
    }

    @Test
    fun refusesTheCallbackOfAnotherApp() {
        val service = bind()

        // The refusal comes back as an exception in the reply; call() rethrows it through
        // readException, so register never reaches its readInt.
        assertThrows(RemoteException::class.java) { register(service, "com.example.other") }
    }
}
