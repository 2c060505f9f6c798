/*
 * Hosts the Secure Folder main settings screen, whose fragment and title come from the base class
 * for SecureFolderMainScreen. The view model makes the decisions, and this activity only carries
 * out its events: finish, launch an activity for a user, or move the task to the back. In onCreate
 * the intent's arguments reach the fragment and the observers are attached before init(intent)
 * runs. A receiver registered there passes matching broadcasts to the view model until onDestroy
 * unregisters it.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType
import com.samsung.knox.settings.securefolder.viewmodel.SecureFolderMainSettingActivityViewModel

import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderMainSettingActivity : SettingActivity(SettingScreenType.SecureFolderMainScreen) {
    private val tag = "SecureFolderMainSettingActivity"

    /**
     * Scoped to this activity by viewModels(), so the same instance and its pending events survive
     * configuration changes.
     */
    private val secureFolderMainSettingActivityViewModel: SecureFolderMainSettingActivityViewModel by viewModels()
    private val contextWrapper: ContextWrapper by inject()
    private val history: History by inject(named("applicationHistory"))

    private fun initObserver() {
        secureFolderMainSettingActivityViewModel.finishActivity.observe(this, EventObserver { finish() })
        secureFolderMainSettingActivityViewModel.startActivityAsUser.observe(
            this,
            EventObserver { intent ->
                try {
                    // Launches with null options and user id 0. The three exception types are
                    // logged to history rather than rethrown, so a failed launch leaves this
                    // screen open.
                    contextWrapper.startActivityAsUser(this, intent, null, 0)
                } catch (exception: ActivityNotFoundException) {
                    history.e(tag, "ActivityNotFoundException: " + exception.message)
                } catch (exception: IllegalArgumentException) {
                    history.e(tag, "IllegalArgumentException: " + exception.message)
                } catch (exception: SecurityException) {
                    history.e(tag, "SecurityException: " + exception.message)
                }
            },
        )
        // The event payload is the Boolean nonRoot flag of Activity.moveTaskToBack.
        secureFolderMainSettingActivityViewModel.moveTaskToBack.observe(this, EventObserver {
            moveTaskToBack(it)
        })
    }

    private fun setArgumentsOnFragment() {
        // A null result leaves the fragment's current arguments unchanged.
        secureFolderMainSettingActivityViewModel.getArgumentsOnFragment(intent)?.let {
            fragment.arguments = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, which installs the Koin fragment factory in the base class.
        setArgumentsOnFragment()
        initObserver()
        val taskDescription = ActivityManager.TaskDescription.Builder()
            .setLabel(getString(R.string.secure_folder_settings))
            .build()
        setTaskDescription(taskDescription)
        secureFolderMainSettingActivityViewModel.init(intent)
        // The view model builds the filter. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out of this receiver.
        registerReceiver(
            broadcastReceiver,
            secureFolderMainSettingActivityViewModel.createIntentFilterOnFinishContainer(),
            Context.RECEIVER_NOT_EXPORTED,
        )
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy")
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A true result means the view model handled the item. Any other item falls through to the
        // default handling.
        if (secureFolderMainSettingActivityViewModel.selectOptionItem(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A property initializer, so it is built during construction and already exists when onCreate
     * registers it.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            secureFolderMainSettingActivityViewModel.onReceive(intent)
        }
    }
}
