/*
 * Takes a request to open Secure Folder settings and passes its intent to the view model. The view
 * model answers with events: start an activity under the user ID it supplies, or finish this
 * activity. Observers are attached before startSecureFolderSetting runs, so both answers are
 * handled.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.model.StartActivityAsUserData
import com.samsung.knox.securefolder.settings.viewmodel.SecureFolderSettingsGatewayActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecureFolderSettingsGatewayActivity : AppCompatActivity(), KoinComponent {
    private val secureFolderSettingsGatewayActivityViewModel: SecureFolderSettingsGatewayActivityViewModel by viewModels()
    private val contextWrapper: ContextWrapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
        // With a null intent the view model is never asked, so neither event is posted.
        if (intent != null) {
            secureFolderSettingsGatewayActivityViewModel.startSecureFolderSetting(intent)
        }
    }

    private fun initObserver() {
        // The target user is the secureFolderId carried in each event, not a fixed user.
        secureFolderSettingsGatewayActivityViewModel.startActivityAsUser
            .observe(this, EventObserver { data: StartActivityAsUserData ->
                contextWrapper.startActivityAsUser(this, data.intent, null, data.secureFolderId)
            })
        secureFolderSettingsGatewayActivityViewModel.finish.observe(this, EventObserver {
            finish()
        })
    }
}
