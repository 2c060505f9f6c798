/*
 * Each constant of this enum is one setup step whose execute hands the step to its own work
 * object, which launches a screen through the given ActivityAction. START_FOLDER_CONTAINER and
 * START_MOVE also close the hosting activity after that launch, and FINISH only closes it.
 * SECURITY_SETTINGS can report itself as skippable, and SET_NAME overrides after with an empty
 * body.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import androidx.activity.result.ActivityResult
import com.samsung.knox.securefolder.common.util.DemoModeCheckUtil
import com.samsung.knox.securefolder.setup.viewmodel.ActivityAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class SetupWork : ISetupWork, KoinComponent {
    WELCOME {
        override fun execute(activityAction: ActivityAction) {
            WelcomeWork().execute(activityAction)
        }
    },
    PERMISSION {
        override fun execute(activityAction: ActivityAction) {
            PermissionWork().execute(activityAction)
        }
    },
    SET_NAME {
        override fun execute(activityAction: ActivityAction) {
            ProvisioningWork().execute(activityAction)
        }

        override fun after(result: ActivityResult, activityAction: ActivityAction) {
            // ignore nameResult
        }
    },
    SECURITY_SETTINGS {
        // Koin resolves this lazily on first access, so Koin must already be started before
        // shouldSkip is first called.
        private val demoModeCheckUtil: DemoModeCheckUtil by inject()

        override fun shouldSkip(): Boolean {
            // The step is skipped when either check is true; for example, a shop demo device
            // returns true without the second check being evaluated.
            return demoModeCheckUtil.isShopDemo() || demoModeCheckUtil.isLDUModel()
        }

        override fun execute(activityAction: ActivityAction) {
            LockTypeSettingWork().execute(activityAction)
        }
    },
    START_FOLDER_CONTAINER {
        override fun execute(activityAction: ActivityAction) {
            StartFolderContainerWork().execute(activityAction)
            // Unlike most steps, this one also ends setup by finishing the hosting activity right
            // after the container launch.
            activityAction.finishActivity()
        }
    },
    START_SETTINGS {
        override fun execute(activityAction: ActivityAction) {
            StartSettingsWork().execute(activityAction)
        }
    },
    START_MOVE {
        override fun execute(activityAction: ActivityAction) {
            // This is the only step that passes activityAction.fromIntent into its work object's
            // constructor.
            StartMoveWork(activityAction.fromIntent).execute(activityAction)
            activityAction.finishActivity()
        }
    },
    RESTORE_DATA_PASSWORD {
        override fun execute(activityAction: ActivityAction) {
            SmartSwitchDataRestoreWork().execute(activityAction)
        }
    },
    FINISH {
        override fun execute(activityAction: ActivityAction) {
            // Starts no screen; it only closes the hosting activity.
            activityAction.finishActivity()
        }
    },
}
