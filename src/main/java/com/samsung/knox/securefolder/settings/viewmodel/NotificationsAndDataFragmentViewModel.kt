/*
 * Backs a settings screen with three switches: notification content, caller contact info and
 * clipboard sharing. The fragment calls initPreferenceStatus and resume, and the view model
 * answers by posting operations through LiveData fields (remove, enable, check). The fragment
 * applies those operations to its preferences. Switch toggles come back through
 * onPreferenceChange, which writes Knox policies, device policy or a system setting, then sends
 * analytics logs; preference clicks post an intent looked up by key. The caller-id setting is
 * shared between the write and read paths, and resume can overwrite it when kiosk mode disables
 * the contact switch.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.preference.Preference

import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.helper.TelephonyManagerHelper
import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwIRCPPolicy
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.PreferenceBooleanData
import com.samsung.knox.securefolder.settings.model.PreferenceSettingEventIdMap
import com.samsung.knox.securefolder.settings.model.PreferenceSettingIntentMap
import com.samsung.knox.securefolder.settings.model.PreferenceStringData
import com.samsung.knox.securefolder.settings.model.RemovePreferenceData

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Acts as both change and click listener for the fragment's preferences, so each switch toggle and
 * each click is routed here by preference key.
 */
class NotificationsAndDataFragmentViewModel : BaseViewModel(), KoinComponent,
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private val tag: String = javaClass.simpleName

    /**
     * Debug and error log resolved under a named qualifier; every catch block in this class
     * reports here instead of rethrowing.
     */
    private val history: History by inject(named("applicationHistory"))
    private val saLogging: SALogging by inject()
    private val ircpPolicy: SfwIRCPPolicy by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val knoxContainerManager: SfwIKnoxContainerManager by inject()
    private val ppmWrapper: SfwPpmWrapper by inject()
    private val telephonyManagerUtil: TelephonyManagerHelper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val userManagerWrapper: SfwUserManagerWrapper by inject()
    private val settingsWrapper: SfwSettingsWrapper by inject()

    /**
     * Each posted intent is wrapped in an Event, and its type allows a null intent.
     */
    val startActivity = MutableLiveData<Event<Intent?>>()
    val removePreferenceOperation = MutableLiveData<RemovePreferenceData>()
    val setSummaryOperation = MutableLiveData<PreferenceStringData>()
    val setEnabledOperation = MutableLiveData<PreferenceBooleanData>()
    val setCheckedOperation = MutableLiveData<PreferenceBooleanData>()

    /**
     * Both key maps are built lazily, on first use by onPreferenceClick.
     */
    private val settingIntentMap by lazy { PreferenceSettingIntentMap() }
    private val settingEventIdMap by lazy { PreferenceSettingEventIdMap() }

    /**
     * Re-reads the contact-info switch state on every resume rather than only at init, then
     * records screen id "330".
     */
    fun resume() {
        setEnabledOnSwitchPrefShowContactInfo()
        saLogging.insertScreenLog("330")
    }

    /**
     * Casts the new value to Boolean for the three known keys, so a non-Boolean value would throw
     * ClassCastException; other keys are ignored.
     */
    override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
        when (preference.key) {
            "switch_pref_show_contact_info" -> onPreferenceChangeOnSwitchPrefShowContactInfo(
                value as Boolean
            )

            "switch_pref_allow_clipboard" -> onPreferenceChangeOnSwitchPrefAllowClipboard(
                value as Boolean
            )

            "switch_pref_show_content" -> onPreferenceChangeOnSwitchPrefShowContent(
                value as Boolean
            )
        }
        // Returning true lets the preference framework store the new value, even when the handler
        // caught and logged an exception.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        startActivity.value = Event(settingIntentMap[preference.key])
        saLogging.insertEventLog(
            "330",
            settingEventIdMap[preference.key].toString()
        )
        // Returning false reports the click as not consumed.
        return false
    }

    /**
     * Show content is checked only when the sanitize policy reads exactly "false"; any other
     * returned value leaves it unchecked.
     */
    fun initPreferenceStatus() {
        initSwitchPrefShowContent(
            ppmWrapper.getRCPDataPolicy(
                "Notifications",
                "knox-sanitize-data"
            ) == "false"
        )
        initSwitchPrefShowContactInfo()
        initSwitchPrefAllowClipboard()
    }

    fun initSwitchPrefAllowClipboard() {
        // The clipboard wrapper is resolved from Koin on each call. When clipboard is disabled the
        // switch is removed, but a checked state is still posted for the same key afterwards.
        if (!get<SemClipboardManagerWrapper>().isEnabled()) {
            removePreferenceOperation.value = RemovePreferenceData(
                "pref_category_data_to_display", "switch_pref_allow_clipboard"
            )
        }
        setCheckedOperation.value = PreferenceBooleanData(
            "switch_pref_allow_clipboard",
            ppmWrapper.isShareClipboardDataToOwnerAllowed(userHandleWrapper.semGetMyUserId())
        )
    }

    fun initSwitchPrefShowContactInfo() {
        // The contact switch is removed on devices without voice capability or while kiosk mode is
        // on.
        if (!telephonyManagerUtil.isVoiceCapable() || isKioskModeEnabled()) {
            removePreferenceOperation.value = RemovePreferenceData(
                "pref_category_data_to_display",
                "switch_pref_show_contact_info"
            )
        }
    }

    fun initSwitchPrefShowContent(isCheckedOnSwitchPrefShowContent: Boolean) {
        setCheckedOperation.value = PreferenceBooleanData(
            "switch_pref_show_content", isCheckedOnSwitchPrefShowContent
        )
    }

    fun onPreferenceChangeOnSwitchPrefShowContent(value: Boolean) {
        val eventIdValueByBoolean = getEventIdValueByBoolean(value)
        // The switch and the policy are inverted: switch on gives sanitize "false", switch off
        // gives "true".
        val rcpValue = if (value) "false" else "true"

        history.d(tag, "onPreferenceChangeOnSwitchPrefShowContent() - rcpValue[$rcpValue]")

        // Both policies get the same value before the broadcasts. If a policy write throws, the
        // remaining steps and the logs are skipped. The broadcast methods catch their own
        // exceptions, so logging still runs after a failed broadcast.
        try {
            // set DataPolicy according to the RCP.
            ppmWrapper.setRCPDataPolicy(
                "Notifications",
                "knox-sanitize-data",
                rcpValue
            )
            // set DataPolicy for lockscreen according to the RCP.
            ppmWrapper.setRCPDataPolicy(
                "Notifications",
                "knox-sanitize-data-lockscreen",
                rcpValue
            )
            // send a broadcast to Gear app.
            sendRCPPolicyChangedBroadcastToGearManager(rcpValue)
            sendRCPPolicyChangedBroadcast()
            // For SA logging
            saLogging.insertEventLog(
                "330",
                "3300",
                "",
                eventIdValueByBoolean
            )
            saLogging.insertStatusLog(
                "3300",
                eventIdValueByBoolean)
        } catch (e: Exception) {
            history.e(tag, "Exception: ${e.message}")
        }
    }

    /**
     * Stores the caller id setting and toggles cross-profile contacts search.
     */
    fun onPreferenceChangeOnSwitchPrefShowContactInfo(value: Boolean) {
        val eventIdValueByBoolean = getEventIdValueByBoolean(value)
        try {
            // The caller-id setting is written only when user info exists, while the cross-profile
            // search flag below is set regardless.
            if (userManagerWrapper.isExistUserInfo()) {
                putCallerIdToShowOnSettings(if (value == true) 1 else 0)
            }

            // Inverted: showing contact info (true) means search disabled is false.
            get<DevicePolicyManagerUtil>().setCrossProfileContactsSearchDisabled(!value)
            // For SA logging
            saLogging.insertEventLog(
                "330",
                "3303",
                "",
                eventIdValueByBoolean
            )
            saLogging.insertStatusLog(
                "3303",
                eventIdValueByBoolean
            )

        } catch (e: Exception) {
            history.e(tag, "Exception: ${e.message}")
        }
    }

    /**
     * Allows or disallows sharing clipboard data to the owner user.
     */
    fun onPreferenceChangeOnSwitchPrefAllowClipboard(value: Boolean) {
        try {
            // Logs are sent only after the policy call returns without throwing.
            get<DevicePolicyManagerUtil>().allowShareClipboardDataToMainUser(value)
            // For SA logging
            val eventIdValueByBoolean = getEventIdValueByBoolean(value)
            saLogging.insertEventLog(
                "330",
                "3304",
                "",
                eventIdValueByBoolean
            )
            saLogging.insertStatusLog(
                "3304",
                eventIdValueByBoolean
            )
        } catch (e: Exception) {
            history.e(tag, "Exception: ${e.message}")
        }
    }

    /**
     * If kiosk mode is enabled, need to disable ShowContact item.
     */
    fun setEnabledOnSwitchPrefShowContactInfo() {
        try {
            // Without user info nothing is posted, so the switch keeps whatever state the fragment
            // last gave it.
            if (!userManagerWrapper.isExistUserInfo()) {
                history.w(tag, "setEnabledOnSwitchPrefShowContactInfo - user info does not exist.")
                return
            }
            val enabledOnSwitchPrefShowContactInfo = isEnabledOnSwitchPrefShowContactInfo()
            setEnabledOperation.value = PreferenceBooleanData(
                    "switch_pref_show_contact_info", enabledOnSwitchPrefShowContactInfo
            )
            // Example: with kiosk mode on, the switch is disabled, the stored value is forced to 0
            // and isCallerToShow then returns false, so the switch also shows unchecked.
            if (!enabledOnSwitchPrefShowContactInfo && isKioskModeEnabled()) {
                history.d(tag, "setEnabledOnSwitchPrefShowContactInfo - caller id change to 0 because of kiosk mode")
                putCallerIdToShowOnSettings(0)
            }
            setCheckedOperation.value = PreferenceBooleanData(
                "switch_pref_show_contact_info", isCallerToShow()
            )
        } catch (e: Exception) {
            history.e(tag, "exception: ${e.message}")
        }
    }

    /**
     * Uses the same fixed key and trailing arguments as getCallerIdToShowOnSettings, so reads and
     * writes address the same entry.
     */
    private fun putCallerIdToShowOnSettings(value: Int) {
        history.d(tag, "putCallerIdToShowOnSettings - value = $value")
        settingsWrapper.putIntForUser(
            "caller_id_to_show_Secure Folder", value, 0, "system"
        )
    }

    /**
     * Return Caller to Show's state if it is enabled or not.
     */
    fun isCallerToShow(): Boolean {
        // Both conditions must hold: a stored 1 still yields false when the container reports
        // caller-to-show disabled.
        return getCallerIdToShowOnSettings() == 1 && isCallerToShowEnabled()
    }


    /**
     * Return Caller to Show's state.
     */
    private fun getCallerIdToShowOnSettings(): Int {
        // Any stored value other than 1 counts as off in isCallerToShow.
        val value = settingsWrapper.getIntForUser(
            "caller_id_to_show_Secure Folder", 0, 0, "system"
        )
        history.d(tag, "getCallerIdToShowOnSettings - value = $value")
        return value
    }

    /**
     * It is not enabled while kiosk mode is working.
     */
    fun isEnabledOnSwitchPrefShowContactInfo(): Boolean {
        // Enabled only when the container allows caller-to-show and kiosk mode is off.
        return isCallerToShowEnabled() && !isKioskModeEnabled()
    }

    private fun isCallerToShowEnabled(): Boolean {
        val value = knoxContainerManager.isCallerToShowEnabled(userHandleWrapper.semGetMyUserId())
        history.d(tag, "isCallerToShowEnabled - value = $value")
        return value
    }

    private fun isKioskModeEnabled(): Boolean {
        val value: Boolean = personaManagerUtil.isKioskModeEnabled()
        history.d(tag, "isKioskModeEnabled - value = $value")
        return value
    }


    /**
     * Notify RCP policy change to Gear app when Show content toggle is changed
     */
    fun sendRCPPolicyChangedBroadcastToGearManager(policy: String) {
        // The exception is caught here so onPreferenceChangeOnSwitchPrefShowContent continues to
        // the next broadcast and the logs.
        try {
            ircpPolicy.sendRCPPolicyChangedBroadcastToGearManager(
                policy,
                userHandleWrapper.semGetMyUserId()
            )
        } catch (e: Exception) {
            history.e(tag, "Exception ${e.message}")
        }
    }

    /**
     * Notify the policy change to Gear app when RCP is changed
     */
    fun sendRCPPolicyChangedBroadcast() {
        try {
            // Its own try block means a failure here is only logged and does not abort the caller.
            ircpPolicy.sendRCPPolicyChangedBroadcast(userHandleWrapper.semGetMyUserId())
        } catch (e: Exception) {
            history.e(tag, "Exception ${e.message}")
        }
    }

    /**
     * Maps the switch state to the 0 or 1 value passed to the event and status logs.
     */
    fun getEventIdValueByBoolean(value: Boolean): Int = if (!value) 0 else 1
}
