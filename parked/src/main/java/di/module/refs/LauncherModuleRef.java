/*
 * Maps a small integer kind to one of thirty provider functions, so that a single class can stand
 * in for every dependency factory this wiring registers. Each instance is built once with its
 * kind. Each later invoke call forwards the scope and parameters it receives to the provider
 * chosen by that kind, and returns whatever the provider builds. The kinds group by source: 0 to
 * 15 reach ProvisioningModule, 16 to 19 reach CustomizeModule, and 20 upward reach LauncherModule.
 */
package di.module.refs;

import com.samsung.knox.securefolder.launcher.di.module.CustomizeModule;
import com.samsung.knox.securefolder.launcher.di.module.LauncherModule;
import com.samsung.knox.securefolder.provisioning.di.module.ProvisioningModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class LauncherModuleRef implements Function2 {
    /**
     * Fixed at construction, so one instance always calls the same provider. The numbering is
     * local to this class: kind 0 here reaches a different provider than kind 0 in
     * ProvisioningModuleRef.
     */
    public final int kind;

    public LauncherModuleRef(int kind) {
        this.kind = kind;
    }

    /**
     * The first argument must be a Scope and the second a ParametersHolder. Any other type makes
     * the cast in the chosen branch throw ClassCastException before the provider runs, while null
     * passes the cast unchanged and reaches the provider as is.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                return ProvisioningModule.provideSetupAccountWork((Scope) a, (ParametersHolder) b);
            case 1:
                return ProvisioningModule.provideProvisioningPreferenceHelper((Scope) a, (ParametersHolder) b);
            case 2:
                return ProvisioningModule.provideSwitchController((Scope) a, (ParametersHolder) b);
            case 3:
                return ProvisioningModule.provideProvisioningRunningChecker((Scope) a, (ParametersHolder) b);
            case 4:
                return ProvisioningModule.provideWelcomeWork((Scope) a, (ParametersHolder) b);
            case 5:
                return ProvisioningModule.providePermissionWork((Scope) a, (ParametersHolder) b);
            case 6:
                return ProvisioningModule.provideProvisioningWork((Scope) a, (ParametersHolder) b);
            case 7:
                return ProvisioningModule.provideLockTypeSettingWork((Scope) a, (ParametersHolder) b);
            case 8:
                return ProvisioningModule.provideProvisioningComponent((Scope) a, (ParametersHolder) b);
            case 9:
                return ProvisioningModule.provideProvisioningHelper((Scope) a, (ParametersHolder) b);
            case 10:
                return ProvisioningModule.provideStartHomeActivityWork((Scope) a, (ParametersHolder) b);
            case 11:
                return ProvisioningModule.provideStartSettingsWork((Scope) a, (ParametersHolder) b);
            case 12:
                return ProvisioningModule.provideProvisioningExecutor((Scope) a, (ParametersHolder) b);
            case 13:
                return ProvisioningModule.provideSetupIntentUtil((Scope) a, (ParametersHolder) b);
            case 14:
                return ProvisioningModule.provideAnimationHelper((Scope) a, (ParametersHolder) b);
            case 15:
                return ProvisioningModule.provideLockSettingsUtil((Scope) a, (ParametersHolder) b);
            // From kind 16 the providers come from the customize module rather than the
            // provisioning one.
            case 16:
                return CustomizeModule.provideCustomizeComponent((Scope) a, (ParametersHolder) b);
            case 17:
                return CustomizeModule.provideCustomizeDependency((Scope) a, (ParametersHolder) b);
            case 18:
                return CustomizeModule.provideCustomizeInstance((Scope) a, (ParametersHolder) b);
            case 19:
                return CustomizeModule.provideCustomizeObject((Scope) a, (ParametersHolder) b);
            case 20:
                return LauncherModule.provideApplicationShortcutManager((Scope) a, (ParametersHolder) b);
            case 21:
                return LauncherModule.providePackageLoader((Scope) a, (ParametersHolder) b);
            case 22:
                return LauncherModule.provideLoadPackageTasksGetter((Scope) a, (ParametersHolder) b);
            case 23:
                return LauncherModule.provideMainUserLoadPackageTask((Scope) a, (ParametersHolder) b);
            case 24:
                return LauncherModule.provideSecureFolderLoadPackageTask((Scope) a, (ParametersHolder) b);
            case 25:
                return LauncherModule.provideMainUserPackageFilter((Scope) a, (ParametersHolder) b);
            case 26:
                return LauncherModule.provideSecureFolderPackageFilter((Scope) a, (ParametersHolder) b);
            case 27:
                return LauncherModule.provideLauncherAppsWrapper((Scope) a, (ParametersHolder) b);
            case 28:
                return LauncherModule.provideHomeViewModel((Scope) a, (ParametersHolder) b);
            // Every kind not matched above lands here, including 29, any larger value and any
            // negative value, so a kind such as 35 or -1 also builds the add-apps view model.
            default:
                return LauncherModule.provideAddAppsViewModel((Scope) a, (ParametersHolder) b);
        }
    }
}
