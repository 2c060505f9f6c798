/*
 * Puts default-locale access, a Japanese-language check and locale creation behind an interface.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import java.util.Locale

interface LocaleWrapper {
    fun getDefault():Locale
    fun isJapaneseLanguage():Boolean
    fun createLocale(language : String, country : String):Locale
}
