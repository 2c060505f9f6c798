/*
 * Hosts the launcher screen: it times its own creation, hands lifecycle events to the launcher
 * view model, and sends the hardware search key to the search destination of the navigation host.
 */
package com.samsung.knox.securefolder.launcher.view

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.navigation.Navigation
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType.LauncherLaunchingTime
import com.samsung.knox.launcher.view.LauncherBaseActivity
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.LauncherActivityBinding
import com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel

class LauncherActivity : LauncherBaseActivity() {
    private val binding by lazy { LauncherActivityBinding.inflate(layoutInflater) }

    private val secureFolderLauncherViewModel: SecureFolderLauncherViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Timing starts before super.onCreate so the recorded span includes base setup and layout
        // inflation.
        LauncherLaunchingTime.start(tag)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        LauncherLaunchingTime.recordTime(tag, "onCreate - end()")
        // Accessing the view model here creates it, and from then on it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(secureFolderLauncherViewModel)
    }

    override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_SEARCH -> {
                startSearchFragment()
            }
            else -> {
                super.onKeyUp(keyCode, keyEvent)
            }
        }
    }

    private fun startSearchFragment(): Boolean {
        // Returns true to consume the key only if navigation succeeds; any exception, such as no
        // controller at fragment_container_view, goes to history and leaves the key unhandled.
        return try {
            Navigation.findNavController(this, R.id.fragment_container_view).navigate(R.id.search)
            true
        } catch (e: Exception) {
            history.t(e)
            false
        }
    }
}
