/*
 * Registers the launcher's dependency bindings with Koin and checks them at runtime. getModule
 * maps each interface to the class that implements it. Almost every entry is a factory, so each
 * lookup builds a new object; AppTimerHelper is one shared instance, and six view models go
 * through Koin's viewModel DSL. Where one type has several implementations (popup position
 * calculators, launcher states, menu item helpers, dump helpers), a named qualifier picks between
 * them, and some definitions take caller-supplied values through parametersOf. injectionTest
 * resolves most bindings from the container returned by getKoin(), so the module from getModule
 * must already be loaded there before it runs.
 */
package com.samsung.knox.launcher.di.module

import android.app.Activity
import android.os.Parcel
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.text.InputFilter

import com.samsung.knox.common.debug.dump.ModuleDump
import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.common.helper.graphic.BitmapHelper
import com.samsung.knox.common.helper.graphic.FolderIconHelper
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.helper.launcher.FolderIconUpdater
import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.common.helper.launcher.ShortcutUtil
import com.samsung.knox.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.launcher.badgecount.helper.ActiveNotificationHelper
import com.samsung.knox.launcher.badgecount.helper.ActiveNotificationHelperImpl
import com.samsung.knox.launcher.badgecount.helper.BadgeCountHelper
import com.samsung.knox.launcher.badgecount.helper.BadgeCountHelperImpl
import com.samsung.knox.launcher.badgecount.helper.BadgeFilter
import com.samsung.knox.launcher.badgecount.helper.BadgeFilterImpl
import com.samsung.knox.launcher.badgecount.helper.BadgeProviderCountHelper
import com.samsung.knox.launcher.badgecount.helper.BadgeProviderCountHelperImpl
import com.samsung.knox.launcher.badgecount.helper.BadgeUpdateHelper
import com.samsung.knox.launcher.badgecount.helper.BadgeUpdateHelperImpl
import com.samsung.knox.launcher.common.view.EditTextHelper
import com.samsung.knox.launcher.common.view.EditTextHelperImpl
import com.samsung.knox.launcher.customize.AppNameUpdate
import com.samsung.knox.launcher.customize.AppNameUpdateImpl
import com.samsung.knox.launcher.customize.IconMaker
import com.samsung.knox.launcher.customize.helper.CustomizeIconMaker
import com.samsung.knox.launcher.debugscreen.viewmodel.DebugScreenFactory
import com.samsung.knox.launcher.debugscreen.viewmodel.DebugScreenFactoryImpl
import com.samsung.knox.launcher.debugscreen.viewmodel.LoginViewModel
import com.samsung.knox.launcher.dump.CustomizeStatusDump
import com.samsung.knox.launcher.dump.LauncherModuleDump
import com.samsung.knox.launcher.dump.LauncherOrderingStatusDump
import com.samsung.knox.launcher.dump.ProfileItemsStatusDump
import com.samsung.knox.launcher.home.constant.HomeViewModelType
import com.samsung.knox.launcher.home.graphic.BitmapHelperImpl
import com.samsung.knox.launcher.home.graphic.FolderIconHelperImpl
import com.samsung.knox.launcher.home.helper.AppIconInfoSortingHelper
import com.samsung.knox.launcher.home.helper.AppIconInfoSortingHelperImpl
import com.samsung.knox.launcher.home.helper.BadgeSettingsHelper
import com.samsung.knox.launcher.home.helper.BadgeSettingsHelperImpl
import com.samsung.knox.launcher.home.helper.FolderHandlerImpl
import com.samsung.knox.launcher.home.helper.FolderIdGenerator
import com.samsung.knox.launcher.home.helper.FolderIdGeneratorImpl
import com.samsung.knox.launcher.home.helper.ItemRepository
import com.samsung.knox.launcher.home.helper.ItemRepositoryImpl
import com.samsung.knox.launcher.home.helper.LauncherOrderingHelperImpl
import com.samsung.knox.launcher.home.helper.LauncherRecyclerViewHelper
import com.samsung.knox.launcher.home.helper.LauncherRecyclerViewHelperImpl
import com.samsung.knox.launcher.home.helper.TitleHelper
import com.samsung.knox.launcher.home.helper.TitleHelperImpl
import com.samsung.knox.launcher.home.helper.drag.CollapseAppBarHandler
import com.samsung.knox.launcher.home.helper.drag.CollapseAppBarHandlerImpl
import com.samsung.knox.launcher.home.helper.drag.DragEventLogger
import com.samsung.knox.launcher.home.helper.drag.DragEventLoggerImpl
import com.samsung.knox.launcher.home.helper.drag.MoveItemPositionHandler
import com.samsung.knox.launcher.home.helper.drag.MoveItemPositionHandlerImpl
import com.samsung.knox.launcher.home.helper.drag.ScrollRecyclerViewHandler
import com.samsung.knox.launcher.home.helper.drag.ScrollRecyclerViewHandlerImpl
import com.samsung.knox.launcher.home.helper.menu.FolderMenuItemHelper
import com.samsung.knox.launcher.home.helper.menu.HomeMenuItemHelper
import com.samsung.knox.launcher.home.helper.menu.MenuItemHelper
import com.samsung.knox.launcher.home.helper.menu.MoreOptionHelper
import com.samsung.knox.launcher.home.helper.menu.MoreOptionHelperImpl
import com.samsung.knox.launcher.home.helper.menu.PopOverHelper
import com.samsung.knox.launcher.home.helper.menu.PopOverHelperImpl
import com.samsung.knox.launcher.home.viewmodel.FolderViewModel
import com.samsung.knox.launcher.home.viewmodel.HomeViewModel
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.launcher.home.viewmodel.LayoutViewModel
import com.samsung.knox.launcher.home.viewmodel.PackageViewModel
import com.samsung.knox.launcher.home.viewmodel.helper.BottomBarLayoutHelper
import com.samsung.knox.launcher.home.viewmodel.helper.BottomBarLayoutHelperImpl
import com.samsung.knox.launcher.home.viewmodel.helper.HideAppsHelper
import com.samsung.knox.launcher.home.viewmodel.helper.HideAppsHelperImpl
import com.samsung.knox.launcher.home.viewmodel.helper.HomeWorkHelper
import com.samsung.knox.launcher.home.viewmodel.helper.HomeWorkHelperImpl
import com.samsung.knox.launcher.home.viewmodel.helper.NoAppsHelper
import com.samsung.knox.launcher.home.viewmodel.helper.NoAppsHelperImpl
import com.samsung.knox.launcher.home.viewmodel.helper.SelectionHelper
import com.samsung.knox.launcher.home.viewmodel.helper.SelectionHelperImpl
import com.samsung.knox.launcher.home.viewmodel.helper.SelectionOptionHelper
import com.samsung.knox.launcher.home.viewmodel.helper.SelectionOptionHelperImpl
import com.samsung.knox.launcher.home.viewmodel.state.Drag
import com.samsung.knox.launcher.home.viewmodel.state.EditMode
import com.samsung.knox.launcher.home.viewmodel.state.HomeIdle
import com.samsung.knox.launcher.home.viewmodel.state.LauncherState
import com.samsung.knox.launcher.home.viewmodel.state.LauncherStateEventListener
import com.samsung.knox.launcher.home.viewmodel.state.LauncherStateType
import com.samsung.knox.launcher.home.viewmodel.state.QuickMenu
import com.samsung.knox.launcher.home.viewmodel.state.Selection
import com.samsung.knox.launcher.packageloader.LauncherAppsCallbackHelper
import com.samsung.knox.launcher.packageloader.LauncherAppsCallbackHelperImpl
import com.samsung.knox.launcher.packageloader.LauncherAppsHelper
import com.samsung.knox.launcher.packageloader.LauncherAppsHelperImpl
import com.samsung.knox.launcher.packageloader.LoadPackageHelper
import com.samsung.knox.launcher.packageloader.LoadPackageHelperImpl
import com.samsung.knox.launcher.packageloader.PackageFilter
import com.samsung.knox.launcher.packageloader.PackageLoader
import com.samsung.knox.launcher.packageloader.PackageLoaderImpl
import com.samsung.knox.launcher.provider.PackageLoaderCrossProfileCallerImpl
import com.samsung.knox.launcher.provider.ShortcutCrossProfileCaller
import com.samsung.knox.launcher.provider.ShortcutCrossProfileCallerImpl
import com.samsung.knox.launcher.quickmenu.helper.AppDetailsActivityHelper
import com.samsung.knox.launcher.quickmenu.helper.AppDetailsActivityHelperImpl
import com.samsung.knox.launcher.quickmenu.helper.ArrowPopupHorizontalPositionCalc
import com.samsung.knox.launcher.quickmenu.helper.ArrowPopupHorizontalPositionCalcImpl
import com.samsung.knox.launcher.quickmenu.helper.MenuItemHelperImpl
import com.samsung.knox.launcher.quickmenu.helper.MenuItemsHelper
import com.samsung.knox.launcher.quickmenu.helper.PopupPositionCalcForDownType
import com.samsung.knox.launcher.quickmenu.helper.PopupPositionCalcForNoneType
import com.samsung.knox.launcher.quickmenu.helper.PopupPositionCalcForUpType
import com.samsung.knox.launcher.quickmenu.helper.PopupUiHelper
import com.samsung.knox.launcher.quickmenu.helper.PopupUiHelperImpl
import com.samsung.knox.launcher.quickmenu.helper.QuickMenuPopupHelper
import com.samsung.knox.launcher.quickmenu.helper.QuickMenuPopupHelperImpl
import com.samsung.knox.launcher.quickmenu.interfaces.PopupPositionCalculator
import com.samsung.knox.launcher.quickmenu.type.PopupArrowType
import com.samsung.knox.launcher.quickmenu.view.QuickMenuPopup
import com.samsung.knox.launcher.quickmenu.view.QuickMenuPopupImpl
import com.samsung.knox.launcher.shortcut.ShortcutCreator
import com.samsung.knox.launcher.shortcut.ShortcutCreatorImpl
import com.samsung.knox.launcher.shortcut.ShortcutManagerHelper
import com.samsung.knox.launcher.shortcut.ShortcutManagerHelperImpl
import com.samsung.knox.launcher.shortcut.ShortcutUtilImpl
import com.samsung.knox.launcher.util.AndroidUiHelper
import com.samsung.knox.launcher.util.AndroidUiHelperImpl
import com.samsung.knox.launcher.util.AppConverter
import com.samsung.knox.launcher.util.AppConverterImpl
import com.samsung.knox.launcher.util.AppNameInputFilter
import com.samsung.knox.launcher.util.AppTimerHelper
import com.samsung.knox.launcher.util.AppTimerHelperImpl
import com.samsung.knox.launcher.util.FolderIconUpdaterImpl
import com.samsung.knox.launcher.util.FolderPreferenceUtil
import com.samsung.knox.launcher.util.FolderPreferenceUtilImpl
import com.samsung.knox.launcher.util.IconDrawableCache
import com.samsung.knox.launcher.util.IconDrawableCacheImpl
import com.samsung.knox.launcher.util.KeyEventHelper
import com.samsung.knox.launcher.util.KeyEventHelperImpl
import com.samsung.knox.launcher.util.RepositoryUtil
import com.samsung.knox.launcher.util.RepositoryUtilImpl
import com.samsung.knox.launcher.util.ResourcesHelper
import com.samsung.knox.launcher.util.ResourcesHelperImpl
import com.samsung.knox.launcher.util.ShortcutLauncher
import com.samsung.knox.launcher.util.ShortcutLauncherImpl
import com.samsung.knox.launcher.util.WindowManagerHelper
import com.samsung.knox.launcher.util.WindowManagerHelperImpl
import com.samsung.knox.launcher.wrapper.LauncherAppsWrapper
import com.samsung.knox.launcher.wrapper.LauncherAppsWrapperImpl
import com.samsung.knox.launcher.wrapper.SemBlurInfoWrapper
import com.samsung.knox.launcher.wrapper.SemBlurInfoWrapperImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Implements KoinModule by supplying both the definition set and a check over it. It holds no
 * state of its own, so each call to getModule builds a new Module object from the same
 * declarations.
 */
