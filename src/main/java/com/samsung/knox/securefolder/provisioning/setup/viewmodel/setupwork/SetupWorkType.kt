/*
 * Lists the setup steps, and each step knows how to run and whether to skip. Most steps fetch a
 * WorkExecutor from Koin, keyed by the constant itself, and hand it the ActivityAction.
 * StartHomeActivity and StartMove then also finish the current activity, and Finish only finishes
 * it. SecuritySettings and SetupSamsungAccount decide skipping from demo mode, lock setup or
 * account state. Every other step keeps the default shouldSkip of false.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.SamsungAccountChecker

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * A class defining the execution of SetupWork.
 *
 * @property tag String Member used as a TAG for log output.
 * @property history History
 */
enum class SetupWorkType : SetupWork, KoinComponent {
    Welcome {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
        }
    },
    Permission {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
        }
    },
    SetName {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
        }
    },
    SecuritySettings {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
        }

        override fun shouldSkip(): Boolean {
            // The check is skipped for a shop demo, or once the lock has been fully set up.
            // Because || short-circuits, the lock state is not queried in demo mode.
            return (isShopDemo() || isLockSetupCompleted()).also {
                history.d(tag, "shouldSkip() return [$it]]")
            }
        }

        // check if it is the shop demo version.
        private fun isShopDemo(): Boolean {
            return get<DemoModeChecker>().isShopDemo
        }

        // check if the lock setup completed or not.
        private fun isLockSetupCompleted(): Boolean {
            // Both must hold. If the preference flag is true but the stored quality is 0, this
            // returns false and the step is shown.
            if (!isLockTypeSetupFinished()) return false
            return isSecureFolderHasPasswordQualitySomething()
        }

        private fun isLockTypeSetupFinished(): Boolean {
            return get<ProvisioningPreferenceHelper>()
                .isLockTypeSetupFinished()
        }

        private fun isSecureFolderHasPasswordQualitySomething(): Boolean {
            var result = false

            // result changes only if the callback runs before the return below. If it is not
            // called, false is returned.
            get<PersonaManagerUtil>().getSecureFolderId { userId ->
                result =
                    get<SemLockPatternUtils>().getKeyguardStoredPasswordQuality(userId) != 0
            }
            return result
        }
    },
    LockStateBehavior {
        override fun execute(activityAction: ActivityAction) {
            history.d(tag, " LockStateBehavior execute()")
            createExecutor().execute(activityAction)
        }
    },
    StartHomeActivity {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
            // The next screen is started before this activity is finished.
            activityAction.finishActivity()
        }
    },
    StartSettings {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
        }
    },
    StartMove {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
            // Like StartHomeActivity, this finishes the current activity after starting the next
            // one.
            activityAction.finishActivity()
        }
    },
    RestoreDataPassword {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
        }
    },
    Finish {
        override fun execute(activityAction: ActivityAction) {
            // No executor is resolved; this step only closes the activity.
            activityAction.finishActivity()
        }
    },
    SetupSamsungAccount {
        override fun execute(activityAction: ActivityAction) {
            createExecutor().execute(activityAction)
        }

        override fun shouldSkip(): Boolean {
            val samsungAccountChecker = get<SamsungAccountChecker>()
            // The step is skipped when no account check is needed, or when the container already
            // holds a non-empty account value. Because of short-circuiting, SamsungAccountUtil is
            // resolved only when the check is needed.
            return !samsungAccountChecker.needCheckSamsungAccount() ||
                    get<SamsungAccountUtil>().containerSamsungAccount.isNotEmpty()
        }
    };

    val tag: String = this.javaClass.simpleName

    /**
     * The constants share one lazily injected history, so the first step to log resolves it.
     */
    val history: History by inject(named("provisioningHistory"))

    /**
     * The executor is resolved again on every call, with the constant as its qualifier. Each
     * constant that calls this needs a WorkExecutor registered under its own qualifier, or the
     * Koin lookup fails.
     */
    fun createExecutor(): WorkExecutor {
        return get<WorkExecutor>(qualifier = named(this))
    }
}
