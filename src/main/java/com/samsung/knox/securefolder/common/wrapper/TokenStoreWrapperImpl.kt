/*
 * Loads the stored token for an app id through the Context from the global Koin container, and
 * returns an empty string instead of null when none is stored.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.Context
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import tokenstore.getStoredToken

class TokenStoreWrapperImpl: KoinComponent, TokenStoreWrapper {
    override fun load(appId: String): String =
        get<Context>().getStoredToken(appId) ?: ""

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

}
