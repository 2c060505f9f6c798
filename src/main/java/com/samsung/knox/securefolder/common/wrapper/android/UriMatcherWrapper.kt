/*
 * Declares a factory for UriMatcher instances built with a given code.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.UriMatcher

interface UriMatcherWrapper {
    fun createUriMatcher(code: Int): UriMatcher
}