class LauncherModule : KoinModule {

    /**
     * The module block only records definitions; no implementation is constructed until something
     * asks Koin for its type. Because all but one entry are factories, two callers asking for,
     * say, KeyEventHelper get two separate objects and share nothing through the container.
     */
    override fun getModule(): Module = module {
        // The type argument, not the constructed class, is the lookup key: callers ask for
        // IconMaker and receive CustomizeIconMaker. Swapping the implementation therefore changes
        // this line and the matching is-check in injectionTest, not the callers.
        factory<IconMaker> { CustomizeIconMaker() }
        factory<AppNameUpdate> { AppNameUpdateImpl() }
        factory<RepositoryUtil> { RepositoryUtilImpl() }
        factory<FolderPreferenceUtil> { FolderPreferenceUtilImpl() }
        factory<LauncherAppsCallbackHelper> { LauncherAppsCallbackHelperImpl() }
        factory<KeyEventHelper> { KeyEventHelperImpl() }

        // Quick menu popup helpers have no constructor parameters, so they can be resolved
        // anywhere without parametersOf.
        factory<PopOverHelper> { PopOverHelperImpl() }
        factory<AppDetailsActivityHelper> { AppDetailsActivityHelperImpl() }
        factory<MenuItemsHelper> { MenuItemHelperImpl() }
        factory<QuickMenuPopup> { QuickMenuPopupImpl() }
        factory<QuickMenuPopupHelper> { QuickMenuPopupHelperImpl() }

        factory<BadgeProviderCountHelper> { BadgeProviderCountHelperImpl() }
        // The platform Ranking class is bound to its own no-argument constructor, so each get
        // returns a new Ranking object; nothing in this module fills it with data.
        factory<NotificationListenerService.Ranking> { NotificationListenerService.Ranking() }
        factory<ActiveNotificationHelper> { ActiveNotificationHelperImpl() }
        // The lambda destructures the values given to parametersOf by position: callers must pass
        // the notification list first and the RankingMap second. Omitting one or swapping their
        // order makes resolution fail instead of building a BadgeCountHelperImpl.
        factory<BadgeCountHelper> { (list: MutableList<StatusBarNotification>?, rankingMap: NotificationListenerService.RankingMap) ->
            BadgeCountHelperImpl(list, rankingMap)
        }
        factory<BadgeFilter> { BadgeFilterImpl() }
        factory<BadgeUpdateHelper> { BadgeUpdateHelperImpl() }

        // Package loading helpers; the two below this one take runtime parameters, while the rest
        // are built with no arguments.
        factory<LauncherAppsWrapper> { LauncherAppsWrapperImpl() }
        factory<AppConverter> { AppConverterImpl() }
        // LoadPackageHelperImpl receives its PackageFilter on each lookup, so two lookups with
        // different filters yield two independent helpers.
        factory<LoadPackageHelper> { (filter: PackageFilter) -> LoadPackageHelperImpl(filter) }
        // The caller decides which CoroutineScope the helper is built with; as a factory, the
        // container keeps no reference to either the scope or the helper.
        factory<LauncherAppsHelper> { (scope: CoroutineScope) -> LauncherAppsHelperImpl(scope) }
        factory<PackageLoader> { PackageLoaderImpl() }
        factory<ShortcutCrossProfileCaller> { ShortcutCrossProfileCallerImpl() }
        // The interface comes from the common package but is satisfied by the launcher's
        // implementation, so code resolving PackageLoaderCrossProfileCaller from this container
        // receives PackageLoaderCrossProfileCallerImpl. ShortcutUtil, BitmapHelper,
        // FolderIconHelper, FolderHandler, FolderIconUpdater and LauncherOrderingHelper follow the
        // same pattern below.
        factory<PackageLoaderCrossProfileCaller> { PackageLoaderCrossProfileCallerImpl() }

        factory<DebugScreenFactory> { DebugScreenFactoryImpl() }
        factory<ResourcesHelper> { ResourcesHelperImpl() }
        factory<AndroidUiHelper> { AndroidUiHelperImpl() }
        factory<WindowManagerHelper> { WindowManagerHelperImpl() }
        factory<PopupUiHelper> { PopupUiHelperImpl() }
        factory<SemBlurInfoWrapper> { SemBlurInfoWrapperImpl() }
        factory<ArrowPopupHorizontalPositionCalc> { ArrowPopupHorizontalPositionCalcImpl() }
        // Three bindings share the PopupPositionCalculator type and differ only in their
        // PopupArrowType qualifier. A caller must pass the matching qualifier:
        // named(PopupArrowType.UP) yields PopupPositionCalcForUpType. A lookup with no qualifier
        // matches none of them and fails.
        factory<PopupPositionCalculator>(named(PopupArrowType.NONE)) { PopupPositionCalcForNoneType() }
        factory<PopupPositionCalculator>(named(PopupArrowType.UP)) { PopupPositionCalcForUpType() }
        factory<PopupPositionCalculator>(named(PopupArrowType.DOWN)) { PopupPositionCalcForDownType() }

        factory<ShortcutUtil> { ShortcutUtilImpl() }
        // ShortcutLauncherImpl is built around the Activity the caller passes in; as a factory,
        // the container does not hold on to the Activity after the call.
        factory<ShortcutLauncher> { (activity: Activity) -> ShortcutLauncherImpl(activity) }
        factory<ShortcutCreator> { ShortcutCreatorImpl() }
        factory<ShortcutManagerHelper> { ShortcutManagerHelperImpl() }

        // The only single here: the first get constructs AppTimerHelperImpl, and every later get
        // on the same Koin instance returns that object. Any state it keeps is therefore shared by
        // all callers, unlike the factories around it.
        single<AppTimerHelper> { AppTimerHelperImpl() }
        factory<IconDrawableCache> { IconDrawableCacheImpl() }

        // Five launcher states are keyed by LauncherStateType, and each receives the listener
        // passed as its only parameter. Fetching the same name twice gives two distinct state
        // objects, so state kept inside one is not seen through another lookup.
        factory<LauncherState>(named(LauncherStateType.HomeIdle)) { (listener: LauncherStateEventListener) -> HomeIdle(listener) }
        factory<LauncherState>(named(LauncherStateType.EditMode)) { (listener: LauncherStateEventListener) -> EditMode(listener) }
        factory<LauncherState>(named(LauncherStateType.QuickMenu)) { (listener: LauncherStateEventListener) -> QuickMenu(listener) }
        factory<LauncherState>(named(LauncherStateType.Drag)) { (listener: LauncherStateEventListener) -> Drag(listener) }
        factory<LauncherState>(named(LauncherStateType.Selection)) { (listener: LauncherStateEventListener) -> Selection(listener) }

        // More-options helper with no parameters; HomeViewModelType below chooses the menu item
        // helper, not this one.
        factory<MoreOptionHelper> { MoreOptionHelperImpl() }

        // MenuItemHelper has two implementations chosen by HomeViewModelType: the Home qualifier
        // gives HomeMenuItemHelper and the Folder qualifier gives FolderMenuItemHelper.
        factory<MenuItemHelper>(named(HomeViewModelType.Home)) { HomeMenuItemHelper() }
        factory<MenuItemHelper>(named(HomeViewModelType.Folder)) { FolderMenuItemHelper() }
        factory<NoAppsHelper> { NoAppsHelperImpl() }
        factory<BottomBarLayoutHelper> { BottomBarLayoutHelperImpl() }
        factory<SelectionOptionHelper> { SelectionOptionHelperImpl() }
        factory<BadgeSettingsHelper> { BadgeSettingsHelperImpl() }
        factory<EditTextHelper> { EditTextHelperImpl() }
        // Android's generic InputFilter type is bound here, so any InputFilter lookup in this
        // container gets an AppNameInputFilter and must supply one Int, the limit, as its only
        // parameter.
        factory<InputFilter> { (limit: Int) -> AppNameInputFilter(limit) }
        factory<TitleHelper> { TitleHelperImpl() }
        factory<ItemRepository> { ItemRepositoryImpl() }
        // SelectionHelperImpl is built around the LauncherState the caller passes; that state may
        // come from the named LauncherState factories above or be constructed directly.
        factory<SelectionHelper> { (state: LauncherState) -> SelectionHelperImpl(state) }
        factory<BitmapHelper> { BitmapHelperImpl() }
        factory<FolderIconHelper> { FolderIconHelperImpl() }
        factory<LauncherRecyclerViewHelper> { LauncherRecyclerViewHelperImpl() }
        factory<FolderIdGenerator> { FolderIdGeneratorImpl() }
        factory<FolderHandler> { FolderHandlerImpl() }
        factory<FolderIconUpdater> { FolderIconUpdaterImpl() }

        // Drag helpers are plain factories, so each component that injects one gets its own
        // handler.
        factory<ScrollRecyclerViewHandler> { ScrollRecyclerViewHandlerImpl() }
        factory<MoveItemPositionHandler> { MoveItemPositionHandlerImpl() }
        factory<CollapseAppBarHandler> { CollapseAppBarHandlerImpl() }
        factory<LauncherOrderingHelper> { LauncherOrderingHelperImpl() }
        factory<DragEventLogger> { DragEventLoggerImpl() }
        factory<AppIconInfoSortingHelper> { AppIconInfoSortingHelperImpl() }

        // One ModuleDump and three StatusDump bindings are told apart by these string qualifiers.
        // The strings are the lookup keys, so renaming one here needs the same change wherever it
        // is resolved, injectionTest included.
        factory<ModuleDump>(named("LauncherModule")) { LauncherModuleDump() }
        factory<StatusDump>(named("profileItemsStatusDump")) { ProfileItemsStatusDump() }
        factory<StatusDump>(named("customizeStatusDump")) { CustomizeStatusDump() }
        factory<StatusDump>(named("launcherOrderingStatusDump")) { LauncherOrderingStatusDump() }

        factory<HomeWorkHelper> { HomeWorkHelperImpl() }

        factory<HideAppsHelper> { HideAppsHelperImpl() }

        // Koin's viewModel DSL creates these through Android's ViewModel machinery, so an owner
        // such as an Activity keeps one instance across configuration changes, rather than a new
        // object on each injection as with factory.
        viewModel { HomeViewModel() }
        viewModel { FolderViewModel() }
        viewModel { LauncherStateViewModel() }
        viewModel { LayoutViewModel() }

        viewModel { PackageViewModel() }
        viewModel { LoginViewModel() }
    }

