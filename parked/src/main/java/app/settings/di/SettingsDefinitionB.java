/*
 * Thirty settings factories behind one Function2: kind, fixed at construction, chooses a getter in
 * SecureFolderSettingsModule, and invoke forwards its two arguments to it after casting them to
 * Scope and ParametersHolder. No state is kept beyond kind, so one instance always yields the same
 * getter.
 */
package app.settings.di;

import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule;

import function.Function2;
import params.ParametersHolder;
import scopes.Scope;

public final class SettingsDefinitionB implements Function2 {

    /**
     * Values 0 to 28 select explicit cases; every other value, negatives included, falls to the
     * default getter. Renumbering cases changes the getter behind every existing instance that
     * uses the moved numbers.
     */
    public final int kind;

    /**
     * No range check; any int is accepted here, and an out-of-range one is only seen at invoke
     * time as the default.
     */
    public SettingsDefinitionB(int kind) {
        this.kind = kind;
    }

    /**
     * The casts run before the getter, so a wrongly typed argument throws ClassCastException in
     * this method, while null passes through to the getter unchanged. The getter's result is
     * returned as Object.
     */
    @Override
    public final Object invoke(Object scope, Object parameters) {
        switch (this.kind) {
            case 0: {
                // Example: new SettingsDefinitionB(9).invoke(scope, holder) returns
                // SecureFolderSettingsModule.getFragmentDependency118(scope, holder).
                return SecureFolderSettingsModule.getPreferenceConnectorOneTen((Scope) scope, (ParametersHolder) parameters);
            }
            case 1: {
                return SecureFolderSettingsModule.getPreferenceConnector111((Scope) scope, (ParametersHolder) parameters);
            }
            case 2: {
                return SecureFolderSettingsModule.getPreferenceConnector112((Scope) scope, (ParametersHolder) parameters);
            }
            case 3: {
                return SecureFolderSettingsModule.getPreferenceConnectorOneOneThree((Scope) scope, (ParametersHolder) parameters);
            }
            case 4: {
                return SecureFolderSettingsModule.getPreferenceConnector114((Scope) scope, (ParametersHolder) parameters);
            }
            case 5: {
                return SecureFolderSettingsModule.getPreferenceConnectorOneOneFive((Scope) scope, (ParametersHolder) parameters);
            }
            case 6: {
                return SecureFolderSettingsModule.getSearchIndexablesProviderHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 7: {
                return SecureFolderSettingsModule.getPreferenceConnector116((Scope) scope, (ParametersHolder) parameters);
            }
            case 8: {
                return SecureFolderSettingsModule.getPreferenceConnectorOneOneSeven((Scope) scope, (ParametersHolder) parameters);
            }
            case 9: {
                return SecureFolderSettingsModule.getFragmentDependency118((Scope) scope, (ParametersHolder) parameters);
            }
            case 10: {
                return SecureFolderSettingsModule.getFragmentHost((Scope) scope, (ParametersHolder) parameters);
            }
            case 11: {
                return SecureFolderSettingsModule.getEventAction11((Scope) scope, (ParametersHolder) parameters);
            }
            case 12: {
                return SecureFolderSettingsModule.getFragmentDependency120((Scope) scope, (ParametersHolder) parameters);
            }
            case 13: {
                return SecureFolderSettingsModule.getFragmentManager((Scope) scope, (ParametersHolder) parameters);
            }
            case 14: {
                // Kinds 14 and 15 reach two getters whose names differ only by a trailing 2;
                // swapping the numbers would swap which one callers receive.
                return SecureFolderSettingsModule.getSaLoggingEvent((Scope) scope, (ParametersHolder) parameters);
            }
            case 15: {
                return SecureFolderSettingsModule.getSaLoggingEvent2((Scope) scope, (ParametersHolder) parameters);
            }
            case 16: {
                return SecureFolderSettingsModule.getModuleDump((Scope) scope, (ParametersHolder) parameters);
            }
            case 17: {
                return SecureFolderSettingsModule.getModuleDependency((Scope) scope, (ParametersHolder) parameters);
            }
            case 18: {
                // Digits in getter names do not follow the kind: kind 18 calls getStatusDumpTwo,
                // kinds 19 and 20 call getStatusDump126 and getStatusDump127, and kind 21 calls
                // getStatusDumpOne.
                return SecureFolderSettingsModule.getStatusDumpTwo((Scope) scope, (ParametersHolder) parameters);
            }
            case 19: {
                return SecureFolderSettingsModule.getStatusDump126((Scope) scope, (ParametersHolder) parameters);
            }
            case 20: {
                return SecureFolderSettingsModule.getStatusDump127((Scope) scope, (ParametersHolder) parameters);
            }
            case 21: {
                return SecureFolderSettingsModule.getStatusDumpOne((Scope) scope, (ParametersHolder) parameters);
            }
            case 22: {
                return SecureFolderSettingsModule.getPrivacyPolicyUrlHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 23: {
                return SecureFolderSettingsModule.getEventActionTwelve((Scope) scope, (ParametersHolder) parameters);
            }
            case 24: {
                return SecureFolderSettingsModule.getIntelligenceIntentHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 25: {
                return SecureFolderSettingsModule.getIntelligenceSettingsHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 26: {
                return SecureFolderSettingsModule.getAutoLockTimeoutHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 27: {
                return SecureFolderSettingsModule.getGalaxyStoreStubParameterUtil((Scope) scope, (ParametersHolder) parameters);
            }
            case 28: {
                // Kind 28 is the last explicit case; only exactly 28 reaches
                // getPreferenceConnectorOneHundred, and 29 or any larger value goes to the
                // default.
                return SecureFolderSettingsModule.getPreferenceConnectorOneHundred((Scope) scope, (ParametersHolder) parameters);
            }
            default: {
                return SecureFolderSettingsModule.getChinaGalaxyStoreStubParameterUtil((Scope) scope, (ParametersHolder) parameters);
            }
        }
    }
}
