/*
 * Handles a content-provider call that renames the application or changes its icon through the
 * enterprise device manager. The call reads "type" from the bundle, sends it to the name or icon
 * handler, and returns at once. Each handler launches its device-manager call and its history log
 * on the injected global scope with the io dispatcher, so the returned Bundle never waits for the
 * change. An unknown type throws IllegalArgumentException out of call, while a missing type is
 * ignored.
 */
package com.samsung.knox.securefolder.launcher.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.IconMaker
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ChangeApplicationInfoMethod : ContentProviderCallMethod, KoinComponent {
    private val tag: String = javaClass.simpleName
    private val sfwEnterpriseDeviceManager by inject<SfwEnterpriseDeviceManager>()
    private val history by inject<History>(named("applicationHistory"))
    private val coroutineScope by inject<CoroutineScope>(named("global"))
    private val dispatcher by inject<CoroutineDispatcher>(named("io"))

    /**
     * Always returns a new empty Bundle, whatever the type, because the actual change completes
     * later on the coroutine.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        val changeType = bundle.getString("type")
        changeType?.let {
            changeApplicationInfo(changeType, bundle)
        }
        return Bundle()
    }

    private fun changeApplicationInfo(type: String, extras: Bundle) {
        when (type) {
            "name_change" -> changeApplicationName(extras)
            "icon_change" -> changeApplicationIcon(extras)
            else -> {
                // Thrown synchronously inside call, before any coroutine is launched, so the
                // caller sees the failure directly.
                throw IllegalArgumentException("CustomizeMethod() : " +
                        "Wrong type data received $type")
            }
        }
    }

    private fun changeApplicationName(extras: Bundle) {
        coroutineScope.launch(dispatcher) {
            // The bundle is read inside the coroutine, after call has already returned to its
            // caller; a missing name_value passes null on.
            val applicationName = extras.getString("name_value")
            sfwEnterpriseDeviceManager.changeApplicationName(applicationName)
            history.i(tag, "changeApplicationName() " +
                    "called sfwEnterpriseDeviceManager : $applicationName")
        }
    }


    private fun changeApplicationIcon(extras: Bundle) {
        coroutineScope.launch(dispatcher) {
            val applicationIcon = extras.getString("icon_value")
            // A missing icon_value passes null to the device manager, while a present one makes
            // IconMaker build icon data from the whole extras bundle.
            if (applicationIcon == null) {
                sfwEnterpriseDeviceManager.changeApplicationIcon(null)
            } else {
                // IconMaker is resolved from Koin on each icon change rather than injected once as
                // a field.
                val getApplicationIcon = get<IconMaker>()
                        .getIcon(extras)
                // Empty icon data leaves the current icon unchanged
                if (getApplicationIcon.isNotEmpty())
                    sfwEnterpriseDeviceManager.changeApplicationIcon(getApplicationIcon)
            }
            // Logs the raw icon_value string, not the built icon data, and logs even when empty
            // icon data left the icon unchanged.
            history.i(tag, "changeApplicationIcon() called sfwEnterpriseDeviceManager : " +
                    "$applicationIcon")
        }
    }
}
