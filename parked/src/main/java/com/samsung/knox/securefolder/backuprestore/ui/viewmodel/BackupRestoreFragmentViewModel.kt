/*
 * ViewModel for a backup-and-restore settings screen, which exposes every label, visibility flag
 * and enabled flag as LiveData for a fragment to observe. create() fills the static titles and
 * summaries once. resume() then checks for a Samsung account and turns the backup, restore and
 * delete preferences on or off. Preference clicks pass a network check first, then post
 * Event-wrapped intents to startActivity or startActivityForResult for the fragment to launch. Two
 * injected preference stores hold shared state: the settings store keeps the tips-card "got_it"
 * flag, and the auto-backup store keeps "last_backup_time".
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.Preference

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.data.AccountStateData
import com.samsung.knox.securefolder.backuprestore.data.BnrErrorData
import com.samsung.knox.securefolder.backuprestore.ui.widget.RestoreFromBackupTipsCardListener
import com.samsung.knox.securefolder.backuprestore.util.BackupFeatureUtil
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreIntentUtil
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.exception.NoAccountException
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.ConnectivityUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.cloud.SamsungCloudWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference as SecureFolderPreference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Acts both as the tips card's dismiss listener and as the click listener for each preference it
 * handles, so the fragment can register this one object for both.
 */
