package com.samsung.knox.securefolder.common.wrapper.android

interface TelephonyManagerWrapper {

    /**
     * Null when the platform has no operator to report.
     */
    fun simOperator(): String?

    fun isDataRoamingEnabled(): Boolean

    fun isVoiceCapable(): Boolean

}
