/*
 * Drives the named History loggers from Koin and reads their output back through dump, which
 * replays what the background writer has put in the files. Because writes arrive asynchronously,
 * tests log a random UUID and poll the dump until it appears. Other tests reach the pieces
 * underneath: DumpWriter bindings named "file" and "android" for the level check, and
 * DumpFileController for rollover. A second controller for the same type stands in for a restart.
 */
package com.samsung.knox.securefolder.common

import android.util.Log
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.debug.dump.DumpFileController
import com.samsung.knox.securefolder.common.debug.dump.DumpWriter
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.dump.HistoryFileType
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.preference.Preference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import java.io.PrintWriter
import java.io.StringWriter
import java.util.UUID

/** History logging: messages reach their dump file (and the application's), dumps replay them, files roll over. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private val koin get() = GlobalContext.get()

    /**
     * Each history is a Koin binding qualified by its name, such as "launcherHistory" or
     * "applicationHistory".
     */
    private fun history(name: String) = koin.get<History>(named(name))

    /**
     * Collects everything dump prints into one string.
     */
    private fun dumpOf(history: History) = StringWriter().also { history.dump(PrintWriter(it)) }.toString()

    /**
     * Files are written by a background consumer: wait for the text to arrive. The dump is read once before logging
     * so that its file list is loaded here, not by the writer thread at the same time (the list is not thread-safe).
     */
    private fun awaitDump(history: History, text: String, log: () -> Unit = {}): String {
        dumpOf(history)
        log()
        // Polls up to 100 times at 50 ms, about five seconds. If the text never shows up, the last
        // dump is returned so the assertion message shows what was there.
        repeat(100) {
            val dump = dumpOf(history)
            if (dump.contains(text)) return dump
            Thread.sleep(50)
        }
        return dumpOf(history)
    }

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun messagesReachTheirOwnDumpAndTheApplicationDump() {
        val text = UUID.randomUUID().toString()
        // A UUID makes the message unique, so a match cannot come from a line written by another
        // test.
        val dump = awaitDump(history("launcherHistory"), text) { history("launcherHistory").w("Loader", text) }
        assertTrue(dump, dump.startsWith("\nLauncher History:\n"))
        // Expected line layout: level letter, then "[0]", the implementation class name, the tag
        // in brackets, and the message.
        assertTrue(dump, Regex(" W \\[0]LauncherHistoryImpl: \\[Loader] $text").containsMatchIn(dump))
        // The same message also reaches the application history without being logged there a
        // second time.
        assertTrue(awaitDump(history("applicationHistory"), text).contains(text))
    }

    @Test
    fun throwablesAreLoggedWithTheirStack() {
        val text = UUID.randomUUID().toString()
        // t takes only a throwable. The expected tag is the throwable's simple class name, and the
        // text is its toString.
        val dump = awaitDump(history("backupRestoreHistory"), text) { history("backupRestoreHistory").t(IllegalStateException(text)) }
        assertTrue(dump, dump.contains("E [0]BackupRestoreHistoryImpl: [IllegalStateException] java.lang.IllegalStateException: $text"))
        // The stack trace lines follow, including this test method's frame.
        assertTrue(dump, dump.contains("\tat ${HistoryTest::class.java.name}.throwablesAreLoggedWithTheirStack"))
    }

    @Test
    fun threadNamesAreAddedWhenTheDebugSwitchIsOn() {
        // The switch is written to the debug preference store immediately. ObneNo is then updated
        // with that key before anything is logged.
        koin.get<Preference>(named("DebugScreenPreference")).setBooleanImmediately(DebugScreenKey.LOGGING_THREAD_NAME.key, true)
        koin.get<ObneNo>().update(DebugScreenKey.LOGGING_THREAD_NAME.key)
        val text = UUID.randomUUID().toString()
        val dump = awaitDump(history("coroutinesHistory"), text) { history("coroutinesHistory").i("Job", text) }
        // With the switch on, the bracket holds the test thread's name, not the background
        // writer's. So the name is taken when i is called.
        assertTrue(dump, dump.contains("I [0 - ${Thread.currentThread().name}]CoroutinesHistoryImpl: [Job] $text"))
    }

    @Test
    fun unknownLogLevelsAreRejected() {
        // The file writer takes its HistoryFileType as a Koin parameter, while the "android"
        // writer takes none.
        val fileWriter = koin.get<DumpWriter>(named("file")) { parametersOf(HistoryFileType.Shortcut) }
        // Both writers reject Log.ASSERT with IllegalArgumentException.
        assertTrue(runCatching { fileWriter.addMessage(Log.ASSERT, "tag", "m") }.exceptionOrNull() is IllegalArgumentException)
        val androidWriter = koin.get<DumpWriter>(named("android"))
        assertTrue(runCatching { androidWriter.addMessage(Log.ASSERT, "tag", "m") }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun fullFilesRollOverAndOnlyTheNewestThreeAreKept() {
        val type = HistoryFileType.ManagedConfig
        // The controller is built for a single HistoryFileType, whose maxFileSize sets when a file
        // counts as full.
        val controller = koin.get<DumpFileController> { parametersOf(type) }
        // File names carry the creation second: one new file a second.
        val files = (1..4).map {
            if (it > 1) Thread.sleep(1000)
            // Filling the current file to maxFileSize makes the next lastDumpFile access hand out
            // a new file.
            controller.lastDumpFile.also { file -> file.writeBytes(ByteArray(type.maxFileSize.toInt())) }
        }
        // Four distinct files prove that each full file rolled over. Only the newest three stay
        // listed, and the oldest is deleted from disk.
        assertEquals(4, files.distinct().size)
        assertEquals(files.drop(1), controller.dumpFiles)
        assertFalse(files[0].exists())
        // After a restart the newest file is found again and, being full, rolls over to a fifth.
        val restarted = koin.get<DumpFileController> { parametersOf(type) }
        // A fresh controller for the same type finds the same three files on disk.
        assertEquals(files.drop(1), restarted.dumpFiles)
        // Its newest file is already full, so lastDumpFile is a fifth file. The list stays at
        // three because the oldest is dropped again.
        assertNotEquals(files[3], restarted.lastDumpFile)
        assertEquals(3, restarted.dumpFiles.size)
    }
}
