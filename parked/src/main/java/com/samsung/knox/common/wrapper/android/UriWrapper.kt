package com.samsung.knox.common.wrapper.android

import android.net.Uri

/**
 * Holds no state; its only member is the companion factory.
 */
class UriWrapper {

    companion object {

        /**
         * Returns [Uri.EMPTY], an empty immutable `Uri` with no scheme, no
         * authority, and an empty path.
         */
        fun createEmptyUri(): Uri = Uri.EMPTY
    }
}
