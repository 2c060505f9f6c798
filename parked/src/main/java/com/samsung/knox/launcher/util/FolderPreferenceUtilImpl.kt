/*
 * Backs the add-apps dialog decision with the folder preference store and relays file operation
 * results. As a shared-preference change listener it reacts only to the "file_operation_result"
 * key. When the debug feature enables the result view, the stored text goes into resultMessage and
 * the stored value is reset to "". Other keys are only logged.
 */
package com.samsung.knox.launcher.util

import F8.a_2
import T2.b_2
import android.content.SharedPreferences
import androidx.lifecycle.P_2
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.util.device.DeviceUtil

class FolderPreferenceUtilImpl :
    FolderPreferenceUtil,
    a_2,
    SharedPreferences.OnSharedPreferenceChangeListener {

    private val tag: String = FolderPreferenceUtilImpl::class.java.simpleName
    private val history: History by lazy {
        getKoin().a.d.a(History::class, b_2.L("launcherHistory"), null) as History
    }
    private val obneNo: DebugFeature by lazy {
        getKoin().a.d.a(DebugFeature::class, null, null) as DebugFeature
    }
    private val folderPreference: Preference by lazy {
        getKoin().a.d.a(Preference::class, b_2.L("folderPref"), null) as Preference
    }
    /**
     * Looked up once on first use and then cached for the object's lifetime.
     */
    private val isChinaModel: Boolean by lazy {
        (getKoin().a.d.a(DeviceUtil::class, null, null) as DeviceUtil).isChinaModel()
    }
    /**
     * Read from the preference on each access, "" when unset.
     */
    private val fileOperationResult: String
        get() = folderPreference.getString("file_operation_result", "")
    val resultMessage = P_2("")

    private val viewEventLiveData = P_2<Any>()

    override fun getKoin(): E8.a_2 = B1.f_2.B()

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?,
    ) {
        when (key) {
            "file_operation_result" -> {
                updateResultMessage()
            }
            else -> {
                unusedKey(key)
            }
        }
    }

    private fun unusedKey(key: String?) {
        history.v(
            tag,
            "folderPreferenceChangeListener() - don't use key[$key]",
        )
    }

    private fun updateResultMessage() {
        if (!obneNo.enableRemoteContentResultView) {
            history.w(tag, "updateResultMessage() - enableRemoteContentResultView is false!")
            return
        }

        // Copied once so that the value passed on, cleared and logged is the same string.
        val fileOperationResult = fileOperationResult

        // An empty value, including the "" this method writes back, only logs a warning.
        if (fileOperationResult.count() > 0) {
            resultMessage.l(fileOperationResult)
            folderPreference.setString("file_operation_result", "")
            history.d(
                tag,
                "changeFileOperationResultMessage() - message[$fileOperationResult]",
            )
        } else {
            history.w(tag, "changeFileOperationResultMessage() - message is null!")
        }
    }

    /**
     * True only on a China model where the user has not set key_do_not_show_again. That key
     * defaults to false, so the dialog shows until it is set.
     */
    override fun showAddAppsAlertDialogForChina(): Boolean = if (isChinaModel) {
        !folderPreference.getBoolean("key_do_not_show_again", false)
    } else {
        false
    }

    companion object
}
