/*
 * Returns the list separator for the first locale of the current configuration, re-read on every
 * access, so it follows locale changes.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.content.Context
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext

class CommaHelperImpl : CommaHelper, KoinComponent {
    private val context: Context by lazy { get<Context>() }

    private val language: String
        get() = context.resources.configuration.locales.get(0).language

    override val comma: String
        get() {
            // Chinese and Japanese marks carry no trailing space, Arabic's comma does; any other
            // language gets a comma and space.
            return when (language) {
                "zh" -> "，"
                "ja" -> "、"
                "ar" -> "، "
                else -> ", "
            }
        }

    override fun getKoin(): Koin = GlobalContext.get()

    companion object
}
