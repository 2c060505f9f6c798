/*
 * Maps an int kind to a produced value for lazy holders: kind 0 builds an empty app data cache,
 * kind 1 a response processor, and kinds 2 to 28 mostly forward to a static factory or accessor on
 * a screen, helper or notification class. No result is kept, so each invoke repeats the work, and
 * a kind above 28 or below 0 falls to the default branch.
 */
package app.di;

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupActivity;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupRestoreActivity;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.DeleteBackupDeviceActivity;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreActivity;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchFileShareHelperImpl;
import com.samsung.knox.securefolder.common.debug.dump.AbstractHistory;
import com.samsung.knox.securefolder.common.helper.DeviceHelperImpl;
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtilImpl;
import com.samsung.knox.securefolder.common.notification.NotificationControllerImpl;
import com.samsung.knox.securefolder.dump.AppDumpImpl;
import com.samsung.knox.securefolder.launcher.contentsuggestion.AISuggestionImpl;
import com.samsung.knox.securefolder.launcher.search.view.SearchActivity;
import com.samsung.knox.securefolder.provisioning.caller.RequestTileListeningStateMethod;
import com.samsung.knox.securefolder.provisioning.util.UserRestrictionHelperImpl;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity;
import com.samsung.knox.securefolder.rcpcomponents.helper.GsonUriHelperImpl;
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileWorkManagerUtilImpl;
import com.samsung.knox.securefolder.rcpcomponents.move.helper.ScanFileImpl;
import com.samsung.knox.securefolder.settings.view.activity.AboutActivity;

import core.NoValue;

import app.work.store.HttpResponseProcessor;

import cache.AppDataCache;

import java.util.LinkedHashMap;

import divider.DividerSettings;

import function.ValueProducer;

public final class ProviderFactory implements ValueProducer {

    /**
     * The kind is fixed at construction and selects the branch in invoke. It is not range-checked
     * here, so any int is accepted.
     */
    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                AppDataCache result = new AppDataCache();
                // The cache's entry map is a LinkedHashMap, so its entries iterate in insertion
                // order.
                result.entries = new LinkedHashMap();
                return result;
            }
            case 1: {
                return new HttpResponseProcessor();
            }
            case 2: {
                return AppDumpImpl.lineSeparator();
            }
            case 3: {
                return UserRestrictionHelperImpl.getDefaultDeviceAdminComponentName();
            }
            case 4: {
                // Kinds 4 to 10 each ask a backup, restore or delete screen class for a fragment
                // or a default title.
                return BackupActivity.createBackupFragment();
            }
            case 5: {
                return BackupRestoreActivity.createBackupRestoreFragment();
            }
            case 6: {
                return DeleteBackupDeviceActivity.defaultTitle();
            }
            case 7: {
                return DeleteBackupDeviceActivity.createDeleteFragment();
            }
            case 8: {
                return DeleteBackupDeviceActivity.createProgressFragment();
            }
            case 9: {
                return RestoreActivity.createRestoreFragment();
            }
            case 10: {
                return RestoreActivity.createProgressFragment();
            }
            case 11: {
                // Kinds 11 and 12 return fixed values, the shared no-value instance and
                // Boolean.TRUE, without calling out.
                return NoValue.INSTANCE;
            }
            case 12: {
                return Boolean.TRUE;
            }
            case 13: {
                // Kind 13 reads the current user id when invoke runs, not when the factory is
                // built.
                return AbstractHistory.currentUserId();
            }
            case 14: {
                return SearchActivity.getDefaultTitle();
            }
            case 15: {
                return AddFilesActivity.createAddFilesFragment();
            }
            case 16: {
                return AddFilesActivity.createProgressFragment();
            }
            case 17: {
                return AboutActivity.defaultTitle();
            }
            case 18: {
                return AboutActivity.createFragment();
            }
            case 19: {
                // Kinds 19 to 25 return values from helper classes: fold model names, a shared
                // helper instance, URIs, a compiled pattern and a component.
                return DeviceHelperImpl.getFoldModelNames();
            }
            case 20: {
                return GsonUriHelperImpl.getInstance();
            }
            case 21: {
                return AISuggestionImpl.createEnableComponentUri();
            }
            case 22: {
                return SamsungAccountUtilImpl.compileBase64Pattern();
            }
            case 23: {
                return RequestTileListeningStateMethod.getTileServiceComponent();
            }
            case 24: {
                return FileWorkManagerUtilImpl.defaultUri();
            }
            case 25: {
                return ScanFileImpl.getDefaultMediaFileUri();
            }
            case 26: {
                int value = DividerButtonLayout.s;
                // Kind 26 builds a new DividerSettings on each invoke.
                return new DividerSettings();
            }
            case 27: {
                return SmartSwitchFileShareHelperImpl.createSecureFolderQualifier();
            }
            case 28: {
                return NotificationControllerImpl.createRestorePendingIntent();
            }
            default: {
                // The default also catches negative kinds and any kind above 28; for example, kind
                // 40 yields the backup intent.
                return NotificationControllerImpl.createBackupPendingIntent();
            }
        }
    }

    public ProviderFactory(int kind, Object ignored) {
        this.kind = kind;
    }
}
