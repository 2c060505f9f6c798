/*
 * Forwards a dialog button press to FolderShortcutActivity, along with the AppInfo, dialog and
 * button id captured for this listener. Index 0 confirms removal of the shortcut, and any other
 * index cancels it.
 */
package launcher.bridge;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.launcher.home.view.FolderShortcutActivity;
import com.samsung.knox.securefolder.launcher.model.AppInfo;

public final class FolderShortcutClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final FolderShortcutActivity activity;
    public final AppInfo info;

    public FolderShortcutClickListener(FolderShortcutActivity folderShortcutActivity, AppInfo appInfo, int index) {
        this.index = index;
        this.activity = folderShortcutActivity;
        this.info = appInfo;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int index = this.index;
        FolderShortcutActivity folderShortcutActivity = this.activity;
        AppInfo appInfo = this.info;
        // Only index 0 takes the confirm path. Every other value, negative ones included, cancels,
        // so a wrong index never removes anything.
        switch (index) {
            case 0:
                FolderShortcutActivity.confirmRemoveShortcut(folderShortcutActivity, appInfo, dialog, which);
                return;
            default:
                FolderShortcutActivity.cancelRemoveShortcut(folderShortcutActivity, appInfo, dialog, which);
                return;
        }
    }
}
