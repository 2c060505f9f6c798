/*
 * Maps an integer kind to one of thirty provisioning providers, so that one class can serve as the
 * factory for every provisioning dependency registered with it. A caller builds the instance with
 * its kind. Each invoke call then hands the scope and parameters straight to the chosen
 * ProvisioningModule provider and returns its result unchanged. Unlike LauncherModuleRef, every
 * branch reaches the same module, but the kind numbers are independent: kind 0 here yields a phone
 * string getter, while kind 0 there yields a setup account work.
 */
package di.module.refs;

import com.samsung.knox.securefolder.provisioning.di.module.ProvisioningModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class ProvisioningModuleRef implements Function2 {
    /**
     * Read on each invoke and never changed after construction, so the provider an instance
     * reaches is decided once.
     */
    public final int kind;

    public ProvisioningModuleRef(int kind) {
        this.kind = kind;
    }

    /**
     * Both arguments are cast in the selected branch, so a value of another type throws
     * ClassCastException there. Null is not rejected here and goes through to the provider.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        // The cases run from 0 to 28 with no gaps, and lookup is by value. Renumbering them would
        // change what every instance holding an existing kind builds, so a new provider needs a
        // new number.
        switch (kind) {
            // Kinds 0 and 1 pick the phone or the tablet string getter. Which one a caller gets
            // depends only on the kind it was built with, since nothing here inspects the device.
            case 0:
                return ProvisioningModule.providePhoneStringGetter((Scope) a, (ParametersHolder) b);
            case 1:
                return ProvisioningModule.provideTabletStringGetter((Scope) a, (ParametersHolder) b);
            case 2:
                return ProvisioningModule.provideLockSetupCompleteHelper((Scope) a, (ParametersHolder) b);
            case 3:
                return ProvisioningModule.provideHideStateHelper((Scope) a, (ParametersHolder) b);
            case 4:
                return ProvisioningModule.provideUserRestrictionHelper((Scope) a, (ParametersHolder) b);
            case 5:
                return ProvisioningModule.provideMobileServiceSessionFactoryWrapper((Scope) a, (ParametersHolder) b);
            case 6:
                return ProvisioningModule.providePasswordStateContext((Scope) a, (ParametersHolder) b);
            case 7:
                return ProvisioningModule.provideSemsManager((Scope) a, (ParametersHolder) b);
            case 8:
                return ProvisioningModule.provideGuidHelper((Scope) a, (ParametersHolder) b);
            case 9:
                return ProvisioningModule.provideAccountVerifyHelper((Scope) a, (ParametersHolder) b);
            case 10:
                return ProvisioningModule.provideAccountTask((Scope) a, (ParametersHolder) b);
            case 11:
                return ProvisioningModule.providePinIntroState((Scope) a, (ParametersHolder) b);
            case 12:
                return ProvisioningModule.providePrivacyDisplayModeHelper((Scope) a, (ParametersHolder) b);
            case 13:
                return ProvisioningModule.provideLockTypeHelper((Scope) a, (ParametersHolder) b);
            case 14:
                return ProvisioningModule.provideLockTypePortraitMenuHandler((Scope) a, (ParametersHolder) b);
            case 15:
                return ProvisioningModule.provideLockTypeLandscapeMenuHandler((Scope) a, (ParametersHolder) b);
            case 16:
                return ProvisioningModule.provideProvisioningViewModel((Scope) a, (ParametersHolder) b);
            case 17:
                return ProvisioningModule.provideSetupThemeHelper((Scope) a, (ParametersHolder) b);
            case 18:
                return ProvisioningModule.provideLockTypeDialogMenuHandler((Scope) a, (ParametersHolder) b);
            case 19:
                return ProvisioningModule.provideLockTypeDialogManager((Scope) a, (ParametersHolder) b);
            case 20:
                return ProvisioningModule.providePinNeedToConfirmState((Scope) a, (ParametersHolder) b);
            case 21:
                return ProvisioningModule.providePinConfirmWrongState((Scope) a, (ParametersHolder) b);
            case 22:
                return ProvisioningModule.providePolicyParser((Scope) a, (ParametersHolder) b);
            case 23:
                return ProvisioningModule.providePolicyApplier((Scope) a, (ParametersHolder) b);
            case 24:
                return ProvisioningModule.providePolicyAgent((Scope) a, (ParametersHolder) b);
            case 25:
                return ProvisioningModule.provideProvisioningTasksFactory((Scope) a, (ParametersHolder) b);
            case 26:
                return ProvisioningModule.provideSecureFolderTileServiceHelper((Scope) a, (ParametersHolder) b);
            case 27:
                return ProvisioningModule.provideStartMoveWork((Scope) a, (ParametersHolder) b);
            case 28:
                return ProvisioningModule.provideTermAndConditionHelper((Scope) a, (ParametersHolder) b);
            // Reached by kind 29 and by any kind outside 0 to 28, negative values included.
            default:
                return ProvisioningModule.provideSmartSwitchDataRestoreWork((Scope) a, (ParametersHolder) b);
        }
    }
}
