/*
 * Takes an Intent from Koin and gives it an explicit component, the shut-down dialog activity in
 * the secure folder package, then returns it without starting it.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ShutDownSecureFolderPreferenceHelperImpl : ShutDownSecureFolderPreferenceHelper, KoinComponent {
    override fun createShutDownSecureFolderDialogIntent(): Intent {
        // Only the class name is set here; any other fields on the Intent Koin provides stay as
        // they were.
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.ShutDownSecureFolderDialogActivity"
            )
        }
    }
}
