/*
 * Receives a d.a_2 result in b and hands it, with the held AdvancedIntelligenceActivity, to one of
 * two result handlers picked by the constructor id.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.view.activity.AdvancedIntelligenceActivity;

public final class AdvancedIntelligenceConsumer implements d.b_2 {

    public final int id;

    public final AdvancedIntelligenceActivity advancedIntelligenceActivity;

    public AdvancedIntelligenceConsumer(AdvancedIntelligenceActivity advancedIntelligenceActivity, int id) {
        this.id = id;
        this.advancedIntelligenceActivity = advancedIntelligenceActivity;
    }

    @Override // d.b_2
    public final void b(Object obj) {
        int id = this.id;
        AdvancedIntelligenceActivity advancedIntelligenceActivity = this.advancedIntelligenceActivity;
        // The cast runs before the switch, so an argument of the wrong type throws whatever the id
        // is. Id 0 goes to onIntelligenceSettingsResult and any other id to onAddAccountResult.
        d.a_2 result = (d.a_2) obj;
        switch (id) {
            case 0:
                AdvancedIntelligenceActivity.onIntelligenceSettingsResult$lambda$2(advancedIntelligenceActivity, result);
                return;
            default:
                AdvancedIntelligenceActivity.onAddAccountResult$lambda$3(advancedIntelligenceActivity, result);
                return;
        }
    }
}
