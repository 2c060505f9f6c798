/*
 * Contract for building an icon's bytes from a Bundle, or returning null.
 */
package com.samsung.knox.securefolder.launcher.customize

import android.os.Bundle

interface IconMaker {
    fun getIcon(bundle: Bundle): ByteArray?
}
