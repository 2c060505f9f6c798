/*
 * Compares the SHA-256 hash of a supplied GUID with a string read from the injected account
 * preference under "user_id", and logs the result to the application history. The stored string is
 * read once, lazily, and both methods use that cached copy.
 */
package com.samsung.knox.securefolder.keyguard

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.util.HashUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GuidHelperImpl : KoinComponent, GuidHelper {
    private val tag = "GuidHelperImpl"
    private val history: History by inject(named("applicationHistory"))
    private val hashUtil: HashUtil by inject()
    private val preference: Preference by inject(named("samsungAccount"))

    //Samsung account GUID stored in share preference
    private val storedGUID: String by lazy {
        // Read on first access and then cached for this instance, so later preference updates are
        // not seen; an empty default means nothing is stored.
        preference.getString("user_id", "")
    }

    override fun isSameGuid(guid: String): Boolean {
        var isSameGUID = false
        val currGuid = hashUtil.getSHA256(guid)
        // If either the hash or the stored value is empty, the method returns false without
        // logging, so two empty values never count as a match.
        if (!currGuid.isNullOrEmpty() && !storedGUID.isEmpty()) {
            isSameGUID = currGuid == storedGUID
            history.d(tag, "onResponseGuid() isSameGUID = $isSameGUID")
        }
        return isSameGUID
    }

    override fun isStored(): Boolean {
        return storedGUID.isNotEmpty()
    }
}
