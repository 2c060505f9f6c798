/*
 * Builds the data for a setup permissions screen: the app bar title, the ordered list of
 * permission items and a finish event. init must be called with the launching intent. It sets the
 * title, posts the permission list and works out alignment. The title comes from the intent's
 * "title" extra, or else from the per-user folder name setting formatted into a string resource.
 * Pressing continue clears a stored flag before emitting an Event on finishOnResultOk.
 */
package com.samsung.knox.securefolder.provisioning.viewmodel

import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper

import org.koin.core.qualifier.named

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PermissionsActivityViewModel : ViewModel(), KoinComponent {
    private val tag = "PermissionsActivityViewModel"
    private val context: Context by inject()
    private val deviceUtil: DeviceHelper by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val preference: Preference by inject(named("PREF_SECURE_FOLDER"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val setupStringHelper: SetupStringHelper by inject()
    /**
     * Resolved lazily, so UserManagerWrapper is fetched from Koin only when the settings-based
     * title is first built.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    private val header
        get() = PermissionItem.CategoryHeader

    /**
     * These always follow the header; specialItems are appended after them only when isChinaModel
     * is true.
     */
    private val generalItems = listOf(
        PermissionItem.Calendar,
        PermissionItem.Contacts,
        PermissionItem.PhotosAndVideos,
        PermissionItem.MusicAndAudio,
        PermissionItem.Notifications
    )

    private val specialItems = listOf(
        PermissionItem.BindDeviceAdmin,
        PermissionItem.SystemAlertWindow
    )

    val permissions: MutableLiveData<List<PermissionItem>> = MutableLiveData()
    val titleText: MutableLiveData<String> = MutableLiveData()
    val finishOnResultOk = MutableLiveData<Event<Unit>>()
    /**
     * True in landscape or on a tablet; it is set once in init and not recomputed afterwards.
     */
    private val shouldBeCenterAlign = MutableLiveData<Boolean>()

    fun init(intent: Intent) {
        titleText.setValue(getAppBarTitle(intent))
        readPermissions()
        shouldBeCenterAlign.setValue(shouldBeCenterAlign())
    }

    private fun getAppBarTitle(intent: Intent): String {
        // The fallback runs only when the extra is absent; an empty "title" extra is still used as
        // the title.
        return intent.getStringExtra("title") ?: getAppBarTitle()
    }

    fun getAppBarTitle(): String {
        val folderName = settingsWrapper.getStringForUser("secure_folder_name", mainUserId, "secure")
        // A null or empty setting both end up here, e.g. null becomes "" and then
        // secureFolderOnPermission.
        val resolvedFolderName = folderName.orEmpty().ifEmpty {
            setupStringHelper.secureFolderOnPermission
        }
        // The resolved name fills the placeholder in the resource string.
        return context.getString(R.string.permissions_securefolder_name).format(resolvedFolderName)
    }

    private fun shouldBeCenterAlign(): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                deviceUtil.isTablet()

    fun onClickContinueButton() {
        history.d(tag, "btn_continue is clicked.")
        // Written immediately, so the flag is stored before the finish event goes out.
        preference.setBooleanImmediately("needWelcomePermission", false)
        finishOnResultOk.setValue(Event(Unit))
    }

    fun readPermissions() {
        val items = mutableListOf<PermissionItem>()
        items.add(header)
        items.addAll(generalItems)

        if (deviceUtil.isChinaModel()) {
            items.addAll(specialItems)
        }

        // postValue delivers asynchronously on the main thread, unlike the setValue calls in init,
        // so observers can see the title before the list.
        permissions.postValue(items)
    }

    companion object
}
