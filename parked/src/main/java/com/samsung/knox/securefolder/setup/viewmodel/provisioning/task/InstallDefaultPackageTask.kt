/*
 * Provisions a newly created Secure Folder user whose id comes from creationParams.containerId,
 * not from the userId argument of run. run first marks the Knox provisioning state for that user
 * and installs three existing packages into it. It then makes the app's device-admin receiver the
 * active admin and profile owner there, and finally starts the user in the background. Install
 * failures and a failed start are only logged. Only a failure while setting the admin or profile
 * owner calls onError, and in that case the user is not started.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import android.app.admin.IDevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Installs the default packages into the new Secure Folder user, sets the device admin
 * and profile owner, and starts the managed profile.
 */
class InstallDefaultPackageTask(
    val creationParams: SfwContainerCreationParams,
    val callback: AbstractProvisioningTask.Callback
) : AbstractProvisioningTask(), KoinComponent {
    private val tag = javaClass.simpleName
    /**
     * Packages already on the device that are made available in the new user, in this order.
     */
    private val defaultPackages = arrayOf(
        "com.android.settings",
        "com.android.providers.settings",
        "com.samsung.knox.securefolder"
    )

    private val context: Context by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val knoxContainerManager: SfwKnoxContainerManager by inject()
    private val sfwPmWrapper: SfwPmWrapper by inject()
    private val iDevicePolicyManager: IDevicePolicyManager by inject()
    private val sfwAmWrapper: SfwAmWrapper by inject()

    override fun run(userId: Int) {
        val secureFolderUserId = creationParams.containerId
        history.d(tag, "SecureFolder created : $secureFolderUserId")

        updateProvisioningState(secureFolderUserId)
        installCriticalPackages(secureFolderUserId)

        // Any exception from this step, whether a ProvisioningException for a missing admin or a
        // failure from the policy service, ends the task with onError.
        try {
            updateDevicePolicyManager(secureFolderUserId)
        } catch (e: Exception) {
            history.t(e)
            callback.onError()
            return
        }

        startManagedProfile(secureFolderUserId)
        callback.onSuccess()
    }

    private fun startManagedProfile(userId: Int) {
        history.i(tag, "Start managed profile for user id : $userId")
        try {
            // Errors here are logged and swallowed, so run still calls onSuccess even if the user
            // did not start.
            sfwAmWrapper.startUserInBackground(userId)
        } catch (e: Exception) {
            history.t(e)
        }
    }

    private fun updateDevicePolicyManager(secureFolderUserId: Int) {
        val adminComponent = getAdminComponent()
            ?: throw ProvisioningException("Fail to get Device Admin.")

        // The admin is made active in the new user before it is named profile owner there; the
        // true argument is the refreshing flag.
        iDevicePolicyManager.setActiveAdmin(adminComponent, true, secureFolderUserId)
        history.d(tag, "SecureFolder setActiveAdmin : $secureFolderUserId")
        iDevicePolicyManager.setProfileOwner(adminComponent, "com.samsung.knox.securefolder", secureFolderUserId)
    }

    private fun getAdminComponent(): ComponentName? {
        return try {
            // GET_RECEIVERS is needed for receivers to be filled in, and MATCH_DISABLED_COMPONENTS
            // keeps a disabled admin receiver in the list.
            val packageInfo = context.packageManager.getPackageInfo(
                "com.samsung.knox.securefolder",
                PackageManager.GET_RECEIVERS or PackageManager.MATCH_DISABLED_COMPONENTS
            )
            findComponentName(packageInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            history.t(e)
            null
        }
    }

    private fun findComponentName(packageInfo: PackageInfo): ComponentName? {
        // Returns the first receiver guarded by BIND_DEVICE_ADMIN, or null when no receiver
        // matches.
        for (info in packageInfo.receivers) {
            if (!info.permission.isNullOrBlank() && info.permission == "android.permission.BIND_DEVICE_ADMIN") {
                return ComponentName("com.samsung.knox.securefolder", info.name)
            }
        }
        return null
    }

    private fun installCriticalPackages(secureFolderUserId: Int) {
        for (packageName in defaultPackages) {
            history.d(tag, "installCriticalPackages() package : $packageName")
            try {
                // A result other than INSTALL_SUCCEEDED is only logged and the loop goes on, so
                // one failed package never stops the others or the task.
                if (sfwPmWrapper.installExistingPackageAsUser(packageName, secureFolderUserId) != PackageManager.INSTALL_SUCCEEDED) {
                    history.d(tag, "installCriticalPackages() default package [$packageName] install failed")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                history.t(e)
            }
        }
    }

    private fun updateProvisioningState(userId: Int) {
        // Gets a Bundle from Koin on each call, fills it with the container id and the
        // KNOXCORE_EXTENSION state, and hands it to the container manager.
        val bundle: Bundle by inject()
        bundle.putInt(SfwKnoxContainerManagerImpl.KEY_CONTAINER_ID, userId)
        bundle.putInt(SfwKnoxContainerManagerImpl.KEY_STATE, SfwKnoxContainerManagerImpl.PROV_STATE_KNOXCORE_EXTENSION)
        knoxContainerManager.updateProvisioningState(bundle)
    }
}
