/*
 * Acts as a gateway: it hands its launch intent to the view model, which chooses the intent to
 * start and the Secure Folder user id to start it in, and then signals finish. Observers are
 * attached in onCreate before the intent is passed on, so the events that result from it are
 * observed.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.os.Bundle

import androidx.activity.viewModels

import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.settings.securefolder.viewmodel.SecureFolderSettingsGatewayActivityViewModel

import i.m_2

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecureFolderSettingsGatewayActivity : m_2(), KoinComponent {
    private val secureFolderSettingsGatewayActivityViewModel: SecureFolderSettingsGatewayActivityViewModel by viewModels()
    private val contextWrapper: ContextWrapper by inject()

    private fun initObserver() {
        // Unlike the main settings activity, the user id here comes from the event rather than a
        // fixed value.
        secureFolderSettingsGatewayActivityViewModel.startActivityAsUser.observe(this, EventObserver { startActivityAsUserData ->
            contextWrapper.startActivityAsUser(
                this,
                startActivityAsUserData.intent,
                null,
                startActivityAsUserData.secureFolderId,
            )
        })

        secureFolderSettingsGatewayActivityViewModel.finish.observe(this, EventObserver { finish() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initObserver()
        // With a null intent, nothing is passed to the view model.
        intent?.let {
            secureFolderSettingsGatewayActivityViewModel.startSecureFolderSetting(it)
        }
    }
}
