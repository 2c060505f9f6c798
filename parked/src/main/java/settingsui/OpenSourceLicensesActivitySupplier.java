/*
 * Supplies one of four OpenSourceLicensesActivity values per invoke, selected by the constructor
 * id, with the held activity as the only input.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.view.activity.OpenSourceLicensesActivity;

public final class OpenSourceLicensesActivitySupplier implements ue.a_2 {

    public final int id;

    public final OpenSourceLicensesActivity openSourceLicensesActivity;

    public OpenSourceLicensesActivitySupplier(OpenSourceLicensesActivity openSourceLicensesActivity, int id) {
        this.id = id;
        this.openSourceLicensesActivity = openSourceLicensesActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int id = this.id;
        OpenSourceLicensesActivity openSourceLicensesActivity = this.openSourceLicensesActivity;
        // Id 0 calls getOpenSourceLicensesBinding_delegate, id 1 getTitleText_delegate, id 2
        // getActivityBindingOf_delegate, and any other id getScrollViewOf_delegate. Ids 0 and 2
        // both return bindings, and the result goes back as an Object, so swapping them is not
        // caught here.
        switch (id) {
            case 0:
                return OpenSourceLicensesActivity.getOpenSourceLicensesBinding_delegate$lambda$0(openSourceLicensesActivity);
            case 1:
                return OpenSourceLicensesActivity.getTitleText_delegate$lambda$2(openSourceLicensesActivity);
            case 2:
                return OpenSourceLicensesActivity.getActivityBindingOf_delegate$lambda$2(openSourceLicensesActivity);
            default:
                return OpenSourceLicensesActivity.getScrollViewOf_delegate$lambda$1(openSourceLicensesActivity);
        }
    }
}
