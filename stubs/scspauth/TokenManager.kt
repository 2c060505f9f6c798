// Stand-in for the cloud SDK's token side: the cloud token comes from the account token the set-up
// suppliers carry ("scsp-" + the account's access token), kept in the SDK's preferences; refresh
// drops it so the next getToken issues it again; sign-out revokes it.
package scspauth

import scsp.ScspSdk

object TokenManager {
    @JvmStatic
    var signedIn: Boolean = false

    @JvmStatic
    fun getToken(): String {
        val saved = ScspPreferencesHolder.instance.accessToken.get() as String?
        if (!saved.isNullOrEmpty()) return saved
        val auth = ScspSdk.suppliers?.authState ?: return ""
        val accountToken = auth.getAccessToken().orEmpty()
        if (accountToken.isEmpty()) {
            auth.onUnauthorized()
            return ""
        }
        val token = "scsp-$accountToken"
        ScspPreferencesHolder.instance.accessToken.set(token)
        ScspPreferencesHolder.instance.userId.set(auth.getUserId())
        signedIn = true
        return token
    }

    @JvmStatic
    fun refreshToken(token: String?) {
        ScspPreferencesHolder.instance.accessToken.clear()
    }
}

/** One stored value of the SDK's preferences. */
class StoredValue {
    @Volatile
    private var value: Any? = null
    fun get(): Any? = value
    fun set(v: Any?) { value = v }
    fun clear() { value = null }
}

class ScspPreferencesHolder private constructor() {
    val accessToken = StoredValue()
    val refreshToken = StoredValue()
    val userId = StoredValue()
    val accountId = StoredValue()
    val cloudDomain = StoredValue()

    companion object {
        @JvmStatic
        val instance = ScspPreferencesHolder()
    }
}

/** Revokes a token at the cloud; the stand-in only forgets it. */
class TokenRevokerHolder private constructor() {
    @Volatile
    var lastRevoked: String? = null
    fun revoke(token: String?) { lastRevoked = token }

    companion object {
        @JvmStatic
        val instance = TokenRevokerHolder()
    }
}
