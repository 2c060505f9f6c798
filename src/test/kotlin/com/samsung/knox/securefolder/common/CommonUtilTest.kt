/*
 * Exercises small helpers by their observable results. InputStreamCompareUtil and StringHelper
 * come from the Koin graph that the test application starts, while RepeatUtil, lineToString and
 * the Closeable use extension are called directly. No test depends on another, and tearDown stops
 * the app so the next test gets a fresh Koin context.
 */
package com.samsung.knox.securefolder.common

import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.ext.use
import com.samsung.knox.securefolder.common.util.InputStreamCompareUtil
import com.samsung.knox.securefolder.common.util.RepeatUtil
import com.samsung.knox.securefolder.common.util.StringHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.io.SequenceInputStream

/** Helpers with logic of their own: stream comparison, retries, native digits, dump lists, closing. */
@RunWith(RobolectricTestRunner::class)
class CommonUtilTest {

    /**
     * Read through a getter on every access, so it always targets the context of the application
     * running the current test rather than one captured earlier.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun streamsAreTheSameOnlyWithEqualBytes() {
        val compare = koin.get<InputStreamCompareUtil>()
        // Takes Int literals so byte values can be written without a toByte on each one.
        fun stream(vararg bytes: Int) = ByteArrayInputStream(bytes.map { it.toByte() }.toByteArray())
        assertTrue(compare.isSameContent(stream(1, 2, 3), stream(1, 2, 3)))
        assertFalse(compare.isSameContent(stream(1, 2, 3), stream(1, 2, 4)))
        // A shorter stream with an equal prefix is not the same content, so length counts as well
        // as the bytes compared.
        assertFalse(compare.isSameContent(stream(1, 2, 3), stream(1, 2)))
        // A stream that tells fewer bytes available than it holds still compares by its bytes.
        assertTrue(compare.isSameContent(stream(1, 2, 3), SequenceInputStream(stream(1, 2), stream(3))))
    }

    @Test
    fun repeatWaitsUntilTheCheckPassesOrGivesUp() = runBlocking {
        var calls = 0
        // The check turns true on its third call. waitFor returns true, and the counter shows it
        // stopped there rather than running through all five.
        assertTrue(RepeatUtil(1, 5).waitFor { ++calls == 3 })
        assertEquals(3, calls)
        calls = 0
        // With a check that never passes, RepeatUtil(1, 3) makes exactly three calls and then
        // returns false, so the second argument bounds the number of calls here.
        assertFalse(RepeatUtil(1, 3).waitFor { calls++; false })
        assertEquals(3, calls)
    }

    @Test
    @Config(qualifiers = "fa")
    fun digitsAreShownInTheNativeScriptOfFarsi() {
        // The "fa" qualifier runs this test in Farsi, which the helper reports as an Arabic-script
        // language.
        val helper = koin.get<StringHelper>()
        assertTrue(helper.isArabicLanguage())
        assertEquals("۴۵", helper.toArabicDigits(45))
        assertEquals("١٢", helper.toArabicDigits(-12))
    }

    @Test
    fun otherLanguagesKeepWesternDigits() {
        assertEquals("45", koin.get<StringHelper>().toArabicDigits(45))
    }

    @Test
    fun dumpListsAreCutToTheFirstHundredItemsUnlessDetailed() {
        val items = (1..250).toList()
        // With detailed false, 250 items are cut to the first 100, so splitting on the separator
        // gives 100 pieces. With true, all 250 are joined.
        assertEquals(100, items.lineToString(",", "", "", false).split(",").size)
        assertEquals(250, items.lineToString(",", "", "", true).split(",").size)
        // An empty list still gets its prefix and postfix: "[" + nothing + "]".
        assertEquals("[]", emptyList<Int>().lineToString(",", "[", "]", false))
    }

    @Test
    fun aFailedCloseNeverHidesTheBlocksOwnError() {
        val closing = Closeable { throw IOException("close") }
        // Both the block and close throw. The block's IllegalStateException is what escapes, and
        // the close IOException is attached as its only suppressed exception.
        val error = runCatching { closing.use { throw IllegalStateException("block") } }.exceptionOrNull()!!
        assertTrue(error is IllegalStateException)
        assertEquals("close", error.suppressed.single().message)
        // When the block succeeds, the close failure is thrown on its own.
        val closeError = runCatching { closing.use { } }.exceptionOrNull()
        assertTrue(closeError is IOException)
        // On a null receiver the block still runs and its result is returned.
        assertSame(Unit, runCatching { (null as Closeable?).use { } }.getOrThrow())
    }
}
