/*
 * Declares a per-user lookup of a named settings option, with a fallback default.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface IKnoxContainerManagerWrapper {
    fun isSettingsOptionEnabledInternal(
        userId : Int,
        option : String,
        defaultValue : Boolean
    ): Boolean
}
