/*
 * Checks a given account GUID against a hashed GUID kept in the samsungAccount preference store.
 * The stored value is read once, lazily, from the user_id key. isSameGuid hashes the incoming GUID
 * with SHA-256 and compares the two strings, logging the result to the application history.
 * isStored reports whether any value was found.
 */
package com.samsung.knox.securefolder.common.samsungaccount

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.util.HashUtil
import com.samsung.knox.common.util.security.SecureString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GuidHelperImpl : KoinComponent, GuidHelper {

    private val tag = "GuidHelperImpl"
    private val history: History by inject(named("applicationHistory"))
    private val hashUtil: HashUtil by inject()
    private val preference: Preference by inject(named("samsungAccount"))
    private val secureString: SecureString by inject()
    /**
     * Cached after the first read, so a later write to user_id is not seen by this instance; an
     * absent key yields the empty string.
     */
    private val storedGUID: String by lazy { preference.getString("user_id", "") }
    private fun getSecureHashedGuid(hashedGuid: String): String? {
        return secureString.replaceSecureString(hashedGuid)
    }

    private fun getSecureStoredGuid(): String? {
        return getSecureHashedGuid(storedGUID)
    }

    override fun isSameGuid(guid: String): Boolean {
        var isSameGUID = false
        val hashedGuid: String? = hashUtil.getSHA256(guid)
        // A missing hash, or an empty stored value just below, returns false before anything is
        // logged.
        if (hashedGuid.isNullOrEmpty()) {
            return false
        }
        if (storedGUID.isEmpty()) {
            return false
        }
        isSameGUID = hashedGuid == storedGUID
        history.d(tag, "onResponseGuid() isSameGUID = $isSameGUID")
        if (!isSameGUID) {
            // Only masked values are written to the log
            history.e(tag, "onResponseGuid() - storedGuid[" + getSecureStoredGuid() + "], hashedGuid[" + getSecureHashedGuid(hashedGuid) + ']')
        }
        return isSameGUID
    }

    override fun isStored(): Boolean {
        return storedGUID.isNotEmpty()
    }
}
