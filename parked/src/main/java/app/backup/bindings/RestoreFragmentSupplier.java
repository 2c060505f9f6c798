/*
 * Supplies a dialog for a RestoreFragment. Each no-argument invoke calls the creator selected by
 * kind and returns its result.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreFragment;

import ue.a_2;

public final class RestoreFragmentSupplier implements a_2 {
    public final int kind;
    public final RestoreFragment fragment;

    public RestoreFragmentSupplier(RestoreFragment restoreFragment, int i) {
        this.kind = i;
        this.fragment = restoreFragment;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int i = this.kind;
        RestoreFragment restoreFragment = this.fragment;
        // Kind 0 builds the restore dialog; any other kind builds the cancel dialog.
        switch (i) {
            case 0:
                return RestoreFragment.createRestoreDialog(restoreFragment);
            default:
                return RestoreFragment.createCancelDialog(restoreFragment);
        }
    }
}
