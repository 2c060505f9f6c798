package solmero;

import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupFragmentUiHelperImpl;
import com.samsung.knox.securefolder.common.debug.dump.AbstractModuleDump;
import com.samsung.knox.securefolder.common.debug.dump.DumpFileControllerImpl;
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.GalaxyStoreInfo;
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.PlayStoreInfo;
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.StoreInfoHelperImpl;
import com.samsung.knox.securefolder.launcher.badgecount.helper.ActiveNotificationHelperImpl;
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeFilterImpl;
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutCreatorImpl;
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutManagerHelperImpl;
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutUtilImpl;
import com.samsung.knox.securefolder.launcher.util.AndroidUiHelperImpl;
import com.samsung.knox.securefolder.launcher.util.AppNameInputFilter;
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtilImpl;
import com.samsung.knox.securefolder.provisioning.view.CustomTileDialog;
import com.samsung.knox.securefolder.provisioning.viewmodel.CustomTileDialogViewModel;
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionsActivityViewModel;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategoryList;
import com.samsung.knox.securefolder.settings.provider.SettingSearchIndexablesProvider;
import com.samsung.knox.securefolder.settings.util.BadgeCountHelperImpl;
import com.samsung.knox.securefolder.settings.util.GalaxyStoreStubUrlHelperImpl;
import com.samsung.knox.securefolder.settings.view.activity.NotificationsActivity;
import com.samsung.knox.securefolder.settings.view.activity.QuickSwitchActivity;

import e3.j;

import g3.t_2;

import ge.o_2;

import java.util.concurrent.Callable;

public final class ModuleTaskSupplier implements ue.a_2 {
    public final int classId;
    /**
     * Shared by all cases with no common type. A target whose type does not match the id throws
     * ClassCastException, which the catch below passes on as it is.
     */
    public final Object target;

    public ModuleTaskSupplier(int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // The try covers every case so that checked exceptions, such as those Callable.call may
        // throw in case 3, can leave invoke even though invoke declares none.
        try {
            switch (this.classId) {
                case 0:
                    return CustomTileDialog.inflateBinding((CustomTileDialog) this.target);
                case 1:
                    return SettingSearchIndexablesProvider.resolveMainUser((SettingSearchIndexablesProvider) this.target);
                case 2:
                    // Returns true when the target's a field is not in compatibility mode. When it
                    // is in that mode, the result is what isOpenInternal$room_runtime reports, and
                    // that second call is made only then.
                    return Boolean.valueOf(!((j) this.target).a.inCompatibilityMode() || ((j) this.target).a.isOpenInternal$room_runtime());
                case 3:
                    // The Callable's value is returned as is, null included.
                    return ((Callable) this.target).call();
                case 4:
                    ((Runnable) this.target).run();
                    return o_2.a;
                case 5:
                    return AbstractModuleDump.isPrivateProfileOf((AbstractModuleDump) this.target);
                case 6:
                    return DumpFileControllerImpl.directoryPathOf((DumpFileControllerImpl) this.target);
                case 7:
                    return GalaxyStoreInfo.loadStoreIcon((GalaxyStoreInfo) this.target);
                case 8:
                    return PlayStoreInfo.resolveIcon((PlayStoreInfo) this.target);
                case 9:
                    return StoreInfoHelperImpl.resolveUserId((StoreInfoHelperImpl) this.target);
                case 10:
                    return CustomTileDialogViewModel.hideStateHelperScope((CustomTileDialogViewModel) this.target);
                case 11:
                    return PermissionsActivityViewModel.resolveMainUserId((PermissionsActivityViewModel) this.target);
                case 12:
                    return BadgeCountHelperImpl.resolveMainUserHandle((BadgeCountHelperImpl) this.target);
                case 13:
                    return GalaxyStoreStubUrlHelperImpl.resolvePackageName((GalaxyStoreStubUrlHelperImpl) this.target);
                case 14:
                    return BackupFragmentUiHelperImpl.resolveLastBackedUpOnNever((BackupFragmentUiHelperImpl) this.target);
                case 15:
                    return ActiveNotificationHelperImpl.getMyUserIdFor((ActiveNotificationHelperImpl) this.target);
                case 16:
                    return com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeCountHelperImpl.getSortedActiveNotificationsFor((com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeCountHelperImpl) this.target);
                case 17:
                    return BadgeFilterImpl.resolveSecureFolderId((BadgeFilterImpl) this.target);
                case 18:
                    return ShortcutCreatorImpl.resolveUserId((ShortcutCreatorImpl) this.target);
                case 19:
                    return ShortcutManagerHelperImpl.secureFolderIdOf((ShortcutManagerHelperImpl) this.target);
                case 20:
                    return ShortcutUtilImpl.secureFolderIdFromImpl((ShortcutUtilImpl) this.target);
                case 21:
                    return AddFilesActivity.createBinding((AddFilesActivity) this.target);
                case 22:
                    return NotificationsActivity.findSettingFragment((NotificationsActivity) this.target);
                case 23:
                    return QuickSwitchActivity.getBindingOf((QuickSwitchActivity) this.target);
                case 24:
                    // Passes the fixed string ":memory:" to the target's e method and returns
                    // whatever e gives back.
                    return ((d7.d_2) this.target).e(":memory:");
                case 25:
                    // Reads the target's l field and hands it to e on the same target's k field.
                    return ((t_2) this.target).k.e(((t_2) this.target).l);
                case 26:
                    return AndroidUiHelperImpl.getResources2((AndroidUiHelperImpl) this.target);
                case 27:
                    return AppNameInputFilter.getToast2((AppNameInputFilter) this.target);
                case 28:
                    return FolderPreferenceUtilImpl.isChinaModelFor((FolderPreferenceUtilImpl) this.target);
                // Every id outside 0 to 28, negative ones included, builds the category list.
                default:
                    return AddFilesCategoryList.buildCategories((AddFilesCategoryList) this.target);
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw statement never completes; it only marks the
            // path as ending.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original object is thrown with
        // its own type and stack trace. Callers infer T as RuntimeException and need not declare
        // checked exceptions.
        throw (T) thrown;
    }
}
