/*
 * Reads the JVM default locale on every access, so changes to it show up at once, and builds
 * locales with Locale.of.
 */
package com.samsung.knox.common.wrapper.java

import java.util.Locale

class LocaleWrapperImpl : LocaleWrapper {

    override val default: Locale
        get() = Locale.getDefault()

    override val isJapaneseLanguage: Boolean
        get() = default.language == Locale.JAPANESE.language

    override fun createLocale(language: String, country: String): Locale {
        return Locale.of(language, country)
    }
}
