/*
 * Reacts to a dialog being dismissed by calling one of five handlers across AddFilesFragment,
 * ShortcutActivity, WelcomeActivity, EditFolderNameDialogFactory and FolderShortcutActivity. The
 * target is held as a plain Object and cast only on dismiss, so whoever builds the listener must
 * pair the id with the right target type.
 */
package dorvalor;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.launcher.home.view.EditFolderNameDialogFactory;
import com.samsung.knox.securefolder.launcher.home.view.FolderShortcutActivity;
import com.samsung.knox.securefolder.presentation.switcher.view.ShortcutActivity;
import com.samsung.knox.securefolder.provisioning.setup.view.WelcomeActivity;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesFragment;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int id;

    /**
     * Its expected type depends on id: AddFilesFragment for 0, ShortcutActivity for 1,
     * WelcomeActivity for 2, a ue.a_2 for 3, and FolderShortcutActivity for any other id. A
     * mismatch throws ClassCastException on dismiss, not at construction.
     */
    public final Object target;

    public DialogDismissListener(int id, Object obj) {
        this.id = id;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int id = this.id;
        Object obj = this.target;
        switch (id) {
            case 0:
                AddFilesFragment.onConfirmDialogDismissed$lambda$6((AddFilesFragment) obj, dialogInterface);
                return;
            case 1:
                ShortcutActivity.onRemoveShortcutDialogDismissed$lambda$14((ShortcutActivity) obj, dialogInterface);
                return;
            case 2:
                WelcomeActivity.onFailedDialogCancel$lambda$8((WelcomeActivity) obj, dialogInterface);
                return;
            case 3:
                EditFolderNameDialogFactory.invokeDismissListener$lambda$1((ue.a_2) obj, dialogInterface);
                return;
            default:
                FolderShortcutActivity.finishActivity$lambda$5((FolderShortcutActivity) obj, dialogInterface);
                return;
        }
    }
}
