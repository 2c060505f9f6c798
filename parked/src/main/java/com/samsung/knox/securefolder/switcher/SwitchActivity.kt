package com.samsung.knox.securefolder.switcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.setup.viewmodel.ActivityAction
import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.StartMoveWork
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SwitchActivity : Activity(), KoinComponent {

    private val switchController: SwitchController by inject()
    private val amWrapper: SfwAmWrapper by inject()

    var initiator = SetupInitiator.GENERAL.initiator

    val view = object : SwitchControllerImpl.Action {
        override fun actionStartFolderView(secureFolderId: Int) {
        }

        override fun actionMoveFile() {
            StartMoveWork(intent).execute(object : ActivityAction {
                override val fromIntent: Intent
                    get() = this@SwitchActivity.intent

                override fun actionStartActivity(intent: Intent) {
                    this@SwitchActivity.startActivity(intent)
                }
            })
        }

        override fun onComplete() {
            finish()
        }

        override fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int) {
            amWrapper.startActivityAsUser(this@SwitchActivity, intent, null, secureFolderId)
        }

        override fun actionStartActivity(intent: Intent) {
            this@SwitchActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent == null) {
            finish()
            return
        }

        intent?.let {
            switchController.createOrStartSecureFolder(it, view)
        }
    }
}
