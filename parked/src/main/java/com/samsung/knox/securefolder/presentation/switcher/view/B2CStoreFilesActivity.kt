/*
 * Hands the launching intent to the file-share view model's shareToSecureFolder, logs the returned
 * result to the injected history, and finishes inside onCreate, so the activity shows no screen of
 * its own and only relays the shared content.
 */
package com.samsung.knox.securefolder.presentation.switcher.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.presentation.switcher.viewmodel.FileShareViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Activity that passes content received from an external app to Secure Folder and finishes.
 */
class B2CStoreFilesActivity : AppCompatActivity(), KoinComponent {

    private val tag = javaClass.simpleName
    private val fileShareViewModel: FileShareViewModel by viewModels()
    private val history: History by inject(named("remoteContentHistory"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val shareToSecureFolder = fileShareViewModel.shareToSecureFolder(this.intent)
        history.i(tag, "onCreate() - shareToSecureFolder() result[$shareToSecureFolder]")

        // Finishing in onCreate destroys the activity without it ever reaching onStart or
        // onResume.
        this.finish()
    }

}
