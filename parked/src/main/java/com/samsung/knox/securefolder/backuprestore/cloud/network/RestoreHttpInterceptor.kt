/*
 * Passes each request down the chain unchanged, rebuilding it through newBuilder without any
 * edits.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RestoreHttpInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().build())
}
