/*
 * Drives a "more settings" preference screen by deciding which preferences to remove, enable,
 * retitle or summarize, and which activities to start, and publishing each decision into a
 * LiveData that the fragment observes and applies. On every ON_RESUME, resume() runs init(), which
 * removes preferences the device or installed packages cannot support, and then
 * updatePreferenceStatus(), which refreshes the enabled states, the pass title and the autofill
 * summary. The autofill lookup stores the resolved ServiceInfo in serviceInfo, which the gear
 * button click reads later. Most results go out through setValue, so an observer that is not
 * active at that moment keeps only the last value of a stream.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.view.autofill.AutofillManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.preference.Preference
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemDesktopModeManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAutoFillServiceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.PreferenceBooleanData
import com.samsung.knox.securefolder.settings.model.PreferenceSettingEventIdMap
import com.samsung.knox.securefolder.settings.model.PreferenceSettingIntentMap
import com.samsung.knox.securefolder.settings.model.PreferenceStringData
import com.samsung.knox.securefolder.settings.model.RemovePreferenceData
import com.samsung.knox.securefolder.settings.util.SettingsIntentUtil
import com.samsung.knox.securefolder.settings.util.SfwSemWindowManager
import com.samsung.knox.securefolder.settings.widget.GearPreference
import com.samsung.knox.securefolder.settings.widget.OnSettingButtonClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoreSettingsFragmentViewModel :
    BaseViewModel(),
    KoinComponent,
    LifecycleObserver,
    Preference.OnPreferenceClickListener,
    OnSettingButtonClickListener {
    /**
     * Runtime simple class name, used as the log tag for every history entry.
     */
    private val tag: String = this.javaClass.simpleName

    private val context by inject<Context>()
    private val history by inject<History>(named("applicationHistory"))
    private val saLogging by inject<SALogging>()
    private val deviceUtil by inject<DeviceUtil>()
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val desktopModeWrapper by inject<DesktopModeWrapper>()
    private val semDesktopModeManagerWrapper by inject<SemDesktopModeManagerWrapper>()
    private val cscFeatureUtil by inject<CscFeatureUtil>()
    private val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()

    /**
     * Both maps are built on first use, which is the first preference click.
     */
    private val settingIntentMap: PreferenceSettingIntentMap by lazy {
        PreferenceSettingIntentMap()
    }
    private val settingEventIdMap: PreferenceSettingEventIdMap by lazy {
        PreferenceSettingEventIdMap()
    }
    private val intentUtil: SettingsIntentUtil = SettingsIntentUtil()
    /**
     * Autofill service info from the most recent successful service lookup. It stays null until
     * one succeeds, and while it is null the gear click does nothing.
     */
    private var serviceInfo: ServiceInfo? = null

    /**
     * Each operation carries preference keys for the fragment to act on. Several of them can be
     * assigned more than once in a single call.
     */
    val removePreferenceOperation = MutableLiveData<RemovePreferenceData>()
    val setEnabledOperation = MutableLiveData<PreferenceBooleanData>()
    val setTitleOperation = MutableLiveData<PreferenceStringData>()
    val setSettingButtonClickListenerOperation = MutableLiveData<Boolean>()
    val setSummaryOperation = MutableLiveData<PreferenceStringData>()
    val startActivity = MutableLiveData<Event<Intent>>()
    val startActivityForAutofill = MutableLiveData<Event<Intent>>()

    /**
     * Event wraps a one-shot signal so that it is handled once.
     */
    val showUninstallDialog = MutableLiveData<Event<Unit>>()

    /**
     * Filled through postValue, so the value reaches observers later on the main thread.
     */
    val prefPrivateShareVisible = MutableLiveData<Boolean>()

    /**
     * Up to four removals are pushed here one after another, one each for autofill, full screen
     * apps, front screen and Samsung Pass. Each assignment dispatches at once, so the observer
     * must be active to receive every one.
     */
    fun init() {
        updateVisibilityForAutoFillPreference(get<AutofillManager>().isAutofillSupported)
        val fullScreenAppsSupportMode = get<SfwSemWindowManager>().getFullScreenAppsSupportMode()
        history.d(tag, "init - fullScreenAppsSupportMode : $fullScreenAppsSupportMode")
        // A mode of 0 removes the full screen apps preference, and any other value keeps it.
        if (fullScreenAppsSupportMode == 0) {
            removePreferenceOperation.value = RemovePreferenceData(
                "pref_screen_more_settings",
                "pref_full_screen_apps"
            )
        }

        if (!deviceUtil.isWinnerProject()) {
            removePreferenceOperation.value = RemovePreferenceData(
                "pref_screen_more_settings",
                "pref_continue_apps_on_front_screen"
            )
        }

        // Both packages are required. For example, Samsung Pass installed without the auth
        // framework still removes the preference.
        if (!(
            packageManagerHelper.isSamsungPassInstalled() &&
                packageManagerHelper.isAuthFwInstalled()
            )
        ) {
            removePreferenceOperation.value = RemovePreferenceData(
                "pref_screen_more_settings",
                "pref_samsung_pass"
            )
        }

        initPrefPrivateShareVisible()
    }

    /**
     * Checks the private share package within the secure folder user rather than the calling user,
     * then posts the result and logs it.
     */
    private fun initPrefPrivateShareVisible() {
        val isInstalled = packageManagerHelper.isPackageInstalledAsUser(
            "com.samsung.android.privateshare",
            get<PersonaManagerUtil>().getSecureFolderId {}
        )
        prefPrivateShareVisible.postValue(isInstalled)
        history.i(
            tag,
            "Private share app is isInstalled[$isInstalled]"
        )
    }

    /**
     * Runs on every resume, so the removal checks and the preference refresh repeat each time the
     * screen returns to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        init()

        val packageManager = context.packageManager
        updatePreferenceStatus(packageManager)

        // "360" is the screen id, and click and gear events are logged under the same id.
        saLogging.insertScreenLog("360")
    }

    /**
     * Updates the enabled state, the Samsung Pass title and the autofill service summary
     */
    fun updatePreferenceStatus(packageManager: PackageManager) {
        // The autofill update runs last. Besides setting the summary, it also refreshes
        // serviceInfo for the gear button.
        updateEnabledForPreference()
        updateTitleForSamsungPassPreference()
        updateAutoFillServicePreference(packageManager)
    }

    /**
     * Handle preference click
     * @return always false
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        if (preference == null) return false
        val key = preference.key

        // The uninstall key posts the dialog but does not return, so it still goes through the
        // intent lookup below.
        if (key == "pref_uninstall") {
            history.d(tag, "onPreferenceClick set showUninstallDialog.value")
            showUninstallDialog.postValue(Event(Unit))
        }

        // Every clicked key must have an entry in the intent map, because a missing entry makes
        // the !! throw.
        startActivity.value = Event(settingIntentMap.get(key)!!)

        // An event log is written only for keys that have a mapped event id.
        if (settingEventIdMap.containsKey(key)) {
            saLogging.insertEventLog("360", "${settingEventIdMap.get(key)}")
        }
        // Returning false reports the click as not consumed.
        return false
    }

    /**
     * Uses the ServiceInfo cached by the last service lookup and builds its settings activity
     * intent. Nothing happens when no lookup has succeeded.
     */
    override fun onSettingButtonClick(preference: GearPreference?) {
        serviceInfo?.let {
            startActivityForAutofill.value = Event(
                intentUtil.getAutoFillSettingsActivity(it)
            )

            saLogging.insertEventLog("360", "3603")
        }
    }

    fun updateVisibilityForAutoFillPreference(isAutoFillSupported: Boolean) {
        // Called from init() with the AutofillManager support flag, so the preference is removed
        // on devices without autofill support.
        if (!isAutoFillSupported) {
            removePreferenceOperation.value = RemovePreferenceData(
                "pref_screen_more_settings",
                "pref_autofill_service"
            )
        }
    }

    fun updateTitleForSamsungPassPreference() {
        // The Galaxy brand feature picks the galaxy_pass string, and otherwise samsung_pass is
        // used, always for the same preference key.
        if (cscFeatureUtil.isSecBrandAsGalaxy()) {
            setTitleOperation.value = PreferenceStringData(
                "pref_samsung_pass",
                context.getString(R.string.galaxy_pass)
            )
        } else {
            setTitleOperation.value = PreferenceStringData(
                "pref_samsung_pass",
                context.getString(R.string.samsung_pass)
            )
        }
    }

    fun updateAutoFillServicePreference(packageManager: PackageManager) {
        // Reads the "autofill_service" secure setting for the current user. When set, it holds a
        // flattened component name such as "pkg/pkg.Cls".
        val currentAutofillService = sfwSettingsWrapper.getStringForUser(
            "autofill_service",
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        // An empty setting shows "none" and turns the gear button off.
        if (currentAutofillService.isEmpty()) {
            setSummaryAsNoneOnAutoFillPreference()
            return
        }
        // A string that cannot be unflattened returns here and leaves the summary and the gear
        // state as they were.
        val componentName = ComponentName.unflattenFromString(currentAutofillService) ?: return
        // Both lookups run in this order, so a found service label overwrites any activity label.
        // When the component is a service and not an activity, getActivityInfo throws, and the
        // error is only logged.
        setSummaryAsActivityInfoLabelOnAutoFillPreference(componentName, packageManager)
        setSummaryAsServiceInfoLabelOnAutoFillPreference(componentName, packageManager)
    }

    private fun setSummaryAsActivityInfoLabelOnAutoFillPreference(
        componentName: ComponentName,
        packageManager: PackageManager
    ) {
        try {
            // Flags 0 request no extra data, since only the label is used.
            val serviceInfo = packageManager.getActivityInfo(componentName, 0)
            setSummaryOperation.value = PreferenceStringData(
                "pref_autofill_service",
                serviceInfo.loadLabel(packageManager).toString()
            )
        } catch (e: PackageManager.NameNotFoundException) {
            history.e(tag, "Exception : ${e.message}")
        }
    }

    private fun setSummaryAsServiceInfoLabelOnAutoFillPreference(
        componentName: ComponentName,
        packageManager: PackageManager
    ) {
        var packageName = ""
        try {
            // Meta-data is requested so that the ServiceInfo handed to getSettingsActivity
            // includes it.
            val serviceInfo =
                packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA)

            // Cached before the null check, so a null result also clears the cached value.
            this@MoreSettingsFragmentViewModel.serviceInfo = serviceInfo

            if (serviceInfo != null) {
                setSummaryOperation.value = PreferenceStringData(
                    "pref_autofill_service",
                    serviceInfo.loadLabel(packageManager).toString()
                )
                // The gear button is turned on only when a settings activity name exists and is
                // non-empty. A null result gives false.
                setSettingButtonClickListenerOperation.value =
                    get<SfwAutoFillServiceWrapper>().getSettingsActivity(serviceInfo)?.isNotEmpty() == true
                packageName = serviceInfo.packageName
            }
            // Logs the package name, or an empty string when no ServiceInfo was returned.
            saLogging.insertStatusLog("3602", packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            history.e(tag, "Exception : ${e.message}")
        }
    }

    private fun setSummaryAsNoneOnAutoFillPreference() {
        // With no autofill service selected there is no settings activity to open.
        setSettingButtonClickListenerOperation.value = false
        setSummaryOperation.value = PreferenceStringData(
            "pref_autofill_service",
            context.resources.getString(R.string.none)
        )
    }

    fun updateEnabledForPreference() {
        // Desktop mode or standalone desktop mode disables both window-related preferences, and
        // any other state enables both, so each call emits two values.
        if (desktopModeWrapper.isDesktopMode || semDesktopModeManagerWrapper.isDesktopStandAloneMode()) {
            setEnabledOperation.value = PreferenceBooleanData("pref_full_screen_apps", false)
            setEnabledOperation.value =
                PreferenceBooleanData("pref_continue_apps_on_front_screen", false)
        } else {
            setEnabledOperation.value = PreferenceBooleanData("pref_full_screen_apps", true)
            setEnabledOperation.value =
                PreferenceBooleanData("pref_continue_apps_on_front_screen", true)
        }
    }
}
