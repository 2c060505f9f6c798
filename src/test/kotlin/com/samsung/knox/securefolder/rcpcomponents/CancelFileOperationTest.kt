/*
 * Starts a long move through the provider call and watches the running status that other apps
 * read. It then checks that cancelling the move, by broadcast or by cancelling its work, brings
 * that status back to 0. The source files hold 4,000,000 characters, so the move is still running
 * when the test acts on it. Both tests poll with RcpDevice.runUntil, because the move runs in
 * background work that only advances while the looper and worker threads run.
 */
package com.samsung.knox.securefolder.rcpcomponents

import android.content.Intent
import android.net.Uri
import androidx.work.WorkManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.rcpcomponents.RcpDevice.OWNER
import com.samsung.knox.securefolder.rcpcomponents.RcpDevice.PROFILE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Read the status of a running file operation and cancel it. */
@RunWith(RobolectricTestRunner::class)
class CancelFileOperationTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app by lazy { RcpDevice.setUp(tmp.root) }

    @Before
    fun setUp() {
        app
    }

    @After
    fun tearDown() {
        RcpDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    /** The status other apps read through the provider method getRemoteContentStatus: 1 running, 0 none. */
    private fun status() = app.contentResolver.call(Uri.parse("content://com.samsung.knox.securefolder.provider"),
        "getRemoteContentStatus", null, null)!!.getInt("EXTRA_VALUE")

    @Test
    fun aCancelledMoveLeavesTheFileWhereItWas() {
        val src = RcpDevice.file("/storage/emulated/0/Movies/big.mp4", "x".repeat(4_000_000))
        val bundle = RcpDevice.moveBundle("TASK_MOVE_FILES", OWNER, PROFILE, "/storage/emulated/0/Movies/big.mp4")
        app.contentResolver.call(RcpDevice.providerUri(PROFILE), "MoveToSecureFolder", null, bundle)
        // The call returns before the work has started, so nothing reports running yet.
        assertEquals(0, status())

        assertTrue(RcpDevice.runUntil { status() == 1 })
        // The cancel broadcast is limited to this package and names the move by the sessionId read
        // back from the bundle passed to the call.
        app.sendBroadcast(
            Intent("com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION")
                .setPackage(app.packageName)
                .putExtra("sessionId", bundle.getLong("sessionId"))
        )

        // The status is back to 0, the source is still in place, and there is no copy in user
        // 150's Movies folder.
        assertTrue(RcpDevice.runUntil { status() == 0 })
        assertTrue(src.exists())
        assertFalse(RcpDevice.at("/storage/emulated/150/Movies/big.mp4").exists())
        // The user is told the transfer was cancelled, not that it succeeded.
        RcpDevice.runUntil(5) { ShadowToast.getTextOfLatestToast() != null }
        // Exact text with 0 of 1 items, since the single file never finished moving.
        assertEquals("Transfer cancelled. 0 of 1 items were transferred.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aStoppedFileOperationWorkNoLongerReportsRunning() {
        RcpDevice.file("/storage/emulated/0/Movies/long.mp4", "x".repeat(4_000_000))
        val bundle = RcpDevice.moveBundle("TASK_MOVE_FILES", OWNER, PROFILE, "/storage/emulated/0/Movies/long.mp4")
        app.contentResolver.call(RcpDevice.providerUri(PROFILE), "MoveToSecureFolder", null, bundle)
        assertTrue(RcpDevice.runUntil { status() == 1 })

        // Cancels through WorkManager by the workers' tag, with no broadcast, to check that the
        // status follows the end of the work.
        WorkManager.getInstance(app).cancelAllWorkByTag("FileOperationWorker")

        // Allows up to 10 seconds for the cancelled work to stop and the status to drop to 0.
        assertTrue(RcpDevice.runUntil(10) { status() == 0 })
    }
}
