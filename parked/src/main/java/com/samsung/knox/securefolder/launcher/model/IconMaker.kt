/*
 * Produces an icon as a byte array from a possibly null Bundle.
 */
package com.samsung.knox.securefolder.launcher.model

import android.os.Bundle

interface IconMaker {
    fun getIcon(bundle: Bundle?): ByteArray
}
