package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import l6.ResponseCallback

/**
 * Implementations reply through this callback, which the handler never passes as null.
 */
interface WelnetixAction {
    fun performAction(responseCallback: ResponseCallback)
}
