/*
 * Reads the current user's "autofill_service" secure setting, parses it as a flattened
 * ComponentName and resolves it through PackageManager as either activity or service info. Each
 * public call reads the setting again, so changes take effect without any cache reset. Every
 * lookup is logged to the application history.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class PackageInfoHelperImpl : PackageInfoHelper, KoinComponent {
    private val tag = "PackageInfoHelperImpl"

    private val packageManager: PackageManager by lazy {
        inject<PackageManager>().value
    }

    private val settingsWrapper: SettingsWrapper by lazy {
        inject<SettingsWrapper>().value
    }

    private val userHandleWrapper: UserHandleWrapper by lazy {
        inject<UserHandleWrapper>().value
    }

    private val history: History by lazy {
        inject<History>(named("applicationHistory")).value
    }

    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getActivityInfo(componentName: ComponentName): ActivityInfo {
        // Flags 0 request no extra data. PackageManager throws NameNotFoundException when the
        // component is not an installed activity.
        val activityInfo = packageManager.getActivityInfo(componentName, 0)
        history.d(tag, "getActivityInfo - $activityInfo")
        return activityInfo
    }

    private fun getAutofillServiceComponentString(): String {
        // Reads the value from the secure table for the process's own user id.
        val componentName = settingsWrapper.getStringForUser(
            "autofill_service",
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        history.d(tag, "getComponentNameString - $componentName")
        return componentName
    }

    @Suppress("DEPRECATION")
    private fun getServiceInfo(componentName: ComponentName): ServiceInfo {
        // GET_META_DATA fills the returned info's metaData bundle.
        val serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA)
        history.d(tag, "getServiceInfo - $serviceInfo")
        return serviceInfo
    }

    private fun getUnflattenComponentName(): ComponentName? {
        // Gives null when the string has no '/' separator, for example an empty value.
        // "com.example/.Svc" becomes package com.example with class com.example.Svc.
        return ComponentName.unflattenFromString(getAutofillServiceComponentString())
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getAutoFillActivityInfo(): ActivityInfo {
        // A missing or unparseable setting raises IllegalArgumentException rather than
        // NameNotFoundException, so callers need to handle both.
        val componentName = getUnflattenComponentName()
            ?: throw IllegalArgumentException("ComponentName instance is null!")
        // Overwrites the permission field on the object PackageManager returned before handing it
        // back.
        return getActivityInfo(componentName).apply { permission = "android.permission.BIND_AUTOFILL_SERVICE" }
    }

    override fun getAutoFillServiceInfo(): ServiceInfo {
        val componentName = getUnflattenComponentName()
            ?: throw IllegalArgumentException("ComponentName instance is null!")
        return getServiceInfo(componentName).apply { permission = "android.permission.BIND_AUTOFILL_SERVICE" }
    }

    override fun isEmptyOnComponentNameString(): Boolean {
        // Only an exactly empty value counts. Any non-empty value gives false, even one that
        // unflattenFromString would reject.
        return getAutofillServiceComponentString().isEmpty()
    }
}