class BackupRestoreFragmentViewModel : BaseViewModel(), KoinComponent,
    RestoreFromBackupTipsCardListener,
    Preference.OnPreferenceClickListener {
    val tag = this.javaClass.simpleName

    private val history by inject<History>(qualifier = named("applicationHistory"))
    private val settingPreference by inject<SecureFolderPreference>(qualifier = named("PREF_SECURE_FOLDER"))
    private val autoBackupPreference by inject<SecureFolderPreference>(qualifier = named("AutoBackupSettings"))
    private val semSystemPropertiesUtil by inject<SemSystemPropertiesUtil>()
    private val context by inject<Context>()
    private val dispatcherMain by inject<CoroutineDispatcher>(qualifier = named("main"))
    private val connectivityUtil by inject<ConnectivityUtil>()
    private val accountUtil by inject<SamsungAccountUtil>()
    private val saLogging by inject<SALogging>()
    private val samsungCloudWrapper by inject<SamsungCloudWrapper>()
    private val backupFeatureUtil by inject<BackupFeatureUtil>()
    private val backupRestoreStringUtil by inject<BackupRestoreStringUtil>()
    /**
     * Source of the message resource id shown when there is no data network; see
     * checkDataNetworkConnected.
     */
    private val errorData = BnrErrorData()
    private val intentUtil = BackupRestoreIntentUtil()
    /**
     * Navigation requests go out as Event-wrapped values rather than raw intents; the observing
     * fragment performs the actual launch.
     */
    val startActivity = MutableLiveData<Event<Intent>>()
    val startActivityForResult = MutableLiveData<Event<Pair<Intent, Int>>>()
    val prefCategoryBackupAndRestoreTitle = MutableLiveData<String>()
    val prefBackupTitle = MutableLiveData<String>()
    val prefBackupSummary = MutableLiveData<String>()
    val prefBackupVisible = MutableLiveData<Boolean>()
    val prefBackupEnabled = MutableLiveData<Boolean>()
    val prefRestoreSummary = MutableLiveData<String>()
    val prefRestoreEnabled = MutableLiveData<Boolean>()
    val prefDeleteTitle = MutableLiveData<String>()
    val prefDeleteEnabled = MutableLiveData<Boolean>()
    val prefCategoryTipsCardVisible = MutableLiveData<Boolean>()
    val prefAccountState = MutableLiveData<AccountStateData>()
    val actionBarTitle = MutableLiveData<String>()

    /**
     * Sets only labels and visibility that do not depend on the account; the enabled flags are
     * left to resume().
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

    /**
     * The account is re-read on every resume, so returning from the account screens refreshes the
     * enabled state.
     */
    fun resume() {
        history.d(tag, "resume")
        checkAccountInfo()
    }

    fun isSupportBackup() = backupFeatureUtil.isSupportCloudBackup()

    /**
     * Persisting "got_it" makes initPrefCategoryTipsCard keep the card hidden on later creates.
     */
    override fun removeTipsCardPreference() {
        prefCategoryTipsCardVisible.value = false
        settingPreference.setBoolean("got_it", true)
        saLogging.insertEventLog("400", "4104")
    }

    /**
     * The network check runs before the key dispatch, so while offline every click only shows the
     * toast. A null preference or an unmatched key does nothing. Every path returns false, so the
     * click is never reported as handled.
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        if (!checkDataNetworkConnected()) {
            return false
        }
        when (preference?.key) {
            "pref_restore" -> clickRestorePreference()
            "pref_account_preference" -> clickAccountPreference()
            "pref_backup" -> clickBackupPreference()
            "pref_delete" -> clickDeletePreference()
        }
        return false
    }

    private fun clickDeletePreference() {
        startActivity.value = Event(intentUtil.getDeleteBackupDeviceActivity())
        saLogging.insertEventLog("410", "4103")
    }

    private fun clickRestorePreference() {
        startActivity.value = Event(intentUtil.getRestoreActivity())
        saLogging.insertEventLog("410", "4102")
    }

    private fun clickBackupPreference() {
        startActivity.value = Event(intentUtil.getBackupActivity())
    }

    private fun clickAccountPreference() {
        startSamsungAccount()
    }

    private fun startSamsungAccount() {
        when (accountUtil.haveSamsungAccount()) {
            true -> startSamsungAccountSetting()
            false -> startAddSamsungAccount()
        }
    }

    private fun startAddSamsungAccount() {
        // Request code 2 is paired with the intent, so the fragment can tell this result apart
        // when it returns.
        startActivityForResult.value = Event(Pair(getAddSamsungAccountIntent(), 2))
        saLogging.insertEventLog("400", "4000")
    }

    /**
     * Tries to pass the owner's account to the add-account intent; if the lookup throws
     * NoAccountException, it falls back to the no-argument intent.
     */
    private fun getAddSamsungAccountIntent(): Intent {
        return try {
            val account = accountUtil.getSamsungAccountFromAccountManagerAsOwner()
            intentUtil.getAddSamsungAccount(account)
        } catch (e: NoAccountException) {
            intentUtil.getAddSamsungAccount()
        }
    }

    private fun startSamsungAccountSetting() {
        startActivity.value = Event(intentUtil.getSamsungAccountSettingIntent())
        saLogging.insertEventLog("410", "4100")
    }

    fun initPrefCategoryBackupAndRestore() {
        if (isSupportBackup()) {
            prefCategoryBackupAndRestoreTitle.value = context.getString(R.string.backup_and_restore)
        }
    }

    fun initPrefBackup() {
        // On devices without cloud backup, the backup row is hidden, and its title and summary are
        // never set.
        if (isSupportBackup().not()) {
            prefBackupVisible.value = false
            return
        }
        val backupTitle = context.getString(R.string.back_up_ps_data)
        prefBackupTitle.value = String.format(backupTitle, context.getString(R.string.sf_half_app_name))
        prefBackupSummary.value = getLastBackupDate(getLastBackupTimeFromPreference())
    }

    /**
     * A time of 0 selects the "never" string. For example, 0 gives "never", which is inserted into
     * the last_backed_up_ps format; any other value is formatted by
     * backupRestoreStringUtil.getDate first.
     */
    private fun getLastBackupDate(lastBackupTime: Long): String {
        val date = when (lastBackupTime) {
            0L -> context.getString(R.string.never)
            else -> backupRestoreStringUtil.getDate(lastBackupTime)
        }
        return String.format(context.getString(R.string.last_backed_up_ps), date)
    }

    private fun getLastBackupTimeFromPreference(): Long {
        return autoBackupPreference.getLong("last_backup_time", 0)
    }

    /**
     * Uses postValue, so callers may run off the main thread; the summary updates on a later
     * main-loop pass.
     */
    fun updateLastBackupTime(lastBackupTime: Long) {
        prefBackupSummary.postValue(getLastBackupDate(lastBackupTime))
    }

    fun initPrefRestore() {
        // The first placeholder receives the cloud name string chosen by getStringId, and the
        // second receives the app's real name.
        val restoreSummary = context.getString(R.string.restore_your_p1ss_backup_to_p2ss)
        prefRestoreSummary.value = String.format(
            restoreSummary,
            context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_cloud)),
            context.getString(R.string.app_real_name)
        )
    }

    fun initPrefDelete() {
        val deleteSummary = context.getString(R.string.delete_ps_backup_data)
        prefDeleteTitle.value = String.format(deleteSummary, context.getString(R.string.sf_half_app_name))
    }

    fun initPrefCategoryTipsCard() {
        // The tips card is hidden once dismissed, or always on devices not deprecated since R
        when (semSystemPropertiesUtil.isDeprecatedSinceFirstR()) {
            // With the flag unset, the value is left untouched here, so visibility stays at
            // whatever default the fragment applies.
            true -> if (settingPreference.getBoolean("got_it", false)) {
                prefCategoryTipsCardVisible.value = false
            }
            false -> prefCategoryTipsCardVisible.value = false
        }
    }

    private fun initActionBarTitle() {
        // Unlike the other init steps, this posts asynchronously, so the title may arrive after
        // create() returns.
        actionBarTitle.postValue(getBackupRestoreTitle())
    }

    /**
     * Devices without cloud backup see a restore-only title.
     */
    private fun getBackupRestoreTitle(): String {
        return when (isSupportBackup()) {
            true -> context.getString(R.string.backup_and_restore)
            false -> context.getString(R.string.restore_from_backup)
        }
    }

    /**
     * Gates all preference clicks. If errorData.get(0) returns null, the method still returns
     * false but shows no toast.
     */
    private fun checkDataNetworkConnected(): Boolean {
        return if (connectivityUtil.isDataNetworkConnected()) {
            true
        } else {
            history.d(tag, "clickAccountPreference NO INTERNET")
            errorData.get(0)?.let {
                showToast(it)
            }
            false
        }
    }

    /**
     * An account found in AccountManager enables the preferences. If none is found,
     * NoAccountException leads to clearAccountInfo.
     */
    private fun checkAccountInfo() {
        try {
            val account = accountUtil.getSamsungAccountFromAccountManager()
            history.d(tag, "checkAccountInfo : account.name = ${account.name}")
            loadAccountInfo(account.name)
        } catch (noAccountException: NoAccountException) {
            history.d(tag, "checkAccountInfo noAccountException")
            clearAccountInfo()
        }
    }

    /**
     * Restore and delete are enabled regardless of backup support, while backup is enabled only
     * where it is supported. The backup summary set in create() is not refreshed here.
     */
    private fun loadAccountInfo(name: String) {
        prefAccountState.value = AccountStateData("state_account_added", name)

        if (isSupportBackup()) {
            prefBackupEnabled.value = true
        }
        prefRestoreEnabled.value = true
        prefDeleteEnabled.value = true

    }

    /**
     * Along with disabling the preferences, this wipes the stored last backup time and calls
     * samsungCloudWrapper.clear(). The summary therefore reads "never" until updateLastBackupTime
     * supplies a new time.
     */
    private fun clearAccountInfo() {
        prefAccountState.value = AccountStateData("state_account_not_added", "")
        if (isSupportBackup()) {
            prefBackupEnabled.value = false
            prefBackupSummary.value = clearLastBackupTime()
        }
        prefRestoreEnabled.value = false
        prefDeleteEnabled.value = false

        samsungCloudWrapper.clear()
    }

    /**
     * Writes 0 first, so a later initPrefBackup reading the preference shows the same "never"
     * summary returned here.
     */
    private fun clearLastBackupTime(): String {
        autoBackupPreference.setLong("last_backup_time", 0)
        return getLastBackupDate(0)
    }

    /**
     * Launches on the injected main dispatcher, so the toast is created from that dispatcher
     * whatever thread calls this.
     */
    private fun showToast(id: Int) {
        viewModelScope.launch(dispatcherMain) {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
        }
    }
}
