package com.samsung.knox.securefolder.provisioning.wrapper

import android.content.Context
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory
import com.samsung.android.sdk.mobileservice.auth.AuthApi

class SeMobileServiceSessionFactoryWrapper {

    /**
     * The GUID of the account the session is signed in with, read through the session's auth API.
     * A session without auth info fails here, as the cast of an empty result did.
     */
    fun getCachedGuid(session: SeMobileServiceSession): String {
        val authInfo = AuthApi(session).authInfo ?: throw IllegalStateException("getAuthInfo is null")
        return authInfo.guid
    }

    /**
     * A session with the sign-in agent that uses the auth service; results of connect() go to
     * callback.
     */
    fun getSession(context: Context, callback: SeMobileServiceSession.ConnectionResultCallback): SeMobileServiceSession {
        return SeMobileServiceSessionFactory(context, callback)
            .addService("AuthService")
            .build()
    }
}
