/*
 * Builds a new UriMatcher whose root returns the given code when no added pattern matches.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.UriMatcher

internal class UriMatcherWrapperImpl : UriMatcherWrapper {
    override fun createUriMatcher(code: Int): UriMatcher =
        UriMatcher(code)

}
