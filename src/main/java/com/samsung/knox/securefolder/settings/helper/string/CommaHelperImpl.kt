package com.samsung.knox.securefolder.settings.helper.string

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The Implementation of [CommaHelper].
 * [CommaHelper.comma] decides the Chinese, Japanese, Arabic or default Comma by the device language.
 */

class CommaHelperImpl : CommaHelper, KoinComponent {

    private val context: Context by inject()

    private fun getLanguage(): String {
        // Only the first configured locale decides the separator.
        return context.resources.configuration.locales[0].language
    }

    /**
     * Computed on every read rather than cached; the zh and ja marks carry no trailing space.
     */
    override val comma: String
        get() = when (getLanguage()) {
            "zh" -> "，"
            "ja" -> "、"
            "ar" -> "، "
            else -> ", "
        }

    companion object
}
