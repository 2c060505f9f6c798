/*
 * Checks that every Preference registered in Koin under a name writes to the SharedPreferences
 * file of that name. Named stores are single instances, while the default-store entry builds a new
 * object on each lookup over the same file. Reads with defaults, remove, clear and change
 * listeners behave like plain SharedPreferences. The last test shows that ObneNo keeps its debug
 * switches cached: a value written to DebugScreenPreference takes effect only after update is
 * called with its key. The app is stopped after each test.
 */
package com.samsung.knox.securefolder.common

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.preference.Preference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The app's preference stores as the jobs reach them: by their Koin name, each backed by the file of that name. */
@RunWith(RobolectricTestRunner::class)
class PreferenceTest {

    private val koin get() = GlobalContext.get()
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Looks the store up by qualifier. If Koin has no definition under that name, the lookup
     * throws instead of returning a new store.
     */
    private fun preference(name: String) = koin.get<Preference>(named(name))

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun eachNamedPreferenceWritesTheFileOfItsName() {
        val names = listOf(
            "SamsungAnalyticsPrefData", "SamsungAnalyticsStatusIDRegistration", "AutoBackupSettings", "SmartSwitchData",
            "secure.folder.backup.data", "PREF_SECURE_FOLDER", "secure.folder.backup.apps", "folderPref", "customizePref",
            "samsungAccount", "AISuggestion", "setupwizard_prefs", "preference_version_update", "backup_and_restore_data",
            "behavior_on_lock_state", "DebugScreenPreference",
        )
        // Each store writes its own position in the list. If two names shared one file, the later
        // index would overwrite the earlier: folderPref would read 8 (customizePref's index)
        // instead of 7.
        names.forEach { preference(it).setIntImmediately("written", names.indexOf(it)) }
        names.forEach {
            // Reads each file directly by name with -1 as the default, so a store that wrote
            // somewhere else shows up as -1 and the failure message names it.
            assertEquals(it, names.indexOf(it), context.getSharedPreferences(it, Context.MODE_PRIVATE).getInt("written", -1))
        }
        // The default store is the one the settings screens' PreferenceManager reads.
        preference("com.samsung.knox.securefolder_preferences").setBooleanImmediately("auto_lock", true)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_lock", false))
    }

    @Test
    fun storesAreSharedExceptTheDefaultOneWhichReadsTheSameFile() {
        // assertSame shows that Koin hands out one shared instance for a named store.
        assertSame(preference("folderPref"), preference("folderPref"))
        val first = preference("com.samsung.knox.securefolder_preferences")
        val second = preference("com.samsung.knox.securefolder_preferences")
        // The default store's entry builds a new object on every lookup.
        assertNotSame(first, second)
        first.setString("name", "Work")
        // A string written through one object is read back through the other, so both objects work
        // over the same underlying data.
        assertEquals("Work", second.getString("name", ""))
    }

    @Test
    fun readsFallBackToTheDefaultAndRemoveOrClearForget() {
        val prefs = preference("customizePref")
        // A key that was never written returns the caller's default, for strings and string sets
        // alike.
        assertEquals("none", prefs.getString("label", "none"))
        assertEquals(setOf("a"), prefs.getStringSet("apps", setOf("a")))
        prefs.setLong("time", 5L)
        prefs.setStringSet("apps", setOf("x", "y"))
        assertEquals(setOf("x", "y"), prefs.getStringSet("apps", emptySet()))
        prefs.remove("time")
        assertEquals(-1L, prefs.getLong("time", -1L))
        // After removing time, only apps is left, so remove deletes just the one key.
        assertEquals(setOf("apps"), prefs.all().keys)
        prefs.clear()
        // clear empties the whole store, not only the keys this test wrote.
        assertTrue(prefs.all().isEmpty())
    }

    @Test
    fun changeListenersHearWritesUntilUnregistered() {
        val prefs = preference("AutoBackupSettings")
        val heard = mutableListOf<String?>()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> heard.add(key) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        prefs.setBoolean("auto_backup", true)
        // Runs queued main-looper work, so the callback for the first write is delivered while the
        // listener is still registered.
        ShadowLooper.idleMainLooper()
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
        prefs.setBoolean("auto_backup", false)
        ShadowLooper.idleMainLooper()
        // Only one key was heard, because the second write happened after the listener was
        // unregistered.
        assertEquals(listOf("auto_backup"), heard)
    }

    @Test
    fun debugSwitchesAreReadFromTheDebugScreenStoreOnUpdate() {
        val obneNo = koin.get<ObneNo>()
        // The defaults: enableSca starts true and loggingThreadName starts false.
        assertTrue(obneNo.enableSca)
        assertFalse(obneNo.loggingThreadName)
        preference("DebugScreenPreference").setBooleanImmediately(DebugScreenKey.LOGGING_THREAD_NAME.key, true)
        // Still false: the written value is not seen until update is called for that key.
        assertFalse(obneNo.loggingThreadName)
        obneNo.update(DebugScreenKey.LOGGING_THREAD_NAME.key)
        assertTrue(obneNo.loggingThreadName)
        // An unknown key makes update throw IllegalArgumentException instead of being ignored.
        assertTrue(runCatching { obneNo.update("no such key") }.exceptionOrNull() is IllegalArgumentException)
    }
}
