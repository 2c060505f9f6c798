/*
 * Runs Secure Folder creation through an injected executor and turns its outcome into success or
 * failure on a callback the caller supplies. startProvisioningController stores that callback and
 * then starts the executor with this object as its ProvisioningExecutorCallback. The executor then
 * reports through error or provisioningTasksCompleted, and the latter validates the new user
 * before reporting. The callback field is shared state, so a result that arrives before any start
 * goes to the default DummyProvisioningHelperCallback. The other methods build explicit intents to
 * broadcast the creation result and to start the backup-restore service for the new container.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.ServiceHelper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProvisioningHelperImpl : KoinComponent, ProvisioningExecutorCallback, ProvisioningHelper {
    private val tag = ProvisioningHelperImpl::class.java.simpleName
    private val sfwKnoxContainerManager: SfwKnoxContainerManager by inject()
    private val userManagerWrapper: UserManagerWrapper by inject()
    private val userManager: UserManager by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val removeUserTask: RemoveUserTask by inject()
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()
    private val serviceHelper: ServiceHelper by inject()

    /**
     * Holds the default until startProvisioningController replaces it, and each later start
     * overwrites it, so only the latest caller receives results.
     */
    private var resultCallback: ProvisioningHelperCallback = DummyProvisioningHelperCallback()

    private val provisioningExecutor: ProvisioningExecutor by inject()

    /**
     * Entries go to the History bound under the provisioningHistory qualifier, not to an
     * unqualified one.
     */
    private val history: History by inject(named("provisioningHistory"))

    /**
     * Method to check whether the Secure Folder is created properly or not
     *
     * @param userId User Id of the SecureFolder container
     */
    private fun checkCreatedContainerValidation(userId: Int): Boolean {
        // Stays false unless the user is both running and recognized as a Secure Folder id, so
        // every other path ends in failure.
        var result = false
        history.d(tag, "checkCreatedContainerValidation() : Checking SecureFolder state : $userId")

        // A negative id means no usable user exists, so pending creation is cancelled and any
        // partially created user is removed.
        if (userId < 0) {
            history.e(tag, "checkCreatedContainerValidation() : userId is wrong value.")
            sfwKnoxContainerManager.cancelCreateContainer(null)

            val removePartialUserResult = userManagerWrapper.removePartialUser()
            history.i(tag, "removePartialUser() - $removePartialUserResult")
        } else {
            val isRunning = userManager.isUserRunning(userHandleWrapper.semOf(userId))

            // A running user that is not a Secure Folder id is neither removed nor accepted, and
            // result stays false.
            if (isRunning) {
                if (personaManagerUtil.isSecureFolderId(userId)) {
                    result = true
                }
            } else {
                history.e(
                    tag,
                    "checkCreatedContainerValidation() : SecureFolder is not running state. So removing"
                )
                // A user that exists but is not running is removed here, before the caller hears
                // of the failure.
                removeUserTask.remove(userId)
            }
        }
        return result
    }

    /**
     * Executes this function if there is any error while creating the Secure Folder
     */
    override fun error() {
        // Reports failure with -1 directly, skipping the validation and cleanup that
        // provisioningTasksCompleted performs.
        resultCallback.creationFail(-1)
    }

    /**
     * Executes this function once all the tasks regarding Secure Folder creation is completed
     *
     * @param userId User Id of the Newly Created Secure Folder.
     */
    override fun provisioningTasksCompleted(userId: Int) {
        // Validation can remove the user as a side effect, so cleanup finishes before reporting.
        // The same id is passed on either way: for a stopped user 150, the user is removed and
        // then creationFail(150) is called.
        val checked = checkCreatedContainerValidation(userId)
        if (checked) {
            resultCallback.creationSuccess(userId)
        } else {
            resultCallback.creationFail(userId)
        }
    }

    /**
     * Executes start method of provisoning executor
     *
     */
    override suspend fun startProvisioningController(resultCallback: ProvisioningHelperCallback) {
        // Assigned before start, so any report the executor makes reaches this caller rather than
        // an earlier callback.
        this.resultCallback = resultCallback
        provisioningExecutor.start(this@ProvisioningHelperImpl)
    }

    /**
     * Returns whether the current SecureFolder is being created under Organization
     */
    override fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean {
        return devicePolicyManagerUtil.isOrganizationOwnedDeviceWithManagedProfile()
    }

    /**
     * Method to send response to the remote client regarding Secure Folder creation
     *
     * @param context Context to send the broadcast message
     * @param isSuccess response value
     */
    override fun sendContainerCreationResultToCloud(context: Context, isSuccess: Boolean) {
        // A fresh Intent comes from Koin. It is limited to the cloud package, sent as user 0, and
        // only receivers holding the named permission get it.
        val intentToCloud: Intent = get()
        intentToCloud.action = "com.samsung.android.intent.action.RESPONSE_CREATE_SFOLDER"
        intentToCloud.putExtra("RESULT", isSuccess)
        intentToCloud.setPackage("com.samsung.android.scloud")
        context.sendBroadcastAsUser(
            intentToCloud,
            userHandleWrapper.semOf(0),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
    }

    override fun startBackupRestoreServiceToMoveData(
        context: Context,
        bundle: Bundle,
        containerId: Int
    ) {
        // The explicit component carries the caller's bundle as extras and is handed to
        // serviceHelper with containerId as the target user.
        val intent = get<Intent>()
        intent.action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA"
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService"
        )
        intent.putExtras(bundle)
        serviceHelper.startForegroundServiceAsUser(context, intent, containerId)
    }
}
