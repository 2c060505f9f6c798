/*
 * Drives the add-files screen from its menu intent through the category dialog, the picker's
 * answer and the confirm dialog, then checks where the files end up on disk. Content providers
 * registered under the picker's and media store's authorities answer picked uris with owner paths
 * under /storage/emulated/0. RcpDevice maps those device paths onto the temporary folder, with
 * user 150's side under /storage/emulated/150. Moves run in background work, so each test polls
 * with RcpDevice.runUntil instead of asserting at once, and tearDown waits for that work before
 * stopping the app. The cancel and unreadable-item tests wait out a fixed time, then check that
 * nothing moved.
 */
package com.samsung.knox.securefolder.rcpcomponents

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity
import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.CategoryFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Add files from the owner's side through the file manager's picker. */
@RunWith(RobolectricTestRunner::class)
class AddFilesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Lazy, so the rule's folder exists before RcpDevice.setUp uses it; setUp touches it first.
     */
    private val app by lazy { RcpDevice.setUp(tmp.root) }

    /** The file manager's provider: answers a picked uri with the file's path. */
    class MyFilesProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Each query returns one row built from the uri's last segment: .../a.txt gives name
         * a.txt, size 4 and path /storage/emulated/0/Documents/a.txt. Projection and selection are
         * ignored.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_display_name", "_size", "_path"))
                .apply { addRow(arrayOf(uri.lastPathSegment, 4, "/storage/emulated/0/Documents/${uri.lastPathSegment}")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** The owner's media store, with the columns the gallery path reads; "gone" has no row. */
    class MediaStoreWithColumns : ContentProvider() {
        override fun onCreate() = true
        /**
         * Segment photo gives /storage/emulated/0/Download/photo.txt with size 7, time 0 and type
         * text/plain; segment gone yields an empty cursor, so that item cannot be resolved.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_data", "_size", "date_modified", "mime_type")).apply {
                if (uri.lastPathSegment != "gone") addRow(arrayOf("/storage/emulated/0/Download/${uri.lastPathSegment}.txt", 7, 0, "text/plain"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        app
        // Registered after the app is installed, under the authority that picked() builds its uris
        // with, so those uris resolve to MyFilesProvider.
        Robolectric.buildContentProvider(MyFilesProvider::class.java).create("com.sec.android.app.myfiles.FileProvider")
    }

    @After
    fun tearDown() {
        // Order matters: RcpDevice.tearDown waits for file work while the app is still up.
        RcpDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    /**
     * Starts the screen the way its menu does, with an anchor position of (10, 20).
     */
    private fun startFromMenu() = Robolectric.buildActivity(
        AddFilesActivity::class.java,
        Intent(app, AddFilesActivity::class.java).putExtra("AnchorPosition", intArrayOf(10, 20))
    ).setup().get()

    /** Taps a category in the category dialog. */
    private fun tapCategory(activity: AddFilesActivity, position: Int) {
        // Fails here if the fragment tagged Category, or its dialog, is not showing.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("Category") as CategoryFragment).dialog!!
        val list = dialog.findViewById<RecyclerView>(R.id.category_recycler_view)
        // Without this measure and layout the list has no view holders, so the lookup below
        // returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** What the file manager returns for the picked files. */
    private fun picked(vararg names: String) = Intent().apply {
        clipData = ClipData.newRawUri("", Uri.parse("content://com.sec.android.app.myfiles.FileProvider/${names[0]}"))
        names.drop(1).forEach { clipData!!.addItem(ClipData.Item(Uri.parse("content://com.sec.android.app.myfiles.FileProvider/$it"))) }
    }

    @Test
    fun movesFilesPickedInTheFileManagerIntoThePrivateArea() {
        val first = RcpDevice.file("/storage/emulated/0/Documents/a.txt", "first")
        val second = RcpDevice.file("/storage/emulated/0/Documents/b.txt", "second")
        val activity = startFromMenu()

        // Position 4 of the category list opens the file manager's multiple pick, as the next
        // assertion checks.
        tapCategory(activity, 4)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE", request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked("a.txt", "b.txt"))
        // Waits up to 5 seconds for the confirm dialog's positive button to become enabled before
        // clicking it.
        RcpDevice.runUntil(5) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(RcpDevice.runUntil(5) { activity.isFinishing })
        // Same relative path under user 150: Documents/a.txt goes from /storage/emulated/0 to
        // /storage/emulated/150.
        val a = RcpDevice.at("/storage/emulated/150/Documents/a.txt")
        val b = RcpDevice.at("/storage/emulated/150/Documents/b.txt")
        // Both copies must exist and both sources must be gone, so the pick was moved, not copied.
        assertTrue(RcpDevice.runUntil { a.exists() && b.exists() && !first.exists() && !second.exists() })
        assertEquals("second", b.readText())
    }

    @Test
    fun movesAPictureThatTheGalleryReturnsWithTheOwnersUserId() {
        Robolectric.buildContentProvider(ShareFilesTest.MediaStoreOfOwner::class.java).create("0@media")
        val src = RcpDevice.file("/storage/emulated/0/Download/photo.txt", "picture")
        val activity = startFromMenu()

        // Position 0 opens the gallery, whose answer is a selectedItems list of uris rather than
        // clip data.
        tapCategory(activity, 0)
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putParcelableArrayListExtra("selectedItems", arrayListOf(Uri.parse("content://0@media/external/images/media/photo"))))
        RcpDevice.runUntil(5) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val dest = RcpDevice.at("/storage/emulated/150/Download/photo.txt")
        assertTrue(RcpDevice.runUntil { dest.exists() && !src.exists() })
    }

    @Test
    fun cancelInTheConfirmDialogMovesNothing() {
        val first = RcpDevice.file("/storage/emulated/0/Documents/a.txt", "first")
        val activity = startFromMenu()

        tapCategory(activity, 4)
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked("a.txt"))
        // Waits until the dialog offers a neutral button, which this test presses to cancel.
        RcpDevice.runUntil(5) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL) != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()

        assertTrue(RcpDevice.runUntil(5) { activity.isFinishing })
        // The condition is never true, so this just runs the looper for the full 3 seconds, giving
        // any move time to happen before the checks.
        RcpDevice.runUntil(3) { false }
        assertTrue(first.exists())
        assertFalse(RcpDevice.at("/storage/emulated/150/Documents/a.txt").exists())
    }

    @Test
    fun aGalleryPickWithAnItemThatCannotBeReadMovesNothing() {
        Robolectric.buildContentProvider(MediaStoreWithColumns::class.java).create("0@media")
        val src = RcpDevice.file("/storage/emulated/0/Download/photo.txt", "picture")
        val uris = arrayListOf(Uri.parse("content://0@media/external/images/media/photo"), Uri.parse("content://0@media/external/images/media/gone"))
        // This is the other AddFilesActivity, which takes the uris directly in its uriList extra;
        // one of the two uris has no row in the media store.
        Robolectric.buildActivity(com.samsung.knox.securefolder.foldercontainer.addfiles.AddFilesActivity::class.java,
            Intent().putParcelableArrayListExtra("uriList", uris)).setup()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Waits the full 3 seconds; one unreadable item is enough for nothing to move, and photo
        // stays in the owner's Download folder.
        RcpDevice.runUntil(3) { false }
        assertTrue(src.exists())
        assertFalse(RcpDevice.at("/storage/emulated/150/Download/photo.txt").exists())
    }
}
