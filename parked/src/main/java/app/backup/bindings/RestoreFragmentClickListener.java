/*
 * Adapts a dialog button click to RestoreFragment's positive or negative handler, according to
 * kind. The fragment, the dialog and the button index are forwarded unchanged.
 */
package app.backup.bindings;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreFragment;

public final class RestoreFragmentClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RestoreFragment fragment;

    public RestoreFragmentClickListener(RestoreFragment restoreFragment, int i) {
        this.kind = i;
        this.fragment = restoreFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        RestoreFragment restoreFragment = this.fragment;
        // Kind 0 is positive; every other value, including negative ones, is treated as negative.
        switch (i2) {
            case 0:
                RestoreFragment.onPositiveClick(restoreFragment, dialogInterface, i);
                return;
            default:
                RestoreFragment.onNegativeClick(restoreFragment, dialogInterface, i);
                return;
        }
    }
}
