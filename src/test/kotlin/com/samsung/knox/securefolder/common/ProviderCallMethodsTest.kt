/*
 * Calls the caller methods directly, the way a provider call would, with an empty method argument
 * and a Bundle of extras. The effect is then checked on Robolectric's package manager and shortcut
 * manager. SetComponentEnabledSettingMethod reads three Bundle keys. It changes nothing and
 * returns an empty Bundle when either name is null or empty. The shortcut methods add and remove
 * one dynamic shortcut.
 */
package com.samsung.knox.securefolder.common

import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.os.Bundle
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.caller.AddAppDynamicShortcutMethod
import com.samsung.knox.securefolder.common.caller.RemoveAppDynamicShortcutMethod
import com.samsung.knox.securefolder.common.caller.SetComponentEnabledSettingMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Methods the other copy of the app reaches through the provider call: component state and the search shortcut. */
@RunWith(RobolectricTestRunner::class)
class ProviderCallMethodsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun componentStateIsSetOnlyWithBothNames() {
        val component = ComponentName(app.packageName, "com.samsung.knox.securefolder.SomeReceiver")
        val method = SetComponentEnabledSettingMethod()
        // Local helper, so the cases differ only in the two names and the new state. A null name
        // is put into the Bundle as null.
        fun call(packageName: String?, className: String?, state: Int) = method.call("", Bundle().apply {
            putString("ComponentEnabledSettingPackageName", packageName)
            putString("ComponentEnabledSettingClassName", className)
            putInt("ComponentEnabledSettingNewState", state)
        })
        // An empty class name gives an empty Bundle and no change.
        assertTrue(call(component.packageName, "", PackageManager.COMPONENT_ENABLED_STATE_DISABLED).isEmpty)
        assertTrue(call(null, component.className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED).isEmpty)
        // The component is still at its default after both rejected calls, so neither call touched
        // it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(component))
        call(component.packageName, component.className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
        // With both names present, the new state is applied.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(component))
    }

    @Test
    fun theSearchShortcutIsAddedOnceAndRemoved() {
        val shortcutManager = app.getSystemService(ShortcutManager::class.java)
        AddAppDynamicShortcutMethod().call("", Bundle())
        // Called twice on purpose: single() below fails if the second call added a duplicate
        // instead of keeping one.
        AddAppDynamicShortcutMethod().call("", Bundle())
        val shortcut = shortcutManager.dynamicShortcuts.single()
        assertEquals("search_secure_folder_shortcut_id", shortcut.id)
        // The label is the app's search string resource.
        assertEquals(app.getString(R.string.search), shortcut.shortLabel)
        assertEquals("com.samsung.knox.securefolder.ACTION_SEARCH_SECURE_FOLDER", shortcut.intent!!.action)
        // The shortcut opens SecureFolderShortcutActivity with the search action.
        assertEquals("com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity", shortcut.intent!!.component!!.className)
        RemoveAppDynamicShortcutMethod().call("", Bundle())
        // Removal leaves no dynamic shortcuts at all.
        assertTrue(shortcutManager.dynamicShortcuts.isEmpty())
    }
}
