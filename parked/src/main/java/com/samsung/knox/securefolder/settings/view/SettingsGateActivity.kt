/*
 * Works as a pass-through activity: it asks PersonaManagerUtil for a user id and, in the callback,
 * starts SettingsActivity from this package as that user through SfwAmWrapper, then closes itself.
 */
package com.samsung.knox.securefolder.settings.view

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsGateActivity : Activity(), KoinComponent {
    private val sfwAmWrapper: SfwAmWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        personaManagerUtil.getSecureFolderId { userId ->
            val intent = Intent()
            intent.component = ComponentName(
                packageName,
                "com.samsung.knox.securefolder.settings.view.SettingsActivity"
            )
            intent.action = Intent.ACTION_MAIN
            // NEW_TASK with CLEAR_TASK starts settings in a fresh task, dropping any activities
            // already there.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            intent.putExtra("fromTile", true)
            sfwAmWrapper.startActivityAsUser(this, intent, null, userId)
        }
        // Runs once getSecureFolderId returns, outside the callback, so this activity finishes
        // whether or not the launch has happened yet.
        finish()
    }
}
