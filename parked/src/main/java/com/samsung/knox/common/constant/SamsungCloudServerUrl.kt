/*
 * Pairs each cloud server choice with its base URL, and lets callers look one up by ordinal or get
 * every constant name as a string array.
 */
package com.samsung.knox.common.constant

import java.util.NoSuchElementException

enum class SamsungCloudServerUrl(val url: String) {
    CountryCode("") ,
    Global("https://api.samsungcloud.com"),
    China("https://api.samsungcloudcn.com"),
    Stg("http://stg-service.samsungcloud.com"),
    StgApi("https://stg-api.samsungcloud.com");

    companion object {
        // Unknown ordinals fall back to CountryCode
        fun get(ordinal: Int) = try {
            values().first { it.ordinal == ordinal }
        } catch (e: NoSuchElementException) {
            CountryCode
        }

        /**
         * Names come out in declaration order, so index i of the array names the constant that
         * get(i) returns.
         */
        fun toArrayList(): Array<String> {
            val list = arrayListOf<String>()
            values().forEach { s ->
                list.add(s.name)
            }
            return list.toTypedArray()
        }
    }
}
