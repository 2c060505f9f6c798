/*
 * Shows a search screen that filters the activity-wide app list by a case-insensitive match on
 * each non-hidden app's label and shows the matches in a grid. Query text reaches the delayed
 * listener, whose performSearch refreshes the adapter, stores the query in the view model, toggles
 * the empty view and updates the count label. onViewCreated hands the listener to the search view
 * before restoreData writes the saved query back, and it opens the keyboard last. A global layout
 * listener tracks keyboard visibility and sizes a dummy view, while onPause and onResume carry the
 * keyboard state across pauses.
 */
package com.samsung.knox.securefolder.launcher.view.folder.search

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import com.samsung.knox.securefolder.launcher.search.view.CustomSearchView
import com.samsung.knox.securefolder.launcher.search.view.DelayedOnQueryTextListener
import com.samsung.knox.securefolder.databinding.SearchFragmentBinding
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import com.samsung.knox.securefolder.launcher.util.search.SearchRootLayoutParams
import com.samsung.knox.securefolder.launcher.util.search.SearchRootLayoutParamsFactory
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import java.util.Locale

class SearchFragment : Fragment(), KoinComponent {

    /**
     * Scoped to the activity, so other screens of that activity share this view model and it
     * outlives this fragment; lazy because requireActivity only works once the fragment is
     * attached.
     */
    private val mainViewModel by lazy { ViewModelProvider(requireActivity(), ViewModelFactory()).get(MainViewModel::class.java) }
    private val history: History by inject(named("applicationHistory"))
    private val inputMethodManager: InputMethodManager by inject()
    private val spanCount: SpanCount by inject(named("search"))
    private val deviceUtil: DeviceUtil by inject()
    private val folderUtil: FolderUtil by inject()

    private val searchAdapter = SearchAdapter()
    /**
     * Written only by the layout listener in setKeyboardWatcher; showSoftKeyboard reads it to
     * avoid asking for a keyboard that is already open.
     */
    private var isKeyboardShown = false
    /**
     * Snapshot taken in onPause and read in onResume to decide whether to reopen the keyboard.
     */
    private var prevKeyboardShownState = false

    /**
     * Largest root view height seen at a keyboard change; kept as a maximum so a shrunken layout
     * while the keyboard is up does not lower it.
     */
    private var viewHeight = 0

    private val subtag = this.javaClass.simpleName

    /**
     * For example, three matches give the label text followed by " (3)".
     */
    private fun setLabel(number: Int) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(getString(R.string.search_apps_label))
        stringBuilder.append(" ($number)")
        requireView().findViewById<TextView>(R.id.label).text = stringBuilder.toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(layoutInflater, container, savedInstanceState)

