/*
 * Registers utility and helper classes in a Koin module so other code can obtain them by injection
 * instead of constructing them directly. Calling UtilModuleDefinitions with a Module adds every
 * binding below to that module, so it has to run while the module is being built and before any
 * consumer resolves these types. Most bindings are factories, which give a fresh instance on every
 * lookup. A few are lazy singles shared by all lookups. Bindings that need a Context take it from
 * androidContext(), so Koin must have an Android context registered before any of those bindings
 * is first resolved.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.backuprestore.PackagePolicyUtil
import com.samsung.knox.securefolder.backuprestore.util.AppBackupUtil
import com.samsung.knox.securefolder.backuprestore.util.AppRestoreFileUtil
import com.samsung.knox.securefolder.backuprestore.util.MediaStoreUtil
import com.samsung.knox.securefolder.backuprestore.util.PackageInstallerSessionParamsHelper
import com.samsung.knox.securefolder.backuprestore.util.ZipUtil
import com.samsung.knox.securefolder.common.salogging.SALoggingUtil
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.ActivityRunningChecker
import com.samsung.knox.securefolder.common.util.BiometricsFeature
import com.samsung.knox.securefolder.common.util.ConnectivityUtil
import com.samsung.knox.securefolder.common.util.CrossIntentSetter
import com.samsung.knox.securefolder.common.util.CryptographyUtil
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.CscParser
import com.samsung.knox.securefolder.common.util.DemoModeCheckUtil
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.ExpandableAppBarHeightUtil
import com.samsung.knox.securefolder.common.util.ExternalStorageUtil
import com.samsung.knox.securefolder.common.util.FileLastModification
import com.samsung.knox.securefolder.common.util.FileShareUtil
import com.samsung.knox.securefolder.common.util.FontScale
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.common.util.InstallableChecker
import com.samsung.knox.securefolder.common.util.PackageUtil
import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.common.util.ReceiverUtil
import com.samsung.knox.securefolder.common.util.SalesCodeUtil
import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequester
import com.samsung.knox.securefolder.common.util.SfwLinkMovementMethod
import com.samsung.knox.securefolder.common.util.ShortcutStateUtil
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.util.SwitchProfileUtil
import com.samsung.knox.securefolder.common.util.TelephonyManagerUtil
import com.samsung.knox.securefolder.common.util.ThemeUtil
import com.samsung.knox.securefolder.common.util.TileStateUtil
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.util.remotecontentprovider.PathTranslator
import com.samsung.knox.securefolder.common.util.remotecontentprovider.RCPChangeSynchronizer
import com.samsung.knox.securefolder.common.util.remotecontentprovider.RCPInterfaceWrapperUtil
import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import com.samsung.knox.securefolder.common.util.string.IStringGetter
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.SfwDesktopModeHelper
import com.samsung.knox.securefolder.launcher.aiSuggestion.AISuggestion
import com.samsung.knox.securefolder.launcher.model.CustomizeRepository
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.util.AppChooserUtil
import com.samsung.knox.securefolder.launcher.util.CustomizeCaller
import com.samsung.knox.securefolder.launcher.util.CustomizeUtil
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import com.samsung.knox.securefolder.launcher.util.HomeUtil
import com.samsung.knox.securefolder.launcher.util.IconUtil
import com.samsung.knox.securefolder.launcher.util.InstallUtil
import com.samsung.knox.securefolder.launcher.util.LauncherAppsUtil
import com.samsung.knox.securefolder.provider.CrossProfileCaller
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.NameUtil
import com.samsung.knox.securefolder.settings.util.UninstallFileUtil

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Implementing (Module) -> Unit lets callers apply the definitions as a function, as in
 * UtilModuleDefinitions(module), and nothing is registered until that call is made.
 */
