/*
 * Routes a Boolean to one of two static RestoreProgressFragment handlers by kind. Kind 0 toggles
 * the progress layout, and any other value toggles the no-item layout.
 */
package app.backup.bindings;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreProgressFragment;

import ue.b_2;

public final class RestoreProgressFragmentAdapter implements b_2 {
    public final RestoreProgressFragment fragment;
    public final int kind;

    public RestoreProgressFragmentAdapter(RestoreProgressFragment restoreProgressFragment, int i) {
        this.kind = i;
        this.fragment = restoreProgressFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        RestoreProgressFragment restoreProgressFragment = this.fragment;
        // The cast runs before the switch, so a non-Boolean argument fails for both kinds, while a
        // null passes through still boxed.
        Boolean bool = (Boolean) obj;
        switch (i) {
            case 0:
                return RestoreProgressFragment.onProgressLayoutChanged(restoreProgressFragment, bool);
            default:
                return RestoreProgressFragment.onNoItemLayoutChanged(restoreProgressFragment, bool);
        }
    }
}
