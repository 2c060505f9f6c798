/*
 * Forwards one argument to one of four AdvancedIntelligenceActivity handlers selected by the
 * constructor id. Three of them take an Intent and the fourth takes an o_2 value. invoke returns
 * the handler's value unchanged.
 */
package settingsui;

import android.content.Intent;

import com.samsung.knox.securefolder.settings.view.activity.AdvancedIntelligenceActivity;

import ge.o_2;

public final class AdvancedIntelligenceCallback implements ue.b_2 {

    public final int id;

    public final AdvancedIntelligenceActivity advancedIntelligenceActivity;

    public AdvancedIntelligenceCallback(AdvancedIntelligenceActivity advancedIntelligenceActivity, int id) {
        this.id = id;
        this.advancedIntelligenceActivity = advancedIntelligenceActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int id = this.id;
        AdvancedIntelligenceActivity advancedIntelligenceActivity = this.advancedIntelligenceActivity;
        // Ids 0, 1 and 2 all cast to Intent, so mixing them up raises no cast error but starts a
        // different handler. Any id above 2 or below 0 reaches finishFromEvent.
        switch (id) {
            case 0:
                return AdvancedIntelligenceActivity.startActivityFromEvent$lambda$4(advancedIntelligenceActivity, (Intent) obj);
            case 1:
                return AdvancedIntelligenceActivity.launchIntelligenceSettingsFromEvent$lambda$5(advancedIntelligenceActivity, (Intent) obj);
            case 2:
                return AdvancedIntelligenceActivity.launchAddAccountFromEvent$lambda$6(advancedIntelligenceActivity, (Intent) obj);
            default:
                return AdvancedIntelligenceActivity.finishFromEvent$lambda$7(advancedIntelligenceActivity, (o_2) obj);
        }
    }
}
