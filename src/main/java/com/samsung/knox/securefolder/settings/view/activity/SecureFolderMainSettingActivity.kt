/*
 * Hosts the Secure Folder main settings screen and passes its launch intent, menu selections and
 * broadcasts to the view model, then acts on the events that come back. In onCreate, fragment
 * arguments are taken from the intent first, then observers are attached. After that the view
 * model is initialised and a receiver is registered with the view model's filter. onDestroy
 * unregisters that receiver. The view model can ask the activity to finish, to move its task back,
 * or to start an activity as the main user.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import com.samsung.knox.securefolder.settings.viewmodel.SecureFolderMainSettingActivityViewModel
import org.koin.core.component.inject

class SecureFolderMainSettingActivity : SettingActivity(SettingScreenType.SecureFolderMainScreen) {
    private val secureFolderMainSettingActivityViewModel: SecureFolderMainSettingActivityViewModel by viewModels()
    private val contextWrapper: ContextWrapper by inject()

    /**
     * Every matching broadcast goes straight to the view model, which decides how to react to it.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            secureFolderMainSettingActivityViewModel.onReceive(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setArgumentsOnFragment()
        initObserver()
        setTaskDescription(
            ActivityManager.TaskDescription.Builder().setLabel(getString(R.string.secure_folder_settings))
                .build()
        )
        // This runs after initObserver, so the activity is already subscribed to any event the
        // view model posts while reading the intent.
        secureFolderMainSettingActivityViewModel.init(intent)

        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        registerReceiver(
            broadcastReceiver,
            secureFolderMainSettingActivityViewModel.createIntentFilterOnFinishContainer(),
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy")
        // This undoes the registration made in onCreate before the base class tears the activity
        // down.
        unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The view model gets the first chance at the item, and the default handling runs only
        // when it returns false.
        if (secureFolderMainSettingActivityViewModel.selectOptionItem(item)) return true
        return super.onOptionsItemSelected(item)
    }

    private fun initObserver() {
        secureFolderMainSettingActivityViewModel.finishActivity.observe(this, EventObserver {
            finish()
        })
        secureFolderMainSettingActivityViewModel.startActivityAsUser.observe(this, EventObserver { intent ->
            try {
                // The intent is started under mainUserId. The three exceptions are only logged, so
                // a missing or refused target leaves the screen running.
                contextWrapper.startActivityAsUser(this, intent, null, mainUserId)
            } catch (ae: ActivityNotFoundException) {
                history.e(tag, "ActivityNotFoundException: " + ae.message)
            } catch (iae: IllegalArgumentException) {
                history.e(tag, "IllegalArgumentException: " + iae.message)
            } catch (se: SecurityException) {
                history.e(tag, "SecurityException: " + se.message)
            }
        })
        // moveTaskToBack with nonRoot false only has an effect when this activity is the root of
        // its task.
        secureFolderMainSettingActivityViewModel.moveTaskToBack.observe(
            this,
            EventObserver { nonRoot -> moveTaskToBack(nonRoot) })
    }

    private fun setArgumentsOnFragment() {
        // When the view model returns null, the fragment keeps whatever arguments it already had.
        secureFolderMainSettingActivityViewModel.getArgumentsOnFragment(intent)?.let {
            fragment.arguments = it
        }
    }
}
