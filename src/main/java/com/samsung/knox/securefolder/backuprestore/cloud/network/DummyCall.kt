/*
 * A retrofit Call that never performs a request. enqueue and cancel do nothing, so a callback
 * passed to enqueue is never invoked. It always reports not executed and not canceled. clone,
 * execute, request and timeout all throw IllegalStateException.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DummyCall<T> : Call<T> {
    override fun clone(): Call<T> {
        throw IllegalStateException("It is DummyCall")
    }

    override fun execute(): Response<T> {
        throw IllegalStateException("It is DummyCall")
    }

    override fun enqueue(callback: Callback<T>) {}

    override fun isExecuted(): Boolean {
        return false
    }

    override fun cancel() {}

    override fun isCanceled(): Boolean {
        return false
    }

    override fun request(): Request {
        throw IllegalStateException("It is DummyCall")
    }

    override fun timeout(): Timeout {
        throw IllegalStateException("It is DummyCall")
    }
}
