/*
 * Routes one argument into a FolderActivity static helper chosen by the index fixed at
 * construction, and returns that helper's result unchanged. Index 0 handles an edit-name request
 * that takes a boolean. Any other index passes the argument as a String to the
 * folder-name-confirmed handler.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.FolderActivity;

import ue.b_2;

public final class FolderActivityFunction implements b_2 {
    public final int index;
    public final FolderActivity activity;

    public FolderActivityFunction(FolderActivity folderActivity, int index) {
        this.index = index;
        this.activity = folderActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        Object onEditNameRequested;
        int index = this.index;
        FolderActivity folderActivity = this.activity;
        switch (index) {
            case 0:
                // Unboxing the Boolean here means a null argument throws NullPointerException
                // before the helper runs.
                onEditNameRequested = FolderActivity.onEditNameRequested(folderActivity, ((Boolean) obj).booleanValue());
                return onEditNameRequested;
            default:
                return FolderActivity.onFolderNameConfirmed(folderActivity, (String) obj);
        }
    }
}
