/*
 * A base fragment for launcher screens that shows a paged grid of apps inside a lazily inflated
 * bottom view, and turns events from the activity-scoped LauncherViewModel into UI actions. These
 * actions are page changes, quick menu show and dismiss, bounce animations, drag start, uninstall
 * and app-details launches, and toasts. onCreate registers the LiveData observers with the
 * fragment itself as owner, onViewCreated installs the pager adapter and page-indicator clicks,
 * and later callbacks only touch what those two set up. The quick menu popup is built on first
 * use, cached in a field, and dropped in onDestroyView. Folder preference listening follows
 * onResume/onDestroyView, and the badge content observer is removed in onDestroy.
 */
package com.samsung.knox.launcher.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.lifecycle.Observer
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.LauncherBottomViewBinding
import com.samsung.knox.launcher.model.AppPage
import com.samsung.knox.launcher.quickmenu.interfaces.OnStateChangeListener
import com.samsung.knox.launcher.quickmenu.view.QuickMenuPopup
import com.samsung.knox.launcher.util.FolderPreferenceUtil
import com.samsung.knox.launcher.util.TextViewHelper
import com.samsung.knox.launcher.viewmodel.LauncherViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

abstract class LauncherBaseFragment : Fragment(), KoinComponent {

    /**
     * Taken from the runtime class, so log entries carry the concrete subclass name rather than
     * LauncherBaseFragment.
     */
    val fragmentTag: String = this.javaClass.simpleName

    /**
     * Parent for the lazy binding inflation; whatever value it holds at the first access of
     * bottomViewBinding is the one used.
     */
    var viewGroup: ViewGroup? = null

    val history: History by inject(named("applicationHistory"))

    /**
     * Inflated once per fragment object and attached to viewGroup; nothing in this class resets it
     * when the view is destroyed, so a recreated view returns the same root.
     */
    val bottomViewBinding: LauncherBottomViewBinding by lazy {
        LauncherBottomViewBinding.inflate(
            LayoutInflater.from(context),
            viewGroup,
            true
        )
    }

    /**
     * Scoped to the hosting activity, so every fragment of that activity shares these LiveData
     * streams.
     */
    private val launcherViewModel: LauncherViewModel by activityViewModels()

    /**
     * Null until toggleQuick first needs a popup, and again after onDestroyView.
     */
    private var quickMenuPopup: QuickMenuPopup? = null

    private val folderPreferenceUtil: FolderPreferenceUtil by inject()

    private val quickMenuPopupStateChangeListener: OnStateChangeListener =
        object : OnStateChangeListener {
            override fun onShow() {
            }

            override fun onDismiss() {
                clearBounceAnimation()
                val event = launcherViewModel.quickEventLiveData.value
                // Posts false only when nothing was posted yet or the last value was true, so an
                // existing false is not re-emitted to toggleQuick, which would dismiss the popup
                // again.
                if (event == null || event.peekContent()) {
                    launcherViewModel.quickEventLiveData.value = Event(false)
                }
                launcherViewModel.bounceAnimationEventLiveData.value = Event(false)
                launcherViewModel.quickMenuStateLiveData.value = Event(false)
            }
        }

    /**
     * A single Toast reused for every message; setText replaces the text, so repeated events
     * update one toast instead of stacking new ones.
     */
    private val toast: Toast by lazy {
        Toast.makeText(requireContext(), "", Toast.LENGTH_SHORT)
    }

