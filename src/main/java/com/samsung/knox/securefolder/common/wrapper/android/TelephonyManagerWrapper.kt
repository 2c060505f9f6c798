package com.samsung.knox.securefolder.common.wrapper.android

interface TelephonyManagerWrapper {

    /**
     * By this contract the result is a non-null String.
     */
    fun simOperator(): String

    fun isDataRoamingEnabled(): Boolean

    fun isVoiceCapable(): Boolean

}
