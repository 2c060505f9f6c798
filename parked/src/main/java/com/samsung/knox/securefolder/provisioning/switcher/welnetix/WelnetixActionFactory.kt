package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import android.os.Bundle
import bf.e0_2
import com.samsung.knox.securefolder.common.debug.dump.History
import xi.a_2

class WelnetixActionFactory : a_2 {

    private val tag: String = WelnetixActionFactory::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(History::class, k7.b_2.K("applicationHistory"), null) as History
    }

    /**
     * Any action string other than the three below throws IllegalArgumentException, which reaches
     * the caller.
     */
    fun create(action: String): WelnetixAction {
        history.d(tag, "create($action)")
        // "SecureFolderOn" sets SECURE_FOLDER_HIDDEN to true and "SecureFolderOff" sets it to
        // false, each in a Bundle resolved from Koin.
        when (action) {
            "SecureFolderOff" -> return WelnetixTileOnOffAction((getKoin().c.d.a(Bundle::class, null, null) as Bundle).apply { putBoolean("SECURE_FOLDER_HIDDEN", false) })
            "SecureFolderOn" -> return WelnetixTileOnOffAction((getKoin().c.d.a(Bundle::class, null, null) as Bundle).apply { putBoolean("SECURE_FOLDER_HIDDEN", true) })
            "GoToCreateSecureFolder" -> return WelnetixSecureFolderCreateAction()
            else -> throw IllegalArgumentException("Unknown action!!")
        }
    }

    override fun getKoin(): wi.a_2 {
        return e0_2.x()
    }
}
