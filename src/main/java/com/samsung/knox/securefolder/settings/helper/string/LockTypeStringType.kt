package com.samsung.knox.securefolder.settings.helper.string

import org.koin.core.component.KoinComponent

/**
 * The LockTypeString Type which is implementation of [LockTypeString].
 * Used as Koin qualifier.
 */

enum class LockTypeStringType : KoinComponent {

    /**
     * Each value names one LockTypeString binding; a new value needs a matching Koin definition.
     */
    LockStringByQuality, Fingerprint;
}
