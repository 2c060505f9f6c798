package com.samsung.knox.securefolder.provisioning.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.common.util.security.SecureString

class GuidHelperImpl : xi.a_2, GuidHelper {
    override fun getKoin(): wi.a_2 = bf.e0_2.x()
    private val tag = "GuidHelperImpl"
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(History::class, k7.b_2.K("applicationHistory"), null) as History
    }
    private val hashUtil: HashUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(HashUtil::class, null, null) as HashUtil
    }
    private val preference: Preference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(Preference::class, k7.b_2.K("samsungAccount"), null) as Preference
    }
    private val secureString: SecureString by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(SecureString::class, null, null) as SecureString
    }

    /**
     * Read once on first use. A value saved under "user_id" afterwards is not seen, and the empty
     * default means nothing is stored.
     */
    private val storedGUID by lazy { preference.getString("user_id", "") }
    /**
     * Unlike storedGUID, this is recomputed on every read.
     */
    private val secureStoredGuid get() = getSecureHashedGuid(storedGUID)

    private fun getSecureHashedGuid(hashedGuid: String): String {
        return secureString.replaceSecureString(hashedGuid)
    }

    /**
     * The preference holds a SHA-256 hash, so the input is hashed before comparing. An empty hash
     * or nothing stored gives false, so two empty values never match.
     */
    override fun isSameGuid(guid: String): Boolean {
        val hashGuid = hashUtil.getSHA256(guid)
        if (hashGuid.isEmpty()) return false
        if (storedGUID.isEmpty()) return false
        val sameGuid = hashGuid == storedGUID
        history.d(tag, "onResponseGuid() isSameGUID = $sameGuid")
        if (!sameGuid)
            // Both values pass through replaceSecureString before logging. The raw hashes are
            // never logged.
            history.e(tag, "onResponseGuid() - storedGuid[$secureStoredGuid], hashedGuid[${getSecureHashedGuid(hashGuid)}]")
        return sameGuid
    }

    override fun isStored(): Boolean = storedGUID.isNotEmpty()
}
