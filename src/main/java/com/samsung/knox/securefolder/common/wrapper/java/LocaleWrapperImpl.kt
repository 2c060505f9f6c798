/*
 * Backs the locale interface with java.util.Locale and reads the default locale again on every
 * call.
 */
package com.samsung.knox.securefolder.common.wrapper.java

import java.util.Locale

class LocaleWrapperImpl : LocaleWrapper {
    override fun createLocale(language: String, country: String): Locale {
        return Locale(language, country)
    }

    override fun isJapaneseLanguage(): Boolean {
        // Compares only the language code, so both ja_JP and a bare ja count as Japanese.
        return getDefault().language == Locale.JAPANESE.language
    }

    override fun getDefault(): Locale = Locale.getDefault()
}
