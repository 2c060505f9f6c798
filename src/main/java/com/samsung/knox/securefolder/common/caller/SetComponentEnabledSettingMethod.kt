/*
 * Handles a content provider call that changes an app component's enabled state. It reads the
 * package name, class name and new state from the bundle, builds a ComponentName through Koin, and
 * hands it to PackageManagerWrapper with DONT_KILL_APP. Each step is logged to the History
 * registered as applicationHistory. Missing names and thrown exceptions end in a log entry, and
 * the caller gets an empty Bundle in every case.
 */
package com.samsung.knox.securefolder.common.caller

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
class SetComponentEnabledSettingMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = SetComponentEnabledSettingMethod::class.java.simpleName

    private val packageManagerWrapper: PackageManagerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get(PackageManagerWrapper::class, null, null)
    }

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get(History::class, named("applicationHistory"), null)
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        val packageName = bundle.getString("ComponentEnabledSettingPackageName")
        val className = bundle.getString("ComponentEnabledSettingClassName")
        // getInt yields 0 when the key is absent, which is
        // PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, so a missing state resets the component
        // to its manifest default.
        val newState = bundle.getInt("ComponentEnabledSettingNewState")
        // Null and empty strings are both rejected. For example, a bundle without the package key
        // returns here before the class name is checked.
        if (packageName.isNullOrEmpty()) {
            history.e(tag, "setComponentEnabledSetting() failed : packageName is empty!")
            return Bundle()
        }
        if (className.isNullOrEmpty()) {
            history.e(tag, "setComponentEnabledSetting() failed : className is empty!")
            return Bundle()
        }

        // packageName and className are passed as Koin parameters, so the ComponentName definition
        // in the root scope decides how they are used.
        val componentName = getKoin().scopeRegistry.rootScope.get<ComponentName> { parametersOf(packageName, className) }
        try {
            history.d(tag,
                "call() componentName[" + componentName + "] newState[" + newState + "]"
            )
            // DONT_KILL_APP keeps the system from killing the target app when the component state
            // changes.
            packageManagerWrapper.setComponentEnabledSetting(
                componentName,
                newState,
                PackageManager.DONT_KILL_APP
            )
        } catch (e: Exception) {
            // The message may be null and is then logged as "null". The failure is logged only at
            // debug level, and the caller still receives an empty Bundle.
            val exceptionString = e.message
            history.d(tag,
                "setComponentEnabledSetting() failed. pkg : $packageName component : $componentName $exceptionString"
            )
            e.printStackTrace()
        }
        return Bundle()
    }
}
