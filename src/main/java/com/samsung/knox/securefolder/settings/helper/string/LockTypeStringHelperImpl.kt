/*
 * Builds each text by concatenating the quality-based part and then the fingerprint part, fetching
 * both again on every property read. The order matters because the fingerprint pieces begin with a
 * comma or " + ". For example, the quality summary followed by ", Fingerprint" reads correctly
 * only in that order.
 */
package com.samsung.knox.securefolder.settings.helper.string

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The Implementation of [LockTypeStringHelper].
 * Joins the texts of the [LockTypeString]s that Koin injects by [LockTypeStringType].
 */

class LockTypeStringHelperImpl : LockTypeStringHelper, KoinComponent {

    private val lockStringByQuality: LockTypeString by inject(named(LockTypeStringType.LockStringByQuality))
    private val fingerprintString: LockTypeString by inject(named(LockTypeStringType.Fingerprint))

    override val lockTypeStatusDetail: String
        get() = lockStringByQuality.getLockTypeStatusDetail() + fingerprintString.getLockTypeStatusDetail()

    override val lockTypeSummary: String
        get() = lockStringByQuality.getLockTypeSummary() + fingerprintString.getLockTypeSummary()
}
