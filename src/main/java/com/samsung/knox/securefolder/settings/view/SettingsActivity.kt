/*
 * Hosts the Secure Folder settings screen and ties it to SettingsActivityViewModel. onCreate logs
 * to history, subscribes to view model events, names the task, hands the launch intent to the view
 * model, registers a receiver that closes the screen on the container-finish broadcast, and places
 * a SettingsFragment in the main container. The view model drives navigation through events:
 * finishing, starting an activity as a user, and moving the task back. The receiver registered in
 * onCreate is unregistered in onDestroy, so the two calls must stay paired.
 */
package com.samsung.knox.securefolder.settings.view

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.viewmodel.SettingsActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsActivity : SettingsBaseActivity(), KoinComponent {

    val tag: String = javaClass.simpleName
    val viewModel: SettingsActivityViewModel by viewModels()
    private val amWrapper: SfwAmWrapper by inject()
    private val history: History by inject(named("applicationHistory"))

    val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent){
            // The literal comes first so a null action compares as false instead of throwing.
            if("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH" == intent.action) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate")
        initObserver()
        setTaskDescription(ActivityManager.TaskDescription(getString(R.string.secure_folder_settings)))
        val intent = getIntent()
        viewModel.init(intent)

        // The intent filter for the finish broadcast is supplied by the view model.
        registerReceiver(broadcastReceiver, viewModel.getIntentFilterOnFinishContainer())
        commitSettingsFragment();
    }

    private fun commitSettingsFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings__main_container, createSettingsFragment())
            .commit()
    }

    private fun createSettingsFragment(): SettingsFragment {
        val fragment = SettingsFragment()
        // If the launch intent carries a preference key, it is passed to the fragment under a
        // different key; if not, the fragment gets no arguments and the case is logged.
        intent.getStringExtra(":settings:fragment_args_key")?.let { data ->
            fragment.arguments = createSettingsFragmentBundle(data)
        }?: run {
            history.i(tag, "createSettingsFragment - no data transferred to fragment.")
        }
        return fragment
    }

    /**
     * The Bundle is resolved from Koin and the key is stored under
     * bundle_key_global_search_preference_key for the fragment to read.
     */
    private fun createSettingsFragmentBundle(preferenceKey: String): Bundle =
        get<Bundle>()
            .apply { putString("bundle_key_global_search_preference_key", preferenceKey) }

    private fun initObserver() {
        viewModel.finishActivity.observe(this, EventObserver { finish() })
        viewModel.startActivityAsUser.observe(this, EventObserver<Intent> { intent ->
            try {
                amWrapper.startActivityAsUser(this, intent, null, 0)
            } catch (e: ActivityNotFoundException) {
                history.e(tag, "ActivityNotFoundException: " + e.message)
            } catch (e: IllegalArgumentException) {
                history.e(tag, "IllegalArgumentException: " + e.message)
            } catch (e: SecurityException) {
                history.e(tag, "SecurityException: " + e.message)
            }
        })
        // With isNonRoot false the task moves back only if this activity is its root; with true it
        // moves back regardless.
        viewModel.moveTaskToBack.observe(this, EventObserver { isNonRoot -> moveTaskToBack(isNonRoot) })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The view model gets the first chance at the item; only items it leaves unhandled reach
        // the default handling.
        if(viewModel.selectOptionItem(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy")
        unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // When the screen was not opened from Secure Folder, the whole task is also sent to the
        // background after the default back handling.
        if(!viewModel.fromSecureFolder) {
            moveTaskToBack(true);
        }
    }
}
