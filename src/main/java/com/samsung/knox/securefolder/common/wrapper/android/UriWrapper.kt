/*
 * Provides the platform's shared empty Uri through a companion function.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.net.Uri

class UriWrapper {
    companion object {
        fun createEmptyUri(): Uri = Uri.EMPTY
    }
}
