package com.samsung.knox.securefolder

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.service.quicksettings.Tile
import com.samsung.android.sepunion.SemEventDelegationManager
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.receiver.BootCompleteReceiver
import com.samsung.knox.securefolder.receiver.EmergencyStateChangedReceiver
import com.samsung.knox.securefolder.receiver.SepUnionManager
import com.samsung.knox.securefolder.switcher.SecureFolderTile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The housekeeping receivers and the quick-settings tile. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class HousekeepingTest {
    /**
     * Lazy, so the install runs inside each test's Robolectric environment, the first time setUp
     * touches it.
     */
    private val app by lazy { DeviceStandIns.install() }

    @Before
    fun setUp() {
        // Reading the property forces the install, which starts the Application and Koin, before
        // GlobalContext is read on the next line.
        app
        // Koin loads some modules in the background; the receivers and the tile need them in place
        // first.
        GlobalContext.get().waitAllStartJobs()
        // Every test here runs with the profile already created, including the boot test, whose
        // receiver sees itself as outside it.
        DeviceStandIns.createProfile(app)
    }

    @After
    fun tearDown() {
        // Undoes the profile from setUp before the app stops, so no test inherits it.
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /** The receivers hand their work to a background coroutine; wait for it while the main looper runs. */
    @Test
    fun bootCompleteOutsideTheProfileDisablesItsOwnReceiver() {
        val component = ComponentName(app, BootCompleteReceiver::class.java)

        BootCompleteReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        // runUntil returns whether the condition came to hold, so the assert fails if the receiver
        // never disabled its component.
        assertTrue(DeviceStandIns.runUntil {
            app.packageManager.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        })
    }

    @Test
    fun emergencyModeClearsTheAppsNotifications() {
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        // Uses a channel the app registered at start-up; first() throws if the app created none,
        // which fails the test.
        val channel = notificationManager.notificationChannels.first().id
        notificationManager.notify(1, Notification.Builder(app, channel).setSmallIcon(android.R.drawable.ic_lock_lock).build())

        // Reason 2 is one of the values that clear the app's notifications; the next test sends 1
        // and expects them kept.
        EmergencyStateChangedReceiver().onReceive(app, Intent("com.samsung.intent.action.EMERGENCY_STATE_CHANGED").putExtra("reason", 2))

        assertTrue(DeviceStandIns.runUntil { shadowOf(notificationManager).allNotifications.isEmpty() })
    }

    @Test
    fun emergencyReasonOtherThanTwoOrThreeKeepsThem() {
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        val channel = notificationManager.notificationChannels.first().id
        notificationManager.notify(1, Notification.Builder(app, channel).setSmallIcon(android.R.drawable.ic_lock_lock).build())

        EmergencyStateChangedReceiver().onReceive(app, Intent("com.samsung.intent.action.EMERGENCY_STATE_CHANGED").putExtra("reason", 1))

        // The condition never holds, so runUntil uses its whole wait and the receiver's background
        // work can finish before the count is checked.
        DeviceStandIns.runUntil { false }
        assertEquals(1, shadowOf(notificationManager).allNotifications.size)
    }

    @Test
    fun ownerWithAProfileListensForColourThemeChanges() {
        // The owner has a profile from setUp; the manager comes from Koin, as the app would get
        // it.
        GlobalContext.get().get<SepUnionManager>().registerPendingIntents()

        assertNotNull(SemEventDelegationManager.getRegistered(Settings.System.getUriFor("colortheme_app_icon")))
        assertNotNull(SemEventDelegationManager.getRegistered(Settings.System.getUriFor("wallpapertheme_color")))
    }

    /** The tile is on while the app is shown and off while it is hidden. */
    @Test
    fun tileFollowsTheHideState() {
        val tile = Robolectric.buildService(SecureFolderTile::class.java).create().get()
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        // Hides the app for the owner in the secure table; the tile only reads the new state on
        // its next onStartListening.
        GlobalContext.get().get<SettingsWrapper>().putIntForUser("hide_secure_folder_flag", 1, DeviceStandIns.OWNER, "secure")
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
    }
}
