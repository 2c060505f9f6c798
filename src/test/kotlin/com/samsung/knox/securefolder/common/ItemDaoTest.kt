/*
 * Exercises ItemDao queries and writes against the app's Room database. The dao comes from Koin,
 * so the icon-resizing layer is in the path. The app helper gives each id its own package and
 * activity names. In these rows, position -1 marks a hidden app and parentId Int.MIN_VALUE an item
 * outside any folder. Later tests use RoomDataBaseHelper for a failing transaction, and write a
 * version-1 file before first use to see it come out migrated.
 */
package com.samsung.knox.securefolder.common

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.room.ItemDao
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import kotlin.random.Random

/** The home screen's item table, through the dao the app gets from Koin (the icon-resizing one on the app's database). */
@RunWith(RobolectricTestRunner::class)
class ItemDaoTest {

    /**
     * Lazy so the dao is only fetched when a test first touches it. The migration test writes its
     * old-schema file before that point.
     */
    private val dao: ItemDao by lazy { GlobalContext.get().get<ItemDao>() }

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    /**
     * Defaults: no parent (Int.MIN_VALUE), the private profile, and a plain app.
     */
    private fun app(id: Int, label: String, position: Int, parentId: Int = Int.MIN_VALUE,
                    userType: UserType = UserType.PRIVATE_PROFILE, itemType: ItemType = ItemType.App) =
        Item(id = id, packageName = "pkg$id", activityName = "act$id", label = label, position = position,
            parentId = parentId, userType = userType, itemType = itemType)

    @Test
    fun hiddenAppsSitAtPositionMinusOneAndAreLeftOutOfVisibleQueries() = runBlocking {
        // Camera is visible at 0, Notes is hidden at -1, and Maps belongs to the main user.
        dao.insertAppList(listOf(app(1, "Camera", 0), app(2, "Notes", -1), app(3, "Maps", 2, userType = UserType.MAIN_USER)))
        // Visible queries drop the position -1 row and filter by user.
        assertEquals(listOf(1), dao.getVisibleItemListAsUser(UserType.PRIVATE_PROFILE).map { it.id })
        assertEquals(listOf(2), dao.getHiddenAppList().map { it.id })
        assertEquals(listOf(2), dao.getHiddenAppListFlow().first().map { it.id })
        assertEquals(1, dao.getItemCountAsUser(UserType.PRIVATE_PROFILE))
        // The full per-user list keeps the hidden app and orders by position, so -1 comes first.
        assertEquals(listOf(2, 1), dao.getItemListAsUser(UserType.PRIVATE_PROFILE).map { it.id })
        // Without ids, the list spans both users but leaves out the hidden app.
        assertEquals(listOf(1, 3), dao.getItemList().map { it.id })
        // Sorted because the order of the id-filtered query is not asserted. An empty id list
        // yields no rows.
        assertEquals(listOf(1, 3), dao.getItemList(listOf(1, 3)).map { it.id }.sorted())
        assertTrue(dao.getItemList(emptyList()).isEmpty())
    }

    @Test
    fun homeOrderIsByPositionOrByLabelAndFolderContentsStayApart() = runBlocking {
        dao.insertAppList(listOf(
            app(1, "Zoom", 0), app(2, "Alarm", 1), app(3, "Folder", 2, itemType = ItemType.Folder),
            app(4, "Books", 0, parentId = 3), app(5, "Apps", 1, parentId = 3), app(6, "Hidden", -1),
        ))
        val user = UserType.PRIVATE_PROFILE
        // false orders by position (Zoom 0, Alarm 1, Folder 2) and true by label (Alarm, Folder,
        // Zoom). Without a parentId only top-level items return, so folder contents 4 and 5 and
        // the hidden 6 are absent.
        assertEquals(listOf(1, 2, 3), dao.getItemListFlowAsParentId(false, user).first().map { it.id })
        assertEquals(listOf(2, 3, 1), dao.getItemListFlowAsParentId(true, user).first().map { it.id })
        // With parent 3, only the folder's contents come back, by label: Apps before Books.
        assertEquals(listOf(5, 4), dao.getItemListFlowAsParentId(true, user, 3).first().map { it.id })
        // Only top-level apps, by position. The folder item itself is excluded.
        assertEquals(listOf(1, 2), dao.getItemListFlowAsItemTypeWithoutFolder(false, user, ItemType.App, Int.MIN_VALUE).first().map { it.id })
        // Apps from any parent, by label: Alarm, Apps, Books, Zoom. The folder and the hidden app
        // are left out.
        assertEquals(listOf(2, 5, 4, 1), dao.getItemListFlowAsItemType(true, user, ItemType.App).first().map { it.id })
        // Folder contents by position: Books at 0, Apps at 1.
        assertEquals(listOf(4, 5), dao.getAppListInParent(3, user).map { it.id })
        // The highest position inside folder 3 is 1.
        assertEquals(1, dao.getLastPosition(3, user))
    }

