/*
 * Passes each request down the OkHttp chain as a rebuilt copy with nothing changed and returns the
 * response as is.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import okhttp3.Interceptor
import okhttp3.Response

class RestoreHttpInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .build()

        return chain.proceed(request)
    }
}
