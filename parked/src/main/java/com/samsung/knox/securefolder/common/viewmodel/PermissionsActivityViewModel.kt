/*
 * Builds the permission screen's state and exposes it through LiveData. init fills the title, the
 * ordered row list and the alignment flag, and it must run before observers receive any of them.
 * The continue button records a history entry, clears the needWelcomePermission preference and
 * posts an event that signals the screen to finish.
 */
package com.samsung.knox.securefolder.common.viewmodel

import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.util.SetupStringHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PermissionsActivityViewModel : ViewModel(), KoinComponent {
    private val tag = "PermissionsActivityViewModel"

    private val context: Context by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val preference: Preference by inject(named("PREF_SECURE_FOLDER"))

    private val header
        get() = PermissionItem.CategoryHeader

    private val generalItems = listOf(
        PermissionItem.Calendar,
        PermissionItem.Contacts,
        PermissionItem.PhotosAndVideos,
        PermissionItem.MusicAndAudio,
        PermissionItem.Phone,
    )

    private val specialItems = listOf(
        PermissionItem.BindDeviceAdmin,
        PermissionItem.SystemAlertWindow,
    )

    val permissions = MutableLiveData<List<PermissionItem>>()
    val titleText = MutableLiveData<String>()
    val finishOnResultOk = MutableLiveData<Event<Unit>>()
    val shouldBeCenterAlign = MutableLiveData<Boolean>()


    /**
     * Uses setValue, so it must be called on the main thread; these values are computed only here
     * and are not refreshed on a configuration change.
     */
    fun init(intent: Intent) {
        titleText.value = getAppBarTitle(intent)
        readPermissions()
        shouldBeCenterAlign.value = shouldBeCenterAlign()
    }

    fun onClickContinueButton() {
        history.d(tag, "btn_continue is clicked.")
        preference.setBooleanImmediately("needWelcomePermission", false)
        // postValue can be called off the main thread; the observer gets the value on a later
        // main-thread pass.
        finishOnResultOk.postValue(Event(Unit))
    }

    private fun getAppBarTitle(intent: Intent): String {
        // An intent extra named title takes precedence; only when it is absent does the title come
        // from the folder-name setting.
        return intent.getStringExtra("title") ?: getAppBarTitle()
    }

    private fun getAppBarTitle(): String {
        val folderName: CharSequence =
            get<SettingsWrapper>().getStringForUser("secure_folder_name", 0, "secure")
        // An empty folder name falls back to SetupStringHelper's default, which is then formatted
        // into permissions_securefolder_name.
        val title: CharSequence = if (folderName.isEmpty()) {
            get<SetupStringHelper>().secureFolderOnPermission
        } else {
            folderName
        }
        return String.format(context.getString(R.string.permissions_securefolder_name), title)
    }

    /**
     * The row order is fixed: header, spacer, the five general rows, then on China models a
     * spacer, the ESP header and another spacer, then the two special rows. For example, the list
     * has 9 rows normally and 12 on China models.
     */
    private fun readPermissions() {
        val permissionItems = mutableListOf<PermissionItem>()
        permissionItems.add(header)

        permissionItems.add(PermissionItem.Space)
        permissionItems.addAll(generalItems)

        if (deviceUtil.isChinaModel()) {
            permissionItems.add(PermissionItem.Space)
            permissionItems.add(PermissionItem.CategoryEspHeader)
            permissionItems.add(PermissionItem.Space)
        }

        permissionItems.addAll(specialItems)

        permissions.value = permissionItems
    }

    /**
     * True in landscape, or on a tablet in any orientation.
     */
    private fun shouldBeCenterAlign(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || deviceUtil.isTablet()
    }

    companion object
}
