/*
 * Forwards one argument to one of two SettingsGateActivity handlers chosen by the constructor id,
 * and returns that handler's result.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.model.IntentAsUser;
import com.samsung.knox.securefolder.settings.view.activity.SettingsGateActivity;

import ge.o_2;

public final class SettingsGateActivityCallback implements ue.b_2 {

    public final int id;

    public final SettingsGateActivity settingsGateActivity;

    public SettingsGateActivityCallback(SettingsGateActivity settingsGateActivity, int id) {
        this.id = id;
        this.settingsGateActivity = settingsGateActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int id = this.id;
        SettingsGateActivity settingsGateActivity = this.settingsGateActivity;
        // Id 0 casts to IntentAsUser and passes it to launchUserIntent. Any other id casts to o_2
        // and calls onFinishRequested.
        switch (id) {
            case 0:
                return SettingsGateActivity.launchUserIntent$lambda$0(settingsGateActivity, (IntentAsUser) obj);
            default:
                return SettingsGateActivity.onFinishRequested$lambda$1(settingsGateActivity, (o_2) obj);
        }
    }
}
