/*
 * Supplies one of three values derived from an AboutActivity on each invoke call, with the
 * constructor id choosing which factory runs.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.view.activity.AboutActivity;

public final class AboutActivitySupplier implements ue.a_2 {

    public final int id;

    public final AboutActivity aboutActivity;

    public AboutActivitySupplier(AboutActivity aboutActivity, int id) {
        this.id = id;
        this.aboutActivity = aboutActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int id = this.id;
        AboutActivity aboutActivity = this.aboutActivity;
        // Id 0 calls activityBindingOf_delegate and id 1 calls scrollViewOf_delegate. Any other id
        // calls backgroundColorOf_delegate.
        switch (id) {
            case 0:
                return AboutActivity.activityBindingOf_delegate$lambda$0(aboutActivity);
            case 1:
                return AboutActivity.scrollViewOf_delegate$lambda$1(aboutActivity);
            default:
                return AboutActivity.backgroundColorOf_delegate$lambda$2(aboutActivity);
        }
    }
}
