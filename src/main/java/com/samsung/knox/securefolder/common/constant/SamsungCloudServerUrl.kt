/*
 * Enum of cloud server base URLs, one per entry. The companion lists entry names and maps an index
 * back to an entry.
 */
package com.samsung.knox.securefolder.common.constant

enum class SamsungCloudServerUrl(val url: String) {
    CountryCode(""),
    Global("https://api.samsungcloud.com"),
    China("https://api.samsungcloudcn.com"),
    Stg("http://stg-service.samsungcloud.com"),
    StgApi("https://stg-api.samsungcloud.com")
    ;

    companion object {
        /**
         * Returns the entry names in declaration order, not their URLs, and returns an array
         * despite the method name.
         */
        fun toArrayList(): Array<String> {
            return values().map { it.name }.toTypedArray()
        }
        /**
         * An out-of-range ordinal, such as -1 or 5, falls back to CountryCode instead of throwing.
         */
        fun get(ordinal: Int): SamsungCloudServerUrl {
            return values().firstOrNull {
                it.ordinal == ordinal
            } ?: CountryCode
        }
    }
}
