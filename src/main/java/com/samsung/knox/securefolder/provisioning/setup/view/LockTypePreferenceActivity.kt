/*
 * Runs the lock-type setup screen. One container holds either a preference list or an entry
 * fragment for a single lock type, and a lock type can also open as a dialog. Observers registered
 * in onCreate turn events from LockTypePreferenceActivityViewModel into synchronous fragment
 * replacements, app bar switches and toolbar title updates. The list uses an expanded floating app
 * bar and the entry fragment a collapsed non-floating one. Lifecycle, configuration, window-inset
 * and IME callbacks save and restore view-model state, reapply app bar expansion and recompute
 * bottom spacing. While an entry fragment is shown, dispatchTouchEvent routes touches by hand to
 * the toolbar's navigation area, the entry field and the button layout.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelStore
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.samsung.knox.securefolder.common.R as CommonR
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.containsScreenPoint
import com.samsung.knox.securefolder.common.ext.screenLeft
import com.samsung.knox.securefolder.common.ext.screenTop
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.LockTypePreferenceActivityBinding
import com.samsung.knox.securefolder.provisioning.helper.PrivacyDisplayModeHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import androidx.recyclerview.widget.seslSetFillHorizontalPaddingEnabled
import androidx.recyclerview.widget.seslSetGoToTopBottomPadding
import androidx.recyclerview.widget.seslSetScrollBarBottomOffset
import com.google.android.material.appbar.seslGetHeightWithoutTopInset
import com.google.android.material.appbar.seslIsFloating
import com.google.android.material.appbar.seslIsNonFloating
import com.google.android.material.appbar.setUseFloatingToolbar
import com.google.android.material.oneui.floatingactioncontainer.updateScrollTransition
import com.google.android.material.oneui.floatingactioncontainer.updateScrollTransitionValues
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Overrides the base activity's binding, RecyclerView, scroll view and scroll-mode members so the
 * base layout logic works with the preference list's RecyclerView.
 */
class LockTypePreferenceActivity : FloatingAppBarActivity() {

    /**
     * Simple class name, used as the tag in every history log call in this class.
     */
    private val subTag = this::class.java.simpleName
    override val history by inject<History>(named("provisioningHistory"))
    /**
     * viewModels() below reads the activity's viewModelStore, so the view model is kept in this
     * Koin-provided store rather than in a per-activity one.
     */
    override val viewModelStore by inject<ViewModelStore>(named(ViewModelStoreType.Single))
    private val viewModel: LockTypePreferenceActivityViewModel by viewModels()
    private val semSystemPropertiesUtil by inject<SemSystemPropertiesUtil>()
    private val privacyDisplayModeHelper by inject<PrivacyDisplayModeHelper>()

    /**
     * Inflated lazily on first access. Every typed accessor below casts it to
     * LockTypePreferenceActivityBinding.
     */
    override val activityBinding: ViewBinding by lazy { LockTypePreferenceActivityBinding.inflate(layoutInflater) }
    /**
     * Resolved once, from the preference fragment present at first access, and throws if no
     * PreferenceFragmentCompat is in the container at that moment. Being lazy, it keeps that first
     * list, whereas recyclerViewSafely reads the current fragment's list on every call.
     */
    override val recyclerView: RecyclerView by lazy {
        currentPreferenceFragment?.listView
            ?: error("RecyclerView is not available. LockTypePreferenceFragment must be loaded first.")
    }
    /**
     * Throws on any access. Scrolling goes through the RecyclerView because useRecyclerViewScroll
     * is true.
     */
    override val scrollView: NestedScrollView by lazy<Nothing> {
        error("This Activity uses RecyclerView, not NestedScrollView")
    }
    override val useRecyclerViewScroll = true

