/*
 * Drives the Secure Folder about screen. Each resume starts a version check in viewModelScope, and
 * the checker answers through one of three VersionCheckerListener callbacks. Each callback
 * refreshes the current version text, records update availability and the badge count through the
 * helper, sets the summary and button text, and then calls show to set visibility. The one update
 * button serves two purposes: clickUpdate compares its label with the retry and update strings to
 * choose between checking again and opening the Samsung store. The spacing heights depend on
 * whether that button is shown.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.PackageVersion
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.securefolder.common.util.SecureFolderVersionChecker
import com.samsung.knox.securefolder.common.util.VersionCheckerListener
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.helper.AboutFragmentViewModelHelper
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AboutFragmentViewModel : ViewModel(), KoinComponent, VersionCheckerListener {

    private val tag = "AboutFragmentViewModel"

    private val history by inject<History>(
        qualifier = named("applicationHistory")
    )

    private val context by inject<Context>()
    private val packageVersion by inject<PackageVersion>()
    private val secureFolderVersionChecker by inject<SecureFolderVersionChecker>()
    private val saLogging by inject<SALogging>()
    private val deviceUtil by inject<DeviceUtil>()
    private val aboutFragmentViewModelHelper by inject<AboutFragmentViewModelHelper>()

    /**
     * These are two separate streams. The store intent goes to startActivityAsUser, and the
     * license and terms intents go to startActivity.
     */
    val startActivityAsUser = MutableLiveData<Event<Intent>>()
    val startActivity = MutableLiveData<Event<Intent>>()

    val updateLayout = MutableLiveData<Unit>()

    val showProgressBar = MutableLiveData<Boolean>()
    val showSummary = MutableLiveData<Boolean>()
    val showUpdate = MutableLiveData<Boolean>()

    /**
     * clickUpdate branches on this label, so only the exact about_retry or update string leads to
     * an action.
     */
    val summaryText = MutableLiveData<String>()
    val currentVersionText = MutableLiveData<String>()
    val updateText = MutableLiveData<String>()

    val upperSpaceHeight = MutableLiveData<Int>()
    val lowerTopSpaceHeight = MutableLiveData<Int>()
    val lowerBottomSpaceHeight = MutableLiveData<Int>()

    /**
     * show(false, false) turns the progress bar off, so it must run before the progress bar is set
     * to true. The check runs in a coroutine, so its callback can arrive after the updateLayout
     * call below. The check is cancelled if the ViewModel scope is cleared.
     */
    private fun checkForUpdates() {
        show(false, false)
        showProgressBar.l(true)
        viewModelScope.launch {
            secureFolderVersionChecker.checkVersion(this@AboutFragmentViewModel)
        }
        updateLayout.k(Unit)
    }

    private fun setCurrentVersionText() {
        val packageName = context.packageName
        val versionName = packageVersion.getVersion(packageName)
        // An empty version name is only recorded in history. It is still formatted into
        // version_ps, which yields a label with no version in it.
        if (versionName.isEmpty()) {
            history.e(tag, "setCurrentVersionText : versionName is empty.")
        }
        currentVersionText.k(context.getString(R.string.version_ps, versionName))
    }

    private fun show(
        showSummary: Boolean,
        showUpdate: Boolean
    ) {
        this.showProgressBar.l(false)
        this.showSummary.l(showSummary)
        this.showUpdate.l(showUpdate)
        updateLayout.l(Unit)
    }

    private fun startSamsungAppStore() {
        val intent = aboutFragmentViewModelHelper.createSamsungAppStoreIntent()
        // An intent that resolves to no activity is only recorded here and is still emitted below.
        if (intent.resolveActivity(context.packageManager) == null) {
            history.e(tag, "startSamsungAppStore : intent is wrong.")
        }

        startActivityAsUser.k(Event(intent))
    }

    private fun updateButtonVisible(): Boolean {
        // This is null until show first runs, and null counts as hidden.
        return showUpdate.value ?: false
    }

    fun clickOpenSource() {
        history.d(tag, "clickOpenSource")
        startActivity.k(Event(aboutFragmentViewModelHelper.createOpenSourceLicensesActivityIntent()))
        // SA Logging of open source button
        saLogging.insertEventLog("313", "3904")
    }

    fun clickTermsAndConditions() {
        history.d(tag, "clickTermsAndConditions")
        startActivity.k(Event(aboutFragmentViewModelHelper.createTermsAndConditionActivityIntent()))
        // SA Logging of terms and conditions button
        saLogging.insertEventLog("313", "3902")
    }

    fun clickUpdate() {
        history.d(tag, "clickUpdate ${updateText.value}")
        // The branch is chosen by string equality. For example, after onResultCodeRetry the label
        // equals about_retry, so a click starts checkForUpdates again. A null label, meaning no
        // result has arrived yet, falls through to else.
        when (updateText.value) {
            context.getString(R.string.about_retry) -> checkForUpdates()
            context.getString(R.string.update) -> startSamsungAppStore()
            else -> {
                history.w(tag, "clickUpdate : click unclear id")
            }
        }
    }

    override fun onResultCodeUpdateAvailable() {
        history.d(tag, "onResultCodeUpdateAvailable")
        setCurrentVersionText()
        aboutFragmentViewModelHelper.setUpdateAvailable(true)
        aboutFragmentViewModelHelper.addUpdateBadgeCount()
        summaryText.l(context.getString(R.string.new_version_is_available))
        updateText.l(context.getString(R.string.update))
        // This shows both the summary and the update button labelled with the update string.
        show(true, true)
    }

    override fun onResultCodeUpdateNotAvailable() {
        history.d(tag, "onResultCodeUpdateNotAvailable")
        setCurrentVersionText()
        aboutFragmentViewModelHelper.setUpdateAvailable(false)
        aboutFragmentViewModelHelper.clearUpdateBadgeCount()
        summaryText.l(context.getString(R.string.the_latest_version_is_installed))
        // updateText is not reset here. The button is hidden, but it keeps the label from the
        // earlier result.
        show(true, false)
    }

    override fun onResultCodeRetry() {
        history.d(tag, "onResultCodeRetry")
        setCurrentVersionText()
        aboutFragmentViewModelHelper.setUpdateAvailable(false)
        aboutFragmentViewModelHelper.clearUpdateBadgeCount()
        // Tablets get their own wording of the network error.
        if (deviceUtil.isTablet()) {
            summaryText.l(context.getString(R.string.about_page_network_error_on_tablet))
        } else {
            summaryText.l(context.getString(R.string.about_page_network_error))
        }

        updateText.l(context.getString(R.string.about_retry))
        show(true, true)
    }

    fun resume() {
        checkForUpdates()
    }

    /**
     * The helper is asked three times with the same visibility flag, and each call contributes one
     * height field.
     */
    fun updateSpaceLayout() {
        upperSpaceHeight.k(aboutFragmentViewModelHelper.getSpaceHeight(updateButtonVisible()).upperSpaceHeight)
        lowerTopSpaceHeight.k(aboutFragmentViewModelHelper.getSpaceHeight(updateButtonVisible()).lowerTopSpaceHeight)
        lowerBottomSpaceHeight.k(aboutFragmentViewModelHelper.getSpaceHeight(updateButtonVisible()).lowerBottomSpaceHeight)
    }
}
