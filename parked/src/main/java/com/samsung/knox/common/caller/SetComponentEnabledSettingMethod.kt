/*
 * Handles a content-provider call that enables or disables one app component. It reads the
 * package, class and new state from the incoming Bundle, builds a ComponentName through Koin, and
 * passes the change to PackageManagerWrapper with DONT_KILL_APP. Each step is logged to the
 * injected application history.
 */
package com.samsung.knox.common.caller

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SetComponentEnabledSettingMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = SetComponentEnabledSettingMethod::class.java.simpleName

    private val packageManagerWrapper by inject<PackageManagerWrapper>()
    private val history by inject<History>(named("applicationHistory"))

    override fun call(arg: String, bundle: Bundle): Bundle? {
        history.d(tag, "call()")
        // A missing key gives a null string here, and a missing state reads as 0, so an absent
        // state is passed on as 0 rather than rejected.
        val packageName = bundle.getString("ComponentEnabledSettingPackageName")
        val className = bundle.getString("ComponentEnabledSettingClassName")
        val newState = bundle.getInt("ComponentEnabledSettingNewState")
        if (packageName.isNullOrEmpty() || className.isNullOrEmpty()) {
            history.d(tag,
                "setComponentEnabledSetting() failed. pkg : $packageName className : $className empty")
            return Bundle()
        }
        val componentName = get<ComponentName> { parametersOf(packageName, className) }
        try {
            history.d(tag,
                "call() componentName[$componentName] newState[$newState]")
            // DONT_KILL_APP keeps the owning app's process running while its component state
            // changes.
            packageManagerWrapper.setComponentEnabledSetting(
                componentName,
                newState,
                PackageManager.DONT_KILL_APP)
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so the caller gets the same empty Bundle as on
            // success or on bad input.
            val message = e.message
            history.d(tag,
                "setComponentEnabledSetting() failed. pkg : $packageName component : $componentName $message")
            e.printStackTrace()
        }
        return Bundle()
    }
}
