/*
 * Controls whether one fixed shortcut activity component is enabled in the package manager.
 * enableSecureFolderShortcut reads the component's current setting and writes the enabled state
 * only when it is default or disabled, then logs and returns whether it enabled it.
 * setShortcutActivityEnabledWithTileState turns a visibility status into an enable or disable call
 * through the helper and rejects any other value. Both paths act on the same component name, and
 * all collaborators come from Koin injection.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShortcutStateUtilImpl : ShortcutStateUtil, KoinComponent {

    private val tag = "ShortcutStateUtilImpl"

    private val shortcutActivityComponentName = ComponentName(
        "com.samsung.knox.securefolder",
        "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
    )
    private val history: History by inject(qualifier = named("provisioningHistory"))

    private val packageManager: PackageManager by inject()

    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * Returns true only when the enable call completes. An IllegalArgumentException from the
     * package manager is logged and gives false. DONT_KILL_APP asks that the app process not be
     * killed when the state changes.
     */
    private fun enableComponent(shortcutActivityComponentName: ComponentName): Boolean {
        try {
            packageManager.setComponentEnabledSetting(
                shortcutActivityComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            return true
        } catch (e: IllegalArgumentException) {
            history.e(
                tag,
                "enableComponent() : shortcutActivityComponent can't enabled!!"
            )
        }
        return false
    }

    private fun enableShortcutComponent(): Boolean {
        // Skips the write when the component is in any other state, such as already enabled, so
        // the result is false in that case too.
        if (!isNeedEnableComponent(shortcutActivityComponentName)) {
            return false
        }
        return enableComponent(shortcutActivityComponentName)
    }

    private fun getComponentEnabledSetting(
        shortcutActivityComponentName: ComponentName
    ): Int {
        return packageManager.getComponentEnabledSetting(shortcutActivityComponentName)
    }

    /**
     * The default and the explicitly disabled states both count as needing an enable. Any other
     * setting is logged and gives false.
     */
    private fun isNeedEnableComponent(shortcutActivityComponentName: ComponentName): Boolean = when (
        getComponentEnabledSetting(
            shortcutActivityComponentName
        )
    ) {
        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> true
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> true
        else -> {
            history.i(
                tag,
                "isNeedEnableComponent() : return false"
            )
            false
        }
    }

    override fun enableSecureFolderShortcut(): Boolean {
        // apply logs the Boolean and then returns the same value unchanged to the caller.
        return enableShortcutComponent().apply {
            history.i(
                tag,
                "enableSecureFolderShortcut() : return $this"
            )
        }
    }

    override fun setShortcutActivityEnabledWithTileState(state: Int) {
        // Hide disables the component and Show enables it, both through the helper with 0 as the
        // last argument. Any other value throws.
        if (state == SecureFolderVisibleStatus.Hide.value) {
            packageManagerHelper.disableComponent(
                shortcutActivityComponentName.packageName,
                shortcutActivityComponentName.className, 0
            )
            history.i(
                tag,
                "setShortcutActivityEnabledWithTileState() disableComponent"
            )
        } else if (state == SecureFolderVisibleStatus.Show.value) {
            packageManagerHelper.enableComponent(
                shortcutActivityComponentName.packageName,
                shortcutActivityComponentName.className, 0
            )
            history.i(
                tag,
                "setShortcutActivityEnabledWithTileState() enableComponent"
            )
        } else {
            // Callers must pass only the Hide or Show status value, because any other integer ends
            // up here as an exception.
            throw IllegalArgumentException(
                "setShortcutActivityEnabledWithTileState() " +
                    "- unknown state[$state]"
            )
        }
    }
}
