/*
 * Compares a GUID with a stored hash read from the samsungAccount preference under the key
 * user_id. The incoming GUID is hashed with SHA-256 and compared with the stored value as a
 * string. On a mismatch, both values are logged after passing through SecureString. The stored
 * value is read once, on first use, and cached for the life of this object.
 */
package com.samsung.knox.securefolder.provisioning.helper

import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.common.util.security.SecureString

class GuidHelperImpl : KoinComponent, GuidHelper {
    override fun getKoin(): Koin = GlobalContext.get()
    private val tag = "GuidHelperImpl"
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }
    private val hashUtil: HashUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<HashUtil>()
    }
    private val preference: Preference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Preference>(named("samsungAccount"))
    }
    private val secureString: SecureString by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SecureString>()
    }

    /**
     * Read lazily only once, so a later change to the preference is not seen by this instance. The
     * empty default stands for no stored GUID.
     */
    private val storedGUID by lazy { preference.getString("user_id", "") }
    private val secureStoredGuid get() = getSecureHashedGuid(storedGUID)

    private fun getSecureHashedGuid(hashedGuid: String): String {
        return secureString.replaceSecureString(hashedGuid)
    }

    override fun isSameGuid(guid: String?): Boolean {
        // A null GUID is hashed as an empty string rather than rejected up front. An empty hash or
        // an empty stored value returns false before any comparison or logging.
        val hashGuid = hashUtil.getSHA256(guid ?: "")
        if (hashGuid.isEmpty()) return false
        if (storedGUID.isEmpty()) return false
        val sameGuid = hashGuid == storedGUID
        history.d(tag, "onResponseGuid() isSameGUID = $sameGuid")
        if (!sameGuid)
            history.e(tag, "onResponseGuid() - storedGuid[$secureStoredGuid], hashedGuid[${getSecureHashedGuid(hashGuid)}]")
        return sameGuid
    }

    override fun isStored(): Boolean = storedGUID.isNotEmpty()
}
