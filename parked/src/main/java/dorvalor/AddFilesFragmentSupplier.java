/*
 * Produces a value on demand from the held AddFilesFragment. The constructor id decides which of
 * two fragment factories builds it, and invoke returns that factory's result as an Object.
 */
package dorvalor;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesFragment;

public final class AddFilesFragmentSupplier implements ue.a_2 {

    public final int id;

    public final AddFilesFragment addFilesFragment;

    public AddFilesFragmentSupplier(AddFilesFragment addFilesFragment, int id) {
        this.id = id;
        this.addFilesFragment = addFilesFragment;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int id = this.id;
        AddFilesFragment addFilesFragment = this.addFilesFragment;
        // Id 0 calls createConfirmationDialog_delegate and any other id calls
        // createConfirmDialogBinding.
        switch (id) {
            case 0:
                return AddFilesFragment.createConfirmationDialog_delegate$lambda$33(addFilesFragment);
            default:
                return AddFilesFragment.createConfirmDialogBinding$lambda$42(addFilesFragment);
        }
    }
}
