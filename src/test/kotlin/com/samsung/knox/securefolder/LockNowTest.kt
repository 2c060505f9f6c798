package com.samsung.knox.securefolder

import android.content.pm.UserInfo
import android.os.UserHandle
import android.os.UserManager
import com.samsung.knox.securefolder.DeviceStandIns.PROFILE
import com.samsung.knox.securefolder.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.securefolder.launcher.LauncherTestApps
import com.samsung.knox.securefolder.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * "Lock and quit" in the home screen's menu closes the home screen and locks the profile: by default through
 * the owner's copy of the app, which puts the profile into quiet mode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class LockNowTest {
    private val app by lazy { DeviceStandIns.install() }
    private val userManager by lazy { app.getSystemService(UserManager::class.java) }

    @Before
    fun setUp() {
        app
        GlobalContext.get().waitAllStartJobs()
        DeviceStandIns.createProfile(app)
        // The profile as the app's own setup makes it (the framework stand-in creates a managed profile): the
        // platform puts only such profiles into quiet mode.
        shadowOf(userManager).addUser(PROFILE, "Private Folder", 0x20000 or UserInfo.FLAG_PROFILE or UserInfo.FLAG_INITIALIZED or UserInfo.FLAG_MANAGED_PROFILE)
        DeviceStandIns.ownerScreenLock(app, true)
    }

    @After
    fun tearDown() {
        DeviceStandIns.ownerScreenLock(app, false)
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    @Test
    fun lockAndQuitPutsTheProfileIntoQuietModeAndClosesHome() {
        val home = LauncherTestApps.homeScreen(app)

        assertTrue(shadowOf(home).clickMenuItem(R.id.lock_and_exit))

        // The toast follows quiet mode from another thread: wait for both.
        assertTrue(DeviceStandIns.runUntil { userManager.isQuietModeEnabled(UserHandle.of(PROFILE)) && ShadowToast.getTextOfLatestToast() != null })
        assertTrue(home.isFinishing)
        assertEquals(app.getString(R.string.secure_fold_locked), ShadowToast.getTextOfLatestToast())
    }

    /** With "allow background activity while locked" on, the profile's copy locks it itself through the trust manager. */
    @Test
    fun withBackgroundActivityAllowedItLocksThroughTheTrustManager() {
        GlobalContext.get().get<SettingsSecureWrapper>().putIntForUser("enable_fbe_lock", 0, PROFILE)
        val home = LauncherTestApps.homeScreen(app)

        shadowOf(home).clickMenuItem(R.id.lock_and_exit)

        assertTrue(DeviceStandIns.runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.secure_fold_locked) })
        assertFalse(userManager.isQuietModeEnabled(UserHandle.of(PROFILE)))
        assertTrue(home.isFinishing)
    }
}
