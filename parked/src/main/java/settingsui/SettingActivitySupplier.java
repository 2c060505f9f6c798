/*
 * Supplies a value derived from a SettingScreenType rather than an activity instance, so the
 * static SettingActivity factories it calls receive only the screen type held here.
 */
package settingsui;

import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType;
import com.samsung.knox.securefolder.settings.view.activity.SettingActivity;

public final class SettingActivitySupplier implements ue.a_2 {

    public final int id;

    public final SettingScreenType settingScreenType;

    public SettingActivitySupplier(SettingScreenType settingScreenType, int id) {
        this.id = id;
        this.settingScreenType = settingScreenType;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int id = this.id;
        SettingScreenType settingScreenType = this.settingScreenType;
        // Id 0 calls createFragmentParameters_delegate and any other id calls
        // titleFromScreenType_delegate, both with the same screen type.
        switch (id) {
            case 0:
                return SettingActivity.createFragmentParameters_delegate$lambda$0(settingScreenType);
            default:
                return SettingActivity.titleFromScreenType_delegate$lambda$1(settingScreenType);
        }
    }
}
