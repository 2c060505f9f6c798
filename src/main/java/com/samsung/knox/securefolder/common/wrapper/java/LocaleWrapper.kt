/*
 * Declares locale creation, access to the default locale and a check for Japanese as the default
 * language.
 */
package com.samsung.knox.securefolder.common.wrapper.java

import java.util.Locale

interface LocaleWrapper {
    fun createLocale(language: String, country: String): Locale

    fun isJapaneseLanguage(): Boolean

    fun getDefault(): Locale
}
