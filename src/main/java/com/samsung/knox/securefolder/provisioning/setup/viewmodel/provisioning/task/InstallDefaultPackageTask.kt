/*
 * Provisions a newly created container user for Secure Folder. It first reports the container's
 * provisioning state and installs a fixed set of existing packages into that user. It then makes
 * the Secure Folder device admin receiver both active admin and profile owner there, and finally
 * starts the profile. Collaborators are injected lazily from Koin. All work runs in order inside
 * run on the io dispatcher, and the result is reported to the callback.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import android.content.ComponentName
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.reflection.android.ActivityManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class InstallDefaultPackageTask(
    val creationParams: SfwContainerCreationParams,
    val callback: ProvisioningTaskCallback
) :
    ProvisioningTask, KoinComponent {
    private val tag = "InstallDefaultPackageTask"

    /**
     * Packages installed into the container before any admin setup; each one is tried on its own,
     * so one failure does not stop the others.
     */
    private val defaultPackages = arrayOf(
        "com.android.settings",
        "com.android.providers.settings",
        "com.samsung.knox.securefolder"
    )

    private val history by inject<History>(qualifier = named("provisioningHistory"))
    private val knoxContainerManager by inject<SfwKnoxContainerManager>()
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val packageManagerWrapper by inject<PackageManagerWrapper>()
    private val devicePolicyManagerWrapper by inject<DevicePolicyManagerWrapper>()
    private val dispatcherProvider by inject<DispatcherProvider>()
    private val activityManagerWrapper by inject<ActivityManagerWrapper>()

    /**
     * Returns the first receiver whose permission equals BIND_DEVICE_ADMIN, paired with the Secure
     * Folder package name; it returns null when the package has no receivers or when none matches.
     */
    private fun findComponentName(pi: PackageInfo): ComponentName? {
        if (pi.receivers == null) {
            history.w(tag, "findComponentName() - receivers is null")
            return null
        }
        for (ai in pi.receivers) {
            if (ai.permission != null) {
                if (!ai.permission.isBlank() && ai.permission == "android.permission.BIND_DEVICE_ADMIN") {
                    return ComponentName("com.samsung.knox.securefolder", ai.name)
                }
            }
        }
        return null
    }

    /**
     * Includes disabled components so that a disabled admin receiver is still found; if the
     * package is missing, the exception is logged and null comes back, which the caller treats as
     * failure.
     */
    private fun getAdminComponent(): ComponentName? {
        return try {
            with(packageManagerWrapper) {
                findComponentName(
                    getPackageInfo(
                        "com.samsung.knox.securefolder",
                        PackageManager.GET_RECEIVERS or PackageManager.MATCH_DISABLED_COMPONENTS
                    )
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            history.t(e)
            null
        }
    }

    /**
     * Failures here are never fatal: a result other than 1 or a NameNotFoundException is only
     * logged, and the loop goes on to the next package.
     */
    private fun installCriticalPackages(userId: Int) {
        defaultPackages.forEach {
            history.d(tag, "installCriticalPackages() package : $it")
            try {
                with(packageManagerHelper) {
                    // 1 means the install succeeded
                    if (installExistingPackageAsUser(it, userId) != 1) {
                        history.d(
                            tag,
                            "installCriticalPackages() default package [$it] install failed"
                        )
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                history.t(e)
            }
        }
    }

    /**
     * A false result becomes an IllegalStateException, which run catches and turns into onError.
     */
    private fun setProfileOwner(componentName: ComponentName, userId: Int) {
        if (!devicePolicyManagerWrapper.setProfileOwner(componentName, userId)) {
            throw IllegalStateException("setProfileOwner() - Unable to setProfileOwner[$userId]!!")
        } else {
            history.i(tag, "setProfileOwner() - success")
        }
    }

    /**
     * As with setProfileOwner, a false result from the wrapper is turned into an exception so that
     * run reports onError instead of onSuccess.
     */
    private fun startProfileAsUser(userId: Int) {
        if (!activityManagerWrapper.startProfile(userId)) {
            throw IllegalStateException("startProfileAsUser() - Unable to start profile[$userId]!!")
        } else {
            history.i(tag, "startProfileAsUser() - containerId[$userId], is ok")
        }
    }

    /**
     * Active admin is set before profile owner, and a null admin component throws
     * ProvisioningException, which run also catches.
     */
    private fun updateDevicePolicyManager(userId: Int) {
        getAdminComponent()?.apply {
            with(devicePolicyManagerWrapper) {
                setActiveAdmin(this@apply, true, userId)

                history.i(tag, "SecureFolder setActiveAdmin : $userId")

                // The qualified call is needed because inside with(devicePolicyManagerWrapper) a
                // bare setProfileOwner resolves to the wrapper's method. That method returns a
                // Boolean and would not throw on failure.
                this@InstallDefaultPackageTask.setProfileOwner(this@apply, userId)
            }
        } ?: run {
            throw ProvisioningException("Fail to get Device Admin.")
        }
    }

    private fun updateProvisioningState(userId: Int) {
        // The Bundle comes from Koin and is filled with the container id and state value 3 before
        // it is handed to the container manager.
        val bundle by inject<Bundle>()
        bundle.apply {
            putInt("containerId", userId)
            putInt("state", 3)
        }
        knoxContainerManager.updateProvisioningState(bundle)
    }

    /**
     * All steps target creationParams.getContainerId(), and the userId argument is not used. Package
     * install failures are only logged, while a device admin, profile owner or profile start
     * failure ends in onError with no onSuccess.
     */
    override suspend fun run(userId: Int) {
        withContext(dispatcherProvider.io) {
            val containerId = creationParams.getContainerId()

            history.d(tag, "SecureFolder created : $containerId")

            // This runs before any package or admin step, so the state update is sent even if a
            // later step fails.
            updateProvisioningState(containerId)

            installCriticalPackages(containerId)

            try {
                updateDevicePolicyManager(userId = containerId)

                startProfileAsUser(containerId)
            } catch (e: Exception) {
                history.t(e)
                callback.onError()
                // Leaves only the withContext block, which skips onSuccess, so the callback gets
                // exactly one of onError or onSuccess.
                return@withContext
            }

            callback.onSuccess(this@InstallDefaultPackageTask)
        }
    }

    /**
     * Both supertypes supply getKoin, so Kotlin requires an explicit override; this one delegates
     * to ProvisioningTask's version.
     */
    override fun getKoin(): Koin {
        return super<ProvisioningTask>.getKoin()
    }
}
