/*
 * Turns the launching Intent into screen state for a permissions information page: whether it came
 * from the about flow, the app bar title, the ordered list of permission rows and the orientation.
 * init must run before anything else, because the title, the header row and the eSP section all
 * read isFromAboutPage, which init sets first. The continue button clears the
 * needWelcomePermission preference and then raises a finish event for the view.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import com.samsung.knox.securefolder.setup.util.SetupStringHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Description: This view model does not check permission availability or handle permission
 * button clicks.
 */
class PermissionsActivityViewModel : BaseViewModel(), KoinComponent {
    private val tag = this::class.java.simpleName

    /**
     * injected dependencies
     */
    private val context: Context by inject()
    /**
     * All log lines from this screen go to the history registered under the provisioningHistory
     * name.
     */
    private val history by inject<History>(qualifier = named("provisioningHistory"))
    /**
     * The store that holds the needWelcomePermission flag cleared by the continue button.
     */
    private val preference by inject<Preference>(qualifier = named("PREF_SECURE_FOLDER"))

    /**
     * permission items
     */
    private val generalItems = listOf(
        PermissionItem.Calendar, PermissionItem.Contacts, PermissionItem.Storage, PermissionItem.Phone
    )
    /**
     * These rows always come last, after the general rows and any eSP section.
     */
    private val specialItems = listOf(
        PermissionItem.BindDeviceAdmin, PermissionItem.SystemAlertWindow
    )

    /**
     * MutableLiveData
     */
    val permissions = MutableLiveData<List<PermissionItem>>()
    val isFromAboutPage = MutableLiveData<Boolean>()
    val titleText = MutableLiveData<String>()
    val finishOnResultOk = MutableLiveData<Event<Unit>>()
    /**
     * Read once in init, so it reflects the orientation at the time init runs.
     */
    val isLandscape = MutableLiveData<Boolean>()


    /**
     * get necessary data to show screen by given intent as parameter
     */
    fun init(intent: Intent) {
        // If the extra is missing, the caller counts as the provision flow, so only an explicit
        // CALL_ABOUT_FLOW value selects the about variant.
        val caller = intent.getIntExtra(EXTRA_CALLER, CALL_PROVISION_FLOW)
        isFromAboutPage.value = caller == CALL_ABOUT_FLOW

        // Must follow the isFromAboutPage assignment, since getAppBarTitle reads that value to
        // pick its fallback title.
        titleText.value = getAppBarTitle(intent)

        // Also depends on isFromAboutPage for both the header choice and the eSP section.
        readPermissions()

        isLandscape.value =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun getAppBarTitle(intent: Intent): String {
        // A title passed in the Intent is used as is, and neither fallback below is consulted.
        var title = intent.getStringExtra(EXTRA_TITLE)

        if (title == null) {
            if (isFromAboutPage.value == true) {
                title = context.getString(R.string.permissions_text)
            } else {
                // Secure Folder name stored for the owner user (0)
                var sfName = get<SfwSettingsWrapper>().getStringForUser(
                    "secure_folder_name",
                    0,
                    "secure"
                )
                // If no name is stored for user 0, the name comes from SetupStringHelper instead.
                if (sfName.isEmpty()) {
                    sfName = get<SetupStringHelper>().getSecureFolderOnPermission()
                }
                // The chosen name is formatted into the permissions_securefolder_name string.
                title = String.format(
                    context.getString(R.string.permissions_securefolder_name),
                    sfName
                )
            }
        }

        return title
    }

    fun onClickContinueButton() {
        history.d(tag, "btn_continue is clicked.")
        // don't show this screen from next time
        preference.setBooleanImmediately(
            "needWelcomePermission",
            false
        )

        finishOnResultOk.value = Event(Unit)
    }

    private fun readPermissions() {
        val permissions = mutableListOf<PermissionItem>()

        // The resulting order is header, Space, Calendar, Contacts, Storage, Phone, then the eSP
        // section if it applies, then BindDeviceAdmin and SystemAlertWindow. That gives 11 rows
        // with the eSP section and 8 without it.
        permissions.add(header)

        // General permissions
        permissions.add(PermissionItem.Space)
        permissions.addAll(generalItems)

        // eSP space
        if (get<DeviceUtil>().isChinaModel && isFromAboutPage.value == false) {
            // Only on a China model outside the about flow. A null isFromAboutPage also skips this
            // section, because null does not equal false.
            permissions.add(PermissionItem.Space)
            permissions.add(PermissionItem.CategoryEspHeader)
            permissions.add(PermissionItem.Space)
        }

        // Special permissions
        permissions.addAll(specialItems)
        // postValue delivers on the main thread later, unlike the synchronous .value assignments
        // in init, so observers can see the title before the list.
        this.permissions.postValue(permissions)
    }

    /**
     * Recomputed on each read, so it follows the current isFromAboutPage value.
     */
    private val header: PermissionItem
        get() {
            return if (isFromAboutPage.value == true) {
                PermissionItem.CategoryHeaderForCallerSettings
            } else {
                PermissionItem.CategoryHeader
            }
        }

    companion object {
        /**
         * These values are compared against the EXTRA_CALLER int extra.
         */
        const val CALL_ABOUT_FLOW = 0
        const val CALL_PROVISION_FLOW = 1
        const val EXTRA_CALLER = "caller"
        const val EXTRA_TITLE = "title"
        const val TYPE_GENERAL_PERMISSIONS = "GENERAL"
        const val TYPE_SPECIAL_PERMISSIONS = "SPECIAL"
    }
}
