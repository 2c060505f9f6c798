/*
 * Hands one argument to one of two SecureFolderSettingsGatewayActivity handlers and returns
 * whatever that handler returns.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.model.StartActivityAsUserData;
import com.samsung.knox.securefolder.settings.view.activity.SecureFolderSettingsGatewayActivity;

import ge.o_2;

public final class SecureFolderSettingsGatewayCallback implements ue.b_2 {

    public final int id;

    public final SecureFolderSettingsGatewayActivity secureFolderSettingsGatewayActivity;

    public SecureFolderSettingsGatewayCallback(SecureFolderSettingsGatewayActivity secureFolderSettingsGatewayActivity, int id) {
        this.id = id;
        this.secureFolderSettingsGatewayActivity = secureFolderSettingsGatewayActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int id = this.id;
        SecureFolderSettingsGatewayActivity secureFolderSettingsGatewayActivity = this.secureFolderSettingsGatewayActivity;
        // Id 0 needs a StartActivityAsUserData for handleStartActivityAsUser, and every other id
        // needs an o_2 for handleFinishActivity. An argument of the other type throws
        // ClassCastException before any handler runs, while null passes through either cast.
        switch (id) {
            case 0:
                return SecureFolderSettingsGatewayActivity.handleStartActivityAsUser$lambda$0(secureFolderSettingsGatewayActivity, (StartActivityAsUserData) obj);
            default:
                return SecureFolderSettingsGatewayActivity.handleFinishActivity$lambda$1(secureFolderSettingsGatewayActivity, (o_2) obj);
        }
    }
}