    /**
     * Registered as a field initializer, which places the registration before the activity is
     * started, as registerForActivityResult requires. RESULT_OK posts a fresh Event to
     * resultSetFingerprintSecureFolder; any other code is only logged as a warning.
     */
    private val biometricTypeActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        history.i(subTag, " biometricTypeActivityResultLauncher - result code : ${result.resultCode}")
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.resultSetFingerprintSecureFolder.value = Event(Unit)
        } else {
            history.w(subTag, " result code : ${result.resultCode}")
        }
    }

    /**
     * Null when the container is empty or holds a fragment that is not a PreferenceFragmentCompat.
     */
    private val currentPreferenceFragment: PreferenceFragmentCompat?
        get() = supportFragmentManager.findFragmentById(R.id.settings_container) as? PreferenceFragmentCompat

    /**
     * Returns the container's fragment only when it is not a preference fragment and
     * viewModel.currentLockTypeFragment is not -2. It is null for an empty container too. Most
     * methods below use a null result as the signal that the preference list is active.
     */
    private val currentLockTypeFragment: Fragment?
        get() {
            val fragment = supportFragmentManager.findFragmentById(R.id.settings_container)
            return if (viewModel.currentLockTypeFragment == -2 || fragment is PreferenceFragmentCompat) {
                null
            } else {
                fragment
            }
        }

    private val expandedHeaderIcon: View
        get() = (activityBinding as LockTypePreferenceActivityBinding).expandedHeaderIcon

    private val expandedHeaderTitle: TextView
        get() = (activityBinding as LockTypePreferenceActivityBinding).expandedHeaderTitle

    private val recyclerViewSafely: RecyclerView?
        get() = currentPreferenceFragment?.listView

    /**
     * Returns the parent of divider_button_layout inside a non-preference fragment's view. It is
     * null when the container is empty, holds the preference list, has no created view, or that
     * parent is not a FrameLayout.
     */
    private val lockTypeFragmentBottomFrameLayout: FrameLayout?
        get() {
            val fragment = supportFragmentManager.findFragmentById(R.id.settings_container)
                ?: return null
            val p = fragment as? PreferenceFragmentCompat
            return if (p != null) {
                null
            } else {
                (fragment.view?.findViewById<View>(R.id.divider_button_layout)?.parent as? ViewGroup) as? FrameLayout
            }
        }

    /**
     * Created lazily, so the callback is added to the dispatcher the first time a replace method
     * touches isEnabled. When updateCurrentLockTypeFragment returns false, the callback disables
     * itself around dispatcher.onBackPressed() so the press reaches the next handler instead of
     * re-entering this one, then re-enables itself.
     */
    private val onBackPressedCallback by lazy {
        onBackPressedDispatcher.addCallback(this) {
            history.i(subTag, "onBackPressed()")
            if (!viewModel.updateCurrentLockTypeFragment()) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * Called from onCreate before viewModel.initPreferenceFragment. Every observer is bound to
     * this activity's lifecycle.
     */
    private fun initObservers() {
        initFragmentObservers()
        initSystemObservers()
        initUIObservers()
    }

    private fun initFragmentObservers() {
        viewModel.addLockTypePreferenceFragment.observe(
            this,
            EventObserver {
                showLockTypePreferenceFragment()
            }
        )

        // The lockType Int from the event is mapped by the view model to both the fragment
        // instance and its title.
        viewModel.navigateToLockTypeFragment.observe(
            this,
            EventObserver {
                history.d(subTag, "[navigateToLockTypeFragment] lockType = $it")
                val fragment = viewModel.createLockTypeFragment(it)
                val title = viewModel.getLockTypeTitle(it)
                showLockTypeFragment(fragment, title)
            }
        )

        viewModel.navigateToLockTypeDialogFragment.observe(
            this,
            EventObserver {
                history.d(subTag, "[navigateToLockTypeDialogFragment] lockType = $it")
                val dialogFragment = viewModel.createLockTypeDialogFragment(it)
                showLockTypeDialogFragment(dialogFragment, it)
            }
        )
    }

    private fun initSystemObservers() {
        // Success and error both end in finishLockTypeFragment, so the view model decides the next
        // screen in either case.
        viewModel.configureCredentialSuccess.observe(this) {
            history.i(subTag, "initSystemObservers() - configure Credential Success")
            finishLockTypeFragment()
        }

        viewModel.configureCredentialError.observe(
            this,
            EventObserver {
                history.e(subTag, "initSystemObservers() - configure Credential Error!!")
                finishLockTypeFragment()
            }
        )

        // The Intent from the view model is passed on to the biometric launch guard below.
        viewModel.setFingerprintSecureFolder.observe(this) { intent: Intent -> handleFingerprintsLockSettings(intent) }
    }

    private fun initUIObservers() {
        viewModel.showBottomButtonVisibility.observe(this, EventObserver { showBottomButtonVisibility(it) })
        viewModel.removeDialogFragments.observe(
            this,
            EventObserver {
                history.i(subTag, "removeDialogFragments.observe")
                removeDialogFragment()
            }
        )
    }

    /**
     * Looks up every tag the view model lists and skips tags that have no fragment. commit()
     * schedules each removal rather than running it immediately.
     */
    private fun removeDialogFragment() {
        history.i(subTag, "removeDialogFragment()")
        viewModel.lockTypeDialogFragmentTags.forEach { fragmentName ->
            val dialogFragment = supportFragmentManager.findFragmentByTag(fragmentName)
            dialogFragment?.let {
                supportFragmentManager.beginTransaction().remove(dialogFragment).commit()
            }
        }
    }

    /**
     * isBiometricLaunched blocks a second launch. It is set only after launch() returns, so an
     * ActivityNotFoundException leaves it false and a later event can try again.
     */
    private fun handleFingerprintsLockSettings(intent: Intent) {
        history.i(subTag, "setFingerprintSecureFolder.observe")
        if (!viewModel.isBiometricLaunched) {
            try {
                val resultIntent = viewModel.getBiometricIntent(intent)
                biometricTypeActivityResultLauncher.launch(resultIntent)
                history.d(subTag, "startBiometricsLockSettings() - biometricType = $intent")
                viewModel.isBiometricLaunched = true
            } catch (e: ActivityNotFoundException) {
                history.e(subTag, "No activity found for biometricTypeIntent")
            }
        }
    }

    /**
     * Keeps the floating bottom layout and the binding's bottom button in the same state: VISIBLE
     * for true, GONE for false.
     */
    private fun showBottomButtonVisibility(value: Boolean) {
        history.i(subTag, "showBottomButtonVisibility()")
        val activityBinding = this.activityBinding as LockTypePreferenceActivityBinding
        if (value) {
            floatingBottomLayout.visibility = View.VISIBLE
            activityBinding.bottomBarButton.visibility = View.VISIBLE
        } else {
            floatingBottomLayout.visibility = View.GONE
            activityBinding.bottomBarButton.visibility = View.GONE
        }
    }

    /**
     * Switches the header to the entry-fragment look. It hides the custom expanded icon and title,
     * drops the offset listener and collapses the app bar into non-floating mode. A null title
     * falls back to restoreLokTypeTitle(). The title is applied now and again in a runnable posted
     * to the toolbar, so it is set once more after work already queued there.
     */
    private fun disableFloatingAppBar(title: String?) {
        history.i(subTag, "disableFloatingAppBar()")
        expandedHeaderIcon.visibility = View.GONE
        expandedHeaderTitle.visibility = View.GONE
        collapsingToolbarLayout.setExpandedTitleColor(
            resources.getColor(CommonR.color.home_toolbar_text_color, theme)
        )
        unregisterExpandedIconOffsetListener()
        updateAppBarState(AppBarState.COLLAPSED_NON_FLOATING)
        collapsingToolbarLayout.title = title ?: viewModel.restoreLokTypeTitle()
        applyToolbarTitleAndUp(collapsingToolbarLayout.title.toString())
        toolbar.post {
            applyToolbarTitleAndUp(collapsingToolbarLayout.title.toString())
        }
    }

    /**
     * The order matters. Prepare first, which hides the button, stores the title and collapses the
     * app bar. Then replace synchronously, so the new fragment is in the container. Only then post
     * the layout work that reads that fragment.
     */
    private fun showLockTypeFragment(fragmentPreference: Fragment, title: String) {
        prepareForLockTypeFragment(title)
        replaceWithLockTypeFragment(fragmentPreference)
        onLockTypeFragmentLayoutReady()
    }

    private fun prepareForLockTypeFragment(title: String) {
        viewModel.hideBottomButton()
        viewModel.currentActionBarTitle = title
        disableFloatingAppBar(title)
    }

    /**
     * The back callback is enabled only while an entry fragment is shown;
     * replaceWithPreferenceFragment disables it again. On phones the button bar is also turned off
     * through the view model.
     */
    private fun replaceWithLockTypeFragment(fragmentPreference: Fragment) {
        replaceFragmentSync(R.id.settings_container, fragmentPreference)
        onBackPressedCallback.isEnabled = true
        if (viewModel.isPhone) disableVisibilityButtonBar()
    }

    /**
     * Posted to contentLayout so it runs after the current layout work. The title is re-read from
     * the view model instead of using the argument.
     */
    private fun onLockTypeFragmentLayoutReady() {
        contentLayout.post {
            updateContentLayoutForIme()
            collapsingToolbarLayout.title = viewModel.restoreLokTypeTitle()
            applyToolbarTitleAndUp(collapsingToolbarLayout.title.toString())
        }
    }

    private fun disableVisibilityButtonBar() {
        history.i(subTag, "disableVisibilityButtonBar()")
        viewModel.disableVisibilityButtonBar()
    }

    /**
     * The dialog is tagged with its class's simple name. removeDialogFragment and
     * isLockTypeDialogVisible look fragments up by the tags in
     * viewModel.lockTypeDialogFragmentTags. The view model is told which lockType's dialog is open
     * after show() is called.
     */
    private fun showLockTypeDialogFragment(dialogFragment: DialogFragment, lockType: Int) {
        viewModel.hideBottomButton()
        dialogFragment.show(
            supportFragmentManager,
            dialogFragment::class.simpleName
        )
        viewModel.enableOnClickListenerForAlertDialog(lockType)
    }

    /**
     * Mirror of showLockTypeFragment: prepare the header, replace synchronously, then post the
     * layout and expansion work.
     */
    private fun showLockTypePreferenceFragment() {
        prepareForPreferenceTransition()
        replaceWithPreferenceFragment()
        onPreferenceFragmentLayoutReady()
    }

    /**
     * setDeferShowBottomButton(false) clears any deferral left from an earlier IME wait before the
     * list comes back.
     */
    private fun prepareForPreferenceTransition() {
        hideImeIfNeeded()
        viewModel.setDeferShowBottomButton(false)
        enableFloatingAppBar()
    }

    /**
     * Reordering is allowed only for this replacement. Lock-type dialogs are removed, and the back
     * callback is disabled so back presses fall through to the next handler. The action bar gets
     * the list title with no up arrow.
     */
    private fun replaceWithPreferenceFragment() {
        replaceFragmentSync(R.id.settings_container, LockTypePreferenceFragment(), true)
        removeDialogFragment()
        onBackPressedCallback.isEnabled = false
        updateActionBar()
    }

    /**
     * commit() followed by executePendingTransactions() makes the replacement synchronous.
     * findFragmentById therefore returns the new fragment right after this call, which every
     * container check in this class depends on.
     */
    private fun replaceFragmentSync(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        reorderingAllowed: Boolean = false
    ) {
        val fm = supportFragmentManager
        fm.commit {
            replace(containerViewId, fragment)
            if (reorderingAllowed) setReorderingAllowed(true)
        }
        fm.executePendingTransactions()
    }

    /**
     * Chooses the list's app bar expansion after layout. Landscape always collapses. A phone
     * collapses if it last showed the list in landscape (clearing that flag), expands on the first
     * entry, and collapses otherwise. Other devices expand on the first entry and record that,
     * then later restore preferenceFragmentAppBarExpanded. Example: a phone rotated back from
     * landscape collapses once, then collapses again on later entries because the first-entry flag
     * is already false.
     */
    private fun onPreferenceFragmentLayoutReady() {
        contentLayout.post {
            updateFloatingLayoutForFragment()
            applyPreferenceToolbarTitle()
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                appBarLayout.setExpanded(false)
            } else if (viewModel.isPhone) {
                if (viewModel.preferenceFragmentWasInLandscape) {
                    appBarLayout.setExpanded(false)
                    viewModel.preferenceFragmentWasInLandscape = false
                } else if (viewModel.isFirstPreferenceFragmentEntry) {
                    appBarLayout.setExpanded(true)
                    viewModel.isFirstPreferenceFragmentEntry = false
                } else {
                    appBarLayout.setExpanded(false)
                }
            } else if (viewModel.isFirstPreferenceFragmentEntry) {
                appBarLayout.setExpanded(true)
                viewModel.preferenceFragmentAppBarExpanded = true
                viewModel.isFirstPreferenceFragmentEntry = false
            } else {
                appBarLayout.setExpanded(viewModel.preferenceFragmentAppBarExpanded)
            }
            collapsingToolbarLayout.requestLayout()
            appBarLayout.requestLayout()
            // The bottom button is considered only when the list is in the container and the view
            // model's currentLockTypeFragment is -2.
            if (currentPreferenceFragment == null || viewModel.currentLockTypeFragment != -2) return@post
            // With the IME up, the button is deferred. The view model gets onImeDismissTimeout
            // after 250 ms, and onImeAnimationEnd from imeAnimationEnd, whichever comes first.
            if (isImeVisible) {
                // Wait for the IME to go away before showing the bottom button
                viewModel.setDeferShowBottomButton(true)
                contentLayout.postDelayed({ viewModel.onImeDismissTimeout() }, 250L)
                return@post
            }
            viewModel.showBottomButton()
        }
    }

    /**
     * Skipped when no preference list is present, so the floating layouts are only linked to the
     * list's RecyclerView.
     */
    private fun updateFloatingLayoutForFragment() {
        recyclerViewSafely?.let {
            connectFloatingLayoutToRecyclerView(it)
        }
    }

    /**
     * Writes the same string to the collapsing layout, the custom expanded title, the toolbar and
     * the action bar so all four show the list title.
     */
    private fun applyPreferenceToolbarTitle() {
        val title = resources.getString(R.string.header_set_secure_folder_lock_type)
        collapsingToolbarLayout.title = title
        expandedHeaderTitle.text = title
        toolbar.title = title
        supportActionBar?.title = title
    }

    /**
     * An expanded title color of 0 is fully transparent ARGB. This hides the collapsing layout's
     * own expanded title so the custom expandedHeaderTitle shows instead. Translations are reset
     * to 0 before the offset listener takes over moving them.
     */
    private fun enableFloatingAppBar() {
        updateAppBarState(AppBarState.EXPANDED_FLOATING)
        applyPreferenceToolbarTitle()
        collapsingToolbarLayout.setExpandedTitleColor(0)
        expandedHeaderIcon.visibility = View.VISIBLE
        expandedHeaderTitle.visibility = View.VISIBLE
        expandedHeaderIcon.translationY = 0f
        expandedHeaderTitle.translationY = 0f
        registerExpandedIconOffsetListener()
    }

    /**
     * The back drawable is mutated before tinting, so the tint does not change other users of that
     * drawable. The title and the up arrow are set on both the toolbar and the action bar.
     */
    private fun applyToolbarTitleAndUp(titleText: String) {
        toolbar.title = titleText
        supportActionBar?.apply {
            title = titleText
            setDisplayHomeAsUpEnabled(true)
        }
        val navigationIcon = getDrawable(CommonR.drawable.ic_tw_ic_ab_back_mtrl)?.mutate()
        navigationIcon?.let { icon ->
            icon.setTintList(
                ColorStateList.valueOf(
                    resources.getColor(
                        CommonR.color.toolbar_navigation_icon_tint_color,
                        theme
                    )
                )
            )
            toolbar.navigationIcon = icon
        }
        toolbar.requestLayout()
    }

    /**
     * Unregisters first, so repeated calls from enableFloatingAppBar and onResume never stack
     * listeners. The ratio is offset / range + 1, clamped to 0..1. For example, a range of 300
     * gives 1 at offset 0, 0.5 at -150 and 0 at -300. A zero range gives 1, which avoids a
     * division by zero. On non-phones a ratio above 0.5 is saved as expanded for later restores.
     */
    private fun registerExpandedIconOffsetListener() {
        unregisterExpandedIconOffsetListener()
        appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val scrollRange = appBarLayout.totalScrollRange
            val visibilityRatio = if (scrollRange == 0) 1f else {
                (verticalOffset.toFloat() / scrollRange + 1f).coerceIn(0f, 1f)
            }
            expandedHeaderIcon.apply { alpha = visibilityRatio; translationY = verticalOffset.toFloat() }
            expandedHeaderTitle.apply { alpha = visibilityRatio; translationY = verticalOffset.toFloat() }
            if (!viewModel.isPhone) {
                viewModel.preferenceFragmentAppBarExpanded = visibilityRatio > 0.5f
            }
        }
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener)
    }

    private fun unregisterExpandedIconOffsetListener() {
        appBarOffsetListener?.let { listener ->
            appBarLayout.removeOnOffsetChangedListener(listener)
        }
        appBarOffsetListener = null
    }

    /**
     * The single offset listener this class has registered, or null when none is attached.
     */
    private var appBarOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    override val screenTitle: String
        get() {
        return viewModel.restoreLokTypeTitle()
    }

    /**
     * Runs the base handling, then reapplies the fixed bottom margin and the IME-dependent
     * spacing, using the window's bottom padding as the fallback.
     */
    override fun applyBottomPadding(bottomPadding: Int) {
        super.applyBottomPadding(bottomPadding)
        updateFloatingBottomLayoutMargin()
        updateContentLayoutForIme(bottomPadding)
    }

    /**
     * The margin is a fixed dimension, reapplied on each call. It is set only when the layout
     * params are CoordinatorLayout params.
     */
    private fun updateFloatingBottomLayoutMargin() {
        val bottomMargin = resources.getDimensionPixelSize(
            R.dimen.lock_type_preference_bottom_button_margin_bottom
        )
        (floatingBottomLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
            params.bottomMargin = bottomMargin
            floatingBottomLayout.layoutParams = params
        }
    }

    /**
     * Only the preference list gets horizontal padding. With an entry fragment or an empty
     * container, the base implementation is not called at all.
     */
    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        val hasFragment = currentPreferenceFragment != null || currentLockTypeFragment != null
        if (!hasFragment) return
        currentPreferenceFragment?.let { applyPreferenceHorizontalPadding(horizontalPadding) }
    }

    private fun applyPreferenceHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)
        recyclerViewSafely?.let {
            applyPreferenceRecyclerViewPadding(it, horizontalPadding, computePreferenceRecyclerViewBottomPadding())
        }
    }

    /**
     * Vertical padding stays 0 and clipToPadding is off, so items scroll under the floating bottom
     * UI. The bottom space goes to the scrollbar and go-to-top offsets instead.
     */
    private fun applyPreferenceRecyclerViewPadding(
        recyclerView: RecyclerView,
        horizontalPadding: Int,
        bottomPadding: Int
    ) {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        recyclerView.seslSetScrollBarBottomOffset(bottomPadding)
        recyclerView.seslSetGoToTopBottomPadding(bottomPadding)
        recyclerView.seslSetFillHorizontalPaddingEnabled(true)
    }

    /**
     * Sum of the fixed margin, the bottom bar and the system bar. For example, 24 + 60 + 48 = 132
     * px. The bottom bar counts as 0 when hideBottomBar is set.
     */
    private fun computePreferenceRecyclerViewBottomPadding(): Int {
        val systemBarHeight = floatingUiHelper.systemBarInsets.bottom
        val bottomBarHeight = if (hideBottomBar) 0 else bottomLayoutHeight
        return resources.getDimensionPixelSize(R.dimen.lock_type_preference_bottom_button_margin_bottom) +
            bottomBarHeight + systemBarHeight
    }

    /**
     * isInPreferenceMode is read before the post, so the posted code acts on the fragment state at
     * the time of the change. Landscape on a phone with the list collapses and records the flag.
     * Portrait collapses on phones, or restores the saved expansion elsewhere, after one more
     * post. Landscape on other devices changes nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        history.i(subTag, "onConfigurationChanged()")
        if (currentLockTypeFragment != null) {
            viewModel.hideBottomButton()
        }
        val isInPreferenceMode = currentLockTypeFragment == null
        appBarLayout.post {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (isInPreferenceMode && viewModel.isPhone) {
                        appBarLayout.setExpanded(false)
                        viewModel.preferenceFragmentWasInLandscape = true
                    }
                }

                Configuration.ORIENTATION_PORTRAIT -> {
                    if (isInPreferenceMode) {
                        if (viewModel.isPhone) {
                            appBarLayout.post { appBarLayout.setExpanded(false) }
                        } else {
                            appBarLayout.post { appBarLayout.setExpanded(viewModel.preferenceFragmentAppBarExpanded) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while an entry fragment is shown. It publishes the collapsed app bar height plus
     * the top system inset, and ignores a total of 0, for example before measurement.
     */
    override fun onActivityLayoutUpdate(
        width: Int,
        height: Int
    ) {
        super.onActivityLayoutUpdate(width, height)
        if (currentLockTypeFragment == null) return
        val totalAppBarHeight =
            (appBarLayout.seslGetHeightWithoutTopInset() + floatingUiHelper.systemBarInsets.top).toInt()
        if (totalAppBarHeight > 0) {
            sideMarginActivityViewModel.expandableAppBarHeight.value = totalAppBarHeight
        }
    }

    /**
     * IME animation start and end both recompute bottom spacing so the button area follows the
     * keyboard.
     */
    override fun imeAnimationStart() {
        super.imeAnimationStart()
        updateContentLayoutForIme()
    }

    override fun imeAnimationEnd() {
        super.imeAnimationEnd()
        viewModel.onImeAnimationEnd()
        updateContentLayoutForIme()
    }

    /**
     * Returns the larger of IME height and system bar height, each plus the minimum margin. For
     * example, an 800 px IME, a 48 px bar and a 16 px minimum give max(816, 64) = 816; with no IME
     * the result is 64.
     */
    private fun computeImeBottomMargin(): Int {
        val imeRootInsets = ViewCompat.getRootWindowInsets(colorPaddingFrameLayout)
        val imeHeight = imeRootInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        val systemBarHeight = floatingUiHelper.systemBarInsets.bottom
        val imeBottomMin = resources.getDimensionPixelSize(
            R.dimen.lock_type_bottom_min_margin_above_navigation
        )
        return maxOf(imeHeight + imeBottomMin, systemBarHeight + imeBottomMin)
    }

    /**
     * contentLayout gets bottom padding only in landscape with an entry fragment: the IME height
     * when the IME is up, otherwise a positive window padding, otherwise 0. The entry fragment's
     * button frame always gets the IME height in landscape with the IME up, and the computed
     * margin otherwise. For example, in portrait with an 800 px IME, contentLayout gets 0 and the
     * frame gets 816.
     */
    private fun updateContentLayoutForIme(bottomPaddingFromWindow: Int? = null) {
        val imeMarginToApply = computeImeBottomMargin()
        val imeRootInsets = ViewCompat.getRootWindowInsets(colorPaddingFrameLayout)
        val imeHeight = imeRootInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        val bottomFrameLayout = lockTypeFragmentBottomFrameLayout
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val inLockTypeFragment = isShowingLockTypeFragmentByContainer()

        val bottomPadding = when {
            !(isLandscape && inLockTypeFragment) -> 0
            imeHeight > 0 -> if (isLandscape) imeHeight else imeMarginToApply
            bottomPaddingFromWindow != null && bottomPaddingFromWindow > 0 -> bottomPaddingFromWindow
            else -> 0
        }

        bottomFrameLayout?.let { container ->
            applyBottomMarginToContainer(
                container,
                if (isLandscape && imeHeight > 0) imeHeight else imeMarginToApply
            )
        }

        contentLayout.setPadding(0, 0, 0, bottomPadding)
    }

    /**
     * The space is moved into bottom padding and the bottom margin is forced to 0. Params without
     * margins are wrapped in new MarginLayoutParams.
     */
    private fun applyBottomMarginToContainer(container: FrameLayout, bottomMargin: Int) {
        container.updatePadding(bottom = bottomMargin)
        val layoutParams = container.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.bottomMargin = 0
            container.layoutParams = layoutParams
        } else {
            container.layoutParams = ViewGroup.MarginLayoutParams(layoutParams).apply { this.bottomMargin = 0 }
        }
    }

    /**
     * Works on a copy of the event, shifted from raw screen coordinates into the toolbar's own
     * space, and recycles the copy. For example, rawX 500 over a toolbar at screen x 100 becomes x
     * 400.
     */
    private fun dispatchTouchToToolbarOnly(ev: MotionEvent) {
        val left = floatingToolbarLayout.screenLeft()
        val top = floatingToolbarLayout.screenTop()
        val offsetEvent = MotionEvent.obtain(ev)
        offsetEvent.setLocation(ev.rawX - left, ev.rawY - top)
        floatingToolbarLayout.dispatchTouchEvent(offsetEvent)
        offsetEvent.recycle()
    }

    /**
     * Pointer id of a press that began in the toolbar's navigation area, or -1 when none is
     * tracked.
     */
    private var touchForwardingNavPointerId = -1

    /**
     * The navigation area is the first 56 dp from the toolbar's left edge, for example 168 px at
     * density 3. A DOWN there starts tracking, and every event is then consumed until that
     * pointer's UP or CANCEL. That ends tracking and asks the view model to step back, as a back
     * press would. Events inside the area are also consumed when no press is tracked.
     */
    private fun handleNavAndToolbarTouch(ev: MotionEvent): Boolean {
        val inToolbar = floatingToolbarLayout.containsScreenPoint(ev)
        val navWidthPx = (56 * resources.displayMetrics.density).toInt()
        val navLeft = floatingToolbarLayout.screenLeft()
        val inNavAeraX = ev.rawX >= navLeft && ev.rawX <= navLeft + navWidthPx

        if (touchForwardingNavPointerId >= 0) {
            if (ev.actionMasked == MotionEvent.ACTION_UP ||
                ev.actionMasked == MotionEvent.ACTION_CANCEL
            ) {
                if (ev.getPointerId(ev.actionIndex) == touchForwardingNavPointerId) {
                    viewModel.updateCurrentLockTypeFragment()
                    touchForwardingNavPointerId = -1
                }
            }
            return true
        }

        if (inToolbar && inNavAeraX && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchForwardingNavPointerId = ev.getPointerId(0)
            return true
        }
        return inToolbar && inNavAeraX
    }

    /**
     * Returns null when the fragment view or target is missing or the touch is outside the target,
     * so the caller can try the next target. Otherwise it returns the dispatch result. With
     * asFragmentView the copy goes to the fragment's root view, offset by that root's screen
     * position; otherwise it goes to the target itself.
     */
    private fun dispatchTouchToTarget(
        hostFragment: Fragment,
        ev: MotionEvent,
        viewId: Int,
        asFragmentView: Boolean
    ): Boolean? {
        val hostView = hostFragment.view ?: return null
        val targetView = hostView.findViewById<View>(viewId) ?: return null
        if (!targetView.containsScreenPoint(ev)) return null

        val (target, left, top) = if (asFragmentView) {
            Triple(hostView, hostView.screenLeft(), hostView.screenTop())
        } else {
            Triple(targetView, targetView.screenLeft(), targetView.screenTop())
        }
        val offsetEvent = MotionEvent.obtain(ev)
        offsetEvent.setLocation(ev.rawX - left, ev.rawY - top)
        val handled = target.dispatchTouchEvent(offsetEvent)
        offsetEvent.recycle()
        return handled
    }

    /**
     * Without an entry fragment, touches take the default path. Otherwise the order is: the
     * navigation area, the entry field, then the button layout. For PIN and password fragments,
     * any other touch is consumed, and the toolbar receives it only when the touch is inside the
     * toolbar. Other entry fragments fall through to the default path.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val lockTypeFragment = currentLockTypeFragment ?: return super.dispatchTouchEvent(ev)

        if (handleNavAndToolbarTouch(ev)) return true

        dispatchTouchToTarget(lockTypeFragment, ev, R.id.pass_entry, true)?.let { return it }

        dispatchTouchToTarget(lockTypeFragment, ev, R.id.divider_button_layout, false)?.let { return it }

        if (lockTypeFragment is LockTypePinFragment || lockTypeFragment is LockTypePasswordFragment) {
            if (floatingToolbarLayout.containsScreenPoint(ev)) {
                dispatchTouchToToolbarOnly(ev)
            }
            return true
        }

        return super.dispatchTouchEvent(ev)
    }

    private fun requestAppBarLayouts() {
        collapsingToolbarLayout.requestLayout()
        appBarLayout.requestLayout()
    }

    /**
     * The two states always change height, floating mode and scroll transitions together, then
     * request layout on both bars.
     */
    private fun updateAppBarState(state: AppBarState) {
        when (state) {
            AppBarState.EXPANDED_FLOATING -> {
                setAppBarHeightToExpanded()
                setAppBarFloatingBehavior(floating = true)
                setFloatingLayoutsScrollTransition(true)
            }
            AppBarState.COLLAPSED_NON_FLOATING -> {
                setAppBarHeightToCollapsed()
                setAppBarFloatingBehavior(floating = false)
                setFloatingLayoutsScrollTransition(false)
            }
        }
        requestAppBarLayouts()
    }

    private fun setAppBarHeightToExpanded() {
        // A height of -1 equals MATCH_PARENT, which is also the value published to the side-margin
        // view model.
        appBarLayout.updateLayoutParams { height = -1 }
        sideMarginActivityViewModel.expandableAppBarHeight.value =
            ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Uses the app bar's height without the top inset, plus the current top system inset, for both
     * the layout params and the shared view model.
     */
    private fun setAppBarHeightToCollapsed() {
        val collapsedHeight =
            (appBarLayout.seslGetHeightWithoutTopInset() + floatingUiHelper.systemBarInsets.top).toInt()
        appBarLayout.updateLayoutParams { height = collapsedHeight }
        sideMarginActivityViewModel.expandableAppBarHeight.value = collapsedHeight
    }

    /**
     * The two floating flags are always set as opposites. The bar is collapsed after every switch,
     * and callers that want it expanded call setExpanded again in posted code.
     */
    private fun setAppBarFloatingBehavior(floating: Boolean) {
        appBarLayout.apply {
            seslIsNonFloating = !floating
            seslIsFloating = floating
        }
        appBarLayout.setUseFloatingToolbar(floating)
        appBarLayout.setExpanded(false)
    }

    /**
     * Both floating layouts receive the same enabled value with a forced recalculation.
     * wantsTransition is true in both states.
     */
    private fun setFloatingLayoutsScrollTransition(enable: Boolean) {
        floatingToolbarLayout.updateScrollTransition(
            enabled = enable,
            forceRecalculate = true
        )
        floatingToolbarLayout.updateScrollTransitionValues(
            wantsTransition = true
        )

        floatingBottomLayout.updateScrollTransition(
            enabled = enable,
            forceRecalculate = true
        )

        floatingBottomLayout.updateScrollTransitionValues(
            wantsTransition = true
        )
    }

    /**
     * Starts with the list title and no up arrow, then wires the bottom button.
     */
    override fun initActionBar() {
        super.initActionBar()
        history.d(subTag, "initActionBar()")
        val title = resources.getString(R.string.header_set_secure_folder_lock_type)
        supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(false)
        }
        collapsingToolbarLayout.title = title
        initBottomButton()
    }

    /**
     * Clicks are forwarded to whichever fragment sits in settings_container at click time, cast to
     * BottomButtonAction.
     */
    private fun initBottomButton() {
        val bottomBarButton = (activityBinding as LockTypePreferenceActivityBinding).bottomBarButton
        bottomBarButton.setOnClickListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.settings_container)
            (fragment as BottomButtonAction).clickBottomButton()
        }
    }

    private fun updateActionBar() {
        supportActionBar?.apply {
            this.title = resources.getString(R.string.header_set_secure_folder_lock_type)
            setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * Used after state restore. The title and up-arrow visibility come from the view model rather
     * than from the current fragment.
     */
    private fun restoreActionBar() {
        supportActionBar?.apply {
            this.title = viewModel.restoreLokTypeTitle()
            setDisplayHomeAsUpEnabled(viewModel.isNavigationActionBar)
        }
    }

    /**
     * On user builds, FLAG_SECURE keeps the window out of screenshots and screen recordings.
     */
    private fun setScreenCaptureRestriction() {
        if (semSystemPropertiesUtil.isUserBuild()) {
            //block capture
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * The view model chooses the next screen; its events then drive any fragment change.
     */
    private fun finishLockTypeFragment() {
        viewModel.updateCurrentLockTypeFragment()
        history.i(subTag, "finishLockTypeFragment()")
    }

    /**
     * Unless provisioning completed, any finish through this method reports RESULT_CANCELED with
     * the view model's result data.
     */
    override fun finish() {
        if (!viewModel.completedProvisioning) {
            val resultIntent = viewModel.resultData
            setResult(RESULT_CANCELED, resultIntent)
        }
        super.finish()
    }

    /**
     * The view model observes the lifecycle. Observers are registered before
     * initPreferenceFragment receives the saved state, and screen capture is restricted last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.i(subTag, "onCreate()")
        setTheme(viewModel.themeResource)
        lifecycle.addObserver(viewModel)
        initObservers()
        viewModel.initPreferenceFragment(savedInstanceState)
        setScreenCaptureRestriction()
    }

    /**
     * Runs after super, so fragments are already restored when the action bar and app bar are
     * adjusted.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        history.i(subTag, "onRestoreInstanceState()")
        viewModel.restoreInstanceState(savedInstanceState)
        restoreActionBar()
        applyAppBarCollapsedAfterLandscapeRestore()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        history.i(subTag, "onSaveInstanceState()")
        viewModel.saveInstanceState(outState)
    }

    /**
     * Privacy display mode is on while the activity is started; onStop turns it off before calling
     * super.onStop().
     */
    override fun onStart() {
        history.i(subTag, "call super.onStart()")
        super.onStart()
        privacyDisplayModeHelper.enablePrivacyDisplayMode(window)
    }

    /**
     * The bottom button is hidden if an entry fragment is in the container, a lock-type dialog
     * exists, or the view model's index is not -2. The list header is then realigned.
     */
    override fun onResume() {
        super.onResume()
        if (isShowingLockTypeFragmentByContainer()
            || isLockTypeDialogVisible()
            || viewModel.currentLockTypeFragment != -2
        ) {
            viewModel.hideBottomButton()
        }
        applyAppBarCollapsedIfCameFromLandscape()
        ensureExpandedHeaderIconForPreferenceFragment()
    }

    /**
     * Unlike currentLockTypeFragment, this ignores the view model's -2 value and checks only the
     * container.
     */
    private fun isShowingLockTypeFragmentByContainer(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.settings_container) ?: return false
        return fragment !is PreferenceFragmentCompat
    }

    /**
     * The nested post delays the collapse by two turns of the view's message queue, so layout work
     * queued in between runs first.
     */
    private fun applyAppBarCollapsedIfCameFromLandscape() {
        val isCurrentPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val isInPreferenceMode = currentLockTypeFragment == null
        if (isCurrentPortrait && isInPreferenceMode && viewModel.isPhone && viewModel.preferenceFragmentWasInLandscape) {
            viewModel.preferenceFragmentWasInLandscape = false
            appBarLayout.post { appBarLayout.post { appBarLayout.setExpanded(false) } }
        }
    }

    /**
     * Repeats enableFloatingAppBar's header setup without changing the app bar state. The posted
     * sync is needed because the offset listener only runs when the offset changes.
     */
    private fun ensureExpandedHeaderIconForPreferenceFragment() {
        if (currentLockTypeFragment != null) return
        applyPreferenceToolbarTitle()
        collapsingToolbarLayout.setExpandedTitleColor(0)
        expandedHeaderIcon.visibility = View.VISIBLE
        expandedHeaderTitle.visibility = View.VISIBLE
        expandedHeaderIcon.translationY = 0f
        expandedHeaderTitle.translationY = 0f
        registerExpandedIconOffsetListener()
        appBarLayout.post { syncExpandedHeaderIconToAppBarOffset() }
    }

    /**
     * Landscape on a phone only records the flag. Portrait on a phone with the flag clears it and
     * collapses after two posts. Portrait on other devices restores the saved expansion.
     */
    private fun applyAppBarCollapsedAfterLandscapeRestore() {
        val orientation = resources.configuration.orientation
        if (currentLockTypeFragment != null) return
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (viewModel.isPhone) viewModel.preferenceFragmentWasInLandscape = true
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (viewModel.isPhone && viewModel.preferenceFragmentWasInLandscape) {
                viewModel.preferenceFragmentWasInLandscape = false
                appBarLayout.post { appBarLayout.post { appBarLayout.setExpanded(false) } }
            } else if (!viewModel.isPhone) {
                appBarLayout.post { appBarLayout.setExpanded(viewModel.preferenceFragmentAppBarExpanded) }
            }
        }
    }

    /**
     * Uses the same ratio formula as the offset listener, applied to the behavior's current
     * topAndBottomOffset. It returns early when the app bar has no AppBarLayout.Behavior.
     */
    private fun syncExpandedHeaderIconToAppBarOffset() {
        if (currentLockTypeFragment != null) return

        val behavior = (appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior as? AppBarLayout.Behavior ?: return
        val currentOffset = behavior.topAndBottomOffset
        val scrollRange = appBarLayout.totalScrollRange
        val visibilityRatio = if (scrollRange == 0) 1f else {
            (currentOffset.toFloat() / scrollRange + 1f).coerceIn(0f, 1f)
        }
        expandedHeaderIcon.apply { alpha = visibilityRatio; translationY = currentOffset.toFloat() }
        expandedHeaderTitle.apply { alpha = visibilityRatio; translationY = currentOffset.toFloat() }
    }

    /**
     * True when any tag listed by the view model maps to a fragment in the manager.
     */
    private fun isLockTypeDialogVisible(): Boolean {
        return viewModel.lockTypeDialogFragmentTags.any { tag ->
            supportFragmentManager.findFragmentByTag(tag) != null
        }
    }

    override fun onStop() {
        history.i(subTag, "call super.onStop()")
        privacyDisplayModeHelper.disablePrivacyDisplayMode(window)
        super.onStop()
    }

    override fun onDestroy() {
        history.i(subTag, "call super.onDestroy()")
        super.onDestroy()
    }

    /**
     * The base handler goes first. For home, the view model steps back, and when it returns false
     * the press goes to the dispatcher; the method still returns false afterwards.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val menuHandled = super.onMenuItemSelected(menuItem)
        if (menuHandled) return true

        if (menuItem.itemId == android.R.id.home) {
            if (!viewModel.updateCurrentLockTypeFragment()) onBackPressedDispatcher.onBackPressed()
        }
        return false
    }

    companion object {
        /**
         * States used by updateAppBarState: expanded floating for the list and collapsed
         * non-floating for an entry fragment.
         */
        enum class AppBarState {
            EXPANDED_FLOATING,
            COLLAPSED_NON_FLOATING
        }
    }
}
