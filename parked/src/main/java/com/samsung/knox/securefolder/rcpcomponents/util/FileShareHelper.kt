/*
 * Contract turning an optional request bundle into a result bundle.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import android.os.Bundle

interface FileShareHelper {
    fun shareToSecureFolder(bundle: Bundle?): Bundle
}
