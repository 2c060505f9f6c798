/*
 * Checks, on Robolectric's simulated device, how PersonaManagerUtil finds the private profile
 * among the users that UserManager reports. It also checks when PersonaManagerUtil deletes a
 * profile whose setup value is 0, and how UserUtil and the restore-flag util read user and restore
 * state. Each test gets its objects from Koin's global container. The shadow UserManager is filled
 * through addSecureFolder before the code under test runs. The first-API-level system property is
 * overridden before removal is tried. DeviceStandIns.stopApp runs after every test, pass or fail.
 */
package com.samsung.knox.securefolder.common

import android.os.Process
import android.os.UserManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.util.UserUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowSystemProperties

/** Finding the private profile among the device's users, and the per-user settings the jobs keep there. */
@RunWith(RobolectricTestRunner::class)
class PersonaManagerUtilTest {

    /**
     * A getter rather than a stored value, so each use asks GlobalContext for whichever container
     * is current at that moment.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Resolved only on first use and then kept for the rest of this test instance, so a test that
     * never touches it never asks Koin for one.
     */
    private val personaManagerUtil by lazy { koin.get<PersonaManagerUtil>() }
    /**
     * Read through the application on each access, so the shadow wraps the UserManager Robolectric
     * set up for the current test.
     */
    private val userManager get() = RuntimeEnvironment.getApplication().getSystemService(UserManager::class.java)

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    /** A profile as the device makes it: a user carrying the private profile flag. */
    private fun addSecureFolder() = shadowOf(userManager).addUser(150, "Private Folder", 0x20000 or 0x10)

    @Test
    fun withoutAProfileNoIdIsGivenAndNothingRuns() {
        // Becomes true only if the callback handed to getSecureFolderId is invoked.
        var ran = false
        // With no flagged user on the device, the id comes back as -1302 and the callback must not
        // run.
        assertEquals(-1302, personaManagerUtil.getSecureFolderId { ran = true })
        assertFalse(ran)
        // In the same case the handle falls back to identifier -10000.
        assertEquals(-10000, personaManagerUtil.getSecureFolderUserHandle().identifier)
    }

    @Test
    fun theFlaggedUserIsTheSecureFolder() {
        addSecureFolder()
        // Starts at -1, so the next assertion proves the callback received the id rather than
        // leaving the first value in place.
        var seen = -1
        assertEquals(150, personaManagerUtil.getSecureFolderId { seen = it })
        assertEquals(150, seen)
        assertEquals(150, personaManagerUtil.getSecureFolderUserHandle().identifier)
        assertTrue(personaManagerUtil.isSecureFolderId(150))
        assertFalse(personaManagerUtil.isSecureFolderId(0))
        // The code runs here as user 0, not as user 150, so the check with no argument is false
        // even though a profile exists.
        assertFalse(personaManagerUtil.isSecureFolder())
    }

    @Test
    fun aProfileWhoseSetupNeverCompletedIsRemovedOnDevicesSinceS() {
        // Marks the device as first shipped at API 31. Cleanup only acts on such devices, as
        // olderDevicesSkipTheCleanup shows by leaving the override out.
        ShadowSystemProperties.override("ro.product.first_api_level", "31")
        addSecureFolder()
        // Stores 0 for user 150 in the secure table, the value the cleanup treats as setup never
        // completed.
        koin.get<SettingsWrapper>().putIntForUser("user_setup_complete", 0, 150, "secure")
        personaManagerUtil.removeIncompleteSecureFolder()
        // A null from getUserInfo means user 150 was removed from the shadow UserManager.
        assertNull(userManager.getUserInfo(150))
    }

    @Test
    fun olderDevicesSkipTheCleanup() {
        // Same setup as the removal test but without the property override, so the device keeps
        // its default first API level and the profile survives.
        addSecureFolder()
        koin.get<SettingsWrapper>().putIntForUser("user_setup_complete", 0, 150, "secure")
        personaManagerUtil.removeIncompleteSecureFolder()
        assertNotNull(userManager.getUserInfo(150))
    }

    @Test
    fun aProfileWithCompletedSetupIsKept() {
        // Same device age as the removal test. Only the stored value differs (1 instead of 0), so
        // that value alone decides whether the profile is kept.
        ShadowSystemProperties.override("ro.product.first_api_level", "31")
        addSecureFolder()
        koin.get<SettingsWrapper>().putIntForUser("user_setup_complete", 1, 150, "secure")
        personaManagerUtil.removeIncompleteSecureFolder()
        assertNotNull(userManager.getUserInfo(150))
    }

    @Test
    fun onlyUserZeroIsTheOwner() {
        // Robolectric's default uid falls in user 0's range.
        assertTrue(UserUtil().isUser0())
        // A uid is the user id times 100000 plus the app id. Keeping myUid() % 100000 keeps the
        // app id and moves it into user 150, so an app id of 10001 gives 15010001.
        ShadowProcess.setUid(150 * 100000 + Process.myUid() % 100000)
        assertFalse(UserUtil().isUser0())
    }

    @Test
    fun smartSwitchStateIsKeptInTheMainUsersSecureSettings() {
        val smartSwitch = koin.get<SmartSwitchUtil>()
        // On a fresh device both restore flags start false.
        assertFalse(smartSwitch.isRestoreDataPresent())
        // The setter reports true when the write succeeded.
        assertTrue(smartSwitch.setRestoreDataPresent(true))
        assertTrue(smartSwitch.isRestoreDataPresent())
        assertFalse(smartSwitch.isRestoreInProgress())
        smartSwitch.setRestoreInProgress(true)
        // Setting in-progress and then clearing data-present shows the two flags sit under
        // separate keys and neither write touches the other.
        smartSwitch.setRestoreDataPresent(false)
        assertFalse(smartSwitch.isRestoreDataPresent())
        assertTrue(smartSwitch.isRestoreInProgress())
        // The in-progress flag is stored as the integer 1 under this key in user 0's secure
        // settings.
        assertEquals(1, koin.get<SettingsWrapper>().getIntForUser("IS_SMARTSWITCH_RESTORE_IN_PROGRESS", 0, 0, "secure"))
    }
}
