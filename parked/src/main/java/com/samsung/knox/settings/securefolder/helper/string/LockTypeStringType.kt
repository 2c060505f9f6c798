/*
 * Enum constants used as Koin qualifiers through named(), selecting which LockTypeString
 * implementation is injected.
 */
package com.samsung.knox.settings.securefolder.helper.string

import org.koin.core.component.KoinComponent

enum class LockTypeStringType : KoinComponent {
    LockStringByQuality {
        private val lockTypeStringType: LockTypeStringType = this
    },
    Iris {
        private val lockTypeStringType: LockTypeStringType = this
    },
    Fingerprint {
        private val lockTypeStringType: LockTypeStringType = this
    };
}
