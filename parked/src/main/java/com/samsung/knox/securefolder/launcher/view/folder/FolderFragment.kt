/*
 * Runs the launcher's folder screen. It inflates a data-bound layout tied to an activity-scoped
 * MainViewModel and fills a ViewPager2 with pages of app icons. It then turns one-shot view-model
 * events into UI work: navigation, dialogs, toasts, activity launches, checkbox and bounce
 * updates, and the overflow and quick-action popups. Observers are registered in onCreate with the
 * fragment as lifecycle owner, not the view's lifecycle. Results come back through two
 * activity-result launchers and a fragment-result listener keyed by the add-apps dialog class
 * name, which onDestroy removes. The quick-action popup is placed from the window location of
 * TouchLayout's current view and clamped between margins derived from the window size.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.UserHandle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapperImpl
import com.samsung.knox.securefolder.databinding.LauncherFolderFragmentBinding
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.DebugTimeRecorder
import com.samsung.knox.securefolder.debug.RecordedTimeType
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.aiSuggestion.SmartTipManager
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.InstallOption
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import com.samsung.knox.securefolder.launcher.view.OnInterceptFocusSearchListener
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Holds no per-app state of its own. App lists, the selected app and the checked set are read from
 * MainViewModel each time they are needed.
 */
class FolderFragment : Fragment(), KoinComponent {
    /**
     * Tag written with every history log entry from this fragment.
     */
    private val fragmentTag = javaClass.simpleName

    /**
     * Koin `inject` delegates are resolved on first access, not at construction.
     */
    private val obneNo: ObneNo by inject()
    private val sfwAmWrapper: SfwAmWrapper by inject()
    private val folderUtil: FolderUtil by inject()
    private val history: History by inject(named("applicationHistory"))
    private val smartTipManager: SmartTipManager by inject()
    private val saLogging: SALogging by inject()

    /**
     * Non-null only while a quick menu is shown. showQuickMenu refuses to open a second one until
     * toggleQuick(false) has dismissed it and set this back to null.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * One toast is created on first use and reused, so a new message replaces its text instead of
     * stacking toasts. It needs an attached context at that first use.
     */
    private val toast: Toast by lazy { Toast.makeText(requireContext(),"",Toast.LENGTH_SHORT) }

