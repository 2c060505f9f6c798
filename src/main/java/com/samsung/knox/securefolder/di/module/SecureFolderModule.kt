/*
 * Declares the Secure Folder Koin bindings: an eager module of helpers and cross-profile callers,
 * and a lazy module holding the test helper, the backup delegator and the name-update helper. Most
 * bindings are factories, so each get builds a new instance, while
 * SmartSwitchBackupRestoreProgressHelper and AppDump are singles shared by all callers.
 * injectionTest resolves bindings from the root scope and relies on a thrown exception to signal a
 * missing or broken one. Both module getters build a fresh Module object on every access.
 */
package com.samsung.knox.securefolder.di.module

import android.app.Activity

import androidx.lifecycle.LifecycleOwner

import com.samsung.knox.securefolder.backuprestore.SmartSwitchBackupRestoreProgressHelper
import com.samsung.knox.securefolder.backuprestore.SmartSwitchBackupRestoreProgressHelperImpl
import com.samsung.knox.securefolder.backuprestore.remotebackup.FmmBackupServiceDelegator
import com.samsung.knox.securefolder.common.debug.dump.AppDump
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.provider.CommonCrossProfileCaller
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.provider.ExternalAccessProviderCaller
import com.samsung.knox.securefolder.common.provider.TileCrossProfileCaller
import com.samsung.knox.securefolder.common.wrapper.koin.KoinTestHelper
import com.samsung.knox.securefolder.dump.AppDumpImpl
import com.samsung.knox.securefolder.keyguard.KeyguardIntentHelper
import com.samsung.knox.securefolder.keyguard.KeyguardIntentHelperImpl
import com.samsung.knox.securefolder.provider.CommonCrossProfileCallerImpl
import com.samsung.knox.securefolder.provider.SecureFolderCrossProfileCallerImpl
import com.samsung.knox.securefolder.provider.SecureFolderTileCrossProfileCallerImpl
import com.samsung.knox.securefolder.receiver.SepUnionManager
import com.samsung.knox.securefolder.receiver.SepUnionManagerImpl
import com.samsung.knox.securefolder.util.ApkVersionHelper
import com.samsung.knox.securefolder.util.ApkVersionHelperImpl
import com.samsung.knox.securefolder.util.AppUpdateHelper
import com.samsung.knox.securefolder.util.AppUpdateHelperImpl
import com.samsung.knox.securefolder.util.CustomizeNameUpdateHelper
import com.samsung.knox.securefolder.util.CustomizeNameUpdateHelperImpl
import com.samsung.knox.securefolder.util.ExternalAccessProviderCallerImpl
import com.samsung.knox.securefolder.util.FotaHelper
import com.samsung.knox.securefolder.util.FotaHelperImpl
import com.samsung.knox.securefolder.util.MigrationAutoLockHelper
import com.samsung.knox.securefolder.util.MigrationAutoLockHelperImpl
import com.samsung.knox.securefolder.util.StartLauncherActivityHelper
import com.samsung.knox.securefolder.util.StartLauncherActivityHelperImpl
import com.samsung.knox.securefolder.util.StartSearchSecureFolderHelper
import com.samsung.knox.securefolder.util.StartSearchSecureFolderHelperImpl

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.lazyModule
import org.koin.dsl.module

@OptIn(KoinInternalApi::class)
class SecureFolderModule : KoinModule {
    /**
     * This is a getter rather than a stored property, so reading it twice yields two distinct
     * Module objects.
     */
    override val module: Module
        get() = module {
            factory<FotaHelper> { FotaHelperImpl() }

            factory<ExternalAccessProviderCaller> { ExternalAccessProviderCallerImpl() }

            factory<KeyguardIntentHelper> { KeyguardIntentHelperImpl() }

            factory<StartLauncherActivityHelper> { StartLauncherActivityHelperImpl() }
            factory<CommonCrossProfileCaller> { CommonCrossProfileCallerImpl() }

            // CrossProfileCaller resolves to the Secure Folder implementation, separate from the
            // CommonCrossProfileCaller binding above, so both types can be injected side by side.
            factory<CrossProfileCaller> { SecureFolderCrossProfileCallerImpl() }

            // As a single, this binding gives every consumer the same helper object for the
            // lifetime of the Koin container.
            single<SmartSwitchBackupRestoreProgressHelper> { SmartSwitchBackupRestoreProgressHelperImpl() }

            factory<ApkVersionHelper> { ApkVersionHelperImpl() }

            factory<AppUpdateHelper> { AppUpdateHelperImpl() }

            factory<MigrationAutoLockHelper> { MigrationAutoLockHelperImpl() }

            factory<TileCrossProfileCaller> { SecureFolderTileCrossProfileCallerImpl() }

            factory<StartSearchSecureFolderHelper> { StartSearchSecureFolderHelperImpl() }

            // Also a single, so every request for AppDump gets one shared AppDumpImpl.
            single<AppDump> { AppDumpImpl() }

            factory<SepUnionManager> { SepUnionManagerImpl() }
        }

    /**
     * These definitions are registered through Koin's lazy-module loading rather than eagerly, and
     * injectionTest resolves two of them, so they must be loaded before that runs.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {
            factory<KoinTestHelper> { KoinTestHelperImpl() }

            // the delegator takes its first parameter from the caller, e.g. parametersOf(activity)
            factory { (activity: LifecycleOwner) ->
                FmmBackupServiceDelegator(activity)
            }

            factory<CustomizeNameUpdateHelper> { CustomizeNameUpdateHelperImpl() }
        }

    /**
     * Each get constructs a factory instance or fetches a single, so a missing definition or a
     * failing constructor surfaces here as an exception, and true is returned only after all
     * resolutions succeed. Every binding declared above except CustomizeNameUpdateHelper is
     * resolved.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().scopeRegistry.rootScope.get<FotaHelper>()
        getKoin().scopeRegistry.rootScope.get<ApkVersionHelper>()
        getKoin().scopeRegistry.rootScope.get<AppUpdateHelper>()
        getKoin().scopeRegistry.rootScope.get<SepUnionManager>()
        getKoin().scopeRegistry.rootScope.get<KeyguardIntentHelper>()
        getKoin().scopeRegistry.rootScope.get<StartLauncherActivityHelper>()
        // The delegator factory reads its first parameter as LifecycleOwner, so the activity passed here
        // must be one. Without parametersOf, resolution fails.
        getKoin().scopeRegistry.rootScope.get<FmmBackupServiceDelegator> { parametersOf(activity) }
        // This creates a KoinTestHelperImpl whose history field is lazy, so the History binding is
        // not touched here.
        getKoin().scopeRegistry.rootScope.get<KoinTestHelper>()
        getKoin().scopeRegistry.rootScope.get<ExternalAccessProviderCaller>()
        getKoin().scopeRegistry.rootScope.get<StartSearchSecureFolderHelper>()
        getKoin().scopeRegistry.rootScope.get<AppDump>()
        // As a single, this returns the same helper that later injections receive, and it creates
        // that shared instance now if none exists yet.
        getKoin().scopeRegistry.rootScope.get<SmartSwitchBackupRestoreProgressHelper>()
        getKoin().scopeRegistry.rootScope.get<MigrationAutoLockHelper>()
        getKoin().scopeRegistry.rootScope.get<CommonCrossProfileCaller>()
        getKoin().scopeRegistry.rootScope.get<CrossProfileCaller>()
        getKoin().scopeRegistry.rootScope.get<TileCrossProfileCaller>()

        return true
    }
}
