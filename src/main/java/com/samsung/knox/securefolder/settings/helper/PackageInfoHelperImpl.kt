/*
 * Reads the current user's secure-settings "autofill_service" string, parses it into a
 * ComponentName and asks PackageManager for the matching activity or service info. Both public
 * getters follow the same path: read the setting for this process's user id, unflatten it, then
 * resolve it, with each step logged to the application history. The returned info object has its
 * permission field set to the autofill bind permission before it is handed back. Callers can check
 * isEmptyOnComponentNameString first, because the getters throw IllegalArgumentException when
 * parsing yields no ComponentName.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageInfoHelperImpl : PackageInfoHelper, KoinComponent {

    private val tag = "PackageInfoHelperImpl"

    private val packageManager by inject<PackageManager>()

    private val settingsWrapper by inject<SettingsWrapper>()

    private val userHandleWrapper by inject<UserHandleWrapper>()

    private val history by inject<History>(qualifier = named("applicationHistory"))


    override fun isEmptyOnComponentNameString(): Boolean {
        // True for both a null and an empty setting, so it tells a caller that no autofill service
        // is set before it calls a getter that would throw.
        return getAutofillServiceComponentString().isNullOrEmpty()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getAutoFillActivityInfo(): ActivityInfo {
        val componentName = getUnflattenComponentName()
            ?: throw IllegalArgumentException("ComponentName instance is null!")
        // Sets the permission on the returned object whatever value PackageManager filled in.
        return getActivityInfo(componentName).apply {
            permission = "android.permission.BIND_AUTOFILL_SERVICE"
        }
    }

    override fun getAutoFillServiceInfo(): ServiceInfo {
        val componentName = getUnflattenComponentName()
            ?: throw IllegalArgumentException("ComponentName instance is null!")

        return getServiceInfo(componentName).apply {
            permission = "android.permission.BIND_AUTOFILL_SERVICE"
        }
    }

    /**
     * The setting must be in "package/class" form; a string without a '/' yields null, which the
     * getters turn into IllegalArgumentException.
     */
    private fun getUnflattenComponentName(): ComponentName? {
        return ComponentName.unflattenFromString(getAutofillServiceComponentString())
    }

    private fun getAutofillServiceComponentString(): String? {
        // Reads the key from the "secure" namespace for the user this process runs as, so
        // different users can see different values.
        return settingsWrapper.getStringForUser(
            "autofill_service",
            userHandleWrapper.semGetMyUserId(),
            "secure"
        ).also {
            history.d(tag, "getComponentNameString - $it")
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getActivityInfo(componentName: ComponentName): ActivityInfo {
        // Flags 0 asks for no extra data; PackageManager throws NameNotFoundException when the
        // component is not installed.
        return packageManager.getActivityInfo(componentName, 0)
            .also {
                history.d(tag, "getActivityInfo - $it")
            }
    }

    private fun getServiceInfo(componentName: ComponentName): ServiceInfo {
        // GET_META_DATA makes PackageManager fill the service's metaData bundle, unlike the
        // activity lookup, which passes 0.
        return packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA)
            .also {
                history.d(tag, "getServiceInfo - $it")
            }
    }
}
