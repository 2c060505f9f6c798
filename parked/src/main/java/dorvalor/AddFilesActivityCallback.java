/*
 * Routes one argument to one of two AddFilesActivity handlers, with the id fixed at construction
 * choosing which, so a single class serves for both callbacks.
 */
package dorvalor;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity;
import com.samsung.knox.securefolder.rcpcomponents.constant.AddFilesFragmentType;

public final class AddFilesActivityCallback implements ue.b_2 {

    public final int id;

    public final AddFilesActivity addFilesActivity;

    public AddFilesActivityCallback(AddFilesActivity addFilesActivity, int id) {
        this.id = id;
        this.addFilesActivity = addFilesActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int id = this.id;
        AddFilesActivity addFilesActivity = this.addFilesActivity;
        // Id 0 casts the argument to AddFilesFragmentType, and any other id casts it to Boolean. A
        // mismatched id and argument throw ClassCastException before a handler runs.
        switch (id) {
            case 0:
                return AddFilesActivity.onFragmentTypeSelected$lambda$2(addFilesActivity, (AddFilesFragmentType) obj);
            default:
                return AddFilesActivity.onAddFilesFlagChanged$lambda$3(addFilesActivity, (Boolean) obj);
        }
    }
}
