/*
 * Holds the provider URI, the call method name, and the extra keys and values used together to
 * request settings search indexing.
 */
package com.samsung.knox.securefolder.common.constant

object SettingSearchIndexingConstants {
    const val CONTENT_URI_SETTING_SEARCH_PROVIDER =
        "content://0@com.samsung.android.settings.intelligence.search.provider.SettingSearchProvider"

    // extra
    const val EXTRA_KEY_AUTHORITY = "authority"
    /**
     * Paired by name with EXTRA_VALUE_NON_INDEXABLE_KEYS, which is the value sent under it.
     */
    const val EXTRA_KEY_INDEXING_TYPE = "indexingType"
    const val EXTRA_VALUE_NON_INDEXABLE_KEYS = "nonIndexableKeys"
    /**
     * Value sent under EXTRA_KEY_AUTHORITY. It names this app's indexables provider, so it must
     * match that provider's declared authority.
     */
    const val EXTRA_VALUE_AUTHORITY_SETTING_SEARCH_INDEXABLES_PROVIDER =
        "com.samsung.knox.securefolder.settings.search.provider.SettingSearchIndexablesProvider"
    const val METHOD_REQUEST_INDEXING = "requestIndexing"
    const val RAW_VALUE_INTENT_ACTION = "com.samsung.knox.securefolder.action.SETTINGS_START"
}
