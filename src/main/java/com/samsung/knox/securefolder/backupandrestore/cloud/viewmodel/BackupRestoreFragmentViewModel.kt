/*
 * Backs the cloud backup and restore settings screen by exposing LiveData for each preference's
 * title, summary, visibility and enabled state, plus Event-wrapped intents that the screen
 * launches. create() fills labels and visibility from feature support and system properties, while
 * resume() reads the Samsung account and enables or disables backup, restore and delete to match.
 * With no account, it also resets the stored last backup time and signs out of the cloud wrapper.
 * Each preference click first passes a data-network check, then maps the preference key to an
 * intent and an analytics event. Dependencies are resolved lazily from the global Koin context.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.Preference.OnPreferenceClickListener

import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupRestoreFragmentUiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ScspWrapper
import com.samsung.knox.securefolder.backupandrestore.data.AccountStateData
import com.samsung.knox.securefolder.backupandrestore.util.BackupRestoreIntentUtil
import com.samsung.knox.securefolder.backupandrestore.widget.RestoreFromBackupTipsCardListener
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.SamsungAccountIntentHelper
import com.samsung.knox.securefolder.common.helper.samsungaccount.NoAccountException
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.CloudBackupRestoreFeatureUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.util.security.SecureString

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import kotlinx.coroutines.launch

/**
 * Serves as the click listener for every preference and as the tips card's dismiss listener, so
 * the fragment routes all user actions here.
 */
