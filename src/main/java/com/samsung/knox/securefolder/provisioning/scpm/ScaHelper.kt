package com.samsung.knox.securefolder.provisioning.scpm

/**
 * Every step suspends and reports its outcome as a Boolean.
 */
interface ScaHelper {
    suspend fun scaInitialize() : Boolean

    suspend fun scaRegister() : Boolean

    suspend fun scaClearData() : Boolean

    suspend fun updateConfiguration() : Boolean
}
