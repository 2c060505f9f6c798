package com.samsung.knox.securefolder.common.util

/**
 * Callers get only a yes/no answer. Nothing here creates or removes the flag.
 */
interface PreDeployedUtil{
    /**
     * Checks for the existence of the pre-deployed mode test flag file.
     */
    fun isPreDeployedMode(): Boolean
}
