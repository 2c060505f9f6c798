/*
 * Bridges a dialog click to RestoreFragment's install or not-install handler, chosen by kind. That
 * handler receives the Set captured at construction, along with the dialog and the button index.
 */
package app.backup.bindings;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreFragment;

import java.util.Set;

public final class RestoreFragmentSetClickListener implements DialogInterface.OnClickListener {
    public final RestoreFragment fragment;
    public final int kind;
    /**
     * Stored as given, with no copy made here, so later changes to the caller's set are seen at
     * click time.
     */
    public final Set selections;

    public RestoreFragmentSetClickListener(RestoreFragment restoreFragment, Set set, int i) {
        this.kind = i;
        this.fragment = restoreFragment;
        this.selections = set;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Set set = this.selections;
        RestoreFragment restoreFragment = this.fragment;
        // Kind 0 installs; any other value takes the not-install path.
        switch (i2) {
            case 0:
                RestoreFragment.onInstallAppsClick(restoreFragment, set, dialogInterface, i);
                return;
            default:
                RestoreFragment.onNotInstallAppsClick(restoreFragment, set, dialogInterface, i);
                return;
        }
    }
}
