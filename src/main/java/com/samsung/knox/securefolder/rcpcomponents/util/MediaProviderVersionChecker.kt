/*
 * Declares a yes-or-no check of the media provider's installed version.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

interface MediaProviderVersionChecker {
    fun isAndroidFilePathPatched(): Boolean
}
