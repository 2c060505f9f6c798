/*
 * Contract for reading the default locale and building locales.
 */
package com.samsung.knox.common.wrapper.java

import java.util.Locale

interface LocaleWrapper {
    val default: Locale
    val isJapaneseLanguage: Boolean
    fun createLocale(language: String, country: String): Locale
}