    @Test
    fun insertReplacesByIdAndUpdatesTouchOnlyTheirRow() = runBlocking {
        dao.insertAppList(listOf(app(1, "Old", 0), app(2, "Other", 1)))
        // Inserting the same id replaces the whole row, so both label and position change.
        dao.insertAppList(listOf(app(1, "New", 5)))
        assertEquals("New", dao.getItem(1)!!.label)
        assertEquals(5, dao.getItem(1)!!.position)
        // This update sets only the label and icon, so row 2 keeps position 1.
        dao.updateItemLabelAndIcon(2, "Renamed", byteArrayOf(7))
        assertEquals("Renamed", dao.getItem(2)!!.label)
        assertArrayEquals(byteArrayOf(7), dao.getItem(2)!!.icon)
        assertEquals(1, dao.getItem(2)!!.position)
        // The lookup needs package and activity to match on one row. A mixed pair gives null.
        assertEquals(2, dao.getAppId("pkg2", "act2"))
        assertNull(dao.getAppId("pkg2", "act1"))
        // Deletion matches by id, so an Item carrying only the id is enough.
        dao.deleteAppList(listOf(Item(id = 1)))
        assertEquals(listOf(2), dao.getItemList().map { it.id })
        assertEquals(listOf(2), dao.getAppListWithPackageName("pkg2").map { it.id })
    }

    @Test
    fun aTransactionThatFailsLeavesNothingBehind() = runBlocking {
        val helper = GlobalContext.get().get<RoomDataBaseHelper>()
        // The exception inside withTransaction rolls back the insert. runCatching swallows it so
        // the emptiness check can run.
        runCatching {
            helper.withTransaction {
                helper.appDao.insertAppList(listOf(app(1, "Camera", 0)))
                throw IllegalStateException("abort")
            }
        }
        assertTrue(dao.getItemList().isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun iconsOverOneMegabyteAreShrunkBeforeTheyAreStored() = runBlocking {
        val random = Random(1)
        // 700x700 random pixels compress poorly, so the PNG exceeds 1048576 bytes. A fixed seed
        // keeps the size the same on every run, and NATIVE graphics mode makes compress really
        // encode.
        val bitmap = Bitmap.createBitmap(IntArray(700 * 700) { random.nextInt() }, 700, 700, Bitmap.Config.ARGB_8888)
        val big = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        assertTrue(big.size > 1048576)
        dao.insertAppList(listOf(app(1, "Big", 0).apply { icon = big }, app(2, "Small", 1).apply { icon = byteArrayOf(1, 2) }))
        // The big icon is stored non-empty but smaller than given. The two-byte icon is stored
        // unchanged.
        assertTrue(dao.getItem(1)!!.icon.size in 1 until big.size)
        assertArrayEquals(byteArrayOf(1, 2), dao.getItem(2)!!.icon)
    }

    @Test
    fun aVersionOneDatabaseIsMigratedWithHiddenAppsMovedOff() = runBlocking {
        // The file the dao opens, written here before the dao is first touched.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("launcher_database")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE App (id INTEGER NOT NULL PRIMARY KEY, packageName TEXT NOT NULL, activityName TEXT NOT NULL, " +
                "label TEXT NOT NULL, icon BLOB NOT NULL, position INTEGER NOT NULL, isHide INTEGER NOT NULL)")
            // The old schema marks hidden apps with the isHide flag instead of a position.
            db.execSQL("INSERT INTO App VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf<Any>(1, "p1", "a1", "Shown", byteArrayOf(1), 3, 0))
            db.execSQL("INSERT INTO App VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf<Any>(2, "p2", "a2", "Hidden", byteArrayOf(2), 4, 1))
            // Setting the version to 1 makes Room treat the file as the old schema.
            db.version = 1
        }
        assertEquals(listOf(2), dao.getHiddenAppList().map { it.id })
        val items = dao.getItemListAsUser(UserType.PRIVATE_PROFILE)
        assertEquals(listOf(2, 1), items.map { it.id })
        // The isHide=1 row moves to position -1, while the visible row keeps 3. Both rows get no
        // parent and the App type.
        assertEquals(listOf(-1, 3), items.map { it.position })
        assertEquals(listOf(false, false), items.map { it.hasParent() })
        assertEquals(listOf(ItemType.App, ItemType.App), items.map { it.itemType })
    }
}
