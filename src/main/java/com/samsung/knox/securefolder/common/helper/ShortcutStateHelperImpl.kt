/*
 * Turns the shortcut activity component on or off. enableSecureFolderShortcut works through the
 * injected PackageManager: it reads the current setting and writes ENABLED only when that setting
 * is DEFAULT or DISABLED, then returns whether the write happened.
 * setShortcutActivityEnabledWithTileState maps a visibility state to PackageManagerHelper calls
 * for mainUserId. Both paths log their outcome to the provisioning history.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.ComponentName
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShortcutStateHelperImpl : KoinComponent, ShortcutStateHelper {
    private fun getComponentEnabledSetting(shortcutActivityComponentName: ComponentName) =
        packageManager.getComponentEnabledSetting(shortcutActivityComponentName)

    /**
     * Returns true only for the DEFAULT and DISABLED states. Any other value, such as ENABLED or
     * DISABLED_USER, is logged and gives false, so a component in those states is left as it is.
     */
    private fun isNeedEnableComponent(shortcutActivityComponentName: ComponentName): Boolean {
        val state: Int = getComponentEnabledSetting(shortcutActivityComponentName)
        if ((state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) ||
            (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
        ) {
            return true
        }
        history.i(tag, "isNeedEnableComponent() : return false")
        return false
    }

    private fun enableComponent(shortcutActivityComponentName: ComponentName): Boolean {
        // DONT_KILL_APP keeps the owning app's process running after the change. PackageManager
        // throws IllegalArgumentException for an unknown component; that case is caught and
        // reported as false.
        try {
            packageManager.setComponentEnabledSetting(
                shortcutActivityComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            return true
        } catch (e: IllegalArgumentException) {
            history.e(tag, "enableComponent() : shortcutActivityComponent can't enabled!!")
            return false
        }
    }

    private fun enableShortcutComponent(): Boolean {
        // False means either that nothing needed changing or that the write failed, and callers
        // can't tell which.
        if (isNeedEnableComponent(shortcutActivityComponentName).not()) {
            return false
        }

        return enableComponent(shortcutActivityComponentName)
    }

    private val tag = "ShortcutStateHelperImpl"
    private val shortcutActivityComponentName = ComponentName(
        "com.samsung.knox.securefolder",
        "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
    )
    private val history by inject<History>(named("provisioningHistory"))
    private val packageManager by inject<PackageManager>()
    private val packageManagerHelper by inject<PackageManagerHelper>()
    /**
     * Koin resolves this once, on first access, so the user id stays fixed for the lifetime of
     * this instance.
     */
    private val mainUserId by lazy { getKoin().get<UserManagerWrapper>().mainUserId }

    override fun enableSecureFolderShortcut(): Boolean =
        enableShortcutComponent().also { result ->
            history.i(tag, "enableSecureFolderShortcut() : return $result")
        }

    override fun setShortcutActivityEnabledWithTileState(state: Int) {
        // Only the Hide and Show values are accepted, and any other int throws
        // IllegalArgumentException. Both branches target mainUserId through PackageManagerHelper
        // rather than the injected PackageManager.
        when (state) {
            SecureFolderVisibleStatus.Hide.value -> {
                packageManagerHelper.disableComponent(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity",
                    mainUserId
                )
                history.i(tag, "setShortcutActivityEnabledWithTileState() disableComponent")
            }
            SecureFolderVisibleStatus.Show.value -> {
                packageManagerHelper.enableComponent(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity",
                    mainUserId
                )
                history.i(tag, "setShortcutActivityEnabledWithTileState() enableComponent")
            }
            else -> throw IllegalArgumentException(
                "setShortcutActivityEnabledWithTileState() - unknown state[$state]"
            )
        }
    }
}
