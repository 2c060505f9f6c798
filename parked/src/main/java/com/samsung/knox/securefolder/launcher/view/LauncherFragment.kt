/*
 * Runs the launcher home screen. It inflates one binding, links it to two view models scoped to
 * the activity, and turns their events into navigation, activity launches and logging. Setup
 * happens in stages. onCreate registers the event observers, the fragment result listener and the
 * badge setting observer. onCreateView gives the binding root to the base class. The first layout
 * pass records the window size and sizes the text, and only then starts observing the page list.
 * The checked flags in launcherViewModel.appList drive the uninstall and hide controls and each
 * icon's checkbox.
 */
package com.samsung.knox.securefolder.launcher.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.j0_2
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.model.App
import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.launcher.util.CommonResourceUtil
import com.samsung.knox.launcher.util.EditModeUtil
import com.samsung.knox.launcher.util.TextViewHelper
import com.samsung.knox.launcher.view.LauncherBaseFragment
import com.samsung.knox.launcher.view.launcherUtil
import com.samsung.knox.launcher.viewmodel.LauncherViewModel
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.contentsuggestion.SmartTipManager
import com.samsung.knox.securefolder.launcher.databinding.LauncherFragmentBinding
import com.samsung.knox.securefolder.launcher.util.MoreOptionHelper
import com.samsung.knox.securefolder.launcher.util.SecureFolderTextViewHelper
import com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel
import org.koin.core.component.get
import org.koin.core.component.inject

class LauncherFragment : LauncherBaseFragment() {

