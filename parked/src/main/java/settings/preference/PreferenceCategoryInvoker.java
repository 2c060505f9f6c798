/*
 * Pairs a SettingPreferenceCategoryImpl with an integer code. invoke() returns either
 * createPreferenceCategory or loadChildPreferences called on the stored instance, depending on
 * that code.
 */
package settings.preference;

import com.samsung.knox.securefolder.settings.view.preference.SettingPreferenceCategoryImpl;

import ue.a_2;

public final class PreferenceCategoryInvoker implements a_2 {
    // Selects which SettingPreferenceCategoryImpl accessor invoke() calls
    public final int kind;
    public final SettingPreferenceCategoryImpl target;

    public PreferenceCategoryInvoker(SettingPreferenceCategoryImpl settingPreferenceCategoryImpl, int i) {
        this.kind = i;
        this.target = settingPreferenceCategoryImpl;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        SettingPreferenceCategoryImpl settingPreferenceCategoryImpl = this.target;
        switch (i) {
            case 0:
                return SettingPreferenceCategoryImpl.createPreferenceCategory(settingPreferenceCategoryImpl);
            // Every code other than 0 comes here, so an unexpected value loads the child
            // preferences instead of raising an error.
            default:
                return SettingPreferenceCategoryImpl.loadChildPreferences(settingPreferenceCategoryImpl);
        }
    }
}
