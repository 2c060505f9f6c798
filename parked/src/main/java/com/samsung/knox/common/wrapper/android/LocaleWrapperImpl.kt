/*
 * Thin wrapper over java.util.Locale. isJapaneseLanguage compares only the default locale's
 * language code, so Japanese with any country matches.
 */
package com.samsung.knox.common.wrapper.android

import java.util.Locale

class LocaleWrapperImpl : LocaleWrapper {

    override fun createLocale(language: String, country: String) = Locale(language, country)

    override fun getDefault(): Locale = Locale.getDefault()

    override fun isJapaneseLanguage(): Boolean = getDefault().language == Locale.JAPANESE.language
}