class BackupRestoreFragmentViewModel : ViewModel(), KoinComponent, RestoreFromBackupTipsCardListener,
    OnPreferenceClickListener {

    private val tag = BackupRestoreFragmentViewModel::class.java.simpleName
    private val history: History by inject(named("applicationHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Two Preference stores are told apart by qualifier: settingPreference holds the "got_it" flag
     * and autoBackupPreference holds "last_backup_time".
     */
    private val settingPreference: Preference by inject(named("PREF_SECURE_FOLDER"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val autoBackupPreference: Preference by inject(named("AutoBackupSettings"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val connectivityUtil: ConnectivityUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val accountUtil: SamsungAccountUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val saLogging: SALogging by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val cloudBackupRestoreFeatureUtil: CloudBackupRestoreFeatureUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val secureString : SecureString by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val samsungAccountIntentHelper: SamsungAccountIntentHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val backupRestoreFragmentUiHelper: BackupRestoreFragmentUiHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val scspWrapper: ScspWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val intentUtil: BackupRestoreIntentUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    val startActivity = MutableLiveData<Event<Intent>>()
    /**
     * Only the add-account intent goes through this stream; every other navigation uses
     * startActivity.
     */
    val startActivityForResult = MutableLiveData<Event<Intent>>()

    val prefCategoryBackupAndRestoreTitle = MutableLiveData<String>()

    val prefBackupTitle = MutableLiveData<String>()
    val prefBackupSummary = MutableLiveData<String>()
    val prefBackupVisible = MutableLiveData<Boolean>()
    val prefBackupEnabled = MutableLiveData<Boolean>()

    val prefRestoreSummary = MutableLiveData<String>()
    val prefRestoreEnabled = MutableLiveData<Boolean>()
    val prefRestoreVisible = MutableLiveData<Boolean>()

    val prefDeleteTitle = MutableLiveData<String>()
    val prefDeleteEnabled = MutableLiveData<Boolean>()

    val prefCategoryTipsCardVisible = MutableLiveData<Boolean>()

    val prefAccountState = MutableLiveData<AccountStateData>()

    private val actionBarTitle = MutableLiveData<String>()

    private fun checkAccountInfo() {
        try {
            val account = accountUtil.samsungAccountFromAccountManager!!
            // The account name is passed through secureString before it is logged, so the raw name
            // is not written to history.
            history.d(tag, "checkAccountInfo : account.name = ${secureString.replaceSecureString(account.name)}")
            loadAccountInfo(account.name)
        }catch (noAccountException: NoAccountException) {
            history.d(tag, "checkAccountInfo noAccountException")
            // NoAccountException is the signal for the signed-out state, which disables the
            // actions and signs out of the cloud wrapper.
            clearAccountInfo()
        }
    }

    private fun checkDataNetworkConnected(): Boolean {
        return if (connectivityUtil.isDataNetworkConnected) {
            true
        } else {
            history.d(tag, "clickAccountPreference NO INTERNET")
            // When offline, the toast is launched in viewModelScope and false is returned at once,
            // so the caller does not wait for the toast.
            viewModelScope.launch {
                backupRestoreFragmentUiHelper.showNoNetworkToast()
            }
            false
        }
    }

    private fun clearAccountInfo() {
        prefAccountState.value = AccountStateData("state_account_not_added", "")
        // The backup flags are touched only when backup is supported, matching initPrefBackup,
        // which hides the backup item otherwise.
        if (isSupportBackup()) {
            prefBackupEnabled.value = false
            prefBackupSummary.value =  clearLastBackupTime()
        }
        prefRestoreEnabled.value = false
        prefDeleteEnabled.value = false
        scspWrapper.signOut()
    }

    private fun clearLastBackupTime() : String {
        // Clearing writes 0 back to storage, so a later create() also builds its summary from 0
        // and the old time is not shown again after sign-out.
        autoBackupPreference.setLong("last_backup_time", 0)
        return backupRestoreFragmentUiHelper.getPrefBackupSummary(0)
    }

    private fun clickAccountPreference() {
        startSamsungAccount()
    }

    private fun clickBackupPreference() {
        startActivity.value = Event(intentUtil.getBackupActivity())
        saLogging.insertEventLog("410", "4101")
    }

    private fun clickDeletePreference() {
        startActivity.value = Event(intentUtil.getDeleteBackupDeviceActivity())
        saLogging.insertEventLog("410", "4103")
    }

    private fun clickRestorePreference() {
        startActivity.value = Event(intentUtil.getRestoreActivity())
        saLogging.insertEventLog("410", "4102")
    }

    private fun getAddSamsungAccountIntent(): Intent {
        return try {
            // The login intent is built for the owner's account when one exists; on
            // NoAccountException it falls back to the intent built without an account.
            val account = accountUtil.samsungAccountFromAccountManagerAsOwner!!
            samsungAccountIntentHelper.createSamsungAccountLoginIntent(account)
        } catch (noAccountException: NoAccountException) {
            samsungAccountIntentHelper.createSamsungAccountLoginIntent()
        }
    }

    private fun getLastBackupTimeFromPreference(): Long {
        return autoBackupPreference.getLong("last_backup_time", 0)
    }

    // From KoinComponent Interface to inject Koin
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    fun isSupportBackup() : Boolean {
        return cloudBackupRestoreFeatureUtil.isSupportCloudBackup()
    }

    override fun onPreferenceClick(preference: androidx.preference.Preference): Boolean {
        // The network check runs before the key is examined, so even an unknown key shows the
        // no-network toast when offline.
        if (!checkDataNetworkConnected()) {
            return false
        }

        when(preference.key) {
            "pref_restore" -> clickRestorePreference()
            "pref_account_preference" -> clickAccountPreference()
            "pref_backup" -> clickBackupPreference()
            "pref_delete" -> clickDeletePreference()
        }
        // false is returned on every path, including after a click has been handled.
        return false
    }

    override fun removeTipsCardPreference() {
        prefCategoryTipsCardVisible.value = false
        // Persisting "got_it" is what keeps the card hidden, because initPrefCategoryTipsCard
        // reads it on the next create().
        settingPreference.setBoolean("got_it", true)
        saLogging.insertEventLog("400", "4104")
    }

    private fun initActionBarTitle() {
        // postValue is used here, while the other init steps set value directly.
        actionBarTitle.postValue(backupRestoreFragmentUiHelper.getBackupRestoreTitle(isSupportBackup()))
    }

    private fun initPrefBackup() {

        // When backup is unsupported, only visibility is set, and the title and summary LiveData
        // stay empty.
        if (!isSupportBackup()) {
            prefBackupVisible.value = false
            return
        }

        prefBackupTitle.value = backupRestoreFragmentUiHelper.getPrefBackupTitle()
        prefBackupSummary.value = backupRestoreFragmentUiHelper.getPrefBackupSummary(getLastBackupTimeFromPreference())
    }

    private fun initPrefCategoryBackupAndRestore() {
        if (isSupportBackup()) {
            prefCategoryBackupAndRestoreTitle.value = backupRestoreFragmentUiHelper.getPrefCategoryBackupAndRestoreTitle()
        }
    }

    private fun initPrefCategoryTipsCard() {
        // The card is hidden when the system property check is false or the user already dismissed
        // it; otherwise the value is left unset and the view keeps its own default.
        if(!semSystemPropertiesUtil.isDeprecatedSinceFirstR()) {
            prefCategoryTipsCardVisible.value = false
        } else if (settingPreference.getBoolean("got_it", false)) {
            prefCategoryTipsCardVisible.value = false
        }
    }

    private fun initPrefDelete() {
        prefDeleteTitle.value = backupRestoreFragmentUiHelper.getPrefDeleteTitle()
    }

    private fun initPrefRestore() {
        // Restore visibility depends only on restore support, so restore can show while backup is
        // hidden.
        prefRestoreVisible.value = cloudBackupRestoreFeatureUtil.isSupportCloudRestore()
        prefRestoreSummary.value = backupRestoreFragmentUiHelper.getRestoreSummary()
    }

    private fun loadAccountInfo(accountDisplayName: String) {
        // Mirrors clearAccountInfo: the state becomes "state_account_added" with the display name,
        // and the same three actions are enabled under the same backup-support condition.
        prefAccountState.value = AccountStateData("state_account_added", accountDisplayName)
        if (isSupportBackup()) {
            prefBackupEnabled.value = true
        }
        prefRestoreEnabled.value = true
        prefDeleteEnabled.value = true
    }

    private fun startAddSamsungAccount() {
        val addAccountIntent = getAddSamsungAccountIntent()
        startActivityForResult.value = Event(addAccountIntent)
        saLogging.insertEventLog("400", "4000")
    }

    private fun startSamsungAccount() {
        // An existing account opens its settings screen; with none, the add-account flow starts
        // and is launched for a result.
        if (accountUtil.haveSamsungAccount()) {
            startSamsungAccountSetting()
        } else {
            startAddSamsungAccount()
        }
    }

    private fun startSamsungAccountSetting() {
        val settingIntent = samsungAccountIntentHelper.createSamsungAccountSettingIntent()
        startActivity.value = Event(settingIntent)
        saLogging.insertEventLog("410", "4100")
    }

    /**
     * Sets only static labels and visibility; the enabled flags and account state are left for
     * resume(), so the fragment must call both for a complete screen.
     */
    fun create() {
        history.d(tag, "create")
        initPrefCategoryBackupAndRestore()
        initPrefBackup()
        initPrefRestore()
        initPrefDelete()
        initPrefCategoryTipsCard()

        initActionBarTitle()
    }

    fun resume() {
        history.d(tag, "resume")
        // Checking again on each resume lets the screen reflect an account that was added or
        // removed in the account screens this view model launched.
        checkAccountInfo()
    }

    fun updateLastBackupTime(time: Long) {
        // Only the displayed summary changes; the stored "last_backup_time" is not written here.
        // postValue allows the call from a background thread.
        prefBackupSummary.postValue(backupRestoreFragmentUiHelper.getPrefBackupSummary(time))
    }
}