        val searchFragmentBinding = DataBindingUtil.inflate<SearchFragmentBinding>(inflater, R.layout.search_fragment, container, false)
        searchFragmentBinding.mainViewModel = mainViewModel
        return searchFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout and adapter setup come before the observers and restoreData, because a restored
        // query triggers a search that needs the adapter and views in place.
        setPaddingAndWidth()
        setSearchView()
        bindAdapter()
        initEventObserver()
        restoreData()
        setKeyboardWatcher(view)
        showSoftKeyboard()
    }

    private fun setPaddingAndWidth() {
        // With no display available, padding and width keep their layout values.
        requireActivity().display?.let {
            val searchRootLayoutParams = SearchRootLayoutParamsFactory().create(deviceUtil.getDisplayType(), it)
            setPadding(searchRootLayoutParams)
            setWidth(searchRootLayoutParams)
        }
    }

    private fun setPadding(searchRootLayoutParams: SearchRootLayoutParams) {
        with(requireView()) {
            findViewById<LinearLayout>(R.id.contents_layout).setPadding(
                    searchRootLayoutParams.leftPadding,
                    searchRootLayoutParams.topPadding,
                    searchRootLayoutParams.rightPadding,
                    searchRootLayoutParams.bottomPadding)
        }
    }

    private fun setWidth(searchRootLayoutParams: SearchRootLayoutParams) {
        with(requireView()) {
            // Copies the current constraints of the root, changes only the percent width of the
            // contents layout, then writes the set back.
            ConstraintSet().apply {
                clone(findViewById<ConstraintLayout>(R.id.root_view))
                constrainPercentWidth(findViewById<LinearLayout>(R.id.contents_layout).id, searchRootLayoutParams.widthPercent)
                applyTo(findViewById<ConstraintLayout>(R.id.root_view))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        history.d(subtag, "onResume() prevKeyboardShownState : $prevKeyboardShownState")
        // The keyboard is reopened only if it was open when the fragment paused.
        if (prevKeyboardShownState) {
            showSoftKeyboard()
        }
    }

    override fun onPause() {
        super.onPause()
        // Captured before hideSoftKeyboard runs, since hiding it makes the layout listener set
        // isKeyboardShown to false.
        prevKeyboardShownState = isKeyboardShown
        history.d(subtag, "onPause() prevKeyboardShownState : $prevKeyboardShownState")
        hideSoftKeyboard()
    }

    override fun onDetach() {
        super.onDetach()
        // performSearch calls requireView, which throws once the view is gone, so the listener's
        // waiting job is cancelled on detach.
        searchListener.cancelWaitingJob()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mainViewModel.onConfigurationChanged()
        // Padding and width depend on the display, so they are recomputed for the new
        // configuration.
        setPaddingAndWidth()
    }

    private fun restoreData() {
        with(requireView()) {
            // An empty saved query is not written back, which leaves the search view and empty
            // view as inflated.
            if (mainViewModel.searchText.isNotEmpty()) {
                findViewById<CustomSearchView>(R.id.search_view).setQuery(mainViewModel.searchText, false)
            }
        }
    }

    private fun setSearchView() {
        with(requireView()) {
            findViewById<CustomSearchView>(R.id.search_view).applyCustom(requireActivity().componentName, searchListener)
        }
    }

    private val searchListener: DelayedOnQueryTextListener = object : DelayedOnQueryTextListener() {
        override fun onQueryTextSubmit(query: String?): Boolean {
            with(requireView()) {
                findViewById<CustomSearchView>(R.id.search_view).clearFocus()
            }

            // Returning false leaves SearchView's default submit handling in place; this override
            // only drops focus.
            return false
        }

        override fun performSearch(query: String) {
            // The list is filtered first because the match count feeds both the empty-view choice
            // and the label.
            val size = updateSearchList(query)
            searchAdapter.searchText = query
            mainViewModel.searchText = query
            setSearchViewWithResult(query, size)
            setLabel(size)

            with(requireView()) {
                findViewById<CustomSearchView>(R.id.search_view).checkMaxReached(query.length)
            }
        }
    }

    // Resizes the dummy view whenever the soft keyboard is shown or hidden.
    private fun setKeyboardWatcher(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // Missing insets count as a hidden keyboard; every layout pass runs this check, but
            // work is done only when visibility flips.
            if ((view.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false) != isKeyboardShown) {
                isKeyboardShown = (view.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false)

                val bottomPadding = view.height
                // For example, a 2000 px view that shrinks to 1300 px while the keyboard is up
                // leaves viewHeight at 2000.
                if (bottomPadding > viewHeight) viewHeight = bottomPadding
                val visibleFrame = Rect().apply { view.getWindowVisibleDisplayFrame(this) }
                setDummyHeight(visibleFrame.bottom - visibleFrame.top)
            }
        }
    }

    private fun showSoftKeyboard() {
        val searchView = view?.findViewById<CustomSearchView>(R.id.search_view)
        // Skipped when the view is not created yet or the keyboard is already up.
        if (searchView != null && !isKeyboardShown) {
            // Focus and the show request run 200 ms later on the search view's queue, not right
            // away.
            searchView.postDelayed({
                searchView.requestFocus()
                inputMethodManager.showSoftInput(searchView, InputMethodManager.SHOW_FORCED)
            }, 200)
            history.d(subtag, "showSoftKeyboard()")
        }
    }

    private fun hideSoftKeyboard() {
        val searchView = view?.findViewById<CustomSearchView>(R.id.search_view)
        if (searchView != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.windowToken, 0)
            searchView.clearFocus()
            history.d(subtag, "hideSoftKeyboard()")
        }
    }

    private fun setDummyHeight(visibleFrameHeight: Int) {
        val dummy = view?.findViewById<View>(R.id.dummy)
        dummy?.also {
            val navigationBarHeight = folderUtil.navigationBarHeight
            val layoutParams = it.layoutParams
            // With viewHeight 2000, a visible frame of 1200 and a 100 px navigation bar, the dummy
            // gets 700 px while the keyboard is up and 0 once it is hidden.
            layoutParams.height = if (isKeyboardShown) viewHeight - visibleFrameHeight - navigationBarHeight else 0
            it.layoutParams = layoutParams
        }
    }

    private fun setSearchViewWithResult(searchText: String?, searchItemsCount: Int) {
        val isEmptySearchText = isSearchTextEmpty(searchText)
        val isEmptySearchItem = isSearchItemEmpty(searchItemsCount)
        // Either an empty query or zero matches hides the list and shows the empty view.
        val isEmpty = isEmptySearchText || isEmptySearchItem
        if (isEmpty) {
            setEmptyString(isEmptySearchText, isEmptySearchItem)
        }
        setSearchViewVisibility(isEmpty)
    }

    private fun isSearchTextEmpty(searchText: String?): Boolean {
        return TextUtils.isEmpty(searchText)
    }

    private fun isSearchItemEmpty(size: Int): Boolean {
        return size == 0
    }

    private fun setEmptyString(isEmptySearchText: Boolean, isEmptySearchItem: Boolean) {
        with(requireView()) {
            val emptyTextView = findViewById<TextView>(R.id.empty_text)

            // An empty query wins over the count: an empty string matches every visible app, yet
            // the prompt text is shown instead of the list.
            if (isEmptySearchText) {
                emptyTextView.text = getString(R.string.search_apps_in_secure_folder)
            } else if (isEmptySearchItem) {
                emptyTextView.text = getString(R.string.no_results_found)
            }
        }
    }

    private fun setSearchViewVisibility(isEmpty: Boolean) {
        view?.findViewById<LinearLayout>(R.id.empty_view)?.apply { visibility = if (isEmpty) View.VISIBLE else View.GONE }
        view?.findViewById<LinearLayout>(R.id.search_list_container)?.apply { visibility = if (isEmpty) View.GONE else View.VISIBLE }
    }

    private fun updateSearchList(newText: String): Int {
        // Hidden apps are dropped before matching, so they never appear and never count toward the
        // label.
        val filteredItemList = mainViewModel.appList.filterNot { it.isHide }
        // Both sides are lowercased with the default locale, so "cam" matches "Camera".
        val searchList = filteredItemList.filter { app ->
            app.label.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault()))
        }
        searchAdapter.submitList(searchList)
        return searchList.size
    }

    private fun bindAdapter() {
        // The column count is read once when the adapter is bound.
        val layoutManager = GridLayoutManager(context, spanCount.getSpanCount())
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.also {
            it.adapter = searchAdapter
            it.layoutManager = layoutManager
        }
    }

    private fun initEventObserver() {
        mainViewModel.startActivity.observe(this, EventObserver { intent: Intent ->
            activityStart(intent)
        })

        // Popping the search destination inclusively and navigating to it again rebuilds this
        // fragment for the new orientation; the query comes back through mainViewModel.searchText
        // and restoreData.
        mainViewModel.onOrientationChanged.observe(this, EventObserver {
            findNavController().apply {
                popBackStack(R.id.search, true)
                navigate(R.id.search)
            }
        })

        // Writes text pushed by the view model into the search view without submitting it.
        mainViewModel.searchAction.observe(this, EventObserver {
            with(requireView()) {
                findViewById<LinearLayout>(R.id.contents_layout).findViewById<CustomSearchView>(R.id.search_view).setQuery(it, false)
            }
        })
    }

    private fun activityStart(intent: Intent) {
        try {
            // Launch options come from the intent's "activity_options" bundle extra; when it is
            // absent the activity starts with no options.
            startActivity(intent, intent.getBundleExtra("activity_options"))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
