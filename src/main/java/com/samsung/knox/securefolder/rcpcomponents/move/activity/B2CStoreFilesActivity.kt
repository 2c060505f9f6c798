/*
 * Wraps the intent that started this activity in a Bundle supplied by Koin. It passes that Bundle
 * to FileShareHelper.shareToSecureFolder, records the returned bundle in the remoteContentHistory
 * log, and then finishes.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileShareHelper

import androidx.appcompat.app.AppCompatActivity

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class B2CStoreFilesActivity : AppCompatActivity(), KoinComponent {

    private val tag = "B2CStoreFilesActivity"

    private val history: History by inject(named("remoteContentHistory"))

    private val fileShareHelper: FileShareHelper by inject()

    private fun createBundle(): Bundle {
        // The Bundle comes from Koin rather than being constructed here. The launching intent is
        // stored in it under the key "intent".
        return get<Bundle>().apply {
            putParcelable("intent", intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = fileShareHelper.shareToSecureFolder(createBundle())
        history.i(tag, "onCreate() - shareToSecureFolder() result[$bundle]")
        // finish runs as soon as shareToSecureFolder returns, whatever it returned.
        finish()
    }
}
