package com.samsung.knox.securefolder.switcher.welnetix

import com.samsung.android.sdk.bixby2.action.ResponseCallback

/**
 * An interface for action service which is launched by welnetix app.
 */
interface WelnetixAction {

    /**
     * This function will be invoked by [WelnetixActionHandler].
     * @param responseCallback when processing the action is completed, the result is reported through this callback.
     */
    fun performAction(responseCallback: ResponseCallback)
}
