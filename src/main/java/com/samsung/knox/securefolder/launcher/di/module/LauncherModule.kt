/*
 * Registers the launcher's objects with Koin by building each BeanDefinition and instance factory
 * directly, with every definition bound to the root scope. Private companion builders each
 * construct one implementation and read any constructor argument from the ParametersHolder by
 * index. createLazyModule and createLauncherModule index these builders under an interface type
 * plus an optional qualifier; all are factories except two singletons. The lazyModule and module
 * properties expose the two sets of definitions. injectionTest resolves most registered types from
 * the root scope and passes fixed values where a definition reads parameters, so both sets must be
 * loaded first, and a failed resolution throws.
 */
package com.samsung.knox.securefolder.launcher.di.module

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import android.app.Activity
import android.os.Parcel
import android.service.notification.NotificationListenerService
import android.text.InputFilter
import org.koin.dsl.lazyModule
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListFactory
import com.samsung.knox.securefolder.common.debug.dump.ModuleDump
import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.helper.graphic.BitmapHelper
import com.samsung.knox.securefolder.common.helper.graphic.FolderIconHelper
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.FolderIconUpdater
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.provider.AppDynamicShortcutCrossProfileCaller
import com.samsung.knox.securefolder.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.launcher.addapps.util.AddAppsInstallHelper
import com.samsung.knox.securefolder.launcher.addapps.util.AddAppsInstallHelperImpl
import com.samsung.knox.securefolder.launcher.addapps.util.HeaderTitleText
import com.samsung.knox.securefolder.launcher.addapps.util.HeaderTitleTextImpl
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsTask
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsTaskImpl
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.GalaxyStoreInfo
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.HiddenAppsViewModel
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.PlayStoreInfo
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.StoreInfo
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.StoreInfoHelper
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.StoreInfoHelperImpl
import com.samsung.knox.securefolder.launcher.badgecount.helper.ActiveNotificationHelper
import com.samsung.knox.securefolder.launcher.badgecount.helper.ActiveNotificationHelperImpl
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeCountHelper
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeCountHelperImpl
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeFilter
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeFilterImpl
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeProviderCountHelper
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeProviderCountHelperImpl
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeUpdateHelper
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeUpdateHelperImpl
import com.samsung.knox.securefolder.launcher.common.view.EditTextHelper
import com.samsung.knox.securefolder.launcher.common.view.EditTextHelperImpl
import com.samsung.knox.securefolder.launcher.contentsuggestion.AISuggestion
import com.samsung.knox.securefolder.launcher.contentsuggestion.AISuggestionImpl
import com.samsung.knox.securefolder.launcher.contentsuggestion.SettingsIntentUtil
import com.samsung.knox.securefolder.launcher.contentsuggestion.SettingsIntentUtilImpl
import com.samsung.knox.securefolder.launcher.customize.AppIconUpdate
import com.samsung.knox.securefolder.launcher.customize.AppIconUpdateImpl
import com.samsung.knox.securefolder.launcher.customize.AppNameUpdate
import com.samsung.knox.securefolder.launcher.customize.AppNameUpdateImpl
import com.samsung.knox.securefolder.launcher.customize.IconMaker
import com.samsung.knox.securefolder.launcher.customize.helper.CustomizeIconMaker
import com.samsung.knox.securefolder.launcher.debugscreen.constant.DebugScreenType
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.Configuration
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.DebugScreenFactory
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.DebugScreenFactoryImpl
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.Development
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.Installation
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.Logging
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.LoginViewModel
import com.samsung.knox.securefolder.launcher.dump.CustomizeStatusDump
import com.samsung.knox.securefolder.launcher.dump.LauncherModuleDump
import com.samsung.knox.securefolder.launcher.dump.LauncherOrderingStatusDump
import com.samsung.knox.securefolder.launcher.dump.ProfileItemsStatusDump
import com.samsung.knox.securefolder.launcher.home.constant.HomeViewModelType
import com.samsung.knox.securefolder.launcher.home.graphic.BitmapHelperImpl
import com.samsung.knox.securefolder.launcher.home.graphic.FolderIconHelperImpl
import com.samsung.knox.securefolder.launcher.home.helper.AppIconInfoSortingHelper
import com.samsung.knox.securefolder.launcher.home.helper.AppIconInfoSortingHelperImpl
import com.samsung.knox.securefolder.launcher.home.helper.BadgeSettingsHelper
import com.samsung.knox.securefolder.launcher.home.helper.BadgeSettingsHelperImpl
import com.samsung.knox.securefolder.launcher.home.helper.FolderHandlerImpl
import com.samsung.knox.securefolder.launcher.home.helper.FolderIdGenerator
import com.samsung.knox.securefolder.launcher.home.helper.FolderIdGeneratorImpl
import com.samsung.knox.securefolder.launcher.home.helper.ItemRepository
import com.samsung.knox.securefolder.launcher.home.helper.ItemRepositoryImpl
import com.samsung.knox.securefolder.launcher.home.helper.LauncherOrderingHelperImpl
import com.samsung.knox.securefolder.launcher.home.helper.LauncherRecyclerViewHelper
import com.samsung.knox.securefolder.launcher.home.helper.LauncherRecyclerViewHelperImpl
import com.samsung.knox.securefolder.launcher.home.helper.TitleHelper
import com.samsung.knox.securefolder.launcher.home.helper.TitleHelperImpl
import com.samsung.knox.securefolder.launcher.home.helper.drag.CollapseAppBarHandler
import com.samsung.knox.securefolder.launcher.home.helper.drag.CollapseAppBarHandlerImpl
import com.samsung.knox.securefolder.launcher.home.helper.drag.DragEventLogger
import com.samsung.knox.securefolder.launcher.home.helper.drag.DragEventLoggerImpl
import com.samsung.knox.securefolder.launcher.home.helper.drag.MoveItemPositionHandler
import com.samsung.knox.securefolder.launcher.home.helper.drag.MoveItemPositionHandlerImpl
import com.samsung.knox.securefolder.launcher.home.helper.drag.ScrollViewHandler
import com.samsung.knox.securefolder.launcher.home.helper.drag.ScrollViewHandlerImpl
import com.samsung.knox.securefolder.launcher.home.helper.menu.FolderMenuItemHelper
import com.samsung.knox.securefolder.launcher.home.helper.menu.HomeMenuItemHelper
import com.samsung.knox.securefolder.launcher.home.helper.menu.MenuItemHelper
import com.samsung.knox.securefolder.launcher.home.helper.menu.MoreOptionHelper
import com.samsung.knox.securefolder.launcher.home.helper.menu.MoreOptionHelperImpl
import com.samsung.knox.securefolder.launcher.home.helper.menu.PopOverHelper
import com.samsung.knox.securefolder.launcher.home.helper.menu.PopOverHelperImpl
import com.samsung.knox.securefolder.launcher.home.viewmodel.FolderViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.LayoutViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.PackageViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.PasswordQualityViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.HideAppsHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.HideAppsHelperImpl
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.HomeWorkHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.HomeWorkHelperImpl
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.LauncherStateHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.LauncherStateHelperImpl
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionHelperImpl
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionMenuHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionMenuHelperImpl
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionOptionHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionOptionHelperImpl
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.Drag
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.EditMode
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.HomeIdle
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.QuickMenu
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.Selection
import com.samsung.knox.securefolder.launcher.packageloader.LauncherAppsCallbackHelper
import com.samsung.knox.securefolder.launcher.packageloader.LauncherAppsCallbackHelperImpl
import com.samsung.knox.securefolder.launcher.packageloader.LauncherAppsHelper
import com.samsung.knox.securefolder.launcher.packageloader.LauncherAppsHelperImpl
import com.samsung.knox.securefolder.launcher.packageloader.LoadPackageHelper
import com.samsung.knox.securefolder.launcher.packageloader.LoadPackageHelperImpl
import com.samsung.knox.securefolder.launcher.packageloader.LoadPackageTask
import com.samsung.knox.securefolder.launcher.packageloader.LoadPackageTasksGetter
import com.samsung.knox.securefolder.launcher.packageloader.MainUserLoadPackageTask
import com.samsung.knox.securefolder.launcher.packageloader.MainUserPackageFilter
import com.samsung.knox.securefolder.launcher.packageloader.PackageFilter
import com.samsung.knox.securefolder.launcher.packageloader.PackageLoader
import com.samsung.knox.securefolder.launcher.packageloader.PackageLoaderImpl
import com.samsung.knox.securefolder.launcher.packageloader.SecureFolderLoadPackageTask
import com.samsung.knox.securefolder.launcher.packageloader.SecureFolderLoadPackageTasksGetter
import com.samsung.knox.securefolder.launcher.packageloader.SecureFolderPackageFilter
import com.samsung.knox.securefolder.launcher.provider.PackageLoaderCrossProfileCallerImpl
import com.samsung.knox.securefolder.launcher.provider.SecureFolderDynamicShortcutCrossProfileCallerImpl
import com.samsung.knox.securefolder.launcher.provider.ShortcutCrossProfileCaller
import com.samsung.knox.securefolder.launcher.provider.ShortcutCrossProfileCallerImpl
import com.samsung.knox.securefolder.launcher.quickmenu.helper.AppDetailsActivityHelper
import com.samsung.knox.securefolder.launcher.quickmenu.helper.AppDetailsActivityHelperImpl
import com.samsung.knox.securefolder.launcher.quickmenu.helper.ArrowPopupHorizontalPositionCalc
import com.samsung.knox.securefolder.launcher.quickmenu.helper.ArrowPopupHorizontalPositionCalcImpl
import com.samsung.knox.securefolder.launcher.quickmenu.helper.MenuItemHelperImpl
import com.samsung.knox.securefolder.launcher.quickmenu.helper.MenuItemsHelper
import com.samsung.knox.securefolder.launcher.quickmenu.helper.PopupPositionCalcForDownType
import com.samsung.knox.securefolder.launcher.quickmenu.helper.PopupPositionCalcForNoneType
import com.samsung.knox.securefolder.launcher.quickmenu.helper.PopupPositionCalcForUpType
import com.samsung.knox.securefolder.launcher.quickmenu.helper.PopupUiHelper
import com.samsung.knox.securefolder.launcher.quickmenu.helper.PopupUiHelperImpl
import com.samsung.knox.securefolder.launcher.quickmenu.helper.QuickMenuPopupHelper
import com.samsung.knox.securefolder.launcher.quickmenu.helper.QuickMenuPopupHelperImpl
import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.PopupPositionCalculator
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType
import com.samsung.knox.securefolder.launcher.quickmenu.view.QuickMenuPopup
import com.samsung.knox.securefolder.launcher.quickmenu.view.QuickMenuPopupImpl
import com.samsung.knox.securefolder.launcher.search.util.SearchRootLayoutParamsFactory
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutContentHelperImpl
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutCreator
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutCreatorImpl
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutManagerHelper
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutManagerHelperImpl
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutUtilImpl
import com.samsung.knox.securefolder.launcher.shortcut.helper.ShortcutContentHelper
import com.samsung.knox.securefolder.launcher.util.AndroidUiHelper
import com.samsung.knox.securefolder.launcher.util.AndroidUiHelperImpl
import com.samsung.knox.securefolder.launcher.util.AppConverter
import com.samsung.knox.securefolder.launcher.util.AppConverterImpl
import com.samsung.knox.securefolder.launcher.util.AppNameInputFilter
import com.samsung.knox.securefolder.launcher.util.AppTimerHelper
import com.samsung.knox.securefolder.launcher.util.AppTimerHelperImpl
import com.samsung.knox.securefolder.launcher.util.ApplicationShortcutManager
import com.samsung.knox.securefolder.launcher.util.ApplicationShortcutManagerImpl
import com.samsung.knox.securefolder.launcher.util.FolderIconUpdaterImpl
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtil
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtilImpl
import com.samsung.knox.securefolder.launcher.util.IconDrawableCache
import com.samsung.knox.securefolder.launcher.util.IconDrawableCacheImpl
import com.samsung.knox.securefolder.launcher.util.InstallUtil
import com.samsung.knox.securefolder.launcher.util.InstallUtilImpl
import com.samsung.knox.securefolder.launcher.util.KeyEventHelper
import com.samsung.knox.securefolder.launcher.util.KeyEventHelperImpl
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import com.samsung.knox.securefolder.launcher.util.RepositoryUtilImpl
import com.samsung.knox.securefolder.launcher.util.ResourcesHelper
import com.samsung.knox.securefolder.launcher.util.ResourcesHelperImpl
import com.samsung.knox.securefolder.launcher.util.SecureFolderAppInfoUtilImpl
import com.samsung.knox.securefolder.launcher.util.ShortcutLauncher
import com.samsung.knox.securefolder.launcher.util.ShortcutLauncherImpl
import com.samsung.knox.securefolder.launcher.util.WindowManagerHelper
import com.samsung.knox.securefolder.launcher.util.WindowManagerHelperImpl
import com.samsung.knox.securefolder.launcher.viewmodel.SaLoggingHelperImpl
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapperImpl
import com.samsung.knox.securefolder.launcher.wrapper.SemBlurInfoWrapper
import com.samsung.knox.securefolder.launcher.wrapper.SemBlurInfoWrapperImpl
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in covers the Koin members marked KoinInternalApi that this class calls directly. It
 * needs them because it assembles definitions from BeanDefinition and instance factories itself
 * and reaches the root scope through the scope registry.
 */
