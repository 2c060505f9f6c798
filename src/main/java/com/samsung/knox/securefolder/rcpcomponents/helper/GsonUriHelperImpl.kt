/*
 * Implements GsonUriHelper by handing both directions to one Gson instance that carries a Uri
 * adapter, so Uri fields are written and read back as strings.
 */
package com.samsung.knox.securefolder.rcpcomponents.helper

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonUriHelperImpl : GsonUriHelper {
    // Gson instance that reads and writes Uri values as plain strings
    private val gsonUri: Gson by lazy {
        // Built on the first call to either method, then reused.
        GsonBuilder()
            .registerTypeAdapter(Uri::class.java, UriJsonAdapter())
            .create()
    }

    override fun<T> fromJson(json: String, classOfT: Class<T>): T {
        return gsonUri.fromJson(json, classOfT)
    }

    override fun toJson(src: Any): String {
        return gsonUri.toJson(src)
    }
}
