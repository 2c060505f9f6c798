/*
 * Returns one of four HideSecureFolderActivity values on each invoke, chosen by the constructor
 * id. invoke takes no arguments, so the activity held at construction is the only input.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.view.activity.HideSecureFolderActivity;

public final class HideSecureFolderActivitySupplier implements ue.a_2 {

    public final int id;

    public final HideSecureFolderActivity hideSecureFolderActivity;

    public HideSecureFolderActivitySupplier(HideSecureFolderActivity hideSecureFolderActivity, int id) {
        this.id = id;
        this.hideSecureFolderActivity = hideSecureFolderActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int id = this.id;
        HideSecureFolderActivity hideSecureFolderActivity = this.hideSecureFolderActivity;
        // Id 0 calls findTitle_delegate, id 1 findActivityBinding_delegate and id 2
        // findScrollView_delegate. Any other id calls findHideSecureFolderBinding_delegate. The
        // result goes back as an Object, so no cast here catches a mix-up.
        switch (id) {
            case 0:
                return HideSecureFolderActivity.findTitle_delegate$lambda$0(hideSecureFolderActivity);
            case 1:
                return HideSecureFolderActivity.findActivityBinding_delegate$lambda$2(hideSecureFolderActivity);
            case 2:
                return HideSecureFolderActivity.findScrollView_delegate$lambda$1(hideSecureFolderActivity);
            default:
                return HideSecureFolderActivity.findHideSecureFolderBinding_delegate$lambda$3(hideSecureFolderActivity);
        }
    }
}
