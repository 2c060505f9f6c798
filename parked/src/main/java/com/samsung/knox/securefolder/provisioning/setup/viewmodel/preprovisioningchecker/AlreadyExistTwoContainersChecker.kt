/*
 * Stops setup when two or more containers already exist. Their names come from the injected user
 * manager wrapper. On failure, a localized title and a message listing the first two names go to
 * the result's failure callback, and the method returns false.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

import android.content.Context

import com.samsung.knox.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.provisioning.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlreadyExistTwoContainersChecker : PreprovisioningChecker, KoinComponent {
    val context: Context by inject()
    private val stringGetter: StringGetter by inject()
    private val sfwUserManagerWrapper: SfwUserManagerWrapper by inject()

    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        val existContainerName = sfwUserManagerWrapper.existContainerName
        val possible = existContainerName.size < 2
        if (!possible) {
            val errorTitle = context.getString(R.string.error_msg_already_has_two_containers_title)
            // Indices 0 and 1 always exist here because this branch runs only when at least two
            // names were returned; with three names, the third is left out of the message.
            val container1Name = existContainerName[0]
            val container2Name = existContainerName[1]
            result.onPreProvisioningFailed(
                    errorTitle,
                    stringGetter.getErrorMessageAlreadyHasTwoContainersText(errorTitle, "- $container1Name", "- $container2Name")
            )
        }
        return possible
    }

    companion object
}
