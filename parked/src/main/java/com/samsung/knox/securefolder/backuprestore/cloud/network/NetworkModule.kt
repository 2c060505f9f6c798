/*
 * Creates Retrofit clients for common calls and for backup/restore calls.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import retrofit2.Retrofit

interface NetworkModule {
    fun createCommonRetrofit(baseUrl: String): Retrofit

    fun createBackupAndRestoreRetrofit(baseUrl: String): Retrofit
}
