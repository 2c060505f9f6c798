package com.samsung.knox.securefolder

import android.net.Uri
import com.samsung.knox.securefolder.DeviceStandIns.PROFILE
import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The provider calls between the two copies of the app and from other
 * apps, as the program joins them (ContentResolver.call on the authorities of the manifest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class AppProvidersTest {
    private val app by lazy { DeviceStandIns.install() }
    private val internal = "com.samsung.knox.securefolder.internal.provider"
    private val external = Uri.parse("content://com.samsung.knox.securefolder.provider")

    private fun inProfile(authority: String) = Uri.parse("content://$PROFILE@$authority")

    @Before
    fun setUp() {
        app
        GlobalContext.get().waitAllStartJobs()
        DeviceStandIns.createProfile(app)
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /** The owner's copy calls a method of the profile's copy. */
    @Test
    fun crossProfileCallRunsTheNamedMethod() {
        val result = app.contentResolver.call(inProfile(internal), "startOtherProfileProcess", null, null)

        assertNotNull(result)
        assertTrue(result!!.isEmpty)
    }

    @Test
    fun unknownMethodIsRefused() {
        val e = assertThrows(IllegalArgumentException::class.java) {
            app.contentResolver.call(inProfile(internal), "noSuchMethod", null, null)
        }
        assertEquals("Unknown method[noSuchMethod]!", e.message)
    }

    /** The debug screen's values are written and read through the provider's URIs. */
    @Test
    fun debugValueWrittenThroughTheProviderIsReadBack() {
        val type = DebugDataType.INT_TYPE.ordinal
        app.contentResolver.update(Uri.parse("content://$internal/updateDebugScreenData/test_key/$type/7"), null, null, null)

        app.contentResolver.query(Uri.parse("content://$internal/getDebugData/test_key/$type/0"), null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("7", it.getString(it.getColumnIndexOrThrow("Data")))
        }
    }

    @Test
    fun unknownDebugUriAnswersNothing() {
        assertEquals(null, app.contentResolver.query(Uri.parse("content://$internal/other"), null, null, null, null))
    }

    /** Another app asks for a dump; the call goes on to the profile's copy. */
    @Test
    fun externalDumpStartIsAnswered() {
        assertNotNull(app.contentResolver.call(external, "dumpStart", null, null))
    }

    @Test
    fun externalUnknownMethodAnswersAnEmptyBundle() {
        assertTrue(app.contentResolver.call(external, "noSuchMethod", null, null)!!.isEmpty)
    }

    /** The transfer app's progress holds the profile's lock timeout while it runs and puts it back after. */
    @Test
    fun transferProgressHoldsTheProfileLockTimeout() {
        val settings = GlobalContext.get().get<SettingsWrapper>()
        settings.putIntForUser("knox_screen_off_timeout", 300000, PROFILE, "system")

        val start = app.contentResolver.call(external, "BackupRestoreProgress", "start", null)!!
        assertTrue(start.getBoolean("result"))
        assertEquals(-1, settings.getIntForUser("knox_screen_off_timeout", PROFILE, "system"))

        val end = app.contentResolver.call(external, "BackupRestoreProgress", "end", null)!!
        assertTrue(end.getBoolean("result"))
        assertEquals(300000, settings.getIntForUser("knox_screen_off_timeout", PROFILE, "system"))
    }

    @Test
    fun unknownTransferStateIsReportedAsNotHandled() {
        val result = app.contentResolver.call(external, "BackupRestoreProgress", "pause", null)!!
        assertEquals(false, result.getBoolean("result"))
    }
}
