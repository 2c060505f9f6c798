/*
 * Adds a user agent, the current time in milliseconds and a fixed "user" trigger to every request,
 * then forwards the rebuilt request down the chain.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.constant.CloudConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CommonHttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        // addHeader appends rather than replaces, so a header already present on the incoming
        // request is sent twice.
        requestBuilder.addHeader(
            "User-Agent", CloudConfig.USER_AGENT
        )
        requestBuilder.addHeader(
            "x-sc-reqTime", "" + System.currentTimeMillis()
        )
        requestBuilder.addHeader(
            "x-sc-trigger", "user"
        )
        val request: Request = requestBuilder.build()
        return chain.proceed(request)
    }
}
