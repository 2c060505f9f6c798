/*
 * Packs thirty no-argument factories into one class: kind, fixed at construction, selects a static
 * helper, and argument is cast to that helper's owner type and handed to it. Each invoke runs the
 * helper again and returns its result untouched as Object. The class keeps no result between calls
 * and shares no state between instances, so two instances with the same kind and argument reach
 * the same helper independently.
 */
package app.init;

import androidx.picker.controller.strategy.LimitedSelectStrategy;

import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudServiceHelperImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation;
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppSettingsRestoreWork;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.CloudApkRestoreWorkImpl;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.CloudNoteRestoreWorkImpl;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.SBrowserRestoreWorkImpl;
import com.samsung.knox.securefolder.backuprestore.SmartSwitchBackupRestoreProgressHelperImpl;
import com.samsung.knox.securefolder.backuprestore.remotebackup.SFRemoteBackupService;
import com.samsung.knox.securefolder.common.util.shortcut.PackageShortcutAtHomeUtilImpl;
import com.samsung.knox.securefolder.common.util.ui.ExpandableAppBarHeightUtilImpl;
import com.samsung.knox.securefolder.common.util.ui.ThemeUtilImpl;
import com.samsung.knox.securefolder.common.view.DivideBottomBarActivity;
import com.samsung.knox.securefolder.common.view.RoundedCornerConstraintLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerCoordinatorLayout;
import com.samsung.knox.securefolder.launcher.home.view.DragItemViewHolder;
import com.samsung.knox.securefolder.launcher.home.view.FolderActivity;
import com.samsung.knox.securefolder.launcher.home.view.FolderShortcutActivity;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.WelcomeViewModel;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.GuideScreenHelperImpl;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ApplyPolicyTask;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.InstallAppsTask;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ProvisioningTasksFactoryImpl;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.SamsungAccountTaskImpl;
import com.samsung.knox.securefolder.settings.helper.AboutUiHelperImpl;
import com.samsung.knox.securefolder.settings.helper.ContactUsIntentHelperImpl;
import com.samsung.knox.securefolder.settings.helper.RemoveHelperImpl;
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelperImpl;
import com.samsung.knox.securefolder.settings.helper.UninstallFileHelperImpl;

import function.Function0;

public final class FeatureInitializer implements Function0 {

    /**
     * Values 0 to 28 select explicit cases; any other value, negative or above 28, falls through
     * to RoundedCornerCoordinatorLayout.createRoundedCorner. The number is the only link between
     * an instance and its helper, so renumbering or inserting a case silently retargets every
     * instance already built with that number.
     */
    public final int kind;

    /**
     * Its runtime type must match the class that kind casts to, but this is checked only when
     * invoke runs, not when the instance is built. Null passes every cast and reaches the helper
     * as null.
     */
    public final Object argument;

