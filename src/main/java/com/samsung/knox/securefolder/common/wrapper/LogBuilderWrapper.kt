/*
 * Declares builders that turn screen, event and setting-preference data into maps for analytics
 * logging.
 */
package com.samsung.knox.securefolder.common.wrapper

interface LogBuilderWrapper {
    fun createScreenViewBuilder(screenId: String): Map<String, String>
    fun createEventBuilder(
        screenId: String,
        eventId: String,
        detail: String,
        value: Int,
    ): Map<String, String>

    /**
     * Same as the single-detail overload, but all details are encoded as dimensions.
     */
    fun createEventBuilder(
        screenId: String,
        eventId: String,
        details: Map<String, String>,
        value: Int
    ): Map<String, String>
    fun createSettingPrefBuilder(
        prefName: String,
        keyMap: Map<String, String?>,
    ): Map<String, Set<String>>
}
