/*
 * Declares how a backup and restore Retrofit instance is built for a base URL.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import retrofit2.Retrofit

interface NetworkModule {
    fun createBackupAndRestoreRetrofit(baseUrl: String): Retrofit
}