internal object UtilModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        // with(module) makes factory and single calls use the passed module as receiver, so each
        // definition is added to that module rather than to a new one.
        with(module) {
            // A factory reruns its lambda on every get or inject, so each caller receives its own
            // CscParser and no instance state is shared between callers.
            factory { CscParser() }

            factory { DemoModeCheckUtil() }

            // single(createdAtStart = false) builds one instance on the first request and hands
            // that same object to every later request. The false flag keeps Koin from building it
            // eagerly when the application starts.
            single(createdAtStart = false) { SfwLinkMovementMethod() }

            factory { TelephonyManagerUtil() }

            factory { CrossIntentSetter() }

            factory { ShortcutStateUtil() }

            factory { CscFeatureUtil() }

            factory { DevicePolicyManagerUtil() }

            factory { SalesCodeUtil() }

            factory { DeviceUtil() }

            factory { NameUtil() }

            factory { RCPChangeSynchronizer() }

            factory { CryptographyUtil() }

            factory { SmartSwitchUtil() }

            factory { PackageUtil() }

            factory { ReceiverUtil() }

            factory { CustomizeUtil() }

            factory { AppChooserUtil() }

            // The four SpanCount bindings below differ only in their named qualifier. A consumer
            // must request SpanCount with the same name, for example named("search"), and a lookup
            // with no qualifier matches none of them.
            factory(named("appChooser")) {
                SpanCount()
            }

            factory(named("search")) {
                SpanCount()
            }

            factory(named("customizeColor")) {
                SpanCount()
            }

            factory(named("customizeIcon")) {
                SpanCount()
            }

            single(createdAtStart = false) { SfwDesktopModeHelper() }

            // androidContext() is evaluated inside the lambda, so it runs on first resolution
            // rather than when the module is loaded. It throws if Koin was started without an
            // Android context. Because this binding is a single, the one SALoggingUtil keeps that
            // context for as long as the Koin container lives.
            single(createdAtStart = false) { SALoggingUtil(context = androidContext()) }

            factory { PackagePolicyUtil(context = androidContext()) }

            factory { MediaStoreUtil() }

            factory { SamsungAccountUtil(context = androidContext()) }

            factory { AppBackupUtil() }

            factory { ZipUtil() }

            factory { AppRestoreFileUtil() }

            factory { HashUtil() }

            factory { PackageInstallerSessionParamsHelper() }

            // IconUtil is a single, so every consumer shares one instance, and any state it holds
            // is visible to all of them.
            single(createdAtStart = false) { IconUtil(context = androidContext()) }

            factory { InstallableChecker() }

            factory { ConnectivityUtil() }

            factory { BiometricsFeature() }

            factory { SwitchProfileUtil() }

            factory { UninstallFileUtil() }

            factory { TileStateUtil() }

            factory { HomeUtil() }

            factory { InstallUtil() }

            single(createdAtStart = false) { FolderUtil(context = androidContext()) }

            factory { RCPInterfaceWrapperUtil() }

            factory { PathTranslator() }

            factory { LauncherAppsUtil() }

            single(createdAtStart = false) { SemSystemPropertiesUtil() }

            // Each lookup creates a new IStringGetter, but every instance receives the same
            // Context from androidContext().
            factory { IStringGetter(context = androidContext()) }

            factory { PackageManagerHelper(context = androidContext()) }

            factory { Repository(context = androidContext()) }

            // The two PasswordChecker bindings can only be told apart by the qualifiers declared
            // at the bottom of this object. Each lookup creates a new checker, so the two
            // injection sites never share an instance.
            factory(smartSwitchCheckerQualifier) {
                PasswordChecker()
            }

            factory(lockCheckerQualifier) {
                PasswordChecker()
            }

            factory { FontScale(context = androidContext()) }

            factory { ExternalStorageUtil() }

            factory { FileShareUtil() }

            factory { RemoveUserTask(context = androidContext()) }

            factory { CrossProfileCaller() }

            factory { CustomizeRepository(context = androidContext()) }

            factory { CustomizeCaller() }

            factory { SecureFolderInfo() }

            // ActivityRunningChecker is created once with the Android context on first use, and
            // all callers then share it.
            single(createdAtStart = false) { ActivityRunningChecker(context = androidContext()) }

            single(createdAtStart = false) { ThemeUtil() }

            single(createdAtStart = false) { AISuggestion() }

            factory { FileLastModification() }

            factory { UiUtil() }

            factory { SettingSearchIndexingRequester() }

            // ExpandableAppBarHeightUtil is built fresh on every lookup, so each caller gets its
            // own instance, and each instance is given the Android context.
            factory { ExpandableAppBarHeightUtil(context = androidContext()) }
        }
    }

    /**
     * invoke reads this property. The object initialises its properties before invoke can be
     * called, so declaring the property after invoke does no harm. Koin compares named qualifiers
     * by their string, so code elsewhere that requests named("smart_switch_checker") resolves this
     * binding even though the val itself is private.
     */
    private val smartSwitchCheckerQualifier = named("smart_switch_checker")

    /**
     * This qualifier matches any request for named("lock_checker") and resolves to the second
     * PasswordChecker factory, which is kept separate from the smart-switch one.
     */
    private val lockCheckerQualifier = named("lock_checker")
}
