/*
 * Contract answering whether an AI model is supported.
 */
package com.samsung.knox.securefolder.settings.util

interface AISupportUtil {
    fun isSupportAIModel(): Boolean
}
