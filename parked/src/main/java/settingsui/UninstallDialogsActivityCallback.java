/*
 * Forwards one argument to one of two UninstallDialogsActivity handlers selected by a constructor
 * id, so the same class drives both showing an uninstall dialog and finishing.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogFragmentType;
import com.samsung.knox.securefolder.settings.view.activity.UninstallDialogsActivity;

import ge.o_2;

public final class UninstallDialogsActivityCallback implements ue.b_2 {

    public final int id;

    public final UninstallDialogsActivity uninstallDialogsActivity;

    public UninstallDialogsActivityCallback(UninstallDialogsActivity uninstallDialogsActivity, int id) {
        this.id = id;
        this.uninstallDialogsActivity = uninstallDialogsActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int id = this.id;
        UninstallDialogsActivity uninstallDialogsActivity = this.uninstallDialogsActivity;
        // Id 0 expects an UninstallDialogFragmentType for showUninstallDialog, and any other id
        // expects an o_2 for onFinishRequested. A wrong argument type throws ClassCastException
        // here.
        switch (id) {
            case 0:
                return UninstallDialogsActivity.showUninstallDialog$lambda$2(uninstallDialogsActivity, (UninstallDialogFragmentType) obj);
            default:
                return UninstallDialogsActivity.onFinishRequested$lambda$3(uninstallDialogsActivity, (o_2) obj);
        }
    }
}
