package com.samsung.knox.securefolder.switcher.welnetix

import android.os.Bundle
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Create an instance of [WelnetixAction] by [action].
 */
class WelnetixActionFactory: KoinComponent {
    private val tag = this.javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    /**
     * create an instance of [WelnetixAction]
     * @param action one of [WelnetixActionConst.ACTION_SECURE_FOLDER_ON], [WelnetixActionConst.ACTION_SECURE_FOLDER_OFF], [WelnetixActionConst.ACTION_SECURE_FOLDER_CREATE]
     */
    fun create(action: String): WelnetixAction {
        history.d(tag, "create($action)")
        when (action) {
            WelnetixActionConst.ACTION_SECURE_FOLDER_ON -> {
                // ON and OFF each get a fresh Bundle from Koin, carrying only the show flag: true
                // for ON, false for OFF.
                val bundle = get<Bundle>()
                bundle.putBoolean(WelnetixActionConst.EXTRA_SHOW_SECURE_FOLDER, true)
                return WelnetixTileOnOffAction(bundle)
            }
            WelnetixActionConst.ACTION_SECURE_FOLDER_OFF -> {
                val bundle = get<Bundle>()
                bundle.putBoolean(WelnetixActionConst.EXTRA_SHOW_SECURE_FOLDER, false)
                return WelnetixTileOnOffAction(bundle)
            }
            WelnetixActionConst.ACTION_SECURE_FOLDER_CREATE -> {
                return WelnetixSecureFolderCreateAction()
            }
            else -> {
                // Any other name, including a different letter case, throws; WelnetixActionHandler
                // does not catch this, so it propagates out of executeAction.
                throw IllegalArgumentException("Unknown action!!")
            }
        }
    }
}
