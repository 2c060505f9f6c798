/*
 * Checks HashUtil from the Koin graph: SHA-256 text output, item keys derived from file paths, and
 * checksums of file contents. Keys and checksums are compared against getSHA256, so the first test
 * pins the digest format that the other two rely on.
 */
package com.samsung.knox.securefolder.common

import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.util.HashUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Item keys and checksums the file moves and backups compare by. */
@RunWith(RobolectricTestRunner::class)
class HashUtilTest {

    /**
     * Lazy so the lookup happens inside a test, after the Robolectric application has started
     * Koin.
     */
    private val hashUtil by lazy { GlobalContext.get().get<HashUtil>() }

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun sha256IsLowerCaseHexAndRepeatable() {
        // Expected lowercase hex digest of "abc". Hashing twice checks that the result does not
        // change between calls.
        val abc = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"
        assertEquals(abc, hashUtil.getSHA256("abc"))
        assertEquals(abc, hashUtil.getSHA256("abc"))
    }

    @Test
    fun fileKeyDropsTheStorageRootSoTheSameFileHasOneKeyInEveryUser() {
        val owner = hashUtil.generateItemKey("/storage/emulated/0/Download/x.jpg")
        // Paths under the user 0 and user 150 storage roots give one key, equal to the hash of the
        // path below the root, "Download/x.jpg". A different folder gives a different key.
        assertEquals(owner, hashUtil.generateItemKey("/storage/emulated/150/Download/x.jpg"))
        assertEquals(hashUtil.getSHA256("Download/x.jpg"), owner)
        assertNotEquals(owner, hashUtil.generateItemKey("/storage/emulated/0/DCIM/x.jpg"))
        // An apk is keyed by its whole path.
        assertEquals(hashUtil.getSHA256("/data/app/a/base.apk"), hashUtil.generateItemKey("/data/app/a/base.apk"))
    }

    @Test
    fun checksumHashesTheFileContentsAndIsEmptyForAMissingFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "sum.bin").apply { writeText("abc") }
        // A missing file yields an empty string rather than an exception. An existing file hashes
        // the same as its text.
        assertEquals("", hashUtil.checksumContentsGenerator(File(file.parent, "none.bin").path))
        assertEquals(hashUtil.getSHA256("abc"), hashUtil.checksumContentsGenerator(file.path))
    }
}
