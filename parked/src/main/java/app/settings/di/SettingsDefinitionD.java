/*
 * Thirty settings factories behind one Function2: kind, fixed at construction, names a getter in
 * SecureFolderSettingsModule, and invoke casts its two arguments to Scope and ParametersHolder and
 * forwards them. Beyond the choice and the casts the class does nothing, so the getter alone
 * decides the result.
 */
package app.settings.di;

import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule;

import function.Function2;
import params.ParametersHolder;
import scopes.Scope;

public final class SettingsDefinitionD implements Function2 {

    /**
     * Values 0 to 28 select explicit cases; every other value, negative or above 28, reaches
     * getPreferenceConnector58. Inserting a case shifts the meaning of numbers that existing
     * instances already carry.
     */
    public final int kind;

    /**
     * Accepts any int; an out-of-range value is not rejected and only shows up as the default
     * getter when invoke runs.
     */
    public SettingsDefinitionD(int kind) {
        this.kind = kind;
    }

    /**
     * The casts happen before delegation: a wrong argument type throws ClassCastException here,
     * while null passes both casts and reaches the getter. Each call returns the getter's result
     * as Object.
     */
    @Override
    public final Object invoke(Object scope, Object parameters) {
        switch (this.kind) {
            case 0: {
                // Example: new SettingsDefinitionD(7).invoke(scope, holder) returns
                // SecureFolderSettingsModule.getEventAction3(scope, holder), and kind 19 returns
                // getEventAction4.
                return SecureFolderSettingsModule.getUninstallIntentHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 1: {
                return SecureFolderSettingsModule.getPreferenceConnectorOneZeroThree((Scope) scope, (ParametersHolder) parameters);
            }
            case 2: {
                return SecureFolderSettingsModule.getUninstallExternalStorageHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 3: {
                return SecureFolderSettingsModule.getUninstallBundleHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 4: {
                return SecureFolderSettingsModule.getBackupAndRestoreStringHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 5: {
                return SecureFolderSettingsModule.getPrivacyPolicyIntentHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 6: {
                return SecureFolderSettingsModule.getNetworkDialog((Scope) scope, (ParametersHolder) parameters);
            }
            case 7: {
                return SecureFolderSettingsModule.getEventAction3((Scope) scope, (ParametersHolder) parameters);
            }
            case 8: {
                return SecureFolderSettingsModule.getPrivacyPolicyConnectivityChecker((Scope) scope, (ParametersHolder) parameters);
            }
            case 9: {
                return SecureFolderSettingsModule.getOnClickListener((Scope) scope, (ParametersHolder) parameters);
            }
            case 10: {
                return SecureFolderSettingsModule.getAppNotificationsIntentHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 11: {
                return SecureFolderSettingsModule.getFilesBackupAsUninstallHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 12: {
                return SecureFolderSettingsModule.getPreferenceConnectorOneZeroFour((Scope) scope, (ParametersHolder) parameters);
            }
            case 13: {
                return SecureFolderSettingsModule.getAboutIntentHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 14: {
                return SecureFolderSettingsModule.getUninstallBackupHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 15: {
                return SecureFolderSettingsModule.getAboutFragmentViewModelHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 16: {
                return SecureFolderSettingsModule.getAutofillPreferenceHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 17: {
                return SecureFolderSettingsModule.getCountryCodeHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 18: {
                return SecureFolderSettingsModule.getSummaryColorHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 19: {
                return SecureFolderSettingsModule.getEventAction4((Scope) scope, (ParametersHolder) parameters);
            }
            case 20: {
                return SecureFolderSettingsModule.getContactUsIntentHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 21: {
                // Digits in connector names do not follow the kind order: kinds 21 and 22 call
                // getPreferenceConnector51 and 52, kind 23 calls getPreferenceConnector105, and
                // kind 24 resumes with 53.
                return SecureFolderSettingsModule.getPreferenceConnector51((Scope) scope, (ParametersHolder) parameters);
            }
            case 22: {
                return SecureFolderSettingsModule.getPreferenceConnector52((Scope) scope, (ParametersHolder) parameters);
            }
            case 23: {
                return SecureFolderSettingsModule.getPreferenceConnector105((Scope) scope, (ParametersHolder) parameters);
            }
            case 24: {
                return SecureFolderSettingsModule.getPreferenceConnector53((Scope) scope, (ParametersHolder) parameters);
            }
            case 25: {
                return SecureFolderSettingsModule.getPreferenceConnectorFiftyFour((Scope) scope, (ParametersHolder) parameters);
            }
            case 26: {
                return SecureFolderSettingsModule.getPreferenceConnectorFiftyFive((Scope) scope, (ParametersHolder) parameters);
            }
            case 27: {
                return SecureFolderSettingsModule.getPreferenceConnector56((Scope) scope, (ParametersHolder) parameters);
            }
            case 28: {
                // Kind 28 is the last explicit case, reaching getPreferenceConnectorFiftySeven; 29
                // and every other unlisted value go to the default.
                return SecureFolderSettingsModule.getPreferenceConnectorFiftySeven((Scope) scope, (ParametersHolder) parameters);
            }
            default: {
                return SecureFolderSettingsModule.getPreferenceConnector58((Scope) scope, (ParametersHolder) parameters);
            }
        }
    }
}
