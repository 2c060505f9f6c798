package com.samsung.knox.securefolder

import analytics.Tracker
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An app inside the profile broadcasts its usage events; the app's receiver hands them to the owner's copy
 * (provider method SALogging), which writes them to the analytics SDK (a stand-in that keeps its logs).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class UsageAnalyticsTest {
    private val app by lazy { DeviceStandIns.install() }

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

    private fun logged(eventId: String) = Tracker.get()?.core?.logs.orEmpty().any { it["en"] == eventId }

    private fun broadcast(vararg events: HashMap<String, Any?>) {
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        app.sendBroadcast(Intent("com.samsung.knox.securefolder.salogging").setPackage(app.packageName)
            .putExtra("knoxEventList", arrayListOf(*events)))
    }

    @Test
    fun eventBroadcastInsideTheProfileReachesTheAnalyticsLog() {
        broadcast(hashMapOf("type" to "event", "viewID" to "101", "eventID" to "T5001", "detail" to "d"))

        assertTrue(DeviceStandIns.runUntil { logged("T5001") })
    }

    /** An entry of unknown type stops the list there: the entries before it are sent, the ones after it are not. */
    @Test
    fun unknownTypeStopsTheRestOfTheList() {
        broadcast(
            hashMapOf("type" to "event", "viewID" to "101", "eventID" to "T5002"),
            hashMapOf("type" to "other"),
            hashMapOf("type" to "event", "viewID" to "101", "eventID" to "T5003"),
        )

        assertTrue(DeviceStandIns.runUntil { logged("T5002") })
        DeviceStandIns.runUntil { false }
        assertFalse(logged("T5003"))
    }
}
