/*
 * Maps an integer selector to one of thirty no-argument static methods, so one Function0 class can
 * stand in for many separate factory lambdas. The selector is fixed at construction, so every call
 * to invoke on a given instance reaches the same method. The switch adds no caching: each
 * invocation calls the target method again and returns its result typed only as Object. Callers
 * must cast that result to the type the chosen method produces.
 */
package app.worker;

import com.samsung.knox.securefolder.backupandrestore.cloud.backup.AudioBackupImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.DocumentBackupImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.ImageBackupImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.MediaQueryImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.VideoBackupImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudServiceHelperImpl;
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtilImpl;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppRestoreWorkImpl;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.CalendarEventRestore;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.CloudApkRestoreWorkImpl;
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWorkFactoryImpl;
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchBackupDataCheckerImpl;
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtilImpl;
import com.samsung.knox.securefolder.common.util.HashUtilImpl;
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelperImpl;
import com.samsung.knox.securefolder.launcher.home.helper.drag.CollapseAppBarHandlerImpl;
import com.samsung.knox.securefolder.launcher.home.view.FolderActivity;
import com.samsung.knox.securefolder.launcher.home.view.HomeActivity;
import com.samsung.knox.securefolder.launcher.home.viewmodel.LayoutViewModel;
import com.samsung.knox.securefolder.provisioning.setup.util.GrantRuntimePermissionMethod;
import com.samsung.knox.securefolder.rcpcomponents.move.worker.FileOperationWorker;
import com.samsung.knox.securefolder.rcpcomponents.preference.RemoteContentProviderPreferenceImpl;
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslatorImpl;
import com.samsung.knox.securefolder.rcpcomponents.util.RCPInterfaceWrapperUtilImpl;
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelperImpl;
import com.samsung.knox.securefolder.settings.helper.UninstallFileHelperImpl;

import functions.Function0;

/**
 * Function host for no-argument static methods.
 *
 * <p>Each invocation calls the static method chosen by {@code selector}.</p>
 */
public final class StaticFactorySupplier implements Function0 {
    /**
     * Read on every invoke. Explicit cases cover 0 through 28, and any other int, including
     * negatives, selects the last method.
     */
    public final int selector;

    /** Creates a supplier for a no-argument static method.
     *
     * @param selector selector value that chooses which method is invoked
     */
    public StaticFactorySupplier(int selector) {
        // No range check happens here, so an out-of-range selector only shows up through the
        // default branch of invoke.
        this.selector = selector;
    }

    /** Invokes the static method chosen by the selector and returns its result.
     */
    @Override
    public final Object invoke() {
        // For example, new StaticFactorySupplier(13).invoke() matches case 13 and returns the
        // result of PackagesPolicyHelperImpl.lazyOtherDependency().
        switch (this.selector) {
            // Cases are grouped by owning class, and a class with more than one method takes
            // consecutive selectors.
            case 0: return FileOperationWorker.lazyDependency();
            case 1: return MediaStoreUtilImpl.lazyDependency();
            case 2: return RemoteContentProviderPreferenceImpl.lazyDependency();
            case 3: return SmartSwitchBackupDataCheckerImpl.lazyDependency();
            // Selectors 4 and 5 both target GrantRuntimePermissionMethod but call different
            // methods, so they are not interchangeable.
            case 4: return GrantRuntimePermissionMethod.lazyDependency();
            case 5: return GrantRuntimePermissionMethod.lazyOtherDependency();
            case 6: return PathTranslatorImpl.lazyDependency();
            case 7: return RCPInterfaceWrapperUtilImpl.lazyDependency();
            case 8: return DevicePolicyManagerUtilImpl.lazyDependency();
            case 9: return HashUtilImpl.lazyDependency();
            case 10: return CollapseAppBarHandlerImpl.lazyDependency();
            case 11: return CollapseAppBarHandlerImpl.lazyOtherDependency();
            // Selectors 12 to 14 belong to the same class and each reaches a different method on
            // it.
            case 12: return PackagesPolicyHelperImpl.lazyDependency();
            case 13: return PackagesPolicyHelperImpl.lazyOtherDependency();
            case 14: return PackagesPolicyHelperImpl.lazyExtraDependency();
            case 15: return AudioBackupImpl.lazyDependency();
            case 16: return DocumentBackupImpl.lazyDependency();
            case 17: return ImageBackupImpl.lazyDependency();
            case 18: return MediaQueryImpl.lazyDependency();
            case 19: return VideoBackupImpl.lazyDependency();
            case 20: return AppRestoreWorkImpl.lazyDependency();
            case 21: return CalendarEventRestore.lazyDependency();
            case 22: return CloudApkRestoreWorkImpl.lazyDependency();
            case 23: return RestoreWorkFactoryImpl.lazyDependency();
            case 24: return FolderActivity.lazyDependency();
            case 25: return HomeActivity.lazyDependency();
            case 26: return CloudServiceHelperImpl.lazyDependency();
            case 27: return SettingSearchIndexablesProviderHelperImpl.lazyDependency();
            case 28: return UninstallFileHelperImpl.lazyDependency();
            // Handles 29 and every value not matched above, so any selector outside 0 to 28
            // returns this result rather than throwing.
            default: return LayoutViewModel.lazyDependency();
        }
    }
}
