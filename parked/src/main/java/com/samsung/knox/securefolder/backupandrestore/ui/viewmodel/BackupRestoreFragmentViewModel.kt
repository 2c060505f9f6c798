/*
 * Backs a backup-and-restore settings screen by exposing LiveData that the fragment observes for
 * titles, summaries, visibility, enabled flags, account state and activity launches. create fills
 * the static texts once, and resume re-reads the device account to enable or disable the backup,
 * restore and delete entries. Preference clicks first check for a data network and then push an
 * Intent, or an Intent with a request code, for the fragment to start. Two preference stores are
 * shared: one keeps the tips-card dismissal flag and the other keeps the last backup time shown in
 * the backup summary.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.Preference
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.samsungaccount.NoAccountException
import com.samsung.knox.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.util.security.SecureString
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.SamsungCloudWrapper
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.data.AccountStateData
import com.samsung.knox.securefolder.backupandrestore.data.BnrErrorData
import com.samsung.knox.securefolder.backupandrestore.ui.widget.RestoreFromBackupTipsCardListener
import com.samsung.knox.securefolder.backupandrestore.util.BackupFeatureUtil
import com.samsung.knox.securefolder.backupandrestore.util.BackupRestoreIntentUtil
import com.samsung.knox.securefolder.common.samsungaccount.SamsungAccountIntentHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreFragmentViewModel :
    ViewModel(),
    KoinComponent,
    RestoreFromBackupTipsCardListener,
    Preference.OnPreferenceClickListener {

    private val tag = "BackupRestoreFragmentViewModel"

    private val history: History by inject(named("applicationHistory"))
    /**
     * Store that holds the "got_it" flag; it is read when the tips card is set up and written when
     * the card is dismissed.
     */
    private val settingPreference: com.samsung.knox.common.preference.Preference by inject(named("PREF_SECURE_FOLDER"))
    /**
     * Store that holds "last_backup_time" in milliseconds, where 0 means no backup has been
     * recorded.
     */
    private val autoBackupPreference: com.samsung.knox.common.preference.Preference by inject(named("AutoBackupSettings"))
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val context: Context by inject()
    private val dispatcherMain: CoroutineDispatcher by inject(named("main"))
    private val connectivityUtil: ConnectivityUtil by inject()
    private val accountUtil: SamsungAccountUtil by inject()
    private val saLogging: SALogging by inject()
    private val samsungCloudWrapper: SamsungCloudWrapper by inject()
    private val backupFeatureUtil: BackupFeatureUtil by inject()
    private val secureString: SecureString by inject()
    private val samsungAccountIntentHelper: SamsungAccountIntentHelper by inject()
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    private val errorData = BnrErrorData()
    private val intentUtil = BackupRestoreIntentUtil()

    /**
     * The fragment observes these two and starts the wrapped Intent; the Int in the pair is the
     * request code used for the result.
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
     * Every click is dropped when there is no data network, including the account entry. The
     * method returns false in every case, so the preference framework's default click handling is
     * never suppressed.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        if (!checkDataNetworkConnected()) {
            return false
        }
        when (preference.key) {
            "pref_backup" -> {
                clickBackupPreference()
            }
            "pref_restore" -> {
                clickRestorePreference()
            }
            "pref_delete" -> {
                clickDeletePreference()
            }
            "pref_account_preference" -> {
                clickAccountPreference()
            }
        }
        return false
    }

    /**
     * Sets only titles, summaries and visibility; the enabled flags and account state stay unset
     * until resume runs checkAccountInfo.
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
     * When cloud backup is unsupported, only visibility is set, so the title and summary LiveData
     * never receive a value.
     */
    fun initPrefBackup() {
        if (!isSupportBackup()) {
            prefBackupVisible.value = false
            return
        }
        // The short app name fills the placeholder in the backup title.
        prefBackupTitle.value =
            String.format(
                context.getString(R.string.back_up_ps_data),
                context.getString(R.string.sf_half_app_name)
            )
        prefBackupSummary.value = getLastBackupDate(getLastBackupTimeFromPreference())
    }

    fun initPrefCategoryBackupAndRestore() {
        if (isSupportBackup()) {
            prefCategoryBackupAndRestoreTitle.value = context.getString(R.string.backup_and_restore)
        }
    }

    /**
     * The card is hidden when the device check fails or when the user has already dismissed it.
     * The value is never set to true here, so when the card should show, visibility is left to
     * whatever the fragment does with an unset value.
     */
    fun initPrefCategoryTipsCard() {
        if (semSystemPropertiesUtil.isDeprecatedSinceFirstR()) {
            val isGotIt =
                settingPreference.getBoolean("got_it", false)
            if (isGotIt) {
                prefCategoryTipsCardVisible.value = false
            }
        } else {
            prefCategoryTipsCardVisible.value = false
        }
    }

    fun initPrefDelete() {
        prefDeleteTitle.value =
            String.format(
                context.getString(R.string.delete_ps_backup_data),
                context.getString(R.string.sf_half_app_name)
            )
    }

    fun initPrefRestore() {
        prefRestoreSummary.value =
            String.format(
                context.getString(R.string.restore_your_p1ss_backup_to_p2ss),
                context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_cloud)),
                context.getString(R.string.app_real_name)
            )
    }

    /**
     * This check is repeated wherever backup-only state is touched, so entries tied to backup stay
     * consistent with the feature flag.
     */
    fun isSupportBackup(): Boolean {
        return backupFeatureUtil.isSupportCloudBackup()
    }

    /**
     * Called from the tips card: hides it right away and records "got_it" so
     * initPrefCategoryTipsCard keeps it hidden on later screens.
     */
    override fun removeTipsCardPreference() {
        prefCategoryTipsCardVisible.value = false
        settingPreference.setBoolean("got_it", true)
        saLogging.insertEventLog("400", "4104")
    }

    fun resume() {
        history.d(tag, "resume")
        checkAccountInfo()
    }

    /**
     * Uses postValue, so this can be called from a background thread, unlike the setters that
     * assign value directly.
     */
    fun updateLastBackupTime(time: Long) {
        prefBackupSummary.postValue(getLastBackupDate(time))
    }

    /**
     * If an account exists, its name is masked before being written to history, and the entries
     * are enabled. If NoAccountException is thrown, all entries are disabled and cached cloud data
     * is cleared.
     */
    private fun checkAccountInfo() {
        try {
            val checkedAccount = accountUtil.samsungAccountFromAccountManager
            history.d(
                tag,
                "checkAccountInfo : account.name = " +
                    secureString.replaceSecureString(checkedAccount.name)
            )
            loadAccountInfo(checkedAccount.name)
        } catch (e: NoAccountException) {
            history.d(
                tag,
                "checkAccountInfo noAccountException"
            )
            clearAccountInfo()
        }
    }

    private fun checkDataNetworkConnected(): Boolean {
        if (!connectivityUtil.isDataNetworkConnected()) {
            history.d(tag, "clickAccountPreference NO INTERNET")
            // A toast appears only if the error lookup returns a non-null resource id.
            errorData[0]?.let { showToast(it) }
            return false
        }
        return true
    }

    /**
     * The backup entry and its stored time are reset only when backup is supported, matching
     * loadAccountInfo.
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
     * Writes 0 before building the text, so a later initPrefBackup also reads 0 and shows the same
     * "never" summary.
     */
    private fun clearLastBackupTime(): String {
        autoBackupPreference.setLong("last_backup_time", 0L)
        return getLastBackupDate(0L)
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

    /**
     * Tries the owner-user account first so the login screen can be pre-filled; if none is found,
     * it falls back to a plain login intent.
     */
    private fun getAddSamsungAccountIntent(): Intent {
        try {
            val account = accountUtil.samsungAccountFromAccountManagerAsOwner
            return samsungAccountIntentHelper.createSamsungAccountLoginIntent(account)
        } catch (e: NoAccountException) {
            return samsungAccountIntentHelper.createSamsungAccountLoginIntent()
        }
    }

    private fun getBackupRestoreTitle(): String {
        return if (isSupportBackup()) {
            context.getString(R.string.backup_and_restore)
        } else {
            context.getString(R.string.restore_from_backup)
        }
    }

    /**
     * A backupTime of 0 becomes the "never" string, and any other value is formatted by
     * backupRestoreStringUtil. For example, 0 gives last_backed_up_ps filled with the never text.
     */
    private fun getLastBackupDate(backupTime: Long): String {
        val dateString =
            if (backupTime == 0L) {
                context.getString(R.string.never)
            } else {
                backupRestoreStringUtil.getDate(backupTime)
            }
        return String.format(context.getString(R.string.last_backed_up_ps), dateString)
    }

    private fun getLastBackupTimeFromPreference(): Long {
        return autoBackupPreference.getLong("last_backup_time", 0L)
    }

    /**
     * Posted rather than set, so the title reaches observers on the main thread on a later
     * main-loop pass.
     */
    private fun initActionBarTitle() {
        actionBarTitle.postValue(getBackupRestoreTitle())
    }

    /**
     * accountName goes unmasked into the account state that the account entry shows.
     */
    private fun loadAccountInfo(accountName: String) {
        prefAccountState.value = AccountStateData("state_account_added", accountName)
        if (isSupportBackup()) {
            prefBackupEnabled.value = true
        }
        prefRestoreEnabled.value = true
        prefDeleteEnabled.value = true
    }

    /**
     * The toast is launched on the injected main dispatcher within viewModelScope, so it is
     * cancelled if the ViewModel is cleared before it runs.
     */
    private fun showToast(resId: Int) {
        viewModelScope.launch(dispatcherMain) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }
    }

    private fun startAddSamsungAccount() {
        // Second value is the request code for the account login result
        startActivityForResult.value =
            Event(
                Pair(
                    getAddSamsungAccountIntent(),
                    2
                )
            )
        saLogging.insertEventLog("400", "4000")
    }

    /**
     * An existing account opens its settings screen; otherwise login is started for a result, so
     * the fragment can react when the user returns.
     */
    private fun startSamsungAccount() {
        if (accountUtil.haveSamsungAccount()) {
            startSamsungAccountSetting()
        } else {
            startAddSamsungAccount()
        }
    }

    private fun startSamsungAccountSetting() {
        startActivity.value = Event(samsungAccountIntentHelper.createSamsungAccountSettingIntent())
        saLogging.insertEventLog("410", "4100")
    }
}