@OptIn(KoinInternalApi::class)
class LauncherModule : KoinModule {
    /**
     * Holds every builder function and both registration routines as private members, so
     * registrations can refer to builders as function references such as ::createAISuggestion. A
     * function taking (Scope, ParametersHolder) and returning T converts to Koin's definition
     * shape, where the Scope is the receiver and the ParametersHolder is the argument. Parameter
     * supplier functions for injectionTest live in the class body instead, because they serve only
     * that method.
     */
    companion object {
        // The root scope's qualifier; Koin keeps its own constant internal, this is the same name.
        private val rootScopeQualifier = named("_root_")

        /**
         * Four DebugDataListFactory builders ignore both arguments and return a new object: this
         * one, createInstallationDebugDataList, createLoggingDebugDataList and
         * createDevelopmentDebugDataList. They differ only in which class they build, and
         * createLazyModule tells them apart by a DebugScreenType qualifier.
         */
        private fun createConfigurationDebugData(scope: Scope, parameters: ParametersHolder): DebugDataListFactory {
            return Configuration()
        }

        private fun createInstallationDebugDataList(scope: Scope, parameters: ParametersHolder): DebugDataListFactory {
            return Installation()
        }

        private fun createLoggingDebugDataList(scope: Scope, parameters: ParametersHolder): DebugDataListFactory {
            return Logging()
        }

        /**
         * Like most builders here, this one ignores its Scope and ParametersHolder and just
         * constructs the implementation. Any definition whose builder reads no parameter can be
         * resolved with null parameters, which is how injectionTest requests it.
         */
        private fun createAISuggestion(scope: Scope, parameters: ParametersHolder): AISuggestion {
            return AISuggestionImpl()
        }

        private fun createShortcutContentHelper(scope: Scope, parameters: ParametersHolder): ShortcutContentHelper {
            return ShortcutContentHelperImpl()
        }

        private fun createStoreInfoHelper(scope: Scope, parameters: ParametersHolder): StoreInfoHelper {
            return StoreInfoHelperImpl()
        }

        /**
         * PlayStoreInfo and GalaxyStoreInfo both answer to StoreInfo. createLazyModule registers
         * them under the string qualifiers "play_store" and "galaxy_store", so a StoreInfo request
         * has to name one of those, and an unqualified StoreInfo request matches neither.
         */
        private fun createPlayStoreInfo(scope: Scope, parameters: ParametersHolder): StoreInfo {
            return PlayStoreInfo()
        }

        private fun createGalaxyStoreInfo(scope: Scope, parameters: ParametersHolder): StoreInfo {
            return GalaxyStoreInfo()
        }

        private fun createInstallUtil(scope: Scope, parameters: ParametersHolder): InstallUtil {
            return InstallUtilImpl()
        }

        /**
         * The ApplicationInfoUtil interface is imported from the common helper package, while the
         * object built for it is SecureFolderAppInfoUtilImpl from the launcher util package.
         * Requesting ApplicationInfoUtil through this definition therefore yields that class.
         */
        private fun createApplicationInfoUtil(scope: Scope, parameters: ParametersHolder): ApplicationInfoUtil {
            return SecureFolderAppInfoUtilImpl()
        }

        /**
         * createLazyModule registers this builder as a singleton, so Koin calls it once per Koin
         * instance, on the first request, and hands the same HeaderTitleTextImpl to every later
         * requester. AppTimerHelper is the only other singleton in this class.
         */
        private fun createHeaderTitleText(scope: Scope, parameters: ParametersHolder): HeaderTitleText {
            return HeaderTitleTextImpl()
        }

        /**
         * Binds the common AppDynamicShortcutCrossProfileCaller interface to
         * SecureFolderDynamicShortcutCrossProfileCallerImpl. ShortcutCrossProfileCaller and
         * PackageLoaderCrossProfileCaller further down are separate types with their own
         * definitions and are not reached through this one.
         */
        private fun createAppDynamicShortcutCrossProfileCaller(
            scope: Scope,
            parameters: ParametersHolder,
        ): AppDynamicShortcutCrossProfileCaller {
            return SecureFolderDynamicShortcutCrossProfileCallerImpl()
        }

        /**
         * Reads an Int at index 0 and passes it to the AddAppsViewModel constructor. The requester
         * must supply it through parametersOf, because elementAt fails when no value sits at that
         * index. injectionTest does not request this type.
         */
        private fun createAddAppsViewModel(scope: Scope, parameters: ParametersHolder): AddAppsViewModel {
            return AddAppsViewModel(
                parameters.elementAt(0, Int::class),
            )
        }

        /**
         * Unlike AddAppsViewModel, HiddenAppsViewModel takes no constructor argument, so it can be
         * requested with null parameters.
         */
        private fun createHiddenAppsViewModel(scope: Scope, parameters: ParametersHolder): HiddenAppsViewModel {
            return HiddenAppsViewModel()
        }

        /**
         * The customize package's IconMaker interface is bound to CustomizeIconMaker from its
         * helper subpackage. Because the registration is a factory, each request gets a new
         * CustomizeIconMaker.
         */
        private fun createIconMaker(scope: Scope, parameters: ParametersHolder): IconMaker {
            return CustomizeIconMaker()
        }

        private fun createAppNameUpdate(scope: Scope, parameters: ParametersHolder): AppNameUpdate {
            return AppNameUpdateImpl()
        }

        private fun createRepositoryUtil(scope: Scope, parameters: ParametersHolder): RepositoryUtil {
            return RepositoryUtilImpl()
        }

        private fun createFolderPreferenceUtil(scope: Scope, parameters: ParametersHolder): FolderPreferenceUtil {
            return FolderPreferenceUtilImpl()
        }

        private fun createLauncherAppsCallbackHelper(
            scope: Scope,
            parameters: ParametersHolder,
        ): LauncherAppsCallbackHelper {
            return LauncherAppsCallbackHelperImpl()
        }

        private fun createKeyEventHelper(scope: Scope, parameters: ParametersHolder): KeyEventHelper {
            return KeyEventHelperImpl()
        }

        private fun createPopOverHelper(scope: Scope, parameters: ParametersHolder): PopOverHelper {
            return PopOverHelperImpl()
        }

        private fun createAppDetailsActivityHelper(scope: Scope, parameters: ParametersHolder): AppDetailsActivityHelper {
            return AppDetailsActivityHelperImpl()
        }

        /**
         * MenuItemsHelper (plural) is bound to MenuItemHelperImpl from the quickmenu package. It
         * is a different type from the MenuItemHelper interface that createHomeMenuItemHelper and
         * createFolderMenuItemHelper return, so the two kinds of request never resolve to each
         * other's objects.
         */
        private fun createMenuItemsHelper(scope: Scope, parameters: ParametersHolder): MenuItemsHelper {
            return MenuItemHelperImpl()
        }

        /**
         * QuickMenuPopup and QuickMenuPopupHelper have separate interfaces and separate factory
         * definitions. Requesting both yields two independent objects, and nothing in these
         * builders connects the popup to its helper.
         */
        private fun createQuickMenuPopup(scope: Scope, parameters: ParametersHolder): QuickMenuPopup {
            return QuickMenuPopupImpl()
        }

        private fun createDevelopmentDebugDataList(
            scope: Scope,
            parameters: ParametersHolder,
        ): DebugDataListFactory {
            return Development()
        }

        private fun createQuickMenuPopupHelper(scope: Scope, parameters: ParametersHolder): QuickMenuPopupHelper {
            return QuickMenuPopupHelperImpl()
        }

        /**
         * BadgeProviderCountHelper, ActiveNotificationHelper, BadgeCountHelper, BadgeFilter and
         * BadgeUpdateHelper are all registered as factories. Of these, only BadgeCountHelper reads
         * parameters, so it is the only one a requester cannot get with null parameters.
         */
        private fun createBadgeProviderCountHelper(
            scope: Scope,
            parameters: ParametersHolder,
        ): BadgeProviderCountHelper {
            return BadgeProviderCountHelperImpl()
        }

        /**
         * Returns a newly constructed NotificationListenerService.Ranking with nothing filled in.
         * Because the definition is a factory, each request receives its own Ranking, a holder
         * that RankingMap.getRanking can fill without affecting another requester's object.
         */
        private fun createNotificationRanking(
            scope: Scope,
            parameters: ParametersHolder,
        ): NotificationListenerService.Ranking {
            return NotificationListenerService.Ranking()
        }

        private fun createActiveNotificationHelper(
            scope: Scope,
            parameters: ParametersHolder,
        ): ActiveNotificationHelper {
            return ActiveNotificationHelperImpl()
        }

        /**
         * Reads a List at index 0 and a NotificationListenerService.RankingMap at index 1, in that
         * order, and passes both to BadgeCountHelperImpl. elementAt sees only List::class, so the
         * list's element type is not checked here. Example: parametersOf(emptyList, map) puts the
         * list at 0 and the map at 1, which matches.
         */
        private fun createBadgeCountHelper(scope: Scope, parameters: ParametersHolder): BadgeCountHelper {
            return BadgeCountHelperImpl(
                parameters.elementAt(0, List::class),
                parameters.elementAt(
                    1,
                    NotificationListenerService.RankingMap::class,
                ),
            )
        }

        private fun createBadgeFilter(scope: Scope, parameters: ParametersHolder): BadgeFilter {
            return BadgeFilterImpl()
        }

        private fun createBadgeUpdateHelper(scope: Scope, parameters: ParametersHolder): BadgeUpdateHelper {
            return BadgeUpdateHelperImpl()
        }

        private fun createAppConverter(scope: Scope, parameters: ParametersHolder): AppConverter {
            return AppConverterImpl()
        }

        /**
         * LoadPackageHelperImpl takes its PackageFilter from parameters at index 0 rather than
         * resolving one itself, so the requester chooses the filter. The qualified "MainUser" and
         * "PrivateProfile" PackageFilter definitions in createLauncherModule are one source for
         * such a value.
         */
        private fun createLoadPackageHelper(scope: Scope, parameters: ParametersHolder): LoadPackageHelper {
            return LoadPackageHelperImpl(parameters.elementAt(0, PackageFilter::class))
        }

        /**
         * Reads a CoroutineScope at index 0 and hands it to LauncherAppsHelperImpl unchanged.
         */
        private fun createLauncherAppsHelper(scope: Scope, parameters: ParametersHolder): LauncherAppsHelper {
            return LauncherAppsHelperImpl(parameters.elementAt(0, CoroutineScope::class))
        }

        private fun createAddAppsInstallHelper(scope: Scope, parameters: ParametersHolder): AddAppsInstallHelper {
            return AddAppsInstallHelperImpl()
        }

        /**
         * ShortcutCrossProfileCaller is a launcher provider interface, whereas
         * PackageLoaderCrossProfileCaller below comes from the common provider package. Both
         * builders return launcher-package implementations and take no parameters.
         */
        private fun createShortcutCrossProfileCaller(scope: Scope, parameters: ParametersHolder): ShortcutCrossProfileCaller {
            return ShortcutCrossProfileCallerImpl()
        }

        private fun createPackageLoaderCrossProfileCaller(
            scope: Scope,
            parameters: ParametersHolder,
        ): PackageLoaderCrossProfileCaller {
            return PackageLoaderCrossProfileCallerImpl()
        }

        /**
         * DebugScreenFactoryImpl is built with no arguments. The four DebugDataListFactory
         * definitions are registered separately under DebugScreenType qualifiers and are not
         * passed into it here.
         */
        private fun createDebugScreenFactory(scope: Scope, parameters: ParametersHolder): DebugScreenFactory {
            return DebugScreenFactoryImpl()
        }

        private fun createResourcesHelper(scope: Scope, parameters: ParametersHolder): ResourcesHelper {
            return ResourcesHelperImpl()
        }

        private fun createAndroidUiHelper(scope: Scope, parameters: ParametersHolder): AndroidUiHelper {
            return AndroidUiHelperImpl()
        }

        private fun createWindowManagerHelper(scope: Scope, parameters: ParametersHolder): WindowManagerHelper {
            return WindowManagerHelperImpl()
        }

        private fun createPopupUiHelper(scope: Scope, parameters: ParametersHolder): PopupUiHelper {
            return PopupUiHelperImpl()
        }

        private fun createSemBlurInfoWrapper(scope: Scope, parameters: ParametersHolder): SemBlurInfoWrapper {
            return SemBlurInfoWrapperImpl()
        }

        /**
         * Stands apart from the three PopupPositionCalculator builders below: it has its own
         * interface and no qualifier, so a single unqualified request returns it.
         */
        private fun createArrowPopupHorizontalPositionCalc(
            scope: Scope,
            parameters: ParametersHolder,
        ): ArrowPopupHorizontalPositionCalc {
            return ArrowPopupHorizontalPositionCalcImpl()
        }

        /**
         * Three PopupPositionCalculator builders share one return type and are told apart only by
         * the PopupArrowType qualifier given in createLazyModule. NONE builds
         * PopupPositionCalcForNoneType, UP builds PopupPositionCalcForUpType, and DOWN builds
         * PopupPositionCalcForDownType.
         */
        private fun createNonePopupPositionCalculator(scope: Scope, parameters: ParametersHolder): PopupPositionCalculator {
            return PopupPositionCalcForNoneType()
        }

        private fun createUpTypePopupPositionCalculator(scope: Scope, parameters: ParametersHolder): PopupPositionCalculator {
            return PopupPositionCalcForUpType()
        }

        private fun createDownTypePopupPositionCalculator(
            scope: Scope,
            parameters: ParametersHolder,
        ): PopupPositionCalculator {
            return PopupPositionCalcForDownType()
        }

        private fun createShortcutUtil(scope: Scope, parameters: ParametersHolder): ShortcutUtil {
            return ShortcutUtilImpl()
        }

        /**
         * Reads an Activity at index 0 and hands it to ShortcutLauncherImpl. Each request
         * therefore yields a launcher tied to whichever activity that requester passes.
         * injectionTest passes the activity it was called with.
         */
        private fun createShortcutLauncher(scope: Scope, parameters: ParametersHolder): ShortcutLauncher {
            return ShortcutLauncherImpl(
                parameters.elementAt(
                    0,
                    Activity::class,
                ),
            )
        }

        /**
         * ShortcutCreator and ShortcutManagerHelper are parameterless factories. Unlike
         * ShortcutLauncher, they receive no Activity through the container.
         */
        private fun createShortcutCreator(scope: Scope, parameters: ParametersHolder): ShortcutCreator {
            return ShortcutCreatorImpl()
        }

        private fun createShortcutManagerHelper(
            scope: Scope,
            parameters: ParametersHolder,
        ): ShortcutManagerHelper {
            return ShortcutManagerHelperImpl()
        }

        /**
         * This is the second of the two singleton builders. Koin calls it at most once per Koin
         * instance and shares the resulting AppTimerHelperImpl with every requester, so any state
         * it holds is seen by all of them.
         */
        private fun createAppTimerHelper(scope: Scope, parameters: ParametersHolder): AppTimerHelper {
            return AppTimerHelperImpl()
        }

        /**
         * Registered as a factory, so each request builds a separate IconDrawableCacheImpl. Two
         * requesters share cached entries only if they share the same instance themselves.
         */
        private fun createIconDrawableCache(scope: Scope, parameters: ParametersHolder): IconDrawableCache {
            return IconDrawableCacheImpl()
        }

        /**
         * The five LauncherState builders read one LauncherStateEventListener at index 0 and pass
         * it to the state's constructor. The states are HomeIdle, EditMode, QuickMenu, Drag and
         * Selection. The LauncherStateType qualifier picks which class is built, and as factories
         * each request yields a new state object bound to the listener given for that request.
         */
        private fun createHomeIdleState(scope: Scope, parameters: ParametersHolder): LauncherState {
            return HomeIdle(
                parameters.elementAt(
                    0,
                    LauncherStateEventListener::class,
                ),
            )
        }

        private fun createEditModeState(scope: Scope, parameters: ParametersHolder): LauncherState {
            return EditMode(
                parameters.elementAt(
                    0,
                    LauncherStateEventListener::class,
                ),
            )
        }

        private fun createSettingsIntentUtil(scope: Scope, parameters: ParametersHolder): SettingsIntentUtil {
            return SettingsIntentUtilImpl()
        }

        private fun createQuickMenuState(scope: Scope, parameters: ParametersHolder): LauncherState {
            return QuickMenu(
                parameters.elementAt(
                    0,
                    LauncherStateEventListener::class,
                ),
            )
        }

        private fun createDragState(scope: Scope, parameters: ParametersHolder): LauncherState {
            return Drag(
                parameters.elementAt(
                    0,
                    LauncherStateEventListener::class,
                ),
            )
        }

        private fun createSelectionState(scope: Scope, parameters: ParametersHolder): LauncherState {
            return Selection(
                parameters.elementAt(
                    0,
                    LauncherStateEventListener::class,
                ),
            )
        }

        private fun createMoreOptionHelper(scope: Scope, parameters: ParametersHolder): MoreOptionHelper {
            return MoreOptionHelperImpl()
        }

        /**
         * HomeMenuItemHelper and FolderMenuItemHelper both satisfy MenuItemHelper.
         * createLazyModule separates them with the qualifiers HomeViewModelType.Home and
         * HomeViewModelType.Folder, so requesting MenuItemHelper named HomeViewModelType.Folder
         * reaches createFolderMenuItemHelper.
         */
        private fun createHomeMenuItemHelper(scope: Scope, parameters: ParametersHolder): MenuItemHelper {
            return HomeMenuItemHelper()
        }

        private fun createFolderMenuItemHelper(scope: Scope, parameters: ParametersHolder): MenuItemHelper {
            return FolderMenuItemHelper()
        }

        /**
         * SelectionMenuHelper and SelectionOptionHelper are built without any LauncherState,
         * unlike SelectionHelper, which needs one at index 0.
         */
        private fun createSelectionMenuHelper(scope: Scope, parameters: ParametersHolder): SelectionMenuHelper {
            return SelectionMenuHelperImpl()
        }

        private fun createSelectionOptionHelper(scope: Scope, parameters: ParametersHolder): SelectionOptionHelper {
            return SelectionOptionHelperImpl()
        }

        private fun createBadgeSettingsHelper(scope: Scope, parameters: ParametersHolder): BadgeSettingsHelper {
            return BadgeSettingsHelperImpl()
        }

        private fun createEditTextHelper(scope: Scope, parameters: ParametersHolder): EditTextHelper {
            return EditTextHelperImpl()
        }

        /**
         * Passes a fixed package-name string to AppIconUpdateImpl. This is the only builder here
         * that gives a constructor a literal value instead of one read from parameters.
         */
        private fun createAppIconUpdate(scope: Scope, parameters: ParametersHolder): AppIconUpdate {
            return AppIconUpdateImpl("com.samsung.knox.securefolder")
        }

        /**
         * Reads an Int at index 0 for AppNameInputFilter. The result is registered as the
         * unqualified InputFilter, so any root-scope request for a plain InputFilter lands here
         * and must carry that Int.
         */
        private fun createAppNameInputFilter(scope: Scope, parameters: ParametersHolder): InputFilter {
            return AppNameInputFilter(
                parameters.elementAt(0, Int::class),
            )
        }

        private fun createTitleHelper(scope: Scope, parameters: ParametersHolder): TitleHelper {
            return TitleHelperImpl()
        }

        private fun createItemRepository(scope: Scope, parameters: ParametersHolder): ItemRepository {
            return ItemRepositoryImpl()
        }

        /**
         * Reads a LauncherState at index 0 and gives it to SelectionHelperImpl. The requester
         * passes an existing state object rather than having one built, so the helper works with
         * exactly the state instance it is handed.
         */
        private fun createSelectionHelper(scope: Scope, parameters: ParametersHolder): SelectionHelper {
            return SelectionHelperImpl(
                parameters.elementAt(0, LauncherState::class),
            )
        }

        /**
         * BitmapHelper is an interface imported from the common package whose implementation comes
         * from the launcher package. FolderIconHelper, FolderHandler, FolderIconUpdater,
         * LauncherOrderingHelper, ShortcutUtil, SaLoggingHelper and ApplicationInfoUtil follow the
         * same pattern, and these builders are where the two layers are joined.
         */
        private fun createBitmapHelper(scope: Scope, parameters: ParametersHolder): BitmapHelper {
            return BitmapHelperImpl()
        }

        private fun createFolderIconHelper(scope: Scope, parameters: ParametersHolder): FolderIconHelper {
            return FolderIconHelperImpl()
        }

        private fun createLauncherRecyclerViewHelper(
            scope: Scope,
            parameters: ParametersHolder,
        ): LauncherRecyclerViewHelper {
            return LauncherRecyclerViewHelperImpl()
        }

        /**
         * Each request yields a new FolderIdGeneratorImpl, because the registration is a factory.
         * injectionTest does not request FolderIdGenerator.
         */
        private fun createFolderIdGenerator(scope: Scope, parameters: ParametersHolder): FolderIdGenerator {
            return FolderIdGeneratorImpl()
        }

        private fun createFolderHandler(scope: Scope, parameters: ParametersHolder): FolderHandler {
            return FolderHandlerImpl()
        }

        private fun createFolderIconUpdater(scope: Scope, parameters: ParametersHolder): FolderIconUpdater {
            return FolderIconUpdaterImpl()
        }

        private fun createAddAppsTask(scope: Scope, parameters: ParametersHolder): AddAppsTask {
            return AddAppsTaskImpl()
        }

        /**
         * ScrollViewHandler, MoveItemPositionHandler and CollapseAppBarHandler come from the drag
         * helper package. Together with DragEventLogger, they are parameterless factories, and
         * none is wired to another in these builders.
         */
        private fun createScrollViewHandler(scope: Scope, parameters: ParametersHolder): ScrollViewHandler {
            return ScrollViewHandlerImpl()
        }

        private fun createMoveItemPositionHandler(scope: Scope, parameters: ParametersHolder): MoveItemPositionHandler {
            return MoveItemPositionHandlerImpl()
        }

        private fun createCollapseAppBarHandler(scope: Scope, parameters: ParametersHolder): CollapseAppBarHandler {
            return CollapseAppBarHandlerImpl()
        }

        private fun createLauncherOrderingHelper(scope: Scope, parameters: ParametersHolder): LauncherOrderingHelper {
            return LauncherOrderingHelperImpl()
        }

        private fun createDragEventLogger(scope: Scope, parameters: ParametersHolder): DragEventLogger {
            return DragEventLoggerImpl()
        }

        private fun createAppIconInfoSortingHelper(scope: Scope, parameters: ParametersHolder): AppIconInfoSortingHelper {
            return AppIconInfoSortingHelperImpl()
        }

        /**
         * ModuleDump and the three StatusDump builders that follow each ignore their arguments.
         * createLazyModule registers ModuleDump under "LauncherModule" and the StatusDump
         * implementations under "profileItemsStatusDump", "customizeStatusDump" and
         * "launcherOrderingStatusDump".
         */
        private fun createModuleDump(scope: Scope, parameters: ParametersHolder): ModuleDump {
            return LauncherModuleDump()
        }

        private fun createProfileItemsStatusDump(scope: Scope, parameters: ParametersHolder): StatusDump {
            return ProfileItemsStatusDump()
        }

        private fun createCustomizeStatusDump(scope: Scope, parameters: ParametersHolder): StatusDump {
            return CustomizeStatusDump()
        }

        private fun createLauncherOrderingStatusDump(scope: Scope, parameters: ParametersHolder): StatusDump {
            return LauncherOrderingStatusDump()
        }

        private fun createSaLoggingHelper(scope: Scope, parameters: ParametersHolder): SaLoggingHelper {
            return SaLoggingHelperImpl()
        }

        private fun createHomeWorkHelper(scope: Scope, parameters: ParametersHolder): HomeWorkHelper {
            return HomeWorkHelperImpl()
        }

        private fun createHideAppsHelper(scope: Scope, parameters: ParametersHolder): HideAppsHelper {
            return HideAppsHelperImpl()
        }

        /**
         * Reads a CoroutineScope at index 0 and hands it to LauncherStateHelperImpl unchanged.
         */
        private fun createLauncherStateHelper(scope: Scope, parameters: ParametersHolder): LauncherStateHelper {
            return LauncherStateHelperImpl(
                parameters.elementAt(0, CoroutineScope::class),
            )
        }

        /**
         * FolderViewModel and the view models through PasswordQualityViewModel take no constructor
         * arguments and are registered as plain factories in createLazyModule. None of them is
         * requested by injectionTest.
         */
        private fun createFolderViewModel(scope: Scope, parameters: ParametersHolder): FolderViewModel {
            return FolderViewModel()
        }

        private fun createLauncherStateViewModel(
            scope: Scope,
            parameters: ParametersHolder,
        ): LauncherStateViewModel {
            return LauncherStateViewModel()
        }

        private fun createLayoutViewModel(scope: Scope, parameters: ParametersHolder): LayoutViewModel {
            return LayoutViewModel()
        }

        private fun createPackageViewModel(scope: Scope, parameters: ParametersHolder): PackageViewModel {
            return PackageViewModel()
        }

        private fun createLoginViewModel(scope: Scope, parameters: ParametersHolder): LoginViewModel {
            return LoginViewModel()
        }

        private fun createPasswordQualityViewModel(scope: Scope, parameters: ParametersHolder): PasswordQualityViewModel {
            return PasswordQualityViewModel()
        }

        /**
         * createApplicationShortcutManager and the eight builders after it feed
         * createLauncherModule. Their definitions therefore go into the Module returned by the
         * module property rather than into the lazy module.
         */
        private fun createApplicationShortcutManager(scope: Scope, parameters: ParametersHolder): ApplicationShortcutManager {
            return ApplicationShortcutManagerImpl()
        }

        private fun createPackageLoader(scope: Scope, parameters: ParametersHolder): PackageLoader {
            return PackageLoaderImpl()
        }

        /**
         * The unqualified LoadPackageTasksGetter is bound to SecureFolderLoadPackageTasksGetter.
         * The LoadPackageTask builders below are instead registered under the qualifiers
         * "MainUser" and "PrivateProfile".
         */
        private fun createSecureFolderLoadPackageTasksGetter(
            scope: Scope,
            parameters: ParametersHolder,
        ): LoadPackageTasksGetter {
            return SecureFolderLoadPackageTasksGetter()
        }

        /**
         * "MainUser" maps to MainUserLoadPackageTask and "PrivateProfile" maps to
         * SecureFolderLoadPackageTask. The qualifier string, not the class name, is what a
         * requester must use.
         */
        private fun createMainUserLoadPackageTask(scope: Scope, parameters: ParametersHolder): LoadPackageTask {
            return MainUserLoadPackageTask()
        }

        private fun createSecureFolderLoadPackageTask(
            scope: Scope,
            parameters: ParametersHolder,
        ): LoadPackageTask {
            return SecureFolderLoadPackageTask()
        }

        /**
         * The PackageFilter builders use the same pairing: "MainUser" builds MainUserPackageFilter
         * and "PrivateProfile" builds SecureFolderPackageFilter.
         */
        private fun createMainUserPackageFilter(scope: Scope, parameters: ParametersHolder): PackageFilter {
            return MainUserPackageFilter()
        }

        private fun createSecureFolderPackageFilter(
            scope: Scope,
            parameters: ParametersHolder,
        ): PackageFilter {
            return SecureFolderPackageFilter()
        }

        private fun createLauncherAppsWrapper(scope: Scope, parameters: ParametersHolder): LauncherAppsWrapper {
            return LauncherAppsWrapperImpl()
        }

        /**
         * HomeViewModel is the only view model registered in createLauncherModule rather than
         * createLazyModule. It resolves only once the module property's definitions are loaded,
         * and injectionTest does not request it.
         */
        private fun createHomeViewModel(scope: Scope, parameters: ParametersHolder): HomeViewModel {
            return HomeViewModel()
        }

        /**
         * Wraps each builder in a BeanDefinition and an instance factory and indexes it in the
         * given module under its primary type and qualifier. Every definition here has
         * rootScopeQualifier as its scope, an interface as its primary type, and a Kind that
         * matches its wrapper. It runs inside the lazyModule block, so it executes only when that
         * lazy module's Module is produced.
         */
        private fun createLazyModule(module: Module) {
            // The four DebugDataListFactory definitions share one primary type, so the
            // DebugScreenType qualifier is what keeps them apart. Lookup is by type plus
            // qualifier, so removing a qualifier would make two registrations compete for one key.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    DebugDataListFactory::class,
                    named(DebugScreenType.CONFIGURATION),
                    ::createConfigurationDebugData,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    DebugDataListFactory::class,
                    named(DebugScreenType.INSTALLATION),
                    ::createInstallationDebugDataList,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    DebugDataListFactory::class,
                    named(DebugScreenType.LOGGING),
                    ::createLoggingDebugDataList,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    DebugDataListFactory::class,
                    named(DebugScreenType.DEVELOPMENT),
                    ::createDevelopmentDebugDataList,
                    Kind.Factory,
                )),
            )
            // A null qualifier indexes the type under its bare name. This matches requests that
            // pass null as the qualifier, as injectionTest does for AddAppsInstallHelper.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AddAppsInstallHelper::class,
                    null,
                    ::createAddAppsInstallHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AISuggestion::class,
                    null,
                    ::createAISuggestion,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    SettingsIntentUtil::class,
                    null,
                    ::createSettingsIntentUtil,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AppIconUpdate::class,
                    null,
                    ::createAppIconUpdate,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AddAppsTask::class,
                    null,
                    ::createAddAppsTask,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    SaLoggingHelper::class,
                    null,
                    ::createSaLoggingHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ShortcutContentHelper::class,
                    null,
                    ::createShortcutContentHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    StoreInfoHelper::class,
                    null,
                    ::createStoreInfoHelper,
                    Kind.Factory,
                )),
            )
            // Example: rootScope.get(StoreInfo::class, named("play_store"), null) finds this entry
            // and calls createPlayStoreInfo, giving a PlayStoreInfo. The "galaxy_store" entry
            // below answers only its own name.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    StoreInfo::class,
                    named("play_store"),
                    ::createPlayStoreInfo,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    StoreInfo::class,
                    named("galaxy_store"),
                    ::createGalaxyStoreInfo,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    InstallUtil::class,
                    null,
                    ::createInstallUtil,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ApplicationInfoUtil::class,
                    null,
                    ::createApplicationInfoUtil,
                    Kind.Factory,
                )),
            )
            // The SingleInstanceFactory wrapper is what caches the HeaderTitleTextImpl after its
            // first creation; Kind.Singleton is kept in step with it. Every other definition pairs
            // FactoryInstanceFactory with Kind.Factory, except AppTimerHelper.
            module.indexPrimaryType(
                SingleInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    HeaderTitleText::class,
                    null,
                    ::createHeaderTitleText,
                    Kind.Singleton,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AppDynamicShortcutCrossProfileCaller::class,
                    null,
                    ::createAppDynamicShortcutCrossProfileCaller,
                    Kind.Factory,
                )),
            )
            // A factory with a parameter: each request builds a new AddAppsViewModel from the Int
            // that request supplies, and Koin keeps no instance between requests.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AddAppsViewModel::class,
                    null,
                    ::createAddAppsViewModel,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    HiddenAppsViewModel::class,
                    null,
                    ::createHiddenAppsViewModel,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    IconMaker::class,
                    null,
                    ::createIconMaker,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AppNameUpdate::class,
                    null,
                    ::createAppNameUpdate,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    RepositoryUtil::class,
                    null,
                    ::createRepositoryUtil,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    FolderPreferenceUtil::class,
                    null,
                    ::createFolderPreferenceUtil,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherAppsCallbackHelper::class,
                    null,
                    ::createLauncherAppsCallbackHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    KeyEventHelper::class,
                    null,
                    ::createKeyEventHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PopOverHelper::class,
                    null,
                    ::createPopOverHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AppDetailsActivityHelper::class,
                    null,
                    ::createAppDetailsActivityHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    MenuItemsHelper::class,
                    null,
                    ::createMenuItemsHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    QuickMenuPopup::class,
                    null,
                    ::createQuickMenuPopup,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    QuickMenuPopupHelper::class,
                    null,
                    ::createQuickMenuPopupHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    BadgeProviderCountHelper::class,
                    null,
                    ::createBadgeProviderCountHelper,
                    Kind.Factory,
                )),
            )
            // Registering the platform class directly means any unqualified root-scope request for
            // NotificationListenerService.Ranking builds a new Ranking through
            // createNotificationRanking.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    NotificationListenerService.Ranking::class,
                    null,
                    ::createNotificationRanking,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ActiveNotificationHelper::class,
                    null,
                    ::createActiveNotificationHelper,
                    Kind.Factory,
                )),
            )
            // This definition resolves only when two parameters arrive in order. For example,
            // badgeCountHelperParameters supplies an empty List at index 0 and a RankingMap at
            // index 1, which createBadgeCountHelper reads into BadgeCountHelperImpl.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    BadgeCountHelper::class,
                    null,
                    ::createBadgeCountHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    BadgeFilter::class,
                    null,
                    ::createBadgeFilter,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    BadgeUpdateHelper::class,
                    null,
                    ::createBadgeUpdateHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AppConverter::class,
                    null,
                    ::createAppConverter,
                    Kind.Factory,
                )),
            )
            // The requester must pass a PackageFilter at index 0. A request with null parameters
            // fails when createLoadPackageHelper calls elementAt(0).
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LoadPackageHelper::class,
                    null,
                    ::createLoadPackageHelper,
                    Kind.Factory,
                )),
            )
            // LauncherAppsHelper needs a CoroutineScope at index 0, supplied through parametersOf at
            // each get.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherAppsHelper::class,
                    null,
                    ::createLauncherAppsHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ShortcutCrossProfileCaller::class,
                    null,
                    ::createShortcutCrossProfileCaller,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PackageLoaderCrossProfileCaller::class,
                    null,
                    ::createPackageLoaderCrossProfileCaller,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    DebugScreenFactory::class,
                    null,
                    ::createDebugScreenFactory,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ResourcesHelper::class,
                    null,
                    ::createResourcesHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AndroidUiHelper::class,
                    null,
                    ::createAndroidUiHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    WindowManagerHelper::class,
                    null,
                    ::createWindowManagerHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PopupUiHelper::class,
                    null,
                    ::createPopupUiHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    SemBlurInfoWrapper::class,
                    null,
                    ::createSemBlurInfoWrapper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ArrowPopupHorizontalPositionCalc::class,
                    null,
                    ::createArrowPopupHorizontalPositionCalc,
                    Kind.Factory,
                )),
            )
            // Example: requesting PopupPositionCalculator with named(PopupArrowType.UP) skips this
            // NONE entry and reaches the UP entry below, producing PopupPositionCalcForUpType.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PopupPositionCalculator::class,
                    named(PopupArrowType.NONE),
                    ::createNonePopupPositionCalculator,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PopupPositionCalculator::class,
                    named(PopupArrowType.UP),
                    ::createUpTypePopupPositionCalculator,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PopupPositionCalculator::class,
                    named(PopupArrowType.DOWN),
                    ::createDownTypePopupPositionCalculator,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ShortcutUtil::class,
                    null,
                    ::createShortcutUtil,
                    Kind.Factory,
                )),
            )
            // The definition is a factory, so the ShortcutLauncherImpl is bound to whichever
            // Activity the requester passes at index 0, and Koin keeps no reference to it after
            // returning.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ShortcutLauncher::class,
                    null,
                    ::createShortcutLauncher,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ShortcutCreator::class,
                    null,
                    ::createShortcutCreator,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ShortcutManagerHelper::class,
                    null,
                    ::createShortcutManagerHelper,
                    Kind.Factory,
                )),
            )
            // The second singleton pairing. The first root-scope request creates the
            // AppTimerHelperImpl, and every later request in the same Koin instance returns that
            // object.
            module.indexPrimaryType(
                SingleInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AppTimerHelper::class,
                    null,
                    ::createAppTimerHelper,
                    Kind.Singleton,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    IconDrawableCache::class,
                    null,
                    ::createIconDrawableCache,
                    Kind.Factory,
                )),
            )
            // The five LauncherState entries differ only in their LauncherStateType qualifier and
            // builder. For example, named(LauncherStateType.Drag) plus a listener at index 0 leads
            // to createDragState and a new Drag.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherState::class,
                    named(LauncherStateType.HomeIdle),
                    ::createHomeIdleState,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherState::class,
                    named(LauncherStateType.EditMode),
                    ::createEditModeState,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherState::class,
                    named(LauncherStateType.QuickMenu),
                    ::createQuickMenuState,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherState::class,
                    named(LauncherStateType.Drag),
                    ::createDragState,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherState::class,
                    named(LauncherStateType.Selection),
                    ::createSelectionState,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    MoreOptionHelper::class,
                    null,
                    ::createMoreOptionHelper,
                    Kind.Factory,
                )),
            )
            // HomeViewModelType.Home and HomeViewModelType.Folder split MenuItemHelper into two
            // entries. A request for MenuItemHelper without a qualifier finds neither.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    MenuItemHelper::class,
                    named(HomeViewModelType.Home),
                    ::createHomeMenuItemHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    MenuItemHelper::class,
                    named(HomeViewModelType.Folder),
                    ::createFolderMenuItemHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    SelectionMenuHelper::class,
                    null,
                    ::createSelectionMenuHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    SelectionOptionHelper::class,
                    null,
                    ::createSelectionOptionHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    BadgeSettingsHelper::class,
                    null,
                    ::createBadgeSettingsHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    EditTextHelper::class,
                    null,
                    ::createEditTextHelper,
                    Kind.Factory,
                )),
            )
            // This is the only InputFilter definition here and it has no qualifier, so a plain
            // InputFilter request must supply the Int at index 0.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    InputFilter::class,
                    null,
                    ::createAppNameInputFilter,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    TitleHelper::class,
                    null,
                    ::createTitleHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ItemRepository::class,
                    null,
                    ::createItemRepository,
                    Kind.Factory,
                )),
            )
            // The requester supplies the LauncherState at index 0. Passing one of the
            // LauncherState definitions' products or a directly built state both work, since
            // createSelectionHelper only reads the value.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    SelectionHelper::class,
                    null,
                    ::createSelectionHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    BitmapHelper::class,
                    null,
                    ::createBitmapHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    FolderIconHelper::class,
                    null,
                    ::createFolderIconHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherRecyclerViewHelper::class,
                    null,
                    ::createLauncherRecyclerViewHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    FolderIdGenerator::class,
                    null,
                    ::createFolderIdGenerator,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    FolderHandler::class,
                    null,
                    ::createFolderHandler,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    FolderIconUpdater::class,
                    null,
                    ::createFolderIconUpdater,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ScrollViewHandler::class,
                    null,
                    ::createScrollViewHandler,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    MoveItemPositionHandler::class,
                    null,
                    ::createMoveItemPositionHandler,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    CollapseAppBarHandler::class,
                    null,
                    ::createCollapseAppBarHandler,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherOrderingHelper::class,
                    null,
                    ::createLauncherOrderingHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    DragEventLogger::class,
                    null,
                    ::createDragEventLogger,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    AppIconInfoSortingHelper::class,
                    null,
                    ::createAppIconInfoSortingHelper,
                    Kind.Factory,
                )),
            )
            // The "LauncherModule" name is the only thing separating this ModuleDump entry from
            // any other ModuleDump registered under a different name.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ModuleDump::class,
                    named("LauncherModule"),
                    ::createModuleDump,
                    Kind.Factory,
                )),
            )
            // Three StatusDump entries share the type and differ by string qualifier. The name
            // passed at lookup must match exactly, for example "customizeStatusDump" for
            // CustomizeStatusDump.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    StatusDump::class,
                    named("profileItemsStatusDump"),
                    ::createProfileItemsStatusDump,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    StatusDump::class,
                    named("customizeStatusDump"),
                    ::createCustomizeStatusDump,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    StatusDump::class,
                    named("launcherOrderingStatusDump"),
                    ::createLauncherOrderingStatusDump,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    HomeWorkHelper::class,
                    null,
                    ::createHomeWorkHelper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    HideAppsHelper::class,
                    null,
                    ::createHideAppsHelper,
                    Kind.Factory,
                )),
            )
            // LauncherStateHelper needs a CoroutineScope at index 0, passed through parametersOf.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherStateHelper::class,
                    null,
                    ::createLauncherStateHelper,
                    Kind.Factory,
                )),
            )
            // The view models here are plain factories, so Koin keeps none of them, and every
            // request returns a new object.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    FolderViewModel::class,
                    null,
                    ::createFolderViewModel,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherStateViewModel::class,
                    null,
                    ::createLauncherStateViewModel,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LayoutViewModel::class,
                    null,
                    ::createLayoutViewModel,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PackageViewModel::class,
                    null,
                    ::createPackageViewModel,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LoginViewModel::class,
                    null,
                    ::createLoginViewModel,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PasswordQualityViewModel::class,
                    null,
                    ::createPasswordQualityViewModel,
                    Kind.Factory,
                )),
            )
        }

        /**
         * Registers nine factory definitions, all without parameters and all scoped to the root,
         * into the module passed in. Unlike createLazyModule, it runs each time the module
         * property is read.
         */
        private fun createLauncherModule(module: Module) {
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    ApplicationShortcutManager::class,
                    null,
                    ::createApplicationShortcutManager,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PackageLoader::class,
                    null,
                    ::createPackageLoader,
                    Kind.Factory,
                )),
            )
            // The only LoadPackageTasksGetter definition, with no qualifier. An unqualified
            // request for that type always returns a new SecureFolderLoadPackageTasksGetter.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LoadPackageTasksGetter::class,
                    null,
                    ::createSecureFolderLoadPackageTasksGetter,
                    Kind.Factory,
                )),
            )
            // LoadPackageTask is indexed twice. The "MainUser" and "PrivateProfile" qualifiers are
            // required at lookup, and an unqualified LoadPackageTask request matches neither
            // entry.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LoadPackageTask::class,
                    named("MainUser"),
                    ::createMainUserLoadPackageTask,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LoadPackageTask::class,
                    named("PrivateProfile"),
                    ::createSecureFolderLoadPackageTask,
                    Kind.Factory,
                )),
            )
            // PackageFilter follows the same two-name pattern. These are the entries a requester
            // of LoadPackageHelper can resolve first and then pass in at index 0.
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PackageFilter::class,
                    named("MainUser"),
                    ::createMainUserPackageFilter,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    PackageFilter::class,
                    named("PrivateProfile"),
                    ::createSecureFolderPackageFilter,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    LauncherAppsWrapper::class,
                    null,
                    ::createLauncherAppsWrapper,
                    Kind.Factory,
                )),
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(BeanDefinition(
                    rootScopeQualifier,
                    HomeViewModel::class,
                    null,
                    ::createHomeViewModel,
                    Kind.Factory,
                )),
            )
        }
    }

    /**
     * Each read builds a new LazyModule around createLazyModule. The block does not run when this
     * getter is read, only when that LazyModule's Module is produced for loading.
     */
    override val lazyModule: LazyModule
        get() = lazyModule { createLazyModule(this) }

    /**
     * Each read creates a fresh Module and fills it through createLauncherModule, so two reads
     * give two separate Module objects with their own instance factories.
     */
    override val module: Module
        get() {
            val module = Module()
            createLauncherModule(module)
            return module
        }

    // Resolves each registered type once from the root scope.
    override fun injectionTest(activity: Activity): Boolean {
        // The first five requests target definitions from createLauncherModule, so they succeed
        // only if the module property's definitions are loaded. Results are discarded, and for
        // factories each request builds an instance and drops it.
        getKoin().scopeRegistry.rootScope.get<Any>(LoadPackageTasksGetter::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(LoadPackageTask::class, named("MainUser"), null)
        getKoin().scopeRegistry.rootScope.get<Any>(LoadPackageTask::class, named("PrivateProfile"), null)
        getKoin().scopeRegistry.rootScope.get<Any>(PackageFilter::class, named("MainUser"), null)
        getKoin().scopeRegistry.rootScope.get<Any>(PackageFilter::class, named("PrivateProfile"), null)
        // Each DebugDataListFactory request names its DebugScreenType qualifier. This exercises
        // the four entries separately, because an unqualified request would match none.
        getKoin().scopeRegistry.rootScope.get<Any>(
            DebugDataListFactory::class,
            named(DebugScreenType.CONFIGURATION),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            DebugDataListFactory::class,
            named(DebugScreenType.INSTALLATION),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            DebugDataListFactory::class,
            named(DebugScreenType.LOGGING),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            DebugDataListFactory::class,
            named(DebugScreenType.DEVELOPMENT),
            null,
        )
        // From here the requests mostly target createLazyModule definitions, with
        // ApplicationShortcutManager, LauncherAppsWrapper and PackageLoader from
        // createLauncherModule mixed in. The order matters only for singletons, whose first
        // request creates them.
        getKoin().scopeRegistry.rootScope.get<Any>(AddAppsInstallHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(SearchRootLayoutParamsFactory::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AISuggestion::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(SettingsIntentUtil::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ApplicationShortcutManager::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AppIconUpdate::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AddAppsTask::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(SaLoggingHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ShortcutContentHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(StoreInfoHelper::class, null, null)
        // Both StoreInfo entries are requested by their string qualifiers, matching the names used
        // at registration.
        getKoin().scopeRegistry.rootScope.get<Any>(
            StoreInfo::class,
            named("play_store"),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            StoreInfo::class,
            named("galaxy_store"),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(InstallUtil::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ApplicationInfoUtil::class, null, null)
        // For this singleton, the request creates and caches the HeaderTitleTextImpl, so later
        // requests in the same Koin instance receive the object built here.
        getKoin().scopeRegistry.rootScope.get<Any>(HeaderTitleText::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AppDynamicShortcutCrossProfileCaller::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(IconMaker::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AppNameUpdate::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(RepositoryUtil::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(FolderPreferenceUtil::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(LauncherAppsCallbackHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AppDetailsActivityHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(MenuItemsHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(QuickMenuPopup::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(QuickMenuPopupHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(BadgeProviderCountHelper::class, null, null)
        // Requests the platform Ranking definition. It needs no parameters because
        // createNotificationRanking uses the no-argument constructor.
        getKoin().scopeRegistry.rootScope.get<Any>(NotificationListenerService.Ranking::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ActiveNotificationHelper::class, null, null)
        // The function reference ::badgeCountHelperParameters is invoked by Koin to produce the
        // two parameters that createBadgeCountHelper reads at indexes 0 and 1.
        getKoin().scopeRegistry.rootScope.get<Any>(BadgeCountHelper::class, null, ::badgeCountHelperParameters)
        getKoin().scopeRegistry.rootScope.get<Any>(BadgeFilter::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(LauncherAppsWrapper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AppConverter::class, null, null)
        // Supplies a LauncherModuleInjectionTestPackageFilter at index 0 for LoadPackageHelperImpl.
        getKoin().scopeRegistry.rootScope.get<Any>(LoadPackageHelper::class, null, ::loadPackageHelperParameters)
        // Supplies the CoroutineScope at index 0 that createLauncherAppsHelper reads.
        getKoin().scopeRegistry.rootScope.get<Any>(LauncherAppsHelper::class, null, ::launcherAppsHelperParameters)
        getKoin().scopeRegistry.rootScope.get<Any>(PackageLoader::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ShortcutCrossProfileCaller::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(PackageLoaderCrossProfileCaller::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(DebugScreenFactory::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ResourcesHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AndroidUiHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(WindowManagerHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(PopupUiHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(SemBlurInfoWrapper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ArrowPopupHorizontalPositionCalc::class, null, null)
        // The three PopupPositionCalculator requests pass the same PopupArrowType qualifiers used
        // at registration: NONE, UP and DOWN.
        getKoin().scopeRegistry.rootScope.get<Any>(
            PopupPositionCalculator::class,
            named(PopupArrowType.NONE),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            PopupPositionCalculator::class,
            named(PopupArrowType.UP),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            PopupPositionCalculator::class,
            named(PopupArrowType.DOWN),
            null,
        )
        // This is the only supplier that needs an argument, so a lambda captures the activity
        // passed to injectionTest instead of using a function reference.
        getKoin().scopeRegistry.rootScope.get<Any>(ShortcutLauncher::class, null) { shortcutLauncherParameters(activity) }
        getKoin().scopeRegistry.rootScope.get<Any>(ShortcutCreator::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ShortcutManagerHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(HomeWorkHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(KeyEventHelper::class, null, null)
        // Each LauncherState request pairs a LauncherStateType qualifier with a supplier that
        // provides a listener at index 0. Each supplier call builds a new listener.
        getKoin().scopeRegistry.rootScope.get<Any>(
            LauncherState::class,
            named(LauncherStateType.HomeIdle),
            ::homeIdleStateParameters,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            LauncherState::class,
            named(LauncherStateType.EditMode),
            ::editModeStateParameters,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            LauncherState::class,
            named(LauncherStateType.QuickMenu),
            ::quickMenuStateParameters,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            LauncherState::class,
            named(LauncherStateType.Drag),
            ::dragStateParameters,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            LauncherState::class,
            named(LauncherStateType.Selection),
            ::selectionStateParameters,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(MoreOptionHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(SelectionMenuHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(SelectionOptionHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(BadgeSettingsHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(EditTextHelper::class, null, null)
        // The unqualified InputFilter definition reads an Int at index 0, which
        // appNameInputFilterParameters provides.
        getKoin().scopeRegistry.rootScope.get<Any>(InputFilter::class, null, ::appNameInputFilterParameters)
        getKoin().scopeRegistry.rootScope.get<Any>(BitmapHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(TitleHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ItemRepository::class, null, null)
        // SelectionHelper reads a LauncherState at index 0, which selectionHelperParameters builds
        // directly.
        getKoin().scopeRegistry.rootScope.get<Any>(SelectionHelper::class, null, ::selectionHelperParameters)
        getKoin().scopeRegistry.rootScope.get<Any>(LauncherRecyclerViewHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(FolderIconHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(FolderHandler::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(FolderIconUpdater::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(ScrollViewHandler::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(MoveItemPositionHandler::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(CollapseAppBarHandler::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(LauncherOrderingHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(DragEventLogger::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(AppIconInfoSortingHelper::class, null, null)
        // The dump requests repeat the exact string qualifiers used at registration:
        // "LauncherModule" for ModuleDump and three distinct names for StatusDump.
        getKoin().scopeRegistry.rootScope.get<Any>(
            ModuleDump::class,
            named("LauncherModule"),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            StatusDump::class,
            named("profileItemsStatusDump"),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            StatusDump::class,
            named("customizeStatusDump"),
            null,
        )
        getKoin().scopeRegistry.rootScope.get<Any>(
            StatusDump::class,
            named("launcherOrderingStatusDump"),
            null,
        )
        // This request reaches the AppTimerHelper singleton. If nothing had requested it earlier,
        // this creates the instance that later requesters share.
        getKoin().scopeRegistry.rootScope.get<Any>(AppTimerHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(IconDrawableCache::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(HideAppsHelper::class, null, null)
        getKoin().scopeRegistry.rootScope.get<Any>(PopOverHelper::class, null, null)
        // LauncherStateHelper reads a CoroutineScope at index 0, which launcherStateHelperParameters
        // provides.
        getKoin().scopeRegistry.rootScope.get<Any>(LauncherStateHelper::class, null, ::launcherStateHelperParameters)
        // Reached only when no request above threw, so the method never returns false. A failed
        // resolution propagates as an exception instead.
        return true
    }

    /**
     * Builds the two values createBadgeCountHelper reads. Index 0 is an empty List. Index 1 is a
     * RankingMap produced by RankingMap.CREATOR from a Parcel just taken from Parcel.obtain, with
     * nothing written into it.
     */
    private fun badgeCountHelperParameters(): ParametersHolder {
        return parametersOf(
            emptyList<Any>(),
            NotificationListenerService.RankingMap.CREATOR.createFromParcel(Parcel.obtain()),
        )
    }

    /**
     * Passes a LauncherModuleInjectionTestPackageFilter, which rejects every launcher activity, as
     * the PackageFilter at index 0 that createLoadPackageHelper reads.
     */
    private fun loadPackageHelperParameters(): ParametersHolder {
        return parametersOf(LauncherModuleInjectionTestPackageFilter())
    }

    /**
     * LauncherAppsHelperImpl reads a CoroutineScope at index 0. This supplier builds one through
     * CoroutineScope(Job()), and a new one is built on each call.
     */
    private fun launcherAppsHelperParameters(): ParametersHolder {
        // CoroutineScope(Job()) adds no dispatcher, so coroutines launched in this scope without
        // one run on Dispatchers.Default.
        return parametersOf(CoroutineScope(Job()))
    }

    /**
     * Wraps the activity given to injectionTest as the single value at index 0, which
     * createShortcutLauncher reads as an Activity.
     */
    private fun shortcutLauncherParameters(activity: Activity): ParametersHolder {
        return parametersOf(activity)
    }

    /**
     * The listener overrides both LauncherStateEventListener members with empty bodies, so it
     * handles no state change or event. The same no-op listener shape is used
     * in editModeStateParameters, quickMenuStateParameters, dragStateParameters,
     * selectionStateParameters and inside selectionHelperParameters.
     */
    private fun homeIdleStateParameters(): ParametersHolder {
        return parametersOf(
            LauncherModuleInjectionTestHomeIdleListener(),
        )
    }

    /**
     * Consumed by createEditModeState when LauncherState is requested with
     * LauncherStateType.EditMode. A new listener is created on every call.
     */
    private fun editModeStateParameters(): ParametersHolder {
        return parametersOf(
            LauncherModuleInjectionTestEditModeListener(),
        )
    }

    /**
     * Consumed by createQuickMenuState for the LauncherStateType.QuickMenu request. The listener
     * sits at index 0.
     */
    private fun quickMenuStateParameters(): ParametersHolder {
        return parametersOf(
            LauncherModuleInjectionTestQuickMenuListener(),
        )
    }

    /**
     * Consumed by createDragState for the LauncherStateType.Drag request. The listener sits at
     * index 0.
     */
    private fun dragStateParameters(): ParametersHolder {
        return parametersOf(
            LauncherModuleInjectionTestDragListener(),
        )
    }

    /**
     * Consumed by createSelectionState for the LauncherStateType.Selection request. The listener
     * sits at index 0.
     */
    private fun selectionStateParameters(): ParametersHolder {
        return parametersOf(
            LauncherModuleInjectionTestSelectionListener(),
        )
    }

    /**
     * Supplies the Int 0 at index 0 for createAppNameInputFilter. What that value means to the
     * filter is decided inside AppNameInputFilter.
     */
    private fun appNameInputFilterParameters(): ParametersHolder {
        return parametersOf(0)
    }

    /**
     * The HomeIdle here is constructed directly, not resolved from Koin, so this call does not go
     * through createHomeIdleState. The state handed to SelectionHelperImpl carries its own
     * listener, separate from the one homeIdleStateParameters creates.
     */
    private fun selectionHelperParameters(): ParametersHolder {
        return parametersOf(
            HomeIdle(
                LauncherModuleInjectionTestSelectionHelperListener(),
            ),
        )
    }

    /**
     * LauncherStateHelperImpl also reads a CoroutineScope at index 0. This supplier builds it the
     * same way as launcherAppsHelperParameters and shares no value with it.
     */
    private fun launcherStateHelperParameters(): ParametersHolder {
        return parametersOf(
            CoroutineScope(Job()),
        )
    }
}