    /**
     * Inflated on first access from the fragment's context rather than the container given to
     * onCreateView, then reused for the fragment's whole life, so every method below works on the
     * same view tree. Because the inflater comes from context, first access needs an attached
     * fragment.
     */
    private val fragmentBinding: LauncherFragmentBinding by lazy {
        LauncherFragmentBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Both helpers are resolved lazily through Koin on first use.
     */
    private val moreOptionHelper: MoreOptionHelper by inject()
    private val smartTipManager: SmartTipManager by inject()

    // ViewModel
    private val secureFolderLauncherViewModel: SecureFolderLauncherViewModel by activityViewModels()

    private val launcherViewModel: LauncherViewModel by activityViewModels()

    /**
     * Registered when the fragment is constructed, since the Activity Result API needs the
     * callback in place before the fragment is created. customise() is the only caller of launch.
     */
    private val customiseActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // Any other result code, or a result without a "label" extra, leaves the title
            // unchanged.
            activityResult.data?.getStringExtra("label")?.let {
                fragmentBinding.title.text = it
                initTitle()
            }
        }
    }

    /**
     * A one-shot observer. It logs launcher status for the first list delivered, then removes
     * itself. LiveData replays the current value to a new active observer, so the log reflects the
     * list at registration time.
     */
    private val observer = object : Observer<List<App>> {
        override fun onChanged(appList: List<App>) {
            secureFolderLauncherViewModel.launcherStatusLogging(appList)
            launcherViewModel.appListLiveData.removeObserver(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Together with the matching call at the end, this brackets onCreate for launch timing.
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreate - start()")
        super.onCreate(savedInstanceState)
        // Observers are registered here with the fragment itself as lifecycle owner, not the
        // view's owner, so they keep working if the view is recreated.
        initEventObserver()
        setFragmentResultListener()
        secureFolderLauncherViewModel.checkBackupData()
        // Watches the badge_app_icon_type secure setting so the base class hears when it changes.
        registerBadgeTypeContentObserver(Settings.Secure.getUriFor("badge_app_icon_type"))
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreate - end()")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned before the base call, so anything that call does with viewGroup already refers
        // to this binding's root.
        viewGroup = fragmentBinding.root as ViewGroup
        super.onCreateView(inflater, container, savedInstanceState)
        // A lifecycle owner lets binding expressions observe LiveData from the two view models
        // bound below.
        fragmentBinding.lifecycleOwner = this
        fragmentBinding.launcherViewModel = launcherViewModel // For Data Binding
        fragmentBinding.secureFolderLauncherViewModel = secureFolderLauncherViewModel
        fragmentBinding.root.apply {
            // The listener removes itself after the first layout, so the size-dependent setup runs
            // only once.
            addOnLayoutChangeListener(onLayoutChangeListener)
        }
        return fragmentBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        clearFragmentResultListener()
    }

    /**
     * View sizes are only known after layout. initTitle and initUninstallAndHide multiply resource
     * fractions by windowHeight, so the window size must be stored first. For example, a
     * title_height fraction of 0.1 on a 2000 px tall view gives a 200 px title.
     */
    private val onLayoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Save the screen width and height in launcherUtil
            launcherUtil.apply {
                windowWidth = v.width
                windowHeight = v.height
            }

            get<CommonResourceUtil>().initResources()

            initLayout()

            // Observe the appPageList with the appPageListObserver
            launcherViewModel.appPageList.observe(this@LauncherFragment, appPageListObserver)

            loadSavedViewPage()

            // Removing the listener stops later layout changes from re-running setup and from
            // adding the page-list observer again.
            v.removeOnLayoutChangeListener(this)
        }
    }

    /** Init Functions **/
    private fun initEventObserver() {
        secureFolderLauncherViewModel.apply {
            addApps.observe(this@LauncherFragment, EventObserver {
                startAddApps()
            })
            alertForAddApps.observe(this@LauncherFragment, EventObserver {
                startAlertForAddApps()
            })
            search.observe(this@LauncherFragment, EventObserver {
                startSearch()
            })
            moreOptions.observe(this@LauncherFragment, EventObserver {
                showMoreOptionsPopupMenu()
            })
            hide.observe(this@LauncherFragment, EventObserver {
                // Selection mode is cancelled before the hide dialog opens.
                launcherViewModel.cancelSelectionMode()
                startHide()
            })
            debug.observe(this@LauncherFragment, EventObserver {
                startDebug()
            })
        }
        launcherViewModel.apply {
            checkEventLiveData.observe(this@LauncherFragment, EventObserver {
                refreshEditMode()
            })

            showSmartTip.observe(this@LauncherFragment, EventObserver {
                showSmartTip(it)
            })
            startActivity.observe(this@LauncherFragment, EventObserver { intent ->
                intent.component?.packageName?.let {
                    secureFolderLauncherViewModel.launcherEventLogging(
                        "200",
                        "2000",
                        it
                    )
                }
                activityStart(intent)
            })
            uninstall.observe(this@LauncherFragment, EventObserver { intent ->
                secureFolderLauncherViewModel.launcherEventLogging(
                    "240",
                    "2400",
                    totalCount = appList.filter {
                        it.isChecked
                    }.size
                )
                startUninstallActivity(intent)
            })
            appListLiveData.observe(this@LauncherFragment, observer)

            // A plain Observer reads peekContent, so the title width is recomputed on every
            // emission, including replays, not just the first delivery.
            selectionEventLiveData.observe(this@LauncherFragment, Observer { event ->
                fragmentBinding.title.apply {
                    layoutParams.width =
                        get<SecureFolderTextViewHelper>().getTitleViewWidth(event.peekContent())
                }
            })
        }
    }

    private fun initLayout() {
        initTitle()
        initUninstallAndHide()
        initPagerPadding()
        initNoApps()
    }

    /**
     * The height is a resource fraction times windowHeight. getLimitedTextSize receives that
     * height, a line count of 1, and the title size preferred for the app name, and the returned
     * value is applied in pixels.
     */
    private fun initTitle() {
        val appName = get<ApplicationInfoUtil>().getAppName()
        val textViewHelper = get<TextViewHelper>()

        fragmentBinding.title.apply {
            text = appName
            gravity = textViewHelper.titleGravity
            layoutParams.width = get<SecureFolderTextViewHelper>().getTitleViewWidth(false)
            layoutParams.height =
                (launcherUtil.getConvertedResourceValue(getString(R.string.title_height)) *
                        launcherUtil.windowHeight).toInt()
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textViewHelper.getLimitedTextSize(
                    layoutParams.height,
                    1,
                    textViewHelper.getTitleTextSize(appName)
                )
            )
        }
    }

    /**
     * Both labels get the same computed size, so uninstall and hide text always match. The height
     * comes from a fraction of windowHeight, and the preferred size comes from a resource.
     */
    private fun initUninstallAndHide() {
        val uninstallHeight = (
                launcherUtil.getConvertedResourceValue(resources.getString(R.string.uninstall_height)) *
                        launcherUtil.windowHeight).toInt()
        val textViewSize = launcherUtil.getConvertedResourceValueForSP(
            resources.getString(R.string.uninstall_text_size)
        )
        fragmentBinding.apply {
            get<TextViewHelper>().getLimitedTextSize(
                uninstallHeight,
                1,
                textViewSize
            ).let {
                uninstallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                hideText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }
    }

    private fun lockAndExit() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "200",
            "2003"
        )
        // The activity is finished before the container is locked.
        requireActivity().finish()
        moreOptionHelper.lockContainer()
    }

    /** Edit Mode  */
    private fun refreshEditMode() {
        // Alpha and text for the uninstall control, and alpha for the hide control, all come from
        // the checked subset of appList. Then each app's checkbox is synced through its view
        // holder. Apps without a holder are skipped.
        get<EditModeUtil>().also { editModeUtil ->
            editModeUtil.getUninstallAlpha(launcherViewModel.appList.filter {
                it.isChecked
            }).let { fragmentBinding.uninstallLayout.alpha = it }
            fragmentBinding.uninstallText.text = editModeUtil.getUninstallText(
                launcherViewModel.appList.filter { it.isChecked }
            )
            fragmentBinding.hideLayout.alpha = editModeUtil.getHideAlpha(
                launcherViewModel.appList.filter { it.isChecked }
            )

            for (app in launcherViewModel.appList) {
                getAppViewHolder(app.id)?.also { appViewHolder ->
                    appViewHolder.setCheckBox(app.isChecked)
                }
            }
        }
    }

    /**
     * Functions for moreOptions
     */
    private fun addFiles() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "200",
            "2004"
        )
        moreOptionHelper.startAddFiles()
    }

    private fun customise() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "200",
            "2005"
        )
        // Launched by explicit class name through customiseActivityResult, so a RESULT_OK with a
        // label comes back to the callback above.
        customiseActivityResult.launch(
            Intent().setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.launcher.customize.view.CustomizeActivity"
            )
        )
    }

    private fun settings() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "200",
            "2006"
        )
        moreOptionHelper.startSettingsActivity()
    }

    private fun contactUs() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "200",
            "2007"
        )
        moreOptionHelper.startSamsungMembers()
    }

    /** Page Navigation */
    private fun startAddApps() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "200",
            "2001"
        )
        findNavController().navigate(R.id.add_apps)
    }

    private fun startAlertForAddApps() {
        findNavController().navigate(R.id.alert_for_add_apps)
    }

    private fun startHide() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "240",
            "2401",
            totalCount = launcherViewModel.appList.filter {
                it.isChecked
            }.size
        )
        findNavController().navigate(R.id.hide_dialog)
    }

    private fun startSearch() {
        secureFolderLauncherViewModel.launcherEventLogging(
            "200",
            "2002"
        )
        findNavController().navigate(
            R.id.search
        )
    }

    private fun startDebug() {
        moreOptionHelper.startDebugScreen()
    }

    private fun clearFragmentResultListener() {
        // Uses the same key as setFragmentResultListener and is called from onDestroy.
        clearFragmentResult(
            "com.samsung.knox.securefolder.launcher.addapps.view.AddAppsDialogFragment"
        )
    }

    private fun setFragmentResultListener() {
        // The key is the add-apps dialog's class name. Only a result bundle with "result" set to
        // true reopens add apps; a missing key counts as false.
        setFragmentResultListener(
            "com.samsung.knox.securefolder.launcher.addapps.view.AddAppsDialogFragment"
        ) { requestKey: String, bundle: Bundle ->
            if (requestKey == "com.samsung.knox.securefolder.launcher.addapps.view.AddAppsDialogFragment" &&
                bundle.getBoolean("result", false)
            ) {
                startAddApps()
            }
        }
    }

    private fun getLabelView(index: Int): View? {
        return getAppViewHolder(index)?.labelView
    }

    private fun showSmartTip(index: Int) {
        // The tip is anchored to the app's label view together with the more-options button. If no
        // holder exists for the index, an error is logged and no tip is shown.
        getLabelView(index)?.also {
            smartTipManager.show(
                it,
                fragmentBinding.moreOptions
            )
        } ?: history.e(fragmentTag, "Content Suggestion App Icon View is null")
    }

    private fun showMoreOptionsPopupMenu() {
        // Does nothing when the fragment has no context.
        context?.let {
            val popupMenu = androidx.appcompat.widget.j0_2(it, fragmentBinding.moreOptions,Gravity.END)
            popupMenu.b().inflate(R.menu.launcher_menu, popupMenu.a())

            popupMenu.apply {
                // The contact_us item is shown only when moreOptionHelper reports it is enabled.
                a().findItem(R.id.contact_us)
                    .setVisible(
                        moreOptionHelper.isSamsungMembersEnabled()
                    )

                d(moreOptionClickListener)
                c(fragmentBinding.moreOptions.width, 0)
                e()
            }
        }
    }

    /**
     * Every click returns true, so the click is always consumed. Any item id not matched below is
     * used directly as a navigation destination id.
     */
    private val moreOptionClickListener = j0_2.d_2 { item: MenuItem ->
        when (item.itemId) {
            R.id.lock_and_exit -> lockAndExit()
            R.id.add_Files -> addFiles()
            R.id.customise -> customise()
            R.id.settings -> settings()
            R.id.contact_us -> contactUs()
            else -> findNavController()
                .navigate(item.itemId)
        }
        true
    }
}
