/*
 * Thirty settings factories behind one Function2: kind, fixed at construction, picks a getter in
 * SecureFolderSettingsModule, and invoke passes it the Scope and ParametersHolder it receives. The
 * class adds no logic of its own beyond the two casts and the choice of getter.
 */
package app.settings.di;

import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule;

import function.Function2;
import params.ParametersHolder;
import scopes.Scope;

public final class SettingsDefinitionA implements Function2 {

    /**
     * Values 0 to 28 select explicit cases; every other value, negative or 29 and up, selects
     * getUninstallPreferenceAction. The number alone ties an instance to its getter, so inserting
     * or reordering cases retargets instances that already exist.
     */
    public final int kind;

    /**
     * Nothing checks the range here; an out-of-range kind is accepted and only shows up later as
     * the default getter at invoke time.
     */
    public SettingsDefinitionA(int kind) {
        this.kind = kind;
    }

    /**
     * Both arguments are cast before the getter runs: a wrong type fails here with
     * ClassCastException, while null passes the casts and reaches the getter as null. Each call
     * delegates again and returns the getter's result as Object.
     */
    @Override
    public final Object invoke(Object scope, Object parameters) {
        switch (this.kind) {
            // Example: new SettingsDefinitionA(4).invoke(scope, holder) returns
            // SecureFolderSettingsModule.getEventActionSeven(scope, holder).
            case 0: {
                return SecureFolderSettingsModule.getPreferenceConnectorSeventySix((Scope) scope, (ParametersHolder) parameters);
            }
            case 1: {
                // Getter names mix words and digits, such as getPreferenceConnectorSeventySix next
                // to getPreferenceConnector77; only the kind number decides which one runs, so
                // kind 1 calls the latter.
                return SecureFolderSettingsModule.getPreferenceConnector77((Scope) scope, (ParametersHolder) parameters);
            }
            case 2: {
                return SecureFolderSettingsModule.getPreferenceConnectorSeventyEight((Scope) scope, (ParametersHolder) parameters);
            }
            case 3: {
                return SecureFolderSettingsModule.getPreferenceConnector79((Scope) scope, (ParametersHolder) parameters);
            }
            case 4: {
                return SecureFolderSettingsModule.getEventActionSeven((Scope) scope, (ParametersHolder) parameters);
            }
            case 5: {
                return SecureFolderSettingsModule.getPreferenceConnector108((Scope) scope, (ParametersHolder) parameters);
            }
            case 6: {
                return SecureFolderSettingsModule.getPreferenceConnectorEighty((Scope) scope, (ParametersHolder) parameters);
            }
            case 7: {
                return SecureFolderSettingsModule.getPreferenceConnector81((Scope) scope, (ParametersHolder) parameters);
            }
            case 8: {
                return SecureFolderSettingsModule.getPreferenceConnector82((Scope) scope, (ParametersHolder) parameters);
            }
            case 9: {
                return SecureFolderSettingsModule.getPreferenceConnector83((Scope) scope, (ParametersHolder) parameters);
            }
            case 10: {
                return SecureFolderSettingsModule.getPreferenceConnector84((Scope) scope, (ParametersHolder) parameters);
            }
            case 11: {
                return SecureFolderSettingsModule.getPreferenceConnector85((Scope) scope, (ParametersHolder) parameters);
            }
            case 12: {
                // Kinds 12, 13, 18 and 25 reach category getters placed between connector getters,
                // so the numbering does not group getters by family.
                return SecureFolderSettingsModule.getDataToDisplayCategory((Scope) scope, (ParametersHolder) parameters);
            }
            case 13: {
                return SecureFolderSettingsModule.getSamsungPassAndAutofillCategory((Scope) scope, (ParametersHolder) parameters);
            }
            case 14: {
                return SecureFolderSettingsModule.getPreferenceConnector88((Scope) scope, (ParametersHolder) parameters);
            }
            case 15: {
                return SecureFolderSettingsModule.getPreferenceConnector89((Scope) scope, (ParametersHolder) parameters);
            }
            case 16: {
                return SecureFolderSettingsModule.getPreferenceConnectorOneOhNine((Scope) scope, (ParametersHolder) parameters);
            }
            case 17: {
                return SecureFolderSettingsModule.getEventActionEight((Scope) scope, (ParametersHolder) parameters);
            }
            case 18: {
                return SecureFolderSettingsModule.getSecureDataCategory((Scope) scope, (ParametersHolder) parameters);
            }
            case 19: {
                return SecureFolderSettingsModule.getPreferenceConnector91((Scope) scope, (ParametersHolder) parameters);
            }
            case 20: {
                return SecureFolderSettingsModule.getPreferenceConnector92((Scope) scope, (ParametersHolder) parameters);
            }
            case 21: {
                return SecureFolderSettingsModule.getPreferenceConnector93((Scope) scope, (ParametersHolder) parameters);
            }
            case 22: {
                return SecureFolderSettingsModule.getPreferenceConnector94((Scope) scope, (ParametersHolder) parameters);
            }
            case 23: {
                return SecureFolderSettingsModule.getPreferenceConnector95((Scope) scope, (ParametersHolder) parameters);
            }
            case 24: {
                return SecureFolderSettingsModule.getPreferenceConnector96((Scope) scope, (ParametersHolder) parameters);
            }
            case 25: {
                return SecureFolderSettingsModule.getPrivacyAndPermissionCategory((Scope) scope, (ParametersHolder) parameters);
            }
            case 26: {
                return SecureFolderSettingsModule.getPreferenceConnector98((Scope) scope, (ParametersHolder) parameters);
            }
            case 27: {
                return SecureFolderSettingsModule.getEventAction10((Scope) scope, (ParametersHolder) parameters);
            }
            // Kind 28 is the last explicit case; getShowContentListPreference runs only for
            // exactly 28, never for larger values.
            case 28: {
                return SecureFolderSettingsModule.getShowContentListPreference((Scope) scope, (ParametersHolder) parameters);
            }
            default: {
                return SecureFolderSettingsModule.getUninstallPreferenceAction((Scope) scope, (ParametersHolder) parameters);
            }
        }
    }
}
