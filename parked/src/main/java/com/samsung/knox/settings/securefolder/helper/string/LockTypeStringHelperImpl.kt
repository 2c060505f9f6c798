/*
 * Joins three named LockTypeString fragments into the full lock-type text. Both properties
 * concatenate in a fixed order: the quality-based lock first, then fingerprint, then iris. Because
 * of this order, the comma-prefixed biometric summaries follow the base lock name.
 */
package com.samsung.knox.settings.securefolder.helper.string

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockTypeStringHelperImpl : LockTypeStringHelper, KoinComponent {
    /**
     * Each qualifier must match the name under which the Koin module binds that implementation.
     */
    private val lockStringByQuality: LockTypeString by inject(
        named(LockTypeStringType.LockStringByQuality))
    private val fingerprintString: LockTypeString by inject(named(LockTypeStringType.Fingerprint))
    private val irisString: LockTypeString by inject(named(LockTypeStringType.Iris))

    override val lockTypeStatusDetail: String
        get() =
            lockStringByQuality.lockTypeStatusDetail + fingerprintString.lockTypeStatusDetail + irisString.lockTypeStatusDetail
    override val lockTypeSummary: String
        get() =
            lockStringByQuality.lockTypeSummary + fingerprintString.lockTypeSummary + irisString.lockTypeSummary
}
