/*
 * Declares the callback that reports container creation success for a request.
 */
package com.samsung.knox.securefolder.common.smartswitch

interface SmartSwitchV2ResponseSender {

    fun sendContainerCreationSuccess(smartSwitchRequest: SmartSwitchRequest)

}