    /**
     * Logs the clicked id before dispatching. Ids that match no case are passed to the navigation
     * controller as destination ids. Returning true marks every click as consumed.
     */
    private val onMenuItemClickListener: PopupMenu.OnMenuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        mainViewModel.saLoggingForMenuItemClick(item?.itemId)
        when (item?.itemId) {
            R.id.lock_and_exit -> {
                lockAndExit()
            }
            R.id.contact_us -> {
                launchSamsungMembers()
            }
            R.id.settings -> {
                // Goes through activityStart so that a missing settings activity is caught and
                // printed rather than thrown.
                val settingsActivityIntent = mainViewModel.settingsActivityIntent
                activityStart(settingsActivityIntent)
            }
            R.id.customise -> {
                // Targets the customize screen by explicit package and class name, with no intent
                // action.
                val intent = Intent()
                intent.setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.launcher.view.customize.CustomizeActivity"
                )
                startActivity(intent)
            }
            else -> {
                findNavController().navigate(item.itemId)
            }
        }
        true
    }

    /**
     * Created and added to the activity's dispatcher on first access, which is the first selection
     * event. While enabled, Back leaves selection mode instead of leaving the screen.
     * selectionEventLiveData drives `isEnabled`.
     */
    private val onBackPressedCallback: OnBackPressedCallback by lazy {
        requireActivity().onBackPressedDispatcher.addCallback(this){
            mainViewModel.cancelSelectionMode()
        }
    }

    /**
     * The result code and data are ignored. On every return from the uninstall screen the current
     * app is reset and uninstallMultiply is called.
     */
    private val requestUninstallActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ _ ->
        mainViewModel.initCurrentApp()
        mainViewModel.uninstallMultiply()
    }

    /**
     * The "result" extra is read as the number of apps added, defaulting to 0, and only when the
     * obneNo flag allows it. Zero sets no title. A count of 1 uses app_added. A count of 3 formats
     * apps_added with 3.
     */
    private val requestAddAppsActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
        if (obneNo.enableRemoteContentResultView){
            val addedAppCount = result.data?.getIntExtra("result",0) ?: 0
            if (addedAppCount != 0){
                mainViewModel.titleLiveData.postValue(
                    when(addedAppCount){
                        1 -> resources.getString(R.string.app_added)
                        else -> String.format(resources.getString(R.string.apps_added),addedAppCount)
                    }
                )
            }
        }
    }

    /**
     * When launch timing is enabled, "start" and "finish" records bracket the work done in
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (obneNo.shouldRecordLaunchingTime()) {
            recordLaunchingTime("onCreate() start")
        }
        super.onCreate(savedInstanceState)

        // Observers are registered before the backup check and the suggestion call, so an observer
        // is already present for events these calls post.
        initEventObserver()
        mainViewModel.checkBackupData()
        mainViewModel.sendAISuggestionEnable()

        if (obneNo.shouldRecordLaunchingTime()) {
            recordLaunchingTime("onCreate() finish")
        }

        setFragmentResultRessultListener()
    }

    /**
     * The dialog posts under its own class name as the key. A true "result" boolean opens the app
     * chooser through requestAddAppsActivity, so the added count returns to the same result
     * handler.
     */
    private fun setFragmentResultRessultListener(){
        setFragmentResultListener("com.samsung.knox.securefolder.launcher.view.folder.AddAppsDialogFragment"){ key, bundle ->
            if (key == "com.samsung.knox.securefolder.launcher.view.folder.AddAppsDialogFragment" && bundle.getBoolean("result")){
                val intent = Intent().setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.launcher.view.appchooser.AppChooserActivity"
                )
                requestAddAppsActivity.launch(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (obneNo.shouldRecordLaunchingTime()) {
            recordLaunchingTime("onCreateView() start")
        }
        // The base result is discarded and the data-bound layout is returned instead. attachToRoot
        // is false because the fragment manager attaches the root itself.
        super.onCreateView(inflater, container, savedInstanceState)

        val binding: LauncherFolderFragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.launcher_folder_fragment, container, false
        )
        // The fragment, not the view lifecycle, is the owner, so binding expressions on view-model
        // LiveData update while the fragment is started.
        binding.lifecycleOwner = this
        binding.mainViewModel = mainViewModel
        if (obneNo.shouldRecordLaunchingTime()) {
            recordLaunchingTime("onCreateView() finish")
        }
        // Each new view starts with empty search text in the shared view model.
        clearSearchData()
        return binding.root
    }

    /**
     * Scoped to the activity through requireActivity, so other fragments of the same activity
     * share this instance. It is lazy, so the first access must come after attach; onCreate makes
     * that first access.
     */
    internal val mainViewModel by lazy {
        val factory =
            ViewModelFactory()
        ViewModelProvider(requireActivity(), factory)[MainViewModel::class.java]
    }

    private fun clearSearchData(){
        mainViewModel.setSearchText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPager()
        // A page-indicator click jumps the pager to that index with a smooth scroll.
        view.findViewById<PageIndicator>(R.id.page_indicator).onPageClickListener ={ index ->
            view.findViewById<ViewPager2>(R.id.pager).setCurrentItem(index,true)
        }
    }

    override fun onResume() {
        super.onResume()

        // Sets the recording-over flag on obneNo before writing the final onResume record.
        if (obneNo.shouldRecordLaunchingTime()) {
            obneNo.launchingTimeRecordingIsOver = true
            recordLaunchingTime("onResume() finish")
        }

        // Called on every resume, together with a badge-type refresh.
        mainViewModel.registerOnSharedPreferenceChangeListener()
        mainViewModel.updateBadgeType()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        history.i(fragmentTag, "onConfigurationChanged")
        mainViewModel.onConfigurationChanged()
    }

    /**
     * The recorder is injected on each call. The label is the runtime class simple name, "::" and
     * the message, for example "FolderFragment::onResume() finish".
     */
    private fun recordLaunchingTime(message: String) {
        val debugTimeRecorder: DebugTimeRecorder by inject()
        debugTimeRecorder.recordTime(
            RecordedTimeType.LAUNCHING_TIME,
            this::class.java.simpleName + "::" + message
        )
    }

    private fun initPager() {
        // A limit of 1 keeps the neighbouring pages created. The focus helpers below read children
        // from the page before or after the current one.
        requireView().findViewById<ViewPager2>(R.id.pager).offscreenPageLimit = 1
        requireView().findViewById<ViewPager2>(R.id.pager).adapter = AppPageListAdapter(
            this,
            object : OnInterceptFocusSearchListener {
                // Called when focus search runs off a page edge. TouchLayout receives every
                // direction, but only left and right change pages; up and down do nothing more
                // here.
                override fun searchNextFocus(view: View, direction: Int) {
                    requireView().findViewById<TouchLayout>(R.id.folder_layout).setFocusDirection(direction)
                    when (direction) {
                        View.FOCUS_LEFT -> {
                            scrollLeftAndSetLeftFocus(view)
                        }
                        View.FOCUS_RIGHT -> {
                            scrollRightAndSetRightFocus(view)
                        }
                    }
                }
            })
        // ViewPager2's first child is its internal RecyclerView. Turning off child and padding
        // clipping lets item drawing extend past item bounds.
        val view = requireView().findViewById<ViewPager2>(R.id.pager).getChildAt(0)
        if (view is ViewGroup) {
            val childView: ViewGroup = view
            childView.clipChildren = false
            childView.clipToPadding = false
        }
    }

    /**
     * Does nothing on page 0. Otherwise left focus from the edge icon goes to the last child of
     * the previous page's recycler view, and the pager then scrolls there. For example, from page
     * 2 the target is page 1.
     */
    private fun scrollLeftAndSetLeftFocus(view: View){
        val pager = requireView().findViewById<ViewPager2>(R.id.pager)
        if (pager.currentItem > 0) {
            val rv =
                requireView().findViewById<TouchLayout>(R.id.folder_layout).getRecyclerView(
                    pager.currentItem - 1
                )
            view.nextFocusLeftId = rv.getChildAt(rv.childCount - 1).id
            pager.setCurrentItem(pager.currentItem - 1, true)
        }
    }

    private fun scrollRightAndSetRightFocus(view: View){
        val pager = requireView().findViewById<ViewPager2>(R.id.pager)
        // Runs only when a later page exists. With itemCount 3 and currentItem 2 it does nothing;
        // with currentItem 1, focus goes to the first child of page 2.
        if (pager.adapter!=null && pager.currentItem < pager.adapter!!.itemCount - 1 ) {
            val rv =
                requireView().findViewById<TouchLayout>(R.id.folder_layout).getRecyclerView(
                    pager.currentItem + 1
                )
            view.nextFocusRightId = rv.getChildAt(0).id
            pager.setCurrentItem(pager.currentItem + 1, true)
        }
    }

    private fun initEventObserver() {
        // The empty-state layout is shown only when the page list is empty and hidden otherwise.
        mainViewModel.appPageList.observe(this) {
            if (it.isEmpty()) requireView().findViewById<LinearLayout>(R.id.no_apps_layout).visibility =
                View.VISIBLE
            else requireView().findViewById<LinearLayout>(R.id.no_apps_layout).visibility =
                View.GONE
        }

        mainViewModel.startDestination.observe(this, EventObserver{
            when (it) {
                // The app chooser is an activity started for a result rather than a navigation
                // destination. Every other id is navigated to directly.
                R.id.app_chooser -> {
                    val intent = Intent().setClassName(
                        "com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.launcher.view.appchooser.AppChooserActivity"
                    )
                    requestAddAppsActivity.launch(intent)
                }
                else -> {
                    NavHostFragment.findNavController(this).navigate(it)
                }
            }
        })

        mainViewModel.showPopupMenu.observe(this, EventObserver {
            showPopupMenu()
        })

        mainViewModel.selectPage.observe(this,EventObserver{
            // Moves the pager and the page indicator together so they stay on the same index.
            requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(it,true)
            requireView().findViewById<PageIndicator>(R.id.page_indicator).setPage(it)
        })

        // True opens the quick menu for the selected app; false closes it.
        mainViewModel.quickEventLiveData.observe(this,EventObserver {
            history.d(fragmentTag,"initEventObserver quickEventLiveData $it")
            toggleQuick(it)
        })

        mainViewModel.uninstall.observe(this,EventObserver {
            startUninstallActivity(it)
        })

        mainViewModel.disable.observe(this, EventObserver {
            showDisableDialog()
        })

        mainViewModel.notDisable.observe(this, EventObserver {
            // One checked app gives "cant_disable" with its label. Several give "cant_disable_and"
            // with the first label and the remaining count; for example, 3 checked apps show the
            // first label and 2.
            if (mainViewModel.checkedAppList.size == 1) {
                toast.setText(String.format(getString(R.string.cant_disable), mainViewModel.checkedAppList.first().label))
            } else {
                toast.setText(String.format(getString(R.string.cant_disable_and), mainViewModel.checkedAppList.first().label, mainViewModel.checkedAppList.size - 1))
            }
            toast.show()
            // After the toast, the current app and the checked list are reset.
            mainViewModel.initCurrentApp()
            mainViewModel.initCheckedAppList()
        })

        mainViewModel.startActivity.observe(this,EventObserver {
            activityStart(it)
        })

        mainViewModel.startAppDetailsActivity.observe(this, EventObserver {
            startAppDetailsActivity()
        })

        mainViewModel.selectionEventLiveData.observe(this, EventObserver {
            onBackPressedCallback.isEnabled = it
        })

        mainViewModel.hideEventLiveData.observe(this, EventObserver {
            showHideDialog()
        })

        // Only holders on the visible page are updated. Both bottom bars are then recomputed from
        // the full app list.
        mainViewModel.checkEventLiveData.observe(this, EventObserver{
            it.forEach { app->
                setAppCheckbox(app)
            }
            updateUninstallLayoutAlpha()
            updateHideLayoutAlpha()
        })

        mainViewModel.bounceAnimationEventLiveData.observe(this, EventObserver{ shouldStart->
            if (shouldStart)
                startBounceAnimation()
        })

        mainViewModel.onOrientationChanged.observe(this, EventObserver{
            findNavController().apply{
                // Pops up to and including the start destination, then navigates to it again, so
                // the start screen is rebuilt.
                popBackStack(graph.startDestination, true)
                navigate(graph.startDestination)
            }
        })

        mainViewModel.startDragEventLiveData.observe(this, EventObserver{
            // The TouchLayout's current view must be set to the selected app before the drag
            // starts.
            requireView().findViewById<TouchLayout>(R.id.folder_layout).setCurrentView(mainViewModel.selectedApp)
            requireView().findViewById<TouchLayout>(R.id.folder_layout).startDrag()
        })

        // Runs once the apps have loaded, because the smart tip needs an app's view holder to
        // anchor to.
        mainViewModel.appLoadFinish.observe(this, EventObserver{
            runPrivateModeFeature()
            setSALoggingDefaultStatus()
        })
    }

    private fun setSALoggingDefaultStatus() {
        saLogging.insertDefaultStatus()
    }

    private fun runPrivateModeFeature() {
        // Resolved from Koin on each call. When unsupported, only a log line is written.
        if (get<CscFeatureUtil>().isSupportPrivateMode) {
            findContentSuggestionApp()
        } else {
            history.d(fragmentTag, "is not support private mode")
        }
    }

    private fun findContentSuggestionApp() {
        // Stops at the first app whose package name matches.
        for (app in mainViewModel.appList) {
            if (app.packageName == "com.samsung.android.aliveprivacy") {
                history.d(fragmentTag, "Find content suggestion app")
                showSmartTip(app)
                break
            }
        }
    }

    /**
     * The tip is anchored to the app's label view and the more-options button. If the app has no
     * holder on the current page, only an error is logged.
     */
    private fun showSmartTip(contentSuggestionApp: App) {
        val appIconView = getLabelView(contentSuggestionApp)
        if (appIconView != null) {
            val moreOptionView: View = requireView().findViewById<TouchLayout>(R.id.folder_layout).findViewById<AppCompatImageView>(R.id.more_options)
            smartTipManager.show(appIconView, moreOptionView)
        } else history.e(fragmentTag, "Content Suggestion App Icon View is null")
    }

    private fun updateUninstallLayoutAlpha() {
        // The bar is dimmed to 0.3 when every checked app is NOT_DISABLE, which includes the case
        // of no checked apps, because `all` on an empty list is true.
        val checkedApps = mainViewModel.appList.filter { it.isChecked }
        val layout = requireView().findViewById<LinearLayout>(R.id.uninstall_layout)
        layout.alpha = if (checkedApps.all { it.installOption ==  InstallOption.NOT_DISABLE}) 0.3f else 1.0f
        // The text is "uninstall" when nothing is checked or any checked app is UNINSTALL, and
        // "disable" otherwise. For example, a checked NOT_DISABLE app plus one UNINSTALL app shows
        // "uninstall".
        requireView().findViewById<AppCompatTextView>(R.id.uninstall_text).text = if (checkedApps.isNotEmpty()) {
            if (checkedApps.any { it.installOption ==  InstallOption.UNINSTALL}) {
                getString(R.string.uninstall)
            } else {
                getString(R.string.disable)
            }
        } else {
            getString(R.string.uninstall)
        }
    }

    private fun updateHideLayoutAlpha() {
        val layout = requireView().findViewById<LinearLayout>(R.id.hide_layout)
        // Full opacity only while at least one app is checked.
        layout.alpha = if(mainViewModel.appList.any { it.isChecked })  1.0f else 0.3f
    }

    private fun toggleQuick(isShow: Boolean) {
        if (isShow) showQuickMenu(mainViewModel.selectedApp)
        else {
            // Clearing the field after dismissing lets the next true event open a new menu. The
            // popup's dismiss listener also posts false, which routes back through here.
            popupWindow?.dismiss()
            popupWindow = null
        }
    }

    private fun activityStart(intent: Intent){
        try {
            // Launch options come from the intent's "activity_options" bundle extra when present.
            // ActivityNotFoundException is printed, not rethrown.
            startActivity(intent, intent.getBundleExtra("activity_options"))
        }catch (e: ActivityNotFoundException){
            e.printStackTrace()
        }
    }

    private fun startUninstallActivity(intent: Intent) {
        requestUninstallActivity.launch(intent)
    }

    private fun showPopupMenu() {
        // Returns silently when the fragment is detached. The menu is anchored to the more-options
        // button inside TouchLayout.
        val context = context ?: return
        val popupMenu = PopupMenu(
            context,
            requireView().findViewById<TouchLayout>(R.id.folder_layout).findViewById<AppCompatImageView>(R.id.more_options)
        )
        popupMenu.menuInflater.inflate(R.menu.folder_menu, popupMenu.menu)
        // The contact-us item is shown only when the package check below returns true.
        popupMenu.menu.findItem(R.id.contact_us).isVisible = validCheckContactUs()
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener)
        popupMenu.show()
    }

    private fun validCheckContactUs(): Boolean {
        val packageManagerHelper: PackageManagerHelper by inject()
        // Checks whether the named package is enabled for user 0.
        return packageManagerHelper.isPackageEnableAsUser(
            "com.samsung.android.voc",
            0
        )
    }

    private fun launchSamsungMembers() {
        // Starts the intent from folderUtil as user 0 through sfwAmWrapper. Nothing happens when
        // there is no context.
        context?.let { ctx ->
            sfwAmWrapper.startActivityAsUser(
                ctx,
                folderUtil.getGlobalVocIntent(),
                null,
                0
            )
        }
    }

    private fun lockAndExit() {
        // The activity is finished first. The container is then locked for the calling user's id,
        // and the toast is shown only if locking did not throw; any exception is printed.
        requireActivity().finish()
        try {
            val trust = SfwTrustManagerWrapperImpl()
            trust.lockContainer(UserHandle.semGetMyUserId())
            Toast.makeText(context,R.string.secure_fold_locked,Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showQuickMenu(app: App) {
        // At most one quick popup exists at a time; a repeated request while one is open is
        // ignored.
        if (popupWindow != null) {
            return
        }
        // Must run before the helpers below, since arrow direction, arrow margin and x and y all
        // read TouchLayout's current view.
        requireView().findViewById<TouchLayout>(R.id.folder_layout).setCurrentView(app)
        val context = context ?: return
        val rawQuickLayout = QuickLayout(context)
        val quickLayout = QuickBackgroundLayout(
            context,
            rawQuickLayout,
            getArrowStartMargin(),
            isArrowDown()
        )
        popupWindow = PopupWindow(quickLayout).apply {
            isOutsideTouchable = true
            semShowPopupWindow(getPopupWindowLayoutParams())
            // Any dismissal, including an outside touch, clears the bounce and posts false for
            // both the quick and bounce events, so toggleQuick(false) resets popupWindow.
            setOnDismissListener {
                clearBounceAnimation()
                mainViewModel.quickEventLiveData.postValue(Event(false))
                mainViewModel.bounceAnimationEventLiveData.postValue(Event(false))
            }
        }
    }

    private fun getPopupWindowLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Top-start gravity makes x and y offsets from the window's top-left corner.
        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.format = PixelFormat.TRANSLUCENT
        layoutParams.x = getXMargin()
        layoutParams.y = getYMargin(isArrowDown())
        return layoutParams
    }

    // The arrow points down when there is room for the popup above the item.
    private fun isArrowDown(): Boolean {
        // The limit is a fraction from quick_margin_top times the window height, plus popup height
        // and bottom margin. Example: window 2000, fraction 0.05, height plus margin 300 gives a
        // limit of 400, so an item at y 450 gets a downward arrow.
        val itemLocationY = getItemViewLocation()[1]
        val quickHeightWithMargin = folderUtil.convertForQuick(resources, R.dimen.quick_popup_height) +
                folderUtil.convertForQuick(resources, R.dimen.quick_popup_bottom_margin)
        val quickDisplayLimitY = resources.getString(R.string.quick_margin_top).let {  quickTop ->
            (folderUtil.getSuitableResourceValue(quickTop) * folderUtil.windowHeight).toInt()
        } + quickHeightWithMargin

        return itemLocationY >= quickDisplayLimitY
    }

    private fun getArrowStartMargin(): Int {
        // The arrow offset is relative to the popup's left edge: item centre minus half the arrow
        // width minus the popup x. The status-bar term cancels the one getXMargin subtracts in the
        // same case. Example: centre 550, arrow 20, popup x 400 gives 140.
        val arrowWidth = resources.getDimension(R.dimen.quick_arrow_width)
        return (getItemViewLocation()[0] + (requireView().findViewById<TouchLayout>(R.id.folder_layout).currentView?.width?.div(2) ?: 0) - arrowWidth/2)
            .toInt() - getXMargin() - if (folderUtil.isDesktopModeEnabled || !folderUtil.isOrientationLandscape) { 0 } else { folderUtil.getStatusBarHeight() }
    }

    private fun getItemViewLocation(): IntArray {
        // Stays [0, 0] when TouchLayout has no current view.
        val location = IntArray(2)
        requireView().findViewById<TouchLayout>(R.id.folder_layout).currentView?.getLocationInWindow(location)
        return location
    }

    private fun getXMargin(): Int {
        val quickWidth = folderUtil.convertForQuick(resources, R.dimen.quick_layout_width)
        val itemCenterX = getItemViewLocation()[0] + (requireView().findViewById<TouchLayout>(R.id.folder_layout).currentView?.width?.div(2) ?: 0)
        // The popup starts centred on the item and is then clamped between start and end limits.
        // Example: window 1000, fraction 0.05 gives limits 50 and 950. With width 300, centre 100
        // clamps the start from -50 to 50. Centre 900 gives an end of 1050, so the start moves
        // from 750 to 650.
        var popupStartX = itemCenterX - (quickWidth / 2)
        val popupEndX = itemCenterX + (quickWidth / 2)
        val popupLimitMarginStart =
            (resources.getString(R.string.quick_margin_start).let{
                folderUtil.getSuitableResourceValue(it)
            } * folderUtil.windowWidth).toInt()
        val popupLimitMarginEnd = folderUtil.windowWidth - popupLimitMarginStart

        if (popupStartX < popupLimitMarginStart) {
            popupStartX = popupLimitMarginStart
        }

        if (popupEndX > popupLimitMarginEnd) {
            popupStartX -= (popupEndX - popupLimitMarginEnd)
        }

        // Outside desktop mode and in landscape, the status-bar height is also subtracted from x.
        popupStartX -= if (folderUtil.isDesktopModeEnabled || !folderUtil.isOrientationLandscape) { 0 } else { folderUtil.getStatusBarHeight() }
        return popupStartX
    }

    private fun getYMargin(isArrowDown: Boolean): Int {
        // Above the item, y is the item top minus popup height and margin. Below it, y is the item
        // bottom plus margin. Both subtract the status bar, which desktop mode adds back.
        val quickY = if (isArrowDown) {
            val quickHeightWithMargin = folderUtil.convertForQuick(resources, R.dimen.quick_layout_height) +
                    folderUtil.convertForQuick(resources, R.dimen.quick_popup_bottom_margin)
            getItemViewLocation()[1] - quickHeightWithMargin -
                    folderUtil.getStatusBarHeight()
        } else {
            getItemViewLocation()[1] + (requireView().findViewById<TouchLayout>(R.id.folder_layout).currentView?.height ?: 0) +
                    folderUtil.convertForQuick(resources, R.dimen.quick_popup_bottom_margin) -
                    folderUtil.getStatusBarHeight()
        }

        return quickY + if (folderUtil.isDesktopModeEnabled) folderUtil.getStatusBarHeight() else 0
    }

    private fun showDisableDialog() {
        // The localized disable string is used as the fragment-manager tag.
        DisableDialogFragment().show(parentFragmentManager, getString(R.string.disable))
    }

    private fun startAppDetailsActivity() {
        // Opens the platform app-details screen for the selected app's package in a new, cleared
        // task kept out of recents. It is started as the current user through SfwAmWrapper, with
        // the context argument resolved from Koin.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mainViewModel.selectedApp.packageName, null))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        get<SfwAmWrapper>().startActivityAsUser(get(), intent, null,
            get<UserHandleWrapper>().semGetMyUserId())
    }

    private fun showHideDialog() {
        NavHostFragment.findNavController(this).navigate(R.id.hide_dialog)
    }
    private fun getAppViewHolder(appId: Int): AppViewHolder? {
        // The current page is found by its view tag, which equals the pager index. The holder is
        // looked up by stable item id, which is the app id. It returns null when the page or the
        // holder is not present.
        val pagerView = requireView().findViewById<ViewPager2>(R.id.pager).findViewWithTag<ConstraintLayout>(requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
        return pagerView?.let {
            pagerView.findViewById<FolderRecyclerView>(R.id.recycler)?.let { rv->
                rv.findViewHolderForItemId(appId.toLong()) as? AppViewHolder
            }
        }
    }

    /**
     * Apps whose holder is not on the current page are skipped without a log entry.
     */
    private fun setAppCheckbox(app: App) {
        val holder = getAppViewHolder(app.id)
        holder?.let{
            history.d(fragmentTag,"setAppCheckbox(), app[${app.packageName}], isChecked[${app.isChecked}]")
            holder.setCheckBox(app.isChecked)
        }
    }

    /**
     * Null when the app has no holder on the current page.
     */
    private fun getLabelView(app: App): View? {
        val holder = getAppViewHolder(app.id)
        return holder?.labelView
    }

    /**
     * Acts on the selected app's holder only if it is on the current page.
     */
    private fun startBounceAnimation() {
        val appId = mainViewModel.selectedApp.id
        val holder = getAppViewHolder(appId)
        holder?.let {
            history.d(fragmentTag, "startBounceAnimation()")
            it.startBounceAnimation()
        }
    }

    /**
     * Called from the quick popup's dismiss listener and targets the same selected app as
     * startBounceAnimation.
     */
    private fun clearBounceAnimation() {
        val appId = mainViewModel.selectedApp.id
        val holder = getAppViewHolder(appId)
        holder?.let {
            history.d(fragmentTag, "clearBounceAnimation()")
            it.clearBounceAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the add-apps result listener registered in onCreate, using the same key.
        clearFragmentResultListener("com.samsung.knox.securefolder.launcher.view.folder.AddAppsDialogFragment")
    }
}
