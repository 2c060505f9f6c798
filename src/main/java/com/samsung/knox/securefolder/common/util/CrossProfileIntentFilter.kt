/*
 * Pairs an IntentFilter with flags through a Builder, whose chained add calls change one shared
 * filter and return the same Builder; build then wraps that filter.
 */
package com.samsung.knox.securefolder.common.util

import android.content.IntentFilter

/**
 * An [IntentFilter] together with the [flags] used when it is registered
 * as a cross-profile intent filter.
 */


class CrossProfileIntentFilter private constructor(val filter: IntentFilter, val flags: Int) {

    class Builder(val flags: Int) {

        private val filter = IntentFilter()


        fun addAction(action: String): Builder {
            filter.addAction(action)
            return this
        }


        fun addCategory(category: String): Builder {
            filter.addCategory(category)
            return this
        }


        fun addDataType(type: String): Builder {
            // Unlike the other adders, a malformed MIME type is swallowed, so the filter silently
            // lacks that type.
            try {
                filter.addDataType(type)
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                /* malformed types are ignored */
            }
            return this
        }


        fun addDataScheme(scheme: String): Builder {
            filter.addDataScheme(scheme)
            return this
        }

        /**
         * The filter is passed without copying, so add calls made after build also change objects
         * already built.
         */
        fun build(): CrossProfileIntentFilter {
            return CrossProfileIntentFilter(filter, flags)
        }
    }
}
