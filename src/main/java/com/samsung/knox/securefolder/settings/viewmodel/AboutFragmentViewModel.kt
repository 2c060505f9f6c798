/*
 * Drives the About screen: button clicks become intents posted as one-shot Events for the fragment
 * to launch, and an update check fills the progress, summary, version and update-button LiveData.
 * checkForUpdates, run from resume or from the retry button, hides the summary and update row,
 * shows the progress bar and starts the version checker in viewModelScope with this object as its
 * listener. The checker answers through one of the three onResultCode callbacks. Each callback
 * sets the version text, records the update flag and badge through the helper, fills the texts and
 * calls show, which clears the progress bar. clickUpdate picks its action from the current update
 * button text, so a callback must have set that text first.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PackageVersion
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.helper.AboutFragmentViewModelHelper
import com.samsung.knox.securefolder.settings.util.SecureFolderVersionChecker
import com.samsung.knox.securefolder.settings.util.VersionCheckerListener
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AboutFragmentViewModel : ViewModel(), KoinComponent, VersionCheckerListener {
    private val tag = "AboutFragmentViewModel"

    private val history: History by lazy { get(qualifier = named("applicationHistory")) }
    private val context: Context by lazy { get() }
    private val packageVersion: PackageVersion by lazy { get() }
    private val secureFolderVersionChecker: SecureFolderVersionChecker by lazy { get() }
    private val saLogging: SALogging by lazy { get() }
    private val deviceUtil: DeviceHelper by lazy { get() }
    private val aboutFragmentViewModelHelper: AboutFragmentViewModelHelper by lazy { get() }

    /**
     * Both carry Event wrappers so that an observer can launch each intent once; in the code
     * shown, startActivityAsUser carries only the app store intent.
     */
    val startActivityAsUser = MutableLiveData<Event<Intent>>()
    val startActivity = MutableLiveData<Event<Intent>>()
    private val updateLayout = MutableLiveData<Unit>()

    val showProgressBar = MutableLiveData<Boolean>()
    val showSummary = MutableLiveData<Boolean>()
    val showUpdate = MutableLiveData<Boolean>()
    val summaryText = MutableLiveData<String>()
    val currentVersionText = MutableLiveData<String>()
    val updateText = MutableLiveData<String>()

    fun clickOpenSource() {
        history.d(tag, "clickOpenSource")

        val intent = aboutFragmentViewModelHelper.createOpenSourceLicensesActivityIntent()
        startActivity.postValue(Event(intent))
        saLogging.insertEventLog("313", "3904")
    }

    fun clickTermsAndConditions() {
        history.d(tag, "clickTermsAndConditions")

        val intent = aboutFragmentViewModelHelper.createTermsAndConditionActivityIntent()
        startActivity.postValue(Event(intent))
        saLogging.insertEventLog("313", "3902")
    }

    /**
     * Compares the button text with localized strings. The retry text reruns the check and the
     * update text opens the store. Anything else, including null before any result has arrived, is
     * only logged.
     */
    fun clickUpdate() {
        history.d(tag, "clickUpdate ${updateText.value}")
        when (updateText.value) {
            context.getString(R.string.about_retry) -> {
                checkForUpdates()
            }
            context.getString(R.string.update) -> {
                startSamsungAppStore()
            }
            else -> {
                history.w(tag, "clickUpdate : click unclear id")
            }
        }
    }

    private fun checkForUpdates() {
        show(false, false)
        // This is set after show, which resets the progress bar to false, so the spinner stays
        // visible until a result callback calls show again.
        showProgressBar.value = true
        // The checker reports back through this object's onResultCode callbacks. Those callbacks
        // assign LiveData values directly, which LiveData allows only on the main thread.
        viewModelScope.launch {
            secureFolderVersionChecker.checkVersion(this@AboutFragmentViewModel)
        }
        updateLayout.postValue(Unit)
    }

    private fun setCurrentVersionText() {
        val versionName = packageVersion.getVersion(context.packageName)
        // A null or empty version is only logged; the text is still formatted and posted with it.
        if (versionName.isNullOrEmpty()) {
            history.e(tag, "setCurrentVersionText : versionName is empty.")
        }
        currentVersionText.postValue(context.getString(R.string.version_ps, versionName))
    }

    private fun show(summary: Boolean, update: Boolean) {
        // Every result callback ends here, so each completed check hides the progress bar.
        showProgressBar.value = false
        showSummary.value = summary
        showUpdate.value = update
        updateLayout.value = Unit
    }

    private fun startSamsungAppStore() {
        val intent = aboutFragmentViewModelHelper.createSamsungAppStoreIntent()
        // Check if intent is wrong
        if (intent.resolveActivity(context.packageManager) == null) {
            history.e(tag, "startSamsungAppStore : intent is wrong.")
        }
        // The intent is posted even when no activity resolves it; the earlier check only logs.
        startActivityAsUser.postValue(Event(intent))
    }

    /**
     * Version check failed; offer a retry.
     */
    override fun onResultCodeRetry() {
        history.d(tag, "onResultCodeRetry")

        setCurrentVersionText()
        aboutFragmentViewModelHelper.run {
            setUpdateAvailable(false)
            clearUpdateBadgeCount()
        }

        // Tablets get their own wording of the network error message.
        if (deviceUtil.isTablet()) {
            summaryText.value = context.getString(R.string.about_page_network_error_on_tablet)
        } else {
            summaryText.value = context.getString(R.string.about_page_network_error)
        }
        // clickUpdate later matches this text to rerun the check.
        updateText.value = context.getString(R.string.about_retry)

        show(true, true)
    }

    /**
     * New App is available.
     */
    override fun onResultCodeUpdateAvailable() {
        history.d(tag, "onResultCodeUpdateAvailable")

        setCurrentVersionText()
        aboutFragmentViewModelHelper.run {
            setUpdateAvailable(true)
            addUpdateBadgeCount()
        }

        summaryText.value = context.getString(R.string.new_version_is_available)
        // clickUpdate matches this text to open the store instead of retrying.
        updateText.value = context.getString(R.string.update)

        show(true, true)
    }

    /**
     * New App is not available.
     */
    override fun onResultCodeUpdateNotAvailable() {
        history.d(tag, "onResultCodeUpdateNotAvailable")

        setCurrentVersionText()
        aboutFragmentViewModelHelper.run {
            setUpdateAvailable(false)
            clearUpdateBadgeCount()
        }

        summaryText.value = context.getString(R.string.the_latest_version_is_installed)

        // The update button stays hidden, so updateText keeps whatever value it had before.
        show(true, false)
    }

    fun resume() {
        // Each call starts a fresh version check and shows the progress bar again.
        checkForUpdates()
    }
}
