package com.samsung.knox.securefolder.backuprestore.cloud.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor for retrofit service 이 인터셉터를 통해 user agent 와 x-sc-reqTime 을 추가한다.
 *
 */
class CommonHttpInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so a User-Agent already on the request is kept alongside this one.
        // reqTime is epoch milliseconds at send time.
        val intercept = chain.proceed(chain.request().newBuilder().addHeader("User-Agent", CloudConfig.USER_AGENT).addHeader("x-sc-reqTime", (System.currentTimeMillis()).toString() + "").addHeader("x-sc-trigger", "user").build())
        return intercept
    }
}