    public FeatureInitializer(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    /**
     * Takes no arguments; everything comes from the two final fields, so repeated calls on one
     * instance always reach the same helper with the same object.
     */
    @Override
    public final Object invoke() {
        // Example: new FeatureInitializer(7, folderActivity).invoke() calls
        // FolderActivity.createLazyValue(folderActivity); the same activity paired with kind 8 is
        // cast to FolderShortcutActivity instead and throws ClassCastException unless it is also
        // one.
        switch (this.kind) {
            // Kinds 0, 1, 13, 14, 18 and 19 call similarly named main-user helpers on different
            // owner classes; each casts to its own class, so one of these kinds cannot stand in
            // for another with a different argument.
            case 0: {
                return WelcomeViewModel.resolveMainUserId((WelcomeViewModel) this.argument);
            }
            case 1: {
                return AppSettingsRestoreWork.resolveMainUserId((AppSettingsRestoreWork) this.argument);
            }
            case 2: {
                return CloudApkRestoreWorkImpl.apkInstallerParameters((CloudApkRestoreWorkImpl) this.argument);
            }
            case 3: {
                return CloudNoteRestoreWorkImpl.broadcastReceiverParameters((CloudNoteRestoreWorkImpl) this.argument);
            }
            case 4: {
                return SBrowserRestoreWorkImpl.broadcastReceiverDelegate((SBrowserRestoreWorkImpl) this.argument);
            }
            // Kinds 5 and 20 likewise pair similar helper names with different owners,
            // PackageShortcutAtHomeUtilImpl and RemoveHelperImpl; the cast, not the name, decides
            // which argument is valid.
            case 5: {
                return PackageShortcutAtHomeUtilImpl.resolveMainUserHandle((PackageShortcutAtHomeUtilImpl) this.argument);
            }
            case 6: {
                return DragItemViewHolder.inflateFolderRing((DragItemViewHolder) this.argument);
            }
            case 7: {
                return FolderActivity.createLazyValue((FolderActivity) this.argument);
            }
            case 8: {
                return FolderShortcutActivity.getKoinScope((FolderShortcutActivity) this.argument);
            }
            case 9: {
                return GuideScreenHelperImpl.isSupportPrivateMode2((GuideScreenHelperImpl) this.argument);
            }
            // The helper's result type is not fixed by this class; invoke returns it as Object, so
            // whoever consumes the value has to cast it to what that helper returns.
            case 10: {
                return CloudServiceHelperImpl.createServiceIntent((CloudServiceHelperImpl) this.argument);
            }
            case 11: {
                return SmartSwitchBackupRestoreProgressHelperImpl.querySecureFolderId((SmartSwitchBackupRestoreProgressHelperImpl) this.argument);
            }
            case 12: {
                return ExpandableAppBarHeightUtilImpl.resolveDefaultAppBarHeight((ExpandableAppBarHeightUtilImpl) this.argument);
            }
            case 13: {
                return ThemeUtilImpl.mainUserIdOf((ThemeUtilImpl) this.argument);
            }
            case 14: {
                return ApplyPolicyTask.computeMainUserId((ApplyPolicyTask) this.argument);
            }
            case 15: {
                return InstallAppsTask.loadDefaultPackageList((InstallAppsTask) this.argument);
            }
            case 16: {
                return ProvisioningTasksFactoryImpl.resolveCreationParams((ProvisioningTasksFactoryImpl) this.argument);
            }
            case 17: {
                return SamsungAccountTaskImpl.resolveSemsManager((SamsungAccountTaskImpl) this.argument);
            }
            case 18: {
                return AboutUiHelperImpl.lookupMainUserId((AboutUiHelperImpl) this.argument);
            }
            case 19: {
                return ContactUsIntentHelperImpl.resolveMainUserId((ContactUsIntentHelperImpl) this.argument);
            }
            case 20: {
                return RemoveHelperImpl.lazyMainUserHandle((RemoveHelperImpl) this.argument);
            }
            case 21: {
                return SettingSearchIndexablesProviderHelperImpl.checkMainUser((SettingSearchIndexablesProviderHelperImpl) this.argument);
            }
            case 22: {
                return UninstallFileHelperImpl.resolveContactPackageName((UninstallFileHelperImpl) this.argument);
            }
            case 23: {
                return LimitedSelectStrategy.a((LimitedSelectStrategy) this.argument);
            }
            case 24: {
                return BackupInformation.readLastBackupTime((BackupInformation) this.argument);
            }
            case 25: {
                return FileRequestBody.createFileParameters((FileRequestBody) this.argument);
            }
            // Kind 26 and kind 8 both reach scope helpers, but on unrelated owners,
            // SFRemoteBackupService and FolderShortcutActivity, so their arguments are not
            // interchangeable.
            case 26: {
                return SFRemoteBackupService.createKoinScope((SFRemoteBackupService) this.argument);
            }
            case 27: {
                return DivideBottomBarActivity.inflateActivityBinding((DivideBottomBarActivity) this.argument);
            }
            // Kind 28 and the default call same-named createRoundedCorner helpers on two different
            // layout classes; a RoundedCornerConstraintLayout passed with kind 29 reaches the
            // default and fails the coordinator cast.
            case 28: {
                return RoundedCornerConstraintLayout.createRoundedCorner((RoundedCornerConstraintLayout) this.argument);
            }
            default: {
                return RoundedCornerCoordinatorLayout.createRoundedCorner((RoundedCornerCoordinatorLayout) this.argument);
            }
        }
    }
}
