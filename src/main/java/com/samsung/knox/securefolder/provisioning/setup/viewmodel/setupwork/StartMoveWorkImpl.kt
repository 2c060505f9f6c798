/*
 * Forwards a request to move content between the main user and the secure folder on to a gate
 * activity. execute waits for the secure folder id, then reads the source container from the
 * caller's intent. It takes the destination as the opposite side and sets a direction flag.
 * Finally it copies the extras into a new intent and starts the gate activity. The container ids
 * and flags are fields: extractContainerIDs and checkMoveDirection write them, and buildMoveIntent
 * reads them, so these steps must run in that order. The fields keep their values between calls on
 * one instance.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class StartMoveWorkImpl : KoinComponent, WorkExecutor {
    private val tag = StartMoveWorkImpl::class.java.simpleName
    private val history by inject<History>(named("applicationHistory"))
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    /**
     * Resolved from UserManagerWrapper the first time it is read.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    private var isMoveToSecureFolder = false
    private var isMoveToPersonal = false
    /**
     * Both ids stay at -1 on a fresh instance when the caller's intent has no extras, so the
     * equality check in execute stops the move.
     */
    private var srcContainerId = -1
    private var dstContainerId = -1

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "move()")
        val getIdCallback: (Int) -> Unit = callback@{ secureFolderId: Int ->
            val fromIntent = activityAction.fromIntent!!
            extractContainerIDs(secureFolderId, fromIntent)
            // Because the destination is derived as the opposite side, the two ids match only when
            // extras were missing or secureFolderId equals mainUserId.
            if (srcContainerId == dstContainerId) {
                history.w(
                    tag,
                    "srcContainerId(" + srcContainerId + ") and dstContainerId(" +
                        dstContainerId + ") are same. "
                )
                return@callback
            }
            checkMoveDirection()
            startMoveToKnoxGateActivity(activityAction, buildMoveIntent(secureFolderId, fromIntent))
        }
        personaManagerUtil.getSecureFolderId(getIdCallback)
    }

    private fun extractContainerIDs(secureFolderId: Int, fromIntent: Intent) {
        val bundle = fromIntent.extras ?: return
        // With mainUserId 0 and secureFolderId 150, a missing key gives a source of 0 and a
        // destination of 150, and a source of 150 gives a destination of 0.
        srcContainerId = bundle.getInt("srcContainerId", mainUserId)
        // The destination is always the other side of the source container
        dstContainerId = if (srcContainerId == secureFolderId) mainUserId else secureFolderId

        history.d(tag, "extractContainerIDs() from($srcContainerId) to($dstContainerId)")
    }

    private fun checkMoveDirection() {
        // If neither side is the main user paired with a secure folder id, no flag is set. For
        // example, a source of 10 gives no direction extra.
        if (srcContainerId == mainUserId && personaManagerUtil.isSecureFolderId(dstContainerId)) {
            isMoveToSecureFolder = true
        } else if (personaManagerUtil.isSecureFolderId(srcContainerId) && dstContainerId == mainUserId) {
            isMoveToPersonal = true
        }
    }

    private fun buildMoveIntent(secureFolderId: Int, fromIntent: Intent): Intent {
        // The intent comes from Koin under the "fromIntent" qualifier with fromIntent as its
        // parameter, and it is resolved lazily on its first use below.
        val moveIntent: Intent by inject(named("fromIntent")) { parametersOf(fromIntent) }
        moveIntent.putExtra("srcContainerId", srcContainerId)
        moveIntent.putExtra("destContainerId", dstContainerId)
        moveIntent.putExtra("targetId", secureFolderId)
        // Only one direction extra is added, and moveToSecureFolder is checked first.
        if (isMoveToSecureFolder) {
            moveIntent.putExtra("moveToSecureFolder", 1)
        } else if (isMoveToPersonal) {
            moveIntent.putExtra("moveToPersonal", 1)
        }

        return moveIntent
    }

    private fun startMoveToKnoxGateActivity(activityAction: ActivityAction, moveIntent: Intent) {
        val intentToStartKnoxGate: Intent = get()
        intentToStartKnoxGate.setClassName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.rcpcomponents.move.activity.MoveToKnoxGateActivity")
        // An empty Bundle stands in when the move intent has no extras, so putExtras always gets a
        // bundle.
        val bundle = moveIntent.extras ?: Bundle()
        intentToStartKnoxGate.putExtras(bundle)
        activityAction.actionStartActivity(intentToStartKnoxGate)
    }
}
