/*
 * Implements ScspWrapper by delegating to SCSP singletons: ConfigStore supplies the default
 * domain, TokenManager handles tokens and ScspSdk performs setup with the Koin-injected Context.
 * Sign-out resets both suppliers in the ScspContextHolder registry and marks TokenManager signed
 * out. When a stored access token exists, it also starts revoking that token and clears the saved
 * session values.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.wrapper

import android.content.Context
import dispatch.DispatchRunnable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import scsp.ScspSdk
import scsp.ScspSuppliers
import scspauth.ScspPreferencesHolder
import scspauth.TokenManager
import scspauth.TokenRevokerHolder
import scspconfig.ConfigKey
import scspconfig.ConfigStore
import app.daltatra.ConfigValueSupplier
import app.daltatra.ScspContextHolder
import scsputil.StringUtils

class ScspWrapperImpl : ScspWrapper, KoinComponent {
    private val context by inject<Context>()

    override fun getScspDefaultDomain(): String = ConfigStore.get(ConfigKey.defaultUrl).defaultUrl

    override fun getToken(): String = TokenManager.getToken()

    override fun refreshToken() {
        // Passes the token TokenManager currently holds back to it as the token to refresh.
        TokenManager.refreshToken(TokenManager.getToken())
    }

    override fun setUp(appId: String, scspSuppliers: ScspSuppliers) {
        ScspSdk.setUp(context, appId, scspSuppliers)
    }

    override fun signOut() {
        val appContext = context
        val supplierRegistry = ScspContextHolder.instance
        supplierRegistry.primarySupplier = ConfigValueSupplier(0, appContext)
        supplierRegistry.secondarySupplier = ConfigValueSupplier(0, appContext)
        TokenManager.signedIn = false
        val tokenRevoker = TokenRevokerHolder.instance
        val preferences = ScspPreferencesHolder.instance
        val token = preferences.accessToken.get() as String?
        // Stored session values are only cleared when a token was saved
        if (!StringUtils.isEmpty(token)) {
            // Revocation runs on its own thread, so signOut does not wait for it. The token is
            // handed over as an argument before the preferences are cleared, so the runnable still
            // gets the value read here.
            Thread(DispatchRunnable(16, tokenRevoker, token)).start()
            preferences.accessToken.clear()
            preferences.refreshToken.clear()
            preferences.userId.clear()
            preferences.accountId.clear()
            preferences.cloudDomain.clear()
        }
    }
}
