package com.samsung.knox.securefolder.rcpcomponents.move.helper

import android.os.Bundle

/**
 * An interface for sharing files to the secure folder.
 */
interface FileShareHelper {
    /**
     * Input and result are both Bundles, so callers and implementations must agree on keys.
     */
    fun shareToSecureFolder(bundle: Bundle?): Bundle
}
