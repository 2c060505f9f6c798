package com.samsung.knox.common.util.device

/**
 * Utility class to check AI Support Devices
 */
interface AISupportUtil {
    /**
     * Separate from isAppNameChanged, which uses a different One UI threshold.
     */
    fun isSupportAIModel(): Boolean
    fun isAppNameChanged(): Boolean
}
