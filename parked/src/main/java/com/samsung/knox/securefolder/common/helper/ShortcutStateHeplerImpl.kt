/*
 * Turns a shortcut activity component of this package on or off through the package manager, and
 * records outcomes in a provisioning history log. enableSecureFolderShortcut reads the component's
 * current setting and writes ENABLED only when it is in the default or disabled state, so its
 * result says whether a write happened. setShortcutActivityEnabledWithTileState maps a
 * visible-status value to PackageManagerHelper's disable or enable call. Every dependency is
 * resolved lazily from the global Koin context, so that context must be started before the first
 * call that uses one.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.ComponentName
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class ShortcutStateHeplerImpl :
    ShortcutStateHepler,
    KoinComponent {
    /**
     * Runtime class name, used as the log tag for every history entry.
     */
    private val tag = this::class.java.simpleName
    private val shortcutActivityComponentName =
        ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity",
        )
    private val history: History by lazy {
        getKoin().get(named("provisioningHistory"))
    }
    private val packageManager: PackageManager by lazy {
        getKoin().get()
    }
    private val packageManagerHelper: PackageManagerHelper by lazy {
        getKoin().get()
    }

    /**
     * Returns true once setComponentEnabledSetting returns; an IllegalArgumentException is logged
     * and mapped to false. DONT_KILL_APP leaves the owning process running after the change.
     */
    private fun enableComponent(shortcutActivityComponent: ComponentName): Boolean =
        try {
            packageManager.setComponentEnabledSetting(
                shortcutActivityComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP,
            )
            true
        } catch (e: IllegalArgumentException) {
            history.e(tag, "enableComponent() : shortcutActivityComponent can't enabled!!")
            false
        }

    /**
     * A false result means either the component needed no change or the write failed; callers
     * cannot tell the two apart.
     */
    private fun enableShortcutComponent(): Boolean {
        if (!isNeedEnableComponent(shortcutActivityComponentName)) {
            return false
        }
        return enableComponent(
            shortcutActivityComponent = shortcutActivityComponentName,
        )
    }

    private fun getComponentEnabledSetting(shortcutActivityComponent: ComponentName): Int =
        packageManager.getComponentEnabledSetting(
            shortcutActivityComponent,
        )

    /**
     * DEFAULT and DISABLED both need a write. Any other state, including ENABLED, goes to the else
     * branch, which logs and skips the write.
     */
    private fun isNeedEnableComponent(shortcutActivityComponent: ComponentName): Boolean =
        when (getComponentEnabledSetting(shortcutActivityComponent)) {
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            -> {
                true
            }

            else -> {
                history.i(tag, "isNeedEnableComponent() : return false")
                false
            }
        }

    /**
     * The also block only logs the result and returns it unchanged.
     */
    override fun enableSecureFolderShortcut(): Boolean =
        enableShortcutComponent().also {
            history.i(tag, "enableSecureFolderShortcut() : return $it")
        }

    /**
     * Makes every lazy lookup above go to the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Hide disables the shortcut activity and Show enables it, both with flags 0. Any other value
     * throws IllegalArgumentException before anything is logged.
     */
    override fun setShortcutActivityEnabledWithTileState(state: Int) {
        when (state) {
            SecureFolderVisibleStatus.Hide.value -> {
                packageManagerHelper.disableComponent(
                    packageName = "com.samsung.knox.securefolder",
                    activityName = "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity",
                    flags = 0,
                )
                history.i(tag, "setShortcutActivityEnabledWithTileState() disableComponent")
            }
            SecureFolderVisibleStatus.Show.value -> {
                packageManagerHelper.enableComponent(
                    packageName = "com.samsung.knox.securefolder",
                    activityName = "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity",
                    flags = 0,
                )
                history.i(tag, "setShortcutActivityEnabledWithTileState() enableComponent")
            }
            else -> throw IllegalArgumentException("setShortcutActivityEnabledWithTileState() - unknown state[$state]")
        }
    }
}
