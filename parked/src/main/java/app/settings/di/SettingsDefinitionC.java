/*
 * Thirty settings factories behind one Function2: kind, fixed at construction, selects a getter in
 * SecureFolderSettingsModule, and invoke forwards its Scope and ParametersHolder to it. No value
 * is cached, so each call delegates anew.
 */
package app.settings.di;

import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule;

import function.Function2;
import params.ParametersHolder;
import scopes.Scope;

public final class SettingsDefinitionC implements Function2 {

    /**
     * Values 0 to 28 select explicit cases; any other value reaches getAboutUiHelper in default.
     * Callers identify getters only by this number, so reordering cases retargets existing
     * instances.
     */
    public final int kind;

    /**
     * The value is stored without a range check; a mistaken kind still builds and surfaces only
     * when invoke picks the default.
     */
    public SettingsDefinitionC(int kind) {
        this.kind = kind;
    }

    /**
     * Both casts run before the getter: a first argument that is not a Scope, or a second that is
     * not a ParametersHolder, throws ClassCastException here, and null passes both casts
     * unchanged.
     */
    @Override
    public final Object invoke(Object scope, Object parameters) {
        switch (this.kind) {
            case 0: {
                // Example: new SettingsDefinitionC(22).invoke(scope, holder) returns
                // SecureFolderSettingsModule.getRemoveHelper(scope, holder), and kind 23 returns
                // getUninstallFileHelper for the same pair.
                return SecureFolderSettingsModule.getGalaxyStoreStubUrlHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 1: {
                return SecureFolderSettingsModule.getSecureFolderVersionChecker((Scope) scope, (ParametersHolder) parameters);
            }
            case 2: {
                return SecureFolderSettingsModule.getVersionUpdatePreferenceHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 3: {
                return SecureFolderSettingsModule.getAISupportUtil((Scope) scope, (ParametersHolder) parameters);
            }
            case 4: {
                return SecureFolderSettingsModule.getPreDeployedUtil((Scope) scope, (ParametersHolder) parameters);
            }
            case 5: {
                // Event action getters sit at kinds 5 to 8 with names mixing digits and words,
                // getEventAction13 through getEventActionSixteen; kind 5 calls the first.
                return SecureFolderSettingsModule.getEventAction13((Scope) scope, (ParametersHolder) parameters);
            }
            case 6: {
                return SecureFolderSettingsModule.getEventActionFourteen((Scope) scope, (ParametersHolder) parameters);
            }
            case 7: {
                return SecureFolderSettingsModule.getEventAction15((Scope) scope, (ParametersHolder) parameters);
            }
            case 8: {
                return SecureFolderSettingsModule.getEventActionSixteen((Scope) scope, (ParametersHolder) parameters);
            }
            case 9: {
                return SecureFolderSettingsModule.getPreferenceConnector101((Scope) scope, (ParametersHolder) parameters);
            }
            case 10: {
                return SecureFolderSettingsModule.getCommaHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 11: {
                // Kinds 11, 12 and 14 reach getLockTypeStringHelper, getLockTypeString and
                // getLockTypeString2; the names are close, so the number must be checked against
                // this switch, not guessed from the name.
                return SecureFolderSettingsModule.getLockTypeStringHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 12: {
                return SecureFolderSettingsModule.getLockTypeString((Scope) scope, (ParametersHolder) parameters);
            }
            case 13: {
                return SecureFolderSettingsModule.getBadgeCountHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 14: {
                return SecureFolderSettingsModule.getLockTypeString2((Scope) scope, (ParametersHolder) parameters);
            }
            case 15: {
                return SecureFolderSettingsModule.getAutoLockStringHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 16: {
                return SecureFolderSettingsModule.getBiometricStateChecker((Scope) scope, (ParametersHolder) parameters);
            }
            case 17: {
                return SecureFolderSettingsModule.getContainerConfigurationPolicyHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 18: {
                return SecureFolderSettingsModule.getBackupFeatureHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 19: {
                return SecureFolderSettingsModule.getPackageInfoHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 20: {
                return SecureFolderSettingsModule.getPreferenceConnector102((Scope) scope, (ParametersHolder) parameters);
            }
            case 21: {
                return SecureFolderSettingsModule.getAutofillStringHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 22: {
                return SecureFolderSettingsModule.getRemoveHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 23: {
                return SecureFolderSettingsModule.getUninstallFileHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 24: {
                return SecureFolderSettingsModule.getUninstallStringHelper((Scope) scope, (ParametersHolder) parameters);
            }
            case 25: {
                return SecureFolderSettingsModule.getSettingsSharedPreferenceUtil((Scope) scope, (ParametersHolder) parameters);
            }
            case 26: {
                return SecureFolderSettingsModule.getBackupFilePath((Scope) scope, (ParametersHolder) parameters);
            }
            case 27: {
                return SecureFolderSettingsModule.getContactsBackupAsUninstall((Scope) scope, (ParametersHolder) parameters);
            }
            // Kind 28 is the last explicit case; only exactly 28 reaches
            // getFilesBackupAsUninstall.
            case 28: {
                return SecureFolderSettingsModule.getFilesBackupAsUninstall((Scope) scope, (ParametersHolder) parameters);
            }
            default: {
                return SecureFolderSettingsModule.getAboutUiHelper((Scope) scope, (ParametersHolder) parameters);
            }
        }
    }
}
