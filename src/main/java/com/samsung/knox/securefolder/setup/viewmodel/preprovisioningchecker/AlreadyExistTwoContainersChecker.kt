/*
 * Allows setup only while fewer than two containers already exist, using the names that
 * SfwUserManagerWrapper returns. On refusal, a title and a message listing the existing names are
 * built and passed to the result before returning false.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.string.IStringGetter
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.ProvisioningResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlreadyExistTwoContainersChecker : KoinComponent, IPreprovisioningChecker {
    companion object {
        private const val MAX_CONTAINER_COUNT = 2
    }

    val context: Context by inject()
    private val sfwUserManagerWrapper: SfwUserManagerWrapper by inject()
    private val stringGetter: IStringGetter by inject()

    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        val existContainerName: List<String> = sfwUserManagerWrapper.getExistContainerName()
        // One existing name gives 1 < 2, so setup is possible. Two names give 2 < 2, which is
        // false, so setup is blocked.
        val isPossible = existContainerName.size < MAX_CONTAINER_COUNT

        if (!isPossible) {
            val title = context.getString(R.string.error_msg_already_has_two_containers_title)
            // Here the list has at least two entries, so indexes 0 and 1 exist. The title serves
            // both as the dialog title and as input to the message text.
            result.onPreProvisioningFailed(
                title, stringGetter.getErrorMessageAlreadyHasTwoContainersText(
                    title,
                    "- " + existContainerName[0], "- " + existContainerName[1]
                )
            )
        }
        return isPossible
    }
}
