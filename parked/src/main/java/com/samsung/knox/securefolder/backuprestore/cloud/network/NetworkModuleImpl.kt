/*
 * Builds Retrofit instances that parse responses with Gson and differ only in their first
 * interceptor, either the common one or the restore one. Each client also gets a 60-second connect
 * timeout and the Koin-injected interceptor, which is added after the per-kind interceptor and so
 * runs second.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModuleImpl : KoinComponent, NetworkModule {
    private val interceptor: Interceptor by inject()

    override fun createCommonRetrofit(baseUrl: String): Retrofit =
        createRetrofit(baseUrl, createOkHttpClientBuilder(CommonHttpInterceptor()))

    override fun createBackupAndRestoreRetrofit(baseUrl: String): Retrofit =
        createRetrofit(baseUrl, createOkHttpClientBuilder(RestoreHttpInterceptor()))

    private fun createOkHttpClientBuilder(interceptor: Interceptor): OkHttpClient.Builder =
        OkHttpClient.Builder().addInterceptor(interceptor)

    private fun createRetrofit(
        baseUrl: String,
        httpClientBuilder: OkHttpClient.Builder
    ): Retrofit {
        return buildRetrofit(baseUrl, buildHttpClient(httpClientBuilder))
    }

    /**
     * The builder already holds the per-kind interceptor, so appending the shared one here sets
     * the call order. Each call gets a fresh builder, so interceptors do not pile up across
     * clients.
     */
    private fun buildHttpClient(httpClientBuilder: OkHttpClient.Builder): OkHttpClient =
        httpClientBuilder
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()

    private fun buildRetrofit(baseUrl: String, httpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient).build()

    companion object {
        private const val TIME_OUT = 60L
    }
}