    /**
     * Registered with this fragment as owner and disabled; the selection observer enables it only
     * while selection mode is on, so back cancels the selection instead of leaving the screen.
     */
    private val onBackPressedCallback: OnBackPressedCallback by lazy {
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            false
        ) {
            launcherViewModel.cancelSelectionMode()
        }
    }

    /**
     * Registered during field initialization, before the fragment is created. The result code is
     * ignored: on return, the current app is reset and uninstallMultiply runs.
     */
    private val requestUninstallActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            launcherViewModel.initCurrentApp()
            launcherViewModel.uninstallMultiply()
        }

    private val requestAddAppsActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * Bound to the main looper, so onChange runs on the UI thread; it rebuilds badge state and
     * rebinds every page, because any icon may show a badge.
     */
    private val badgeTypeContentObserver = object : ContentObserver(
        Handler(
            Looper.getMainLooper()
        )
    ) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            appIconBadgeHelper.initBadge()
            bottomViewBinding.pager.adapter?.notifyDataSetChanged()
        }
    }

    private fun clearBounceAnimation() {
        val appViewHolder: AppViewHolder? =
            getAppViewHolder(launcherViewModel.selectedApp.id)

        if (appViewHolder != null) {
            history.d(fragmentTag, "clearBounceAnimation()")
            appViewHolder.clearBounceAnimation()
        }
    }

    private fun createAndStoreQuickMenuPopup(): QuickMenuPopup {
        val newQuickMenuPopup = get<QuickMenuPopup> { parametersOf(this) }
        newQuickMenuPopup.setOnStateChangeListener(quickMenuPopupStateChangeListener)
        quickMenuPopup = newQuickMenuPopup
        return newQuickMenuPopup
    }

    /**
     * Returns the selected icon's rectangle in window coordinates. An icon at (100, 200) sized
     * 48×48 gives Rect(100, 200, 148, 248). With no current view or no icon, it gives an empty
     * 0,0,0,0 rectangle.
     */
    private fun getAppIconBound(): Rect {
        val boundsRect = Rect()
        val view = bottomViewBinding.launcherLayout.currentView ?: return boundsRect
        val icon = view.findViewById<View>(R.id.icon)
        if (icon == null) return boundsRect
        val loc = getAppIconLocation(icon)
        boundsRect.left = loc[0]
        boundsRect.top = loc[1]
        boundsRect.right = boundsRect.left + icon.width
        boundsRect.bottom = boundsRect.top + icon.height
        return boundsRect
    }

    /**
     * Each page's RecyclerView is found by a tag equal to its page index; the holder is looked up
     * by stable item id, which callers pass as the app id. Returns null when the current page or
     * that holder is not laid out.
     */
    fun getAppViewHolder(position: Int): AppViewHolder? {
        val recyclerView =
            bottomViewBinding.pager.findViewWithTag<LauncherRecyclerView>(bottomViewBinding.pager.currentItem)
                ?: return null

        return recyclerView.findViewHolderForItemId(position.toLong()) as? AppViewHolder
    }

    private fun initEventObserver() {
        launcherViewModel.selectPage.observe(this, EventObserver { index ->
            bottomViewBinding.pager.setCurrentItem(index, true)
            bottomViewBinding.pageIndicator.setPage(index)
        })

        launcherViewModel.quickEventLiveData.observe(this, EventObserver {
            history.d(fragmentTag, "initEventObserver quickEventLiveData $it")
            toggleQuick(it)
        })

        launcherViewModel.disableAppEventLiveData.observe(this, EventObserver {
            startUninstallActivity(it)
        })

        launcherViewModel.notDisable.observe(this, EventObserver {
            // With one checked app, the toast names it. With more, it names the first and counts
            // the rest, so three checked apps give the first label and 2. Afterwards, the current
            // app and checked list are reset either way.
            if (launcherViewModel.checkedAppList.size == 1) {
                toast.setText(
                    String.format(
                        getString(R.string.cant_disable),
                        launcherViewModel.checkedAppList.first().label
                    )
                )
            } else {
                toast.setText(
                    String.format(
                        getString(R.string.cant_disable_and),
                        launcherViewModel.checkedAppList.first().label,
                        launcherViewModel.checkedAppList.size - 1
                    )
                )
            }
            toast.show()

            launcherViewModel.initCurrentApp()
            launcherViewModel.initCheckedAppList()
        })

        launcherViewModel.startAppDetailsActivity.observe(
            this,
            EventObserver {
                startAppDetailsActivity()
            }
        )

        launcherViewModel.selectionEventLiveData.observe(
            this
        ) {
            // Reads peekContent on a plain Observer, so every emission updates the back callback,
            // not just the first delivery.
            onBackPressedCallback.isEnabled = it.peekContent()
        }

        launcherViewModel.bounceAnimationEventLiveData.observe(
            this,
            EventObserver { start ->
                if (start) {
                    startBounceAnimation()
                }
            }
        )

        launcherViewModel.startDragEventLiveData.observe(
            this,
            EventObserver {
                bottomViewBinding.launcherLayout.setCurrentView(launcherViewModel.selectedApp)
                bottomViewBinding.launcherLayout.startDrag()
            }
        )

        launcherViewModel.appPageList.observe(this) {
            bottomViewBinding.pageIndicator.setPageCount(it.size)
        }
    }

    private fun initPager() {
        // Keeps one page on each side of the current one attached, which the left and right focus
        // helpers read through getRecyclerView.
        bottomViewBinding.pager.offscreenPageLimit = 1
        bottomViewBinding.pager.adapter = AppPageListAdapter(object : OnInterceptFocusSearchListener {
            override fun searchNextFocus(view: View, direction: Int) {
                bottomViewBinding.launcherLayout.setFocusDirection(direction)
                when (direction) {
                    View.FOCUS_RIGHT -> {
                        scrollRightAndSetRightFocus(view)
                    }
                    View.FOCUS_LEFT -> {
                        scrollLeftAndSetLeftFocus(view)
                    }
                }
            }
        })
        // The pager's first child is its internal RecyclerView; turning off clipping lets icon
        // content draw past the page padding and bounds.
        val recyclerView = bottomViewBinding.pager.getChildAt(0)
        if (recyclerView is ViewGroup) {
            recyclerView.clipChildren = false
            recyclerView.clipToPadding = false
        }
    }

    private fun scrollLeftAndSetLeftFocus(view: View) {
        if (bottomViewBinding.pager.currentItem > 0) {
            val recyclerView =
                bottomViewBinding.launcherLayout.getRecyclerView(bottomViewBinding.pager.currentItem - 1)

            // Focus moves to the last child of the previous page, so pressing left lands on that
            // page's final icon.
            view.nextFocusLeftId = recyclerView.getChildAt(recyclerView.childCount - 1).id

            bottomViewBinding.pager.setCurrentItem(bottomViewBinding.pager.currentItem - 1, true)
        }
    }

    private fun scrollRightAndSetRightFocus(view: View) {
        // Without an adapter there is nothing to scroll; on the last page (currentItem ==
        // pageCount - 1), nothing happens.
        val pageCount = bottomViewBinding.pager.adapter?.itemCount ?: return
        if (bottomViewBinding.pager.currentItem < pageCount - 1) {
            view.nextFocusRightId = bottomViewBinding.launcherLayout.getRecyclerView(bottomViewBinding.pager.currentItem + 1).getChildAt(0).id
            bottomViewBinding.pager.setCurrentItem(bottomViewBinding.pager.currentItem + 1, true)
        }
    }

    private fun startAppDetailsActivity() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", launcherViewModel.selectedApp.packageName, null)
        ).apply {
            // NEW_TASK is set because the activity is started through an injected Context rather
            // than this fragment. CLEAR_TASK and EXCLUDE_FROM_RECENTS keep the settings screen
            // from piling up in recents.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val activityManager = get<SfwAmWrapper>()
        // Launched for the user id reported by UserHandleWrapper, so the details screen opens in
        // this user's profile.
        activityManager.startActivityAsUser(
            get<Context>(),
            intent,
            null,
            get<UserHandleWrapper>().semGetMyUserId()
        )
    }

    private fun startBounceAnimation() {
        val appViewHolder: AppViewHolder? =
            getAppViewHolder(launcherViewModel.selectedApp.id)

        if (appViewHolder != null) {
            history.d(fragmentTag, "startBounceAnimation()")
            appViewHolder.startBounceAnimation()
        }
    }

    private fun toggleQuick(it: Boolean) {
        // On true, the layout is anchored to the selected app, the menu state is marked open, and
        // the popup is shown at the icon bounds; on false, dismissing the popup leads to the
        // listener's onDismiss reset.
        if (it) {
            val launcherLayout = bottomViewBinding.launcherLayout
            launcherLayout.setCurrentView(launcherViewModel.selectedApp)
            launcherViewModel.quickMenuStateLiveData.value = Event(true)
            getQuickMenuPopup().show(launcherViewModel.selectedApp, getAppIconBound())
        } else {
            getQuickMenuPopup().dismiss()
        }
    }

    fun activityStart(intent: Intent) {
        try {
            // Optional launch options travel inside the intent under "activity_options"; a missing
            // target activity is only logged.
            startActivity(intent, intent.getBundleExtra("activity_options"))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun initNoApps() {
        val textViewHelper = get<TextViewHelper>()
        // Sizes are stored as ratios of the window, so a ratio of 0.05 in a 2000 px tall window
        // gives 100 px; the text size is then limited by getLimitedTextSize against that height.
        var resourceHeight =
            (launcherUtil.getConvertedResourceValue(R.string.no_apps_height) *
                    launcherUtil.getWindowHeight()).toInt()
        val resourceTextSize =
            launcherUtil.getConvertedResourceValueForSP(getString(R.string.no_apps_text_size))
        bottomViewBinding.noApps.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textViewHelper.getLimitedTextSize(resourceHeight, 1, resourceTextSize)
        )

        // Same ratio scheme for the second message, with its width taken from window width and its
        // height from window height.
        val resourceWidth =
            (launcherUtil.getConvertedResourceValue(R.string.protect_your_files_width) *
                    launcherUtil.getWindowWidth()).toInt()
        resourceHeight =
            (launcherUtil.getConvertedResourceValue(R.string.protect_your_files_height) *
                    launcherUtil.getWindowHeight()).toInt()

        bottomViewBinding.protectYourFiles.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textViewHelper.getLimitedTextSize(
                resourceWidth,
                resourceHeight,
                resources.getString(R.string.protect_your_files),
                launcherUtil.getConvertedResourceValueForSP(getString(R.string.protect_your_files_text_size))
            )
        )
    }

    fun initPagerPadding() {
        val convertedPadding = arrayOfNulls<Float>(4)
        // Horizontal padding scales with window width and vertical padding with window height, so
        // 0.04 on a 1080 px wide window gives 43.2 and truncates to 43 px.
        convertedPadding[0] =
            launcherUtil.getConvertedResourceValueWithGrid(getString(R.string.pager_padding_left)) * launcherUtil.getWindowWidth()
        convertedPadding[1] =
            launcherUtil.getConvertedResourceValueWithGrid(getString(R.string.pager_padding_top)) * launcherUtil.getWindowHeight()
        convertedPadding[2] =
            launcherUtil.getConvertedResourceValueWithGrid(getString(R.string.pager_padding_right)) * launcherUtil.getWindowWidth()
        convertedPadding[3] =
            launcherUtil.getConvertedResourceValueWithGrid(getString(R.string.pager_padding_bottom)) * launcherUtil.getWindowHeight()
        bottomViewBinding.pager.setPadding(
            convertedPadding[0]!!.toInt(), convertedPadding[1]!!.toInt(), convertedPadding[2]!!.toInt(),
            convertedPadding[3]!!.toInt()
        )
    }

    fun loadSavedViewPage() {
        // Restores the last selected page without animation, falling back to page 0 when none was
        // ever set.
        bottomViewBinding.pager.setCurrentItem(launcherViewModel.selectPage.value?.peekContent() ?: 0, false)
    }

    fun registerBadgeTypeContentObserver(uri: Uri) {
        // Descendant URIs also trigger onChange; the registration is undone in onDestroy.
        requireActivity().contentResolver.registerContentObserver(
            uri,
            true,
            badgeTypeContentObserver
        )
    }

    fun startUninstallActivity(intent: Intent) {
        requestUninstallActivity.launch(intent)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Grid info is set up before any view sizing reads it; the view model is added as a
        // lifecycle observer so it receives this fragment's lifecycle events.
        launcherUtil.initGridInfo()
        lifecycle.addObserver(launcherViewModel)

        // Observers use the fragment as owner rather than the view lifecycle, so they stay
        // registered across view recreation.
        initEventObserver()
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The super result is ignored; the view returned is always the binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        bottomViewBinding.lifecycleOwner = this
        bottomViewBinding.launcherViewModel = launcherViewModel

        return bottomViewBinding.root
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Removes the result listener registered under the add-apps dialog key.
        clearFragmentResultListener()
        requireActivity().contentResolver.unregisterContentObserver(badgeTypeContentObserver)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // The popup belongs to the old view, so it is dismissed and cleared; the next toggleQuick
        // builds a new one.
        quickMenuPopup?.dismiss()
        quickMenuPopup = null
        folderPreferenceUtil.unregisterOnSharedPreferenceChangeListener()
        history.i(fragmentTag, "onDestroyView() - LauncherBaseFragment")
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Registered on every resume and unregistered in onDestroyView.
        folderPreferenceUtil.registerOnSharedPreferenceChangeListener()
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onResume - end()")
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPager()
        // Tapping an indicator dot moves the pager to that page with animation.
        bottomViewBinding.pageIndicator.setOnPageClickListener {
            bottomViewBinding.pager.setCurrentItem(it, true)
        }
    }

    /**
     * clear all fragment result listener
     */
    private fun clearFragmentResultListener() {
        clearFragmentResultListener("com.samsung.knox.securefolder.launcher.addapps.view.AddAppsDialogFragment")
    }

    private fun getAppIconLocation(icon: View): IntArray {
        val loc = IntArray(2)
        // Window coordinates match those used for the popup anchor in getAppIconBound.
        icon.getLocationInWindow(loc)
        return loc
    }

    private fun getQuickMenuPopup(): QuickMenuPopup {
        // Lazily creates the popup and caches it, so repeated show and dismiss calls reuse one
        // instance.
        return quickMenuPopup ?: createAndStoreQuickMenuPopup()
    }

    /**
     * Casts the pager adapter, so it is only valid after initPager has installed
     * AppPageListAdapter.
     */
    val appPageListObserver: Observer<List<AppPage>> =
        Observer<List<AppPage>> { appPageList ->
            (bottomViewBinding.pager.adapter as AppPageListAdapter).refreshAppPageList(appPageList)
        }

}
