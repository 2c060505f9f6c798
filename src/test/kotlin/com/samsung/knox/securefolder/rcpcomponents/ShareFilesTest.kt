/*
 * Shares a media uri into the profile, both through the share activity and through the
 * ShareToSecureFolder provider call, and checks for a copy in user 150's Copy folder.
 * MediaStoreOfOwner, registered under the authority 0@media, maps each shared uri to an owner path
 * in Download, which RcpDevice backs with a file in the temporary folder. The activity, started
 * with the store action, copies the file and leaves the source in place. The provider call
 * carrying a send-multiple intent is refused and writes nothing.
 */
package com.samsung.knox.securefolder.rcpcomponents

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.rcpcomponents.move.activity.B2CStoreFilesActivity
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

/** Share files into the private area. */
@RunWith(RobolectricTestRunner::class)
class ShareFilesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app by lazy { RcpDevice.setUp(tmp.root) }

    /** The media store of the sending app's user: answers a shared uri with its file path. */
    class MediaStoreOfOwner : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf("/storage/emulated/0/Download/${uri.lastPathSegment}.txt")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        app
        // The 0@ prefix names user 0 in the authority, so the shared uris resolve to this
        // provider.
        Robolectric.buildContentProvider(MediaStoreOfOwner::class.java).create("0@media")
    }

    @After
    fun tearDown() {
        RcpDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    /**
     * One stream extra holds the notes uri; the component is fixed to the share activity and only
     * the action varies.
     */
    private fun shareIntent(action: String) = Intent(action)
        .setClass(app, B2CStoreFilesActivity::class.java)
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(Uri.parse("content://0@media/external/file/notes")))

    @Test
    fun sharedFilesAreCopiedIntoThePrivateArea() {
        val src = RcpDevice.file("/storage/emulated/0/Download/notes.txt", "shared text")

        val activity = Robolectric.buildActivity(B2CStoreFilesActivity::class.java, shareIntent("com.sec.knox.action.storeData"))
            .setup().get()

        // The activity finishes at once; the copy happens later, in background work.
        assertTrue(activity.isFinishing)
        val copy = RcpDevice.at("/storage/emulated/150/Copy/notes.txt")
        // Waits for equal length rather than mere existence, so a partly written copy does not
        // pass.
        assertTrue(RcpDevice.runUntil { copy.length() == src.length() })
        assertEquals("shared text", copy.readText())
        // A share copies, so the source stays.
        assertTrue(src.exists())
    }

    @Test
    fun theProviderCallRefusesAnIntentOfAnotherAction() {
        RcpDevice.file("/storage/emulated/0/Download/notes.txt", "shared text")
        // The share intent travels inside the call's intent extra, here with ACTION_SEND_MULTIPLE
        // instead of the store action.
        val extras = Bundle().apply { putParcelable("intent", shareIntent(Intent.ACTION_SEND_MULTIPLE)) }

        val result = app.contentResolver.call(RcpDevice.providerUri(RcpDevice.PROFILE), "ShareToSecureFolder", null, extras)

        // Refused: the result is false and no copy was written.
        assertFalse(result!!.getBoolean("result"))
        assertFalse(RcpDevice.at("/storage/emulated/150/Copy/notes.txt").exists())
    }
}
