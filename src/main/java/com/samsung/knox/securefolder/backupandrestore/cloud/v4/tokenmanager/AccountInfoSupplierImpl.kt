/*
 * Adapts stored account authentication data to the identity library's AuthState, answering user id
 * and access token lookups straight from that data.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

import android.annotation.SuppressLint
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import identity.AuthState
import org.koin.core.component.KoinComponent

@SuppressLint("SamsungAccountUsage")
internal class AccountInfoSupplierImpl(
    private val samsungAccountAuthData: AuthData
) : AuthState,
        KoinComponent {

    override fun onUnauthorized() {
    }

    override fun getUserId(): String = samsungAccountAuthData.userId.id

    override fun getAccessToken(): String = samsungAccountAuthData.accessToken.token
}
