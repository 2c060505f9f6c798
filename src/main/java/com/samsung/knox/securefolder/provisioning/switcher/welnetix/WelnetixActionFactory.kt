/*
 * Maps a Bixby action name to a WelnetixAction instance. Both tile actions use one class and
 * differ only in the SECURE_FOLDER_HIDDEN flag put into a Bundle fetched from Koin.
 * "SecureFolderOn" sets that flag to true, and "SecureFolderOff" sets it to false.
 */
package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History

class WelnetixActionFactory : KoinComponent {

    private val tag: String = WelnetixActionFactory::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    fun create(action: String): WelnetixAction {
        history.d(tag, "create($action)")
        // Names are matched exactly, so any other string, including a case variant, throws
        // IllegalArgumentException to the caller.
        when (action) {
            "SecureFolderOff" -> return WelnetixTileOnOffAction((getKoin().get<Bundle>()).apply { putBoolean("SECURE_FOLDER_HIDDEN", false) })
            "SecureFolderOn" -> return WelnetixTileOnOffAction((getKoin().get<Bundle>()).apply { putBoolean("SECURE_FOLDER_HIDDEN", true) })
            "GoToCreateSecureFolder" -> return WelnetixSecureFolderCreateAction()
            else -> throw IllegalArgumentException("Unknown action!!")
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
