/*
 * Interface for reading one per-user settings option with a caller-supplied default.
 */
package com.samsung.knox.common.wrapper.bbccommon

interface IKnoxContainerManagerWrapper {
    fun isSettingsOptionEnabledInternal(userId: Int, option: String, defaultValue: Boolean): Boolean
}
