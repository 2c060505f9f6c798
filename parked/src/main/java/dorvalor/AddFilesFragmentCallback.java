/*
 * Dispatches one argument to one of four AddFilesFragment handlers chosen by a constructor id. The
 * argument is cast to the type that handler takes, and the handler's result is returned.
 */
package dorvalor;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesFragment;

import ge.o_2;

public final class AddFilesFragmentCallback implements ue.b_2 {

    public final int id;

    public final AddFilesFragment addFilesFragment;

    public AddFilesFragmentCallback(AddFilesFragment addFilesFragment, int id) {
        this.id = id;
        this.addFilesFragment = addFilesFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int id = this.id;
        AddFilesFragment addFilesFragment = this.addFilesFragment;
        // Ids 0 and 2 expect a Boolean and id 1 a String. Any id outside 0 to 2 casts to o_2, so
        // the id and the value passed to invoke must agree or the cast throws.
        switch (id) {
            case 0:
                return AddFilesFragment.onMoreOrLessVisibilityChanged$lambda$39(addFilesFragment, (Boolean) obj);
            case 1:
                return AddFilesFragment.onMoreOrLessTextChanged$lambda$40(addFilesFragment, (String) obj);
            case 2:
                return AddFilesFragment.onMoreInfoVisibilityChanged$lambda$41(addFilesFragment, (Boolean) obj);
            default:
                return AddFilesFragment.onEnableButtonsChanged$lambda$43(addFilesFragment, (o_2) obj);
        }
    }
}
