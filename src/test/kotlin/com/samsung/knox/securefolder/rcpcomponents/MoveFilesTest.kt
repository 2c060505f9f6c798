/*
 * Moves and copies files between the owner (user 0) and the profile (user 150), then checks the
 * files on disk. Requests arrive either through the gate activity the gallery opens or through the
 * MoveToSecureFolder provider call. gateIntent wraps RcpDevice.moveBundle with the direction flag
 * and the target id, so the gate sees the same task fields as the provider call. The gate finishes
 * at once and the transfer runs afterwards in background work, which the tests wait on with
 * RcpDevice.runUntil. The last two tests check a refused owner-to-owner move and the worker-status
 * query.
 */
package com.samsung.knox.securefolder.rcpcomponents

import android.content.Intent
import android.os.Process
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.rcpcomponents.RcpDevice.OWNER
import com.samsung.knox.securefolder.rcpcomponents.RcpDevice.PROFILE
import com.samsung.knox.securefolder.rcpcomponents.move.activity.MoveToKnoxGateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess

/** Move files into and out of the private area. */
@RunWith(RobolectricTestRunner::class)
class MoveFilesTest {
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

    /** What the gallery sends to the gate to move its selection. */
    private fun gateIntent(direction: String, src: Int, dest: Int, path: String) =
        Intent(app, MoveToKnoxGateActivity::class.java)
            .putExtras(RcpDevice.moveBundle("TASK_MOVE_FILES", src, dest, path))
            .putExtra(direction, 1)
            .putExtra("targetId", PROFILE)
            .putExtra("moveToFor", "File")

    @Test
    fun movesFilesIntoThePrivateAreaFromTheGate() {
        val src = RcpDevice.file("/storage/emulated/0/DCIM/a.jpg", "picture")

        val gate = Robolectric.buildActivity(
            MoveToKnoxGateActivity::class.java,
            gateIntent("moveToSecureFolder", OWNER, PROFILE, "/storage/emulated/0/DCIM/a.jpg")
        ).setup().get()

        // The gate finishes as soon as it has handed the move off, before any file has moved.
        assertTrue(gate.isFinishing)
        // Path under user 150: DCIM/a.jpg goes from /storage/emulated/0 to /storage/emulated/150.
        val dest = RcpDevice.at("/storage/emulated/150/DCIM/a.jpg")
        assertTrue(RcpDevice.runUntil { dest.exists() && !src.exists() })
        assertEquals("picture", dest.readText())
    }

    @Test
    fun movesFilesOutOfThePrivateAreaFromTheProfileSide() {
        // The profile's copy of the app asks the owner's copy to move the file out.
        ShadowProcess.setUid(PROFILE * 100000 + Process.myUid() % 100000)
        val src = RcpDevice.file("/storage/emulated/150/Pictures/b.jpg", "private picture")

        Robolectric.buildActivity(
            MoveToKnoxGateActivity::class.java,
            gateIntent("moveToPersonal", PROFILE, OWNER, "/storage/emulated/150/Pictures/b.jpg")
        ).setup()

        val dest = RcpDevice.at("/storage/emulated/0/Pictures/b.jpg")
        assertTrue(RcpDevice.runUntil { dest.exists() && !src.exists() })
        assertEquals("private picture", dest.readText())
    }

    @Test
    fun copiesThroughTheProviderCallAndKeepsTheSource() {
        val src = RcpDevice.file("/storage/emulated/0/Music/c.mp3", "song")
        val bundle = RcpDevice.moveBundle("TASK_COPY_FILES", OWNER, PROFILE, "/storage/emulated/0/Music/c.mp3")

        // The task is TASK_COPY_FILES rather than TASK_MOVE_FILES, so the source must remain.
        val result = app.contentResolver.call(RcpDevice.providerUri(PROFILE), "MoveToSecureFolder", null, bundle)

        // The call's result bundle reports true under result.
        assertTrue(result!!.getBoolean("result"))
        val dest = RcpDevice.at("/storage/emulated/150/Music/c.mp3")
        assertTrue(RcpDevice.runUntil { dest.exists() })
        assertTrue(src.exists())
    }

    @Test
    fun refusesAMoveBetweenTwoOwnerPaths() {
        val src = RcpDevice.file("/storage/emulated/0/DCIM/d.jpg", "picture")
        // Source and destination are both user 0, even though the call goes to the profile's
        // provider.
        val bundle = RcpDevice.moveBundle("TASK_MOVE_FILES", OWNER, OWNER, "/storage/emulated/0/DCIM/d.jpg")

        app.contentResolver.call(RcpDevice.providerUri(PROFILE), "MoveToSecureFolder", null, bundle)

        // The condition is never true, so this waits the full 5 seconds; any move that had started
        // would have finished before the checks.
        RcpDevice.runUntil(5) { false }
        assertTrue(src.exists())
        assertFalse(RcpDevice.at("/storage/emulated/150/DCIM/d.jpg").exists())
    }

    @Test
    fun answersWhetherAWorkerIsRunning() {
        // Asks the owner's provider, with no extras.
        val result = app.contentResolver.call(RcpDevice.providerUri(OWNER), "CheckCrossProfileWorker", null, null)

        // The default is true, so false means the provider answered false: no worker is running
        // after setup.
        assertFalse(result!!.getBoolean("bundle_worker_running", true))
    }
}
