package com.samsung.knox.common.util.crossprofile

import android.content.IntentFilter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CrossProfileIntentFilter private constructor(val filter: IntentFilter, val flags: Int) {

    /**
     * Each call changes the injected filter and returns this, so calls can be chained.
     */
    class Builder(private val flags: Int) : KoinComponent {
        private val filter: IntentFilter by inject()

        fun addAction(action: String): Builder {
            filter.addAction(action)
            return this
        }

        /**
         * Malformed types are swallowed, so this step never throws.
         */
        fun addDataType(type: String): Builder {
            try {
                filter.addDataType(type)
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                // An invalid MIME type leaves the filter unchanged.
            }
            return this
        }

        fun addCategory(category: String): Builder {
            filter.addCategory(category)
            return this
        }

        fun addDataScheme(scheme: String): Builder {
            filter.addDataScheme(scheme)
            return this
        }

        /**
         * Wraps the same filter object, so later builder calls still change the built result.
         */
        fun build() = CrossProfileIntentFilter(filter, flags)
    }
}
