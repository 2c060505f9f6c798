package com.samsung.knox.common.provider

/**
 * Single-operation contract; the implementation routes it through a content provider call.
 */
interface CommonCrossProfileCaller {

    /**
     * This function passes the component enabled setting and related data
     * to the internal provider of [userId] and invokes its call.
     */
    fun setComponentEnabledSetting(
        packageName: String,
        className: String,
        newState: Int,
        userId: Int
    )
}
