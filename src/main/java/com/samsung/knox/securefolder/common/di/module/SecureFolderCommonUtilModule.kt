/*
 * Registers the common Secure Folder helper and utility implementations with the Koin container,
 * each bound to its interface so callers resolve the interface and never name the concrete class.
 * Bindings are split between an eager module and a lazy module, and the supertype exposes both as
 * properties. A factory binding creates a new instance on every lookup, while the single binding
 * keeps one instance for the life of the container. injectionTest then resolves the listed
 * bindings one after another, so it only succeeds after both modules have been loaded into the
 * container that getKoin() returns.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.securefolder.common.helper.AutomaticDataDecryptionHelperImpl
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelperImpl
import com.samsung.knox.securefolder.common.helper.InstallableChecker
import com.samsung.knox.securefolder.common.helper.InstallableCheckerImpl
import com.samsung.knox.securefolder.common.helper.ReceiverComponentHelper
import com.samsung.knox.securefolder.common.helper.ReceiverComponentHelperImpl
import com.samsung.knox.securefolder.common.helper.ShortcutStateHelper
import com.samsung.knox.securefolder.common.helper.ShortcutStateHelperImpl
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import com.samsung.knox.securefolder.common.helper.TileStateHelperImpl
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchBackupDataChecker
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchBackupDataCheckerImpl
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.task.RemoveUserTaskImpl
import com.samsung.knox.securefolder.common.task.action.RemoveActionFactory
import com.samsung.knox.securefolder.common.task.action.RemoveActionFactoryImpl
import com.samsung.knox.securefolder.common.util.BiometricsFeature
import com.samsung.knox.securefolder.common.util.BiometricsFeatureImpl
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtilImpl
import com.samsung.knox.securefolder.common.util.ExternalStorage
import com.samsung.knox.securefolder.common.util.ExternalStorageImpl
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelperImpl
import com.samsung.knox.securefolder.common.util.KeyGuard
import com.samsung.knox.securefolder.common.util.KeyGuardImpl
import com.samsung.knox.securefolder.common.util.MyFilesProviderHelper
import com.samsung.knox.securefolder.common.util.MyFilesProviderHelperImpl
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.securefolder.common.util.NotificationContentHelperImpl
import com.samsung.knox.securefolder.common.util.SecureFolderDynamicShortcut
import com.samsung.knox.securefolder.common.util.SecureFolderDynamicShortcutImpl
import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.securefolder.common.util.SimpleNotificationControllerImpl
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.util.SmartSwitchUtilImpl
import com.samsung.knox.securefolder.common.util.XmlPullParserHelper
import com.samsung.knox.securefolder.common.util.XmlPullParserHelperImpl
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelper
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelperImpl
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class SecureFolderCommonUtilModule : KoinModule {

    /**
     * A custom getter runs the module builder on every read, so each access returns a new Module
     * holding a new set of definitions rather than one cached object.
     */
    override val module: Module
        get() = module {
            // Definitions in this eager block are registered as soon as the module is loaded, so
            // they can be resolved right away without waiting for the lazy block.
            factory<TileStateHelper> { TileStateHelperImpl() }

            factory<MyFilesProviderHelper> { MyFilesProviderHelperImpl() }

            factory<KeyGuard> { KeyGuardImpl() }

            factory<ShortcutStateHelper> { ShortcutStateHelperImpl() }

            factory<InstallableChecker> { InstallableCheckerImpl() }

            // This is the only single binding in either block: the first lookup creates the
            // instance, and every later lookup, including the one in injectionTest, reuses that
            // same object.
            single<PackagesPolicyHelper> { PackagesPolicyHelperImpl() }

            factory<SmartSwitchUtil> { SmartSwitchUtilImpl() }
        }

    /**
     * Definitions here reach the container only once Koin has finished loading the lazy module, so
     * resolving any of them earlier fails with a missing-definition error.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {
            factory<BiometricsFeature> { BiometricsFeatureImpl() }

            factory<ReceiverComponentHelper> { ReceiverComponentHelperImpl() }

            factory<ExternalStorage> { ExternalStorageImpl() }

            factory<RemoveUserTask> { RemoveUserTaskImpl() }

            factory<RemoveActionFactory> { RemoveActionFactoryImpl() }

            factory<DevicePolicyManagerUtil> { DevicePolicyManagerUtilImpl() }

            factory<SmartSwitchBackupDataChecker> { SmartSwitchBackupDataCheckerImpl() }

            // A pull parser keeps its own input and position, so the factory scope gives each
            // caller its own fresh parser from the standard XmlPullParserFactory instead of one
            // shared object.
            factory<XmlPullParser> { XmlPullParserFactory.newInstance().newPullParser() }

            factory<XmlPullParserHelper> { XmlPullParserHelperImpl() }

            factory<NotificationContentHelper> { NotificationContentHelperImpl() }

            factory<HideContentSwitchPreferenceHelper> { HideContentSwitchPreferenceHelperImpl() }

            factory<AutomaticDataDecryptionHelper> { AutomaticDataDecryptionHelperImpl() }

            factory<SecureFolderDynamicShortcut> { SecureFolderDynamicShortcutImpl() }

            factory<SimpleNotificationController> { SimpleNotificationControllerImpl() }

            // Like the other lazy bindings, this one is created anew for each lookup because it
            // uses factory scope.
            factory<HideSecureFolderOnShareSheetHelper> {
                HideSecureFolderOnShareSheetHelperImpl()
            }
        }

    // Resolves every binding once so that missing definitions fail early
    override fun injectionTest(activity: Activity): Boolean {
        // Each get builds or looks up an instance and throws when no definition is registered for
        // the type, so a failure ends the test with an exception rather than a false return.
        getKoin().get<BiometricsFeature>()
        getKoin().get<SmartSwitchUtil>()
        getKoin().get<ReceiverComponentHelper>()
        getKoin().get<ShortcutStateHelper>()
        getKoin().get<KeyGuard>()
        getKoin().get<ExternalStorage>()
        getKoin().get<RemoveUserTask>()
        getKoin().get<RemoveActionFactory>()
        getKoin().get<DevicePolicyManagerUtil>()
        getKoin().get<TileStateHelper>()
        getKoin().get<SmartSwitchBackupDataChecker>()
        getKoin().get<PackagesPolicyHelper>()
        getKoin().get<InstallableChecker>()
        getKoin().get<MyFilesProviderHelper>()
        // This lookup creates a real parser through XmlPullParserFactory, so it also checks that a
        // parser implementation is present at runtime.
        getKoin().get<XmlPullParser>()
        getKoin().get<XmlPullParserHelper>()
        getKoin().get<NotificationContentHelper>()
        getKoin().get<HideContentSwitchPreferenceHelper>()
        getKoin().get<SecureFolderDynamicShortcut>()
        getKoin().get<SimpleNotificationController>()
        getKoin().get<HideSecureFolderOnShareSheetHelper>()
        // The method reaches true only if all the lookups above returned without throwing; a
        // failed lookup throws instead, so the method never returns false.
        return true
    }
}
