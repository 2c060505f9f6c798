/*
 * Starts a move between personal space (container 0) and Secure Folder, using the source container
 * given in fromIntent's extras. execute asks PersonaManagerUtil for the Secure Folder id, and
 * inside that callback the steps run in a fixed order. extractContainerIDs fills the two id
 * fields. checkMoveDirection reads those ids to set one direction flag. buildMoveIntent then reads
 * both the ids and the flag, and startMoveToKnoxGateActivity launches MoveToKnoxGateActivity with
 * the resulting extras.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.content.Intent
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class StartMoveWork(private val fromIntent: Intent) : KoinComponent {
    private val tag = javaClass.simpleName
    private val history by inject<History>(named("applicationHistory"))

    private val personaManagerUtil by inject<PersonaManagerUtil>()

    /**
     * Both ids start at the same sentinel. If fromIntent carries no extras, they stay equal at -1,
     * so execute logs and launches nothing.
     */
    private var srcContainerId = NOT_ASSIGNED
    private var dstContainerId = NOT_ASSIGNED
    private var isMoveToSecureFolder = false
    private var isMoveToPersonal = false

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "move()")

        personaManagerUtil.getSecureFolderId { secureFolderId ->
            extractContainerIDs(secureFolderId)
            if (srcContainerId == dstContainerId) {
                history.d(
                    tag, "srcContainerId($srcContainerId) and dstContainerId($dstContainerId) are same. "
                )
            } else {
                checkMoveDirection()
                startMoveToKnoxGateActivity(activityAction, buildMoveIntent(secureFolderId))
            }
        }
    }

    private fun startMoveToKnoxGateActivity(activityAction: ActivityAction, intent: Intent) {
        val get = get<Intent>()
        get.setClassName(
            "com.samsung.knox.securefolder", "com.samsung.knox.securefolder.rcpcomponents.move.activity.MoveToKnoxGateActivity"
        )
        // Only the extras carry over to the launched intent, since the class name set above alone
        // picks the target. A null bundle becomes an empty one.
        val extras = intent.extras ?: Bundle()
        get.putExtras(extras)
        activityAction.actionStartActivity(get)
    }

    private fun buildMoveIntent(secureFolderId: Int): Intent {
        // The intent comes from Koin under the "fromIntent" qualifier, with fromIntent as its
        // parameter. The extras below are written onto whatever object that returns.
        val intent by inject<Intent>(named("fromIntent")) { parametersOf(fromIntent) }
        intent.putExtra("srcContainerId", srcContainerId)
        intent.putExtra("destContainerId", dstContainerId)
        intent.putExtra("targetId", secureFolderId)
        // At most one direction extra is added. When neither flag is set, for example for a source
        // that is neither 0 nor Secure Folder, the intent holds only the three id extras.
        if (isMoveToSecureFolder) {
            intent.putExtra("moveToSecureFolder", 1)
        } else if (isMoveToPersonal) {
            intent.putExtra("moveToPersonal", 1)
        }
        return intent
    }

    private fun extractContainerIDs(secureFolderId: Int) {
        fromIntent.extras?.let { extras ->
            srcContainerId = extras.getInt("srcContainerId", 0)
            // The destination is the opposite side of the source. With a Secure Folder id of 150,
            // a source of 150 gives 0, and any other source gives 150. A missing srcContainerId
            // extra reads as 0.
            dstContainerId =
                if (srcContainerId == secureFolderId) 0 else secureFolderId
            history.d(
                tag, "extractContainerIDs() from($srcContainerId) to($dstContainerId)"
            )
        }
    }

    private fun checkMoveDirection() {
        if (srcContainerId == 0 && personaManagerUtil.isSecureFolderId(dstContainerId)) {
            isMoveToSecureFolder = true
        } else if (personaManagerUtil.isSecureFolderId(srcContainerId) && dstContainerId == 0) {
            isMoveToPersonal = true
        }
    }

    companion object {
        private const val NOT_ASSIGNED = -1
    }
}