    /**
     * Resolves every definition that injectionTest names, so a wrong binding or constructor
     * surfaces here instead of at first use. Definitions that take parameters get values of the
     * declared types, in the declared order. It returns true only if every lookup resolved to its
     * expected class.
     */
    override fun injectionTest(activity: Activity): Boolean {
        // Each lookup fails with an exception if its definition cannot be resolved.
        val iconMaker = getKoin().get<IconMaker>() is CustomizeIconMaker
        // Each is-check compares the resolved object against the class getModule binds for that
        // type; if the binding pointed at a different class, this value would be false instead of
        // throwing.
        val appNameUpdate = getKoin().get<AppNameUpdate>() is AppNameUpdateImpl
        val repositoryUtil = getKoin().get<RepositoryUtil>() is RepositoryUtilImpl
        val folderPreferenceUtil = getKoin().get<FolderPreferenceUtil>() is FolderPreferenceUtilImpl
        val launcherAppsCallbackHelper = getKoin().get<LauncherAppsCallbackHelper>() is LauncherAppsCallbackHelperImpl
        val appDetailsActivityHelper = getKoin().get<AppDetailsActivityHelper>() is AppDetailsActivityHelperImpl
        val menuItemsHelper = getKoin().get<MenuItemsHelper>() is MenuItemHelperImpl
        val quickMenuPopup = getKoin().get<QuickMenuPopup>() is QuickMenuPopupImpl
        val quickMenuPopupHelper = getKoin().get<QuickMenuPopupHelper>() is QuickMenuPopupHelperImpl
        val badgeProviderCountHelper = getKoin().get<BadgeProviderCountHelper>() is BadgeProviderCountHelperImpl
        // The binding constructs exactly the type it is registered as, so this check is true
        // whenever the lookup returns; it only proves that the definition resolves.
        val ranking = getKoin().get<NotificationListenerService.Ranking>() is NotificationListenerService.Ranking
        val activeNotificationHelper = getKoin().get<ActiveNotificationHelper>() is ActiveNotificationHelperImpl
        // The empty notification list and a RankingMap read from a newly obtained Parcel are
        // passed in the order the factory destructures them; they only have to satisfy the
        // declared parameter types.
        val badgeCountHelper = getKoin().get<BadgeCountHelper> {
            parametersOf(
                emptyList<StatusBarNotification>(),
                NotificationListenerService.RankingMap.CREATOR.createFromParcel(Parcel.obtain())
            )
        } is BadgeCountHelperImpl
        val badgeFilter = getKoin().get<BadgeFilter>() is BadgeFilterImpl
        val launcherAppsWrapper = getKoin().get<LauncherAppsWrapper>() is LauncherAppsWrapperImpl
        val appConverter = getKoin().get<AppConverter>() is AppConverterImpl
        // An anonymous PackageFilter with no overrides is enough to meet the factory's parameter
        // type.
        val loadPackageHelper = getKoin().get<LoadPackageHelper> { parametersOf(object : PackageFilter {}) } is LoadPackageHelperImpl
        // CoroutineScope(Job()) builds a standalone scope with its own Job, so resolution needs no
        // lifecycle-bound scope from the caller.
        val launcherAppsHelper = getKoin().get<LauncherAppsHelper> { parametersOf(CoroutineScope(Job())) } is LauncherAppsHelperImpl
        val packageLoader = getKoin().get<PackageLoader>() is PackageLoaderImpl
        val shortcutCrossProfileCaller = getKoin().get<ShortcutCrossProfileCaller>() is ShortcutCrossProfileCallerImpl
        val packageLoaderCrossProfileCaller = getKoin().get<PackageLoaderCrossProfileCaller>() is PackageLoaderCrossProfileCallerImpl
        val debugScreenFactory = getKoin().get<DebugScreenFactory>() is DebugScreenFactoryImpl
        val resourcesHelper = getKoin().get<ResourcesHelper>() is ResourcesHelperImpl
        val androidUiHelper = getKoin().get<AndroidUiHelper>() is AndroidUiHelperImpl
        val windowManagerHelper = getKoin().get<WindowManagerHelper>() is WindowManagerHelperImpl
        val popupUiHelper = getKoin().get<PopupUiHelper>() is PopupUiHelperImpl
        val semBlurInfoWrapper = getKoin().get<SemBlurInfoWrapper>() is SemBlurInfoWrapperImpl
        val arrowPopupHorizontalPositionCalc = getKoin().get<ArrowPopupHorizontalPositionCalc>() is ArrowPopupHorizontalPositionCalcImpl
        // Each qualified lookup checks that its qualifier maps to the right class; exchanging two
        // qualifiers in getModule would make both of their checks false.
        val noArrowPopupPositionCalculator = getKoin().get<PopupPositionCalculator>(named(PopupArrowType.NONE)) is PopupPositionCalcForNoneType
        val upArrowPopupPositionCalculator = getKoin().get<PopupPositionCalculator>(named(PopupArrowType.UP)) is PopupPositionCalcForUpType
        val downArrowPopupPositionCalculator = getKoin().get<PopupPositionCalculator>(named(PopupArrowType.DOWN)) is PopupPositionCalcForDownType
        // The real Activity given to injectionTest is used here, since ShortcutLauncherImpl's
        // constructor takes one.
        val shortcutLauncher = getKoin().get<ShortcutLauncher> { parametersOf(activity) } is ShortcutLauncherImpl
        val shortcutCreator = getKoin().get<ShortcutCreator>() is ShortcutCreatorImpl
        val shortcutManagerHelper = getKoin().get<ShortcutManagerHelper>() is ShortcutManagerHelperImpl
        val homeWorkHelper = getKoin().get<HomeWorkHelper>() is HomeWorkHelperImpl
        val keyEventHelper = getKoin().get<KeyEventHelper>() is KeyEventHelperImpl
        // Each state gets an anonymous listener with no overrides, which is enough to meet the
        // single parameter its factory expects.
        val homeIdleState = getKoin().get<LauncherState>(named(LauncherStateType.HomeIdle)) {
            parametersOf(object : LauncherStateEventListener {})
        } is HomeIdle
        val editModeState = getKoin().get<LauncherState>(named(LauncherStateType.EditMode)) {
            parametersOf(object : LauncherStateEventListener {})
        } is EditMode
        val quickMenuState = getKoin().get<LauncherState>(named(LauncherStateType.QuickMenu)) {
            parametersOf(object : LauncherStateEventListener {})
        } is QuickMenu
        val dragState = getKoin().get<LauncherState>(named(LauncherStateType.Drag)) {
            parametersOf(object : LauncherStateEventListener {})
        } is Drag
        val selectionState = getKoin().get<LauncherState>(named(LauncherStateType.Selection)) {
            parametersOf(object : LauncherStateEventListener {})
        } is Selection
        val moreOptionHelper = getKoin().get<MoreOptionHelper>() is MoreOptionHelperImpl
        val noAppsHelper = getKoin().get<NoAppsHelper>() is NoAppsHelperImpl
        val bottomBarLayoutHelper = getKoin().get<BottomBarLayoutHelper>() is BottomBarLayoutHelperImpl
        val selectionOptionHelper = getKoin().get<SelectionOptionHelper>() is SelectionOptionHelperImpl
        val badgeSettingsHelper = getKoin().get<BadgeSettingsHelper>() is BadgeSettingsHelperImpl
        val editTextHelper = getKoin().get<EditTextHelper>() is EditTextHelperImpl
        // Any Int satisfies the limit parameter; the resulting filter is only type-checked, never
        // applied to text.
        val inputFilter = getKoin().get<InputFilter> { parametersOf(0) } is AppNameInputFilter
        val bitmapHelper = getKoin().get<BitmapHelper>() is BitmapHelperImpl
        val titleHelper = getKoin().get<TitleHelper>() is TitleHelperImpl
        val itemRepository = getKoin().get<ItemRepository>() is ItemRepositoryImpl
        // The HomeIdle passed here is constructed directly rather than through the container, so
        // this check does not depend on the named state bindings resolving.
        val selectionHelper = getKoin().get<SelectionHelper> {
            parametersOf(HomeIdle(object : LauncherStateEventListener {}))
        } is SelectionHelperImpl
        val launcherRecyclerViewHelper = getKoin().get<LauncherRecyclerViewHelper>() is LauncherRecyclerViewHelperImpl
        val folderIconHelper = getKoin().get<FolderIconHelper>() is FolderIconHelperImpl
        val folderHandler = getKoin().get<FolderHandler>() is FolderHandlerImpl
        val folderIconUpdater = getKoin().get<FolderIconUpdater>() is FolderIconUpdaterImpl
        val scrollRecyclerViewHandler = getKoin().get<ScrollRecyclerViewHandler>() is ScrollRecyclerViewHandlerImpl
        val moveItemPositionHandler = getKoin().get<MoveItemPositionHandler>() is MoveItemPositionHandlerImpl
        val collapseAppBarHandler = getKoin().get<CollapseAppBarHandler>() is CollapseAppBarHandlerImpl
        val launcherOrderingHelper = getKoin().get<LauncherOrderingHelper>() is LauncherOrderingHelperImpl
        val dragEventLogger = getKoin().get<DragEventLogger>() is DragEventLoggerImpl
        val appIconInfoSortingHelper = getKoin().get<AppIconInfoSortingHelper>() is AppIconInfoSortingHelperImpl
        // These qualifier strings must match those in getModule exactly; a mismatch leaves no
        // definition to find, and the lookup throws.
        val launcherModuleDump = getKoin().get<ModuleDump>(named("LauncherModule")) is LauncherModuleDump
        val profileItemsStatusDump = getKoin().get<StatusDump>(named("profileItemsStatusDump")) is ProfileItemsStatusDump
        val customizeStatusDump = getKoin().get<StatusDump>(named("customizeStatusDump")) is CustomizeStatusDump
        val launcherOrderingStatusDump = getKoin().get<StatusDump>(named("launcherOrderingStatusDump")) is LauncherOrderingStatusDump
        // Because AppTimerHelper is a single, this lookup may be the call that creates the shared
        // instance later callers reuse.
        val appTimerHelper = getKoin().get<AppTimerHelper>() is AppTimerHelperImpl
        val iconDrawableCache = getKoin().get<IconDrawableCache>() is IconDrawableCacheImpl
        val hideAppsHelper = getKoin().get<HideAppsHelper>() is HideAppsHelperImpl
        val popOverHelper = getKoin().get<PopOverHelper>() is PopOverHelperImpl

        // Every lookup already ran in its own val, so this chain only combines the results; a
        // false value early on does not skip any later resolution. For example, if the two
        // StatusDump qualifiers were exchanged in getModule, customizeStatusDump and
        // profileItemsStatusDump would both be false and the method would return false.
        return iconMaker && appNameUpdate && repositoryUtil && folderPreferenceUtil &&
            launcherAppsCallbackHelper && appDetailsActivityHelper && menuItemsHelper && quickMenuPopup &&
            quickMenuPopupHelper && badgeProviderCountHelper && ranking && activeNotificationHelper &&
            badgeCountHelper && badgeFilter && launcherAppsWrapper && appConverter && loadPackageHelper &&
            launcherAppsHelper && packageLoader && shortcutCrossProfileCaller && packageLoaderCrossProfileCaller &&
            debugScreenFactory && resourcesHelper && androidUiHelper && windowManagerHelper && popupUiHelper &&
            semBlurInfoWrapper && arrowPopupHorizontalPositionCalc && noArrowPopupPositionCalculator &&
            upArrowPopupPositionCalculator && downArrowPopupPositionCalculator && shortcutLauncher &&
            shortcutCreator && shortcutManagerHelper && homeWorkHelper && keyEventHelper && homeIdleState &&
            editModeState && quickMenuState && dragState && selectionState && moreOptionHelper && noAppsHelper &&
            bottomBarLayoutHelper && selectionOptionHelper && badgeSettingsHelper && editTextHelper && inputFilter &&
            bitmapHelper && titleHelper && itemRepository && selectionHelper && launcherRecyclerViewHelper &&
            folderIconHelper && folderHandler && folderIconUpdater && scrollRecyclerViewHandler &&
            moveItemPositionHandler && collapseAppBarHandler && launcherOrderingHelper && dragEventLogger &&
            appIconInfoSortingHelper && launcherModuleDump && profileItemsStatusDump && customizeStatusDump &&
            launcherOrderingStatusDump && appTimerHelper && iconDrawableCache && hideAppsHelper && popOverHelper
    }
}
