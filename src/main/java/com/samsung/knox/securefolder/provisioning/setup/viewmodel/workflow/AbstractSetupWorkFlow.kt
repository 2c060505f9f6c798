/*
 * Builds and runs an ordered list of setup steps: a subclass supplies the base list, init()
 * inserts extra steps based on the caller's flags and stored preferences, and executeNextWork()
 * walks the list forward, passing over steps whose shouldSkip() is true. The insert decisions read
 * and write shared preferences (the onboarding-shown flag, the stored device version and the
 * lock-state flag) and log each result to the injected history. init() is meant to run before the
 * first executeNextWork(), since insertions shift entries relative to currentWorkIndex.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class AbstractSetupWorkFlow : KoinComponent {

    val tag = javaClass.simpleName

    /**
     * Starts at -1 so the first executeNextWork() pre-increments to 0; reading currentWork before
     * that throws IndexOutOfBoundsException.
     */
    private var currentWorkIndex = -1

    /**
     * Created once, on first access, from the subclass; init() then inserts into this same list.
     */
    val workList: MutableList<SetupWork> by lazy {
        getSetupWorkList()
    }

    val history: History by inject(named("provisioningHistory"))
    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))
    private val lockStatePreference: Preference by inject(named("behavior_on_lock_state"))
    private val provisioningPreferenceHelper: ProvisioningPreferenceHelper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    private val deviceUtil: DeviceHelper by inject()

    abstract fun getSetupWorkList(): MutableList<SetupWork>

    val currentWork: SetupWork
        get() = workList[currentWorkIndex]

    /**
     * Pre-increments past every entry that should be skipped and executes the first one that
     * shouldn't; stepping past the last entry throws IndexOutOfBoundsException.
     */
    fun executeNextWork(view: ActivityAction) {
        while (workList[++currentWorkIndex].shouldSkip()) {}

        workList[currentWorkIndex].execute(
            activityAction = view
        )
    }

    /**
     * Each addSetupWorkType call inserts at the slot right after SetupSamsungAccount, so later
     * additions land ahead of earlier ones. For example, [SetupSamsungAccount, StartHomeActivity,
     * Finish] with all three adds becomes [SetupSamsungAccount, SecuritySettings,
     * LockStateBehavior, RestoreDataPassword, StartHomeActivity, Finish].
     */
    fun init(isPasswordSetupRequired: Boolean, isRestoreDataFromSSRequired: Boolean) {
        addRestoreDataPasswordWork(isRestoreDataFromSSRequired = isRestoreDataFromSSRequired)
        addLockStateBehaviorWork()
        addSecuritySettingsWork(isPasswordSetupRequired = isPasswordSetupRequired)
        addWelcomePermissionWork()
        addWelcomeWorkForFOTA()
    }

    private fun addRestoreDataPasswordWork(isRestoreDataFromSSRequired: Boolean) {
        if (isRestoreDataFromSSRequired) {
            history.d(tag, "init() : Added RESTORE_DATA_PASSWORD")
            addSetupWorkType(SetupWorkType.RestoreDataPassword)
        }
    }

    private fun addLockStateBehaviorWork() {
        // Lock-state behavior is offered only once FOTA onboarding has been shown and the
        // lock-state flag is still unset.
        if (!needFotaOnBoarding() && !isBehaviorOnLockStateCompleted()) {
            history.d(tag, "init() : Added LOCK_STATE_BEHAVIOR")
            addSetupWorkType(SetupWorkType.LockStateBehavior)
        }
    }

    private fun addSecuritySettingsWork(isPasswordSetupRequired: Boolean) {
        val isLockTypeSetupFinished = getLockTypeSetupStatus(isPasswordSetupRequired)
        if (isPasswordSetupRequired || !isLockTypeSetupFinished) {
            history.d(
                tag,
                "init() : Added SECURITY_SETTINGS isPasswordSetupRequired[$isPasswordSetupRequired] isLockTypeSetupFinished[$isLockTypeSetupFinished]")
            addSetupWorkType(SetupWorkType.SecuritySettings)
        }
    }

    private fun addWelcomePermissionWork() {
        if (needWelcomePermission()) {
            history.d(tag, "init() : Added WELCOME, PERMISSION")
            // Set before addWelcomeWorkForFOTA runs, so that call then sees onboarding as shown
            // and adds no second Welcome.
            settingsPreference.setBoolean("isFotaOnboardingShown", true)
            // Permission is inserted at 0 and then Welcome at 0, which leaves the list starting
            // with Welcome, Permission.
            workList.add(0, SetupWorkType.Permission)
            workList.add(0, SetupWorkType.Welcome)
        }
    }

    private fun addWelcomeWorkForFOTA() {
        if (needFotaOnBoarding()) {
            history.d(tag, "init() : Added WELCOME_FOR_FOTA")
            addSetupWorkType(SetupWorkType.Welcome)
        }
    }

    /**
     * Adds a type only if absent. It goes right after SetupSamsungAccount, or at 0 if that is
     * missing. For example, SetupSamsungAccount at index 0 gives an insert index of 1.
     */
    private fun addSetupWorkType(workType: SetupWorkType) {
        if (!workList.contains(workType)) {
            var addIndex = workList.indexOf(SetupWorkType.SetupSamsungAccount)
            addIndex = if (addIndex == -1) 0 else ++addIndex
            workList.add(addIndex, workType)
            history.i(tag,
                "addSetupWorkType() - workType[$workType], workList[$workList]")
        } else {
            history.w(tag,
                "addSetupWorkType() - workType[$workType], already include work type!")
        }
    }

    /**
     * isFOTAVersionChangedInUserOwner() stores the current version as a side effect, so it reports
     * a change only on the first call after an update. When the version changed, a folder exists
     * and no password is required, the status is pushed across profiles and the lock type counts
     * as finished.
     */
    private fun getLockTypeSetupStatus(isPasswordSetupRequired: Boolean): Boolean {
        // determine if existing user in SF need to set up the password
        return if (isFOTAVersionChangedInUserOwner()) {
            when {
                !personaManagerUtil.isSecureFolderExists() -> isLockTypeSetupFinished()
                isPasswordSetupRequired -> isLockTypeSetupFinished()
                else -> {
                    updateSetupStatus()
                    true
                }
            }
        } else {
            isLockTypeSetupFinished()
        }
    }

    private fun needWelcomePermission(): Boolean {
        // Welcome and Permission are added only if neither is already in the list and the
        // needWelcomePermission preference is true.
        val isNeedWelcome = (workList.contains(SetupWorkType.Welcome) ||
                workList.contains(SetupWorkType.Permission)).not() &&
                isNeedWelcomePermissionFlow()
        history.i(tag, "needWelcomePermission() - return[$isNeedWelcome]")
        return isNeedWelcome
    }

    private fun needFotaOnBoarding(): Boolean {
        val isNeedOnBoarding = isFotaOnboardingShown.not()
        history.i(tag, "needFotaOnBoarding() - return[$isNeedOnBoarding]")
        return isNeedOnBoarding
    }

    private val isFotaOnboardingShown: Boolean
        get() {
            val isFotaOnboardingShown =
                settingsPreference.getBoolean("isFotaOnboardingShown", false)
            history.i(tag, "getIsFotaOnboardingShown() - return[$isFotaOnboardingShown]")
            return isFotaOnboardingShown
        }

    private fun isNeedWelcomePermissionFlow(): Boolean {
        val needWelcomePermission = settingsPreference.getBoolean("needWelcomePermission",
            false)
        history.i(tag, "isNeedWelcomePermissionFlow() - return[$needWelcomePermission]")
        return needWelcomePermission
    }

    private fun isLockTypeSetupFinished(): Boolean {
        val isFinished = provisioningPreferenceHelper.isLockTypeSetupFinished()
        history.i(tag, "isLockTypeSetupFinished() - return[$isFinished]")
        return isFinished
    }

    /**
     * A null device version is treated as "". A missing stored version also counts as a change.
     * For example, stored "A" and current "B" stores "B" and returns true, and the next call
     * returns false.
     */
    private fun isFOTAVersionChangedInUserOwner(): Boolean {
        val currVersion = deviceUtil.getDeviceVersion() ?: ""
        val prevVersion = settingsPreference.getString("device_version", "")

        history.d(tag,
            "isFOTAVersionChangedInUserOwner() : CurrentVersion($currVersion), PrevVersion($prevVersion)")

        val isFOTAVersionChanged =  if(prevVersion.isEmpty()) {
             updateCurrentDeviceVersion(currVersion)
        } else {
            if (currVersion != prevVersion) {
                updateCurrentDeviceVersion(currVersion)
            } else {
                false
            }
        }

        history.i(tag, "isFOTAVersionChangedInUserOwner() - return[$isFOTAVersionChanged]")
        return isFOTAVersionChanged
    }

    private fun updateCurrentDeviceVersion(currVersion: String): Boolean {
        // Always returns true, so callers can use the write as the "changed" result.
        settingsPreference.setString("device_version", currVersion)
        return true
    }

    private fun isBehaviorOnLockStateCompleted(): Boolean {
        val isBehaviorOnLockStateCompleted =
            lockStatePreference.getBoolean("behavior_on_lock_state", false)
        history.i(tag, "isBehaviorOnLockStateCompleted() - return[$isBehaviorOnLockStateCompleted]")
        return isBehaviorOnLockStateCompleted
    }

    private fun updateSetupStatus() {
        // Reports setup as complete across profiles when an existing folder needs no new password
        // after a version change.
        crossProfileCaller.onSetupStatusUpdated(true)
        history.i(tag, "updateSetupStatus(true)")
    }

}
