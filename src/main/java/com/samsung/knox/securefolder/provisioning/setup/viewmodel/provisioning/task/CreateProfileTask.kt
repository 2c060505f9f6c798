/*
 * Creates a private profile and reports the result through the callback. run moves to the IO
 * dispatcher and builds the list of system packages to keep out of the new profile: the
 * device-policy list plus one fixed package, minus the app's default-apps resource. It then asks
 * the user manager to create the profile. A result of -1, or an IllegalStateException, leads to
 * the failure path, which pushes a state bundle to the container manager and then calls onError.
 * Any other id is stored in creationParams, enabled and passed to onSuccess. Collaborators are
 * fetched lazily from Koin on first use.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import android.app.admin.DevicePolicyManager
import android.content.res.Resources
import android.os.Bundle
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.constant.ProfileType
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.security.SecureString
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.provisioning.R
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class CreateProfileTask(
    private val creationParams: SfwContainerCreationParams,
    private val callback: ProvisioningTaskCallback,
) : ProvisioningTask, KoinComponent {
    private val tag = CreateProfileTask::class.java.simpleName

    private val history: History by lazy { getKoin().get(qualifier = named("provisioningHistory")) }
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by lazy { getKoin().get() }
    private val userManagerWrapper: UserManagerWrapper by lazy { getKoin().get() }
    private val knoxContainerManager: SfwKnoxContainerManager by lazy { getKoin().get() }
    private val dispatcherProvider: DispatcherProvider by lazy { getKoin().get() }
    private val secureString: SecureString by lazy { getKoin().get() }

    /**
     * userId is only written to the log; it is not passed to profile creation.
     */
    override suspend fun run(userId: Int) {
        withContext(dispatcherProvider.io) {
            history.d(tag, "run() : $userId")

            val disallowSystemApps = getDisallowSystemApps()
            // -1 also serves as the failure marker. If createProfileForUser throws
            // IllegalStateException the value stays -1 and the failure path runs, while any other
            // exception type propagates out of run.
            var createdContainerId = -1

            try {
                createdContainerId = userManagerWrapper.createProfileForUser(
                    ProfileType.PrivateProfile,
                    disallowSystemApps.toTypedArray()
                )

                history.d(tag, "run() : createdContainerId[$createdContainerId]")
            } catch (e: IllegalStateException) {
                history.t(e)
            }

            if (createdContainerId == -1) {
                onCreateContainerFailed()
                return@withContext
            }

            onCreateContainerSuccess(createdContainerId)
        }
    }

    private fun createCreateFailResultBundle(): Bundle {
        return getKoin().get<Bundle>().apply {
            // Gets a Bundle from Koin and sets its "state" key to 11, the value handed to the
            // container manager when creation fails.
            putInt("state", 11)
        }
    }

    /**
     * Example: the policy returns 10 packages, and the fixed package makes 11; if 3 of them appear
     * in the default-apps array, removeAll drops every copy, the log shows removed 3, and 8 are
     * returned. A fixed package already in the policy set is listed twice, but the log shows it
     * once because it receives a Set.
     */
    private fun getDisallowSystemApps(): MutableList<String> {
        val disallowSystemApps = mutableListOf<String>()

        disallowSystemApps.addAll(getDisallowedSystemAppsFromDPM())
        disallowSystemApps.add("com.samsung.android.app.dressroom")

        printDisallowedAppList(disallowSystemApps.toSet())

        val original = disallowSystemApps.size

        val defaultAppList = getKoin().get<Resources>()
            .getStringArray(R.array.secure_folder_default_apps)
            .toList()

        disallowSystemApps.removeAll(defaultAppList)

        val removed = original - disallowSystemApps.size

        history.d(tag, "getDisallowSystemApps() - original count[$original], removed disallow list count[$removed]")

        return disallowSystemApps
    }

    private fun getDisallowedSystemAppsFromDPM(): Set<String> {
        return devicePolicyManagerWrapper.getDisallowedSystemApps(
            PackageNames.secureFolderAdminComponentName,
            0,
            DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE
        )
    }

    private fun onCreateContainerFailed() {
        history.e(tag, "onCreateContainerFailed() : received containerId(-1)")
        knoxContainerManager.updateProvisioningState(createCreateFailResultBundle())
        callback.onError()
    }

    /**
     * creationParams holds the new id before the profile is enabled and before onSuccess fires, so
     * code reading it from the callback already sees the id.
     */
    private fun onCreateContainerSuccess(createdContainerId: Int) {
        history.d(tag, "onCreateContainerSuccess() : $createdContainerId")
        creationParams.setContainerId(createdContainerId)
        userManagerWrapper.setUserEnabled(createdContainerId)
        callback.onSuccess(createdContainerId)
    }

    /**
     * Logs the list in chunks, each passed through replaceSecureString first. The buffer is
     * flushed and reset after index 50, 100 and so on, so the first chunk holds 51 entries and
     * later ones 50. For an empty set only the closing brace is logged.
     */
    private fun printDisallowedAppList(packagesToDelete: Set<String>) {
        val sb = StringBuilder()

        for ((i, pkg) in packagesToDelete.withIndex()) {
            if (i == 0) {
                sb.append(" \ndisallowedAppList[${packagesToDelete.size}] {\n")
            }

            sb.append("\t[$i] ")
                .append(pkg)
                .append("\n")

            if (i > 0 && i % 50 == 0) {
                val noSecureString = secureString.replaceSecureString(sb.toString())
                history.d(tag, noSecureString)
                history.d(tag, "disallowedAppList() - ---$i apps --- \n")
                sb.setLength(0)
                sb.append(" \n")
            }
        }

        val noSecureString = secureString.replaceSecureString(sb.toString())
        history.d(tag, "$noSecureString}")
    }
}
