/*
 * Resolves one dependency-injection definition per instance: the index given at construction picks
 * which static provider invoke forwards to, from the provider-call, secure folder or Android
 * module. Each call passes the scope and parameter holder straight through and returns whatever
 * that provider builds, so one class serves thirty distinct providers.
 */
package di;

import com.samsung.knox.securefolder.common.di.module.AndroidModule;
import com.samsung.knox.securefolder.di.module.ProviderCallModule;
import com.samsung.knox.securefolder.di.module.SecureFolderModule;
import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class ModuleCallDispatcher implements Function2 {
    /**
     * Fixed selector for the provider, so every invoke on an instance yields the same kind of
     * object.
     */
    public final int index;

    public ModuleCallDispatcher(int i) {
        this.index = i;
    }

    // Dispatches to the module definition selected by index.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        // These casts throw ClassCastException unless the caller passes a Scope first and a
        // ParametersHolder second.
        Scope scopeDsl = (Scope) obj;
        ParametersHolder it = (ParametersHolder) obj2;
        // Index 0 reaches the provider-call module, 1 to 17 the secure folder module, and 18
        // onward the Android module. Renumbering a case changes what every instance built with
        // that number produces.
        switch (index) {
            case 0:
                return ProviderCallModule.provideProviderCallHelper(scopeDsl, it);
            case 1:
                return SecureFolderModule.provideStartLauncherActivityHelper(scopeDsl, it);
            case 2:
                return SecureFolderModule.provideExternalAccessProviderCaller(scopeDsl, it);
            case 3:
                return SecureFolderModule.provideMigrationAutoLockHelper(scopeDsl, it);
            case 4:
                return SecureFolderModule.provideCommonCrossProfileCaller(scopeDsl, it);
            case 5:
                return SecureFolderModule.provideCrossProfileCaller(scopeDsl, it);
            case 6:
                return SecureFolderModule.provideKoinTestHelper(scopeDsl, it);
            case 7:
                return SecureFolderModule.provideFmmBackupServiceDelegator(scopeDsl, it);
            case 8:
                return SecureFolderModule.provideCustomizeNameUpdateHelper(scopeDsl, it);
            case 9:
                return SecureFolderModule.provideFotaHelper(scopeDsl, it);
            case 10:
                return SecureFolderModule.provideTileCrossProfileCaller(scopeDsl, it);
            case 11:
                return SecureFolderModule.provideStartSearchSecureFolderHelper(scopeDsl, it);
            case 12:
                return SecureFolderModule.providePackageDump(scopeDsl, it);
            case 13:
                return SecureFolderModule.provideSmartSwitchBackupRestoreProgressHelper(scopeDsl, it);
            case 14:
                return SecureFolderModule.provideApkVersionHelper(scopeDsl, it);
            case 15:
                return SecureFolderModule.provideAppUpdateHelper(scopeDsl, it);
            case 16:
                return SecureFolderModule.provideSepUnionManager(scopeDsl, it);
            case 17:
                return SecureFolderModule.provideKeyguardIntentHelper(scopeDsl, it);
            case 18:
                // From here on the providers build platform or java.io objects such as streams,
                // readers, writers, messengers, resources and display metrics.
                return AndroidModule.provideFileOutputStream(scopeDsl, it);
            case 19:
                return AndroidModule.provideBufferedInputStream(scopeDsl, it);
            case 20:
                return AndroidModule.provideContentResolver(scopeDsl, it);
            case 21:
                return AndroidModule.provideInputStreamReader(scopeDsl, it);
            case 22:
                return AndroidModule.provideBufferedWriter(scopeDsl, it);
            case 23:
                return AndroidModule.provideCountDownLatch(scopeDsl, it);
            case 24:
                return AndroidModule.provideHandlerMessenger(scopeDsl, it);
            case 25:
                return AndroidModule.provideBinderMessenger(scopeDsl, it);
            case 26:
                return AndroidModule.provideFileWriter(scopeDsl, it);
            case 27:
                return AndroidModule.provideDisplayMetrics(scopeDsl, it);
            case 28:
                return AndroidModule.provideResources(scopeDsl, it);
            // Any index outside 0 to 28, negative ones included, lands here and gets the file
            // attribute wrapper rather than an error.
            default:
                return AndroidModule.provideFileAttributeWrapper(scopeDsl, it);
        }
    }
}
