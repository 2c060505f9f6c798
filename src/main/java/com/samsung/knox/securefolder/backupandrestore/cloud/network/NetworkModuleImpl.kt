/*
 * Builds a new Retrofit client on each request for a backup and restore base URL.
 * createBackupAndRestoreRetrofit starts an OkHttp builder holding a fresh RestoreHttpInterceptor.
 * buildHttpClient then sets a 60-second call timeout and appends the Koin-injected Interceptor, so
 * the RestoreHttpInterceptor runs before the injected one on every request. Response bodies are
 * converted with Gson.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModuleImpl : KoinComponent, NetworkModule {

    /**
     * Resolved lazily from Koin the first time buildHttpClient runs.
     */
    private val interceptor: Interceptor by inject()

    override fun createBackupAndRestoreRetrofit(baseUrl: String): Retrofit {
        return createRetrofit(
                baseUrl = baseUrl,
                okHttpClientBuilder = createOkHttpClientBuilder(interceptor =  RestoreHttpInterceptor())
        )
    }

    private fun createOkHttpClientBuilder(interceptor: Interceptor): OkHttpClient.Builder {
        val httpBuilder = OkHttpClient.Builder()

        httpBuilder.addInterceptor(interceptor)

        return httpBuilder
    }

    private fun createRetrofit(
        baseUrl: String,
        okHttpClientBuilder: OkHttpClient.Builder
    ): Retrofit {
        val okHttpClient = buildHttpClient(httpClientBuilder = okHttpClientBuilder)
        return buildRetrofit(baseUrl = baseUrl, httpClient = okHttpClient)
    }

    private fun buildHttpClient(httpClientBuilder: OkHttpClient.Builder): OkHttpClient {
        // callTimeout bounds the whole call, from sending the request through reading the response
        // body.
        httpClientBuilder.callTimeout(timeout, TimeUnit.SECONDS)
        httpClientBuilder.addInterceptor(interceptor)

        return httpClientBuilder.build()
    }

    private fun buildRetrofit(
        baseUrl: String,
        httpClient: OkHttpClient
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
    }

    companion object {
        private const val timeout: Long = 60L
    }
}
