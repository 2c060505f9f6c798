/*
 * Wraps the folder preference store. It answers whether the add-apps alert should appear and reads
 * and writes the first-run flag. Once registered as a change listener, it turns writes to the
 * file_operation_result key into updates of the resultMessage LiveData. A change to that key runs
 * updateResultMessage, which copies a non-empty stored message into resultMessage and then clears
 * the key; any other key is only logged. Changes are seen only between a call to
 * registerOnSharedPreferenceChangeListener and a call to
 * unregisterOnSharedPreferenceChangeListener.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.launcher.model.LauncherConstant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FolderPreferenceUtilImpl : FolderPreferenceUtil, KoinComponent,
        SharedPreferences.OnSharedPreferenceChangeListener {
    companion object

    private val tag = FolderPreferenceUtilImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val obneNo: ObneNo by inject()
    private val folderPreference: Preference by inject(named("folderPref"))
    /**
     * The device check runs once, on first use, and the answer is kept.
     */
    private val isChinaModel: Boolean by lazy { get<DeviceHelper>().isChinaModel() }

    /**
     * Starts as an empty string, so observers receive "" before any real message.
     */
    val resultMessage: MutableLiveData<String> = MutableLiveData<String>("")

    private val viewEventLiveData = MutableLiveData<Any>()

    private fun unusedKey(key: String?){
        history.v(tag, "folderPreferenceChangeListener() - don't use key[$key]")
    }

    private fun updateResultMessage() {
        // When the flag is off, the stored message is left in place rather than cleared.
        if (!obneNo.enableRemoteContentResultView) {
            history.w(tag, "updateResultMessage() - enableRemoteContentResultView is false!")
            return
        }
        val message = getFileOperationResult()
        // A missing or empty value counts as no message.
        if (message?.length ?: 0 > 0) {
            resultMessage.value = message
            // Clearing the key means a later notification for it reads an empty value and takes
            // the warning branch, so the same message is not posted twice.
            folderPreference.setString("file_operation_result", "")
            history.d(tag, "changeFileOperationResultMessage() - message[$message]")
        } else {
            history.w(tag, "changeFileOperationResultMessage() - message is null!")
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A null key, which Android passes when the preferences are cleared, takes the else
        // branch.
        if (key == "file_operation_result"){
            updateResultMessage()
        } else{
            unusedKey(key)
        }
    }

    override fun showAddAppsAlertDialogForChina(): Boolean {
        // On other models the alert is never shown; on these it is shown until
        // key_do_not_show_again is stored as true.
        if(!isChinaModel) {
            return false
        }
        return !folderPreference.getBoolean("key_do_not_show_again", false)
    }

    /**
     * Reads true until a value has been stored.
     */
    override var isFirstRun: Boolean
        get() = folderPreference.getBoolean(LauncherConstant.IS_FIRST_RUN, true)
        set(value) = folderPreference.setBoolean(LauncherConstant.IS_FIRST_RUN, value)

    override fun registerOnSharedPreferenceChangeListener() =
        folderPreference.registerOnSharedPreferenceChangeListener(this)

    override fun unregisterOnSharedPreferenceChangeListener() =
        folderPreference.unregisterOnSharedPreferenceChangeListener(this)

    private fun getFileOperationResult(): String {
        return folderPreference.getString("file_operation_result", "")
    }
}
