/*
 * Contract for turning objects into JSON text and back again.
 */
package com.samsung.knox.securefolder.rcpcomponents.helper

interface GsonUriHelper {
    fun <T> fromJson(json: String, classOfT: Class<T>): T
    fun toJson(src: Any): String
}
