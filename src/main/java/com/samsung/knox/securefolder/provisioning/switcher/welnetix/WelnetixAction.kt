/*
 * Contract for a Bixby action that reports its outcome through a ResponseCallback.
 */
package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import com.samsung.android.sdk.bixby2.action.ResponseCallback

interface WelnetixAction {
    fun performAction(responseCallback: ResponseCallback)
}
