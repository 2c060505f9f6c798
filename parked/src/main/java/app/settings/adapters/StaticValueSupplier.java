/*
 * Produces values that need no receiver by calling one static factory or reader on backup,
 * launcher or Knox wrapper classes. The selector stored at construction is the only state, so one
 * instance always draws from the same source.
 */
package app.settings.adapters;

import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapperImpl;
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParamsImpl;
import com.samsung.knox.securefolder.common.wrapper.samsung.SemCscFeatureWrapperImpl;
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.LauncherStateHelperImpl;
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionHelperImpl;
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.Drag;
import com.samsung.knox.securefolder.settings.helper.backup.BackupFilePath;
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallHelperImpl;
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallImpl;

import ue.a_2;

// Supplies the static value chosen by selector.
public final class StaticValueSupplier implements a_2 {
    /**
     * Read on every invoke and never range-checked, so any value outside 0 to 7 falls through to
     * the last branch.
     */
    public final int selector;

    public StaticValueSupplier(int n) {
        this.selector = n;
    }

    @Override
    public final Object invoke() {
        // Selector 0 gives the default backup owner destination path, 1 the media file Uri, 2 the
        // session id, 3 the Knox manager, 4 the container creation params, 5 the launcher event
        // listener map, 6 a new selected item list and 7 the CSC feature; anything else gives
        // Drag's selected item list.
        return this.selector != 0 ? (this.selector != 1 ? (this.selector != 2 ? (this.selector != 3 ? (this.selector != 4 ? (this.selector != 5 ? (this.selector != 6 ? (this.selector != 7 ? Drag.createSelectedItemList() : SemCscFeatureWrapperImpl.createSemCscFeature()) : SelectionHelperImpl.newSelectedItemList()) : LauncherStateHelperImpl.createLauncherEventListenerMap()) : SfwContainerCreationParamsImpl.createContainerCreationParams()) : EnterpriseKnoxManagerWrapperImpl.getEnterpriseKnoxManager()) : FilesBackupAsUninstallImpl.readSessionId()) : FilesBackupAsUninstallHelperImpl.createMediaFileUri()) : BackupFilePath.defaultBackupOwnerDestinationPath();
    }
}
