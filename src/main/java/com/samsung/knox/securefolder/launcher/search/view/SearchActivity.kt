/*
 * Runs a search screen over the launcher's app list. onCreate places the search view's plate in
 * the floating bottom layout, registers observers on SearchViewModel, installs back handling,
 * binds the grid adapter and restores any saved query. It then opens the search view after a 200
 * ms delay. Queries reach searchListener, whose performSearch filters the list on the io
 * dispatcher through updateSearchList and submits the result to searchAdapter. It then passes the
 * count to the view model, whose LiveData drives the empty view, empty text and count label. The
 * view model's searchViewHasFocus flag is shared between the focus listener and the back callback.
 */
package com.samsung.knox.securefolder.launcher.search.view

import androidx.recyclerview.widget.seslSetGoToTopBottomPadding
import androidx.recyclerview.widget.seslSetScrollBarBottomOffset
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.StringHelper
import com.samsung.knox.securefolder.common.view.AutoSpanCountGridLayoutManager
import com.samsung.knox.securefolder.common.view.CustomSearchView
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.common.view.RoundedCornerRecyclerView
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.SearchActivityBinding
import com.samsung.knox.securefolder.launcher.home.view.GridItemDecoration
import com.samsung.knox.securefolder.launcher.search.constant.SearchEmptyType
import com.samsung.knox.securefolder.launcher.search.viewmodel.SearchViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.Locale

class SearchActivity : FloatingAppBarActivity() {

    private val dispatcherProvider: DispatcherProvider by inject()

    override val history: History by inject(named("launcherHistory"))

    internal val searchViewModel: SearchViewModel by viewModels()

    override val screenTitle: String by lazy {
        ""
    }

    override val activityBinding: SearchActivityBinding by lazy {
        SearchActivityBinding.inflate(layoutInflater)
    }

    override val recyclerView: RoundedCornerRecyclerView by lazy {
        activityBinding.recyclerView
    }

    /**
     * Any access throws IllegalArgumentException, so nothing in this activity may read it;
     * useRecyclerViewScroll is true and scrolling goes through recyclerView.
     */
    override val scrollView: NestedScrollView by lazy {
        throw IllegalArgumentException()
    }

    override val useRecyclerViewScroll: Boolean = true

    internal val searchView: CustomSearchView by lazy {
        activityBinding.root.findViewById(R.id.bottom_search)
    }

    /**
     * Being lazy, the first read caches findItem's result, including null, so the first read must
     * happen after the toolbar menu holds action_search.
     */
    private val searchMenu: MenuItem? by lazy {
        toolbar.menu.findItem(R.id.action_search)
    }

    /**
     * Added to the empty view's bottom padding in applyBottomPadding so the empty message is not
     * covered by the search bar.
     */
    private val searchViewHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.bottom_bar_search_height)
    }

    internal val searchAdapter = SearchAdapter()

    /**
     * Observers are registered before initSearchMenu restores a saved query, so the search that
     * query triggers has its results observed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        history.d(tag, "onCreate() - start")

        initContentLayout()

        setObservers()

        addBackPressedCallback()

        initSearchMenu()

        // Runs on lifecycleScope, so the delayed open is dropped if the activity is destroyed
        // within the 200 ms.
        lifecycleScope.launch {
            delay(200)
            openSearchView()
        }

        history.d(tag, "onCreate() - end")
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.search_menu, menu)

        // Hidden while the search view is open; closeSearchView shows it again.
        searchMenu?.isVisible = false
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_search -> {
                openSearchView()
                true
            }
            else -> false
        }

    override fun onDestroy() {
        super.onDestroy()

        // The view model's search state is cleared and the listener's cancelWaitingJob is called,
        // so no delayed query outlives the activity.
        searchViewModel.clearSearch()
        searchListener.cancelWaitingJob()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        searchViewModel.onNewIntent(intent)
    }

    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)

        // The base class handles its own padding first, then the list padding is recomputed with
        // the new horizontal value.
        updateSystemBarPadding(horizontalPadding)
    }

    override fun applyBottomPadding(bottomPadding: Int) {
        super.applyBottomPadding(bottomPadding)

        activityBinding.emptyView.setPaddingRelative(
            /* padStart = */ activityBinding.emptyView.paddingStart,
            /* padTop = */ activityBinding.emptyView.paddingTop,
            /* padEnd = */ activityBinding.emptyView.paddingEnd,
            /* padBottom = */ bottomPadding + searchViewHeight
        )

        // Same sum as listViewBottomPadding in updateSystemBarPadding. For example, a 16 margin, a
        // 120 bottom bar and a 48 inset give 184, or 64 when hideBottomBar is true.
        updateBottomPaddingOffset(
            bottomPadding = listMarginBottom + (if (hideBottomBar) 0 else bottomLayoutHeight) + floatingUiHelper.systemBarInsets.bottom
        )
    }

    private fun initContentLayout() {
        floatingBottomLayout.setFloatingEnabled(false)

        // The id comes from the common module's R, not the launcher's R.
        val searchPlate = searchView.findViewById<View>(com.samsung.knox.securefolder.R.id.search_plate)

        // Only the search plate is handed to the floating bottom layout, with floating turned off
        // just before.
        floatingBottomLayout.addViews(listOf(searchPlate))
    }

    private fun bindAdapter() {
        recyclerView.adapter = searchAdapter
        recyclerView.layoutManager = AutoSpanCountGridLayoutManager(
            context = this,
            itemWidthResourceId = R.dimen.item_width,
            itemSpacingResourceId = R.dimen.item_horizontal_spacing
        )

        // This must be the first decoration, because updateSystemBarPadding casts
        // getItemDecorationAt(0) to GridItemDecoration.
        recyclerView.addItemDecoration(
            GridItemDecoration(
                context = this,
                padding = recyclerView.resources.getDimensionPixelSize(R.dimen.recycler_item_start_end_padding),
                itemSpacing = recyclerView.resources.getDimensionPixelSize(R.dimen.item_view_margin_horizontal)
            )
        )
    }

    fun initSearchMenu() {
        searchView.applyCustom(componentName, searchListener)

        // Mirrors focus into the view model, where the back callback reads it to decide between
        // closing search and leaving.
        searchView.setOnQueryTextFocusChangeListener(
            /* l = */ View.OnFocusChangeListener { _, hasFocus ->
                history.d(
                    tag,
                    "initSearchMenu() - setOnQueryTextFocusChangeListener -> hasFocus[$hasFocus]"
                )
                searchViewModel.searchViewHasFocus = hasFocus
            }
        )
        bindAdapter()

        // Runs after bindAdapter, so results for a restored query land in the bound adapter.
        restoreSearchData()
    }

    private fun setObservers() {
        searchViewModel.startActivity.observe(
            this,
            EventObserver {
                history.d(tag, "setObservers() - startActivity")
                // The event value is asserted non-null; a null value throws NullPointerException.
                activityStart(it!!)
            }
        )

        searchViewModel.searchWithQuery.observe(
            this,
            EventObserver {
                history.d(tag, "setObservers() - searchWithQuery -> query[$it]")
                // false sets the text without submitting, and the listener still receives the text
                // change.
                searchView.setQuery(it, false)
            }
        )

        searchViewModel.searchEmptyType.observe(
            this
        ) { searchEmptyType ->
            history.d(
                tag,
                "setObservers() - searchEmptyType -> emptyType[$searchEmptyType]"
            )
            // TEXT_EMPTY shows a prompt formatted with the app name, and COUNT_EMPTY shows the
            // no-results message.
            when (searchEmptyType) {
                SearchEmptyType.TEXT_EMPTY -> {
                    val context: Context = activityBinding.searchEmptyText.context
                    val fmt = context.getString(R.string.search_for_apps_in_ps)
                    activityBinding.searchEmptyText.text = String.format(
                        fmt,
                        getKoin().get<ApplicationInfoUtil>().getAppName()
                    )
                }

                SearchEmptyType.COUNT_EMPTY -> activityBinding.searchEmptyText.setText(R.string.no_results_found)
            }
        }
        searchViewModel.showEmptyView.observe(
            this
        ) { isVisible ->
            history.d(
                tag,
                "setObservers() - showEmptyView -> isVisible[$isVisible]"
            )
            // The empty view and the search content are always set to opposite visibilities.
            activityBinding.emptyView.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            activityBinding.searchContent.visibility =
                if (isVisible) View.GONE else View.VISIBLE
        }

        searchViewModel.searchedCount.observe(this) { appCount ->
            history.d(
                tag,
                "setObservers() - searchedCount -> appCount[$appCount]"
            )

            // Only the Arabic branch asserts appCount non-null. For a count of 3, the label
            // becomes the apps string followed by " (3)", with Arabic digits when that language is
            // active.
            val countStr = when {
                getKoin().get<StringHelper>().isArabicLanguage() -> {
                    getKoin().get<StringHelper>().toArabicDigits(appCount!!)
                }

                else -> appCount.toString()
            }

            val labelText = resources.getText(R.string.apps).toString() + " (" + countStr + ")"

            activityBinding.searchLabel.setText(labelText)
        }
    }

    private fun activityStart(intent: Intent) {
        try {
            // Launch options are read from the "activity_options" bundle extra, and a missing
            // target is only logged through printStackTrace.
            startActivity(intent, intent.getBundleExtra("activity_options"))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun addBackPressedCallback() {
        // If search has focus, back only closes it. Otherwise the callback disables itself and
        // re-dispatches, so the next registered handler takes the press.
        onBackPressedDispatcher.addCallback(this) {
            if (searchViewModel.searchViewHasFocus) {
                closeSearchView()
            } else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun closeSearchView() {
        history.d(tag, "closeSearchView()")

        // Submitting the empty query goes through onQueryTextSubmit, which also clears focus.
        searchView.setQuery("", true)
        searchView.clearFocus()

        searchViewModel.searchViewHasFocus = false

        searchMenu?.isVisible = true

        hideBottomContainer()
    }

    private fun updateSystemBarPadding(horizontalPadding: Int) {
        val systemBarBottom: Int = floatingUiHelper.systemBarInsets.bottom
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.listview_padding_vertical)

        // Bottom bar height counts only while the bar is shown.
        val bottomBarPadding =
            when (hideBottomBar) {
                true -> 0
                false -> bottomLayoutHeight
            }
        val listViewBottomPadding: Int = listMarginBottom + bottomBarPadding + systemBarBottom

        // For example, 24 vertical padding, 16 margin, 120 bar and 48 inset give 184 for the
        // decoration and scroll offsets, and 208 as the list's bottom padding.
        val mBottomPadding = verticalPadding + listViewBottomPadding
        history.d(
            tag,
            "updateSystemBarPadding() - horizontalPadding[$horizontalPadding], listViewBottomPadding,[$listViewBottomPadding], bottomPadding[$mBottomPadding], systemBarBottom[$systemBarBottom], verticalPadding[$verticalPadding], bottomBarPadding[$bottomBarPadding]"
        )
        (recyclerView.getItemDecorationAt(0) as GridItemDecoration).setBottomOffset(
            bottomOffset = listViewBottomPadding
        )
        recyclerView.setPadding(
            /* padStart = */ horizontalPadding,
            /* padTop = */ verticalPadding,
            /* padEnd = */ horizontalPadding,
            /* padBottom = */ mBottomPadding
        )

        updateBottomPaddingOffset(bottomPadding = listViewBottomPadding)
    }

    private fun updateBottomPaddingOffset(bottomPadding: Int) {
        // These Samsung extensions keep the go-to-top button and the scrollbar above the bottom
        // bar and system bar.
        recyclerView.seslSetGoToTopBottomPadding(bottomPadding)
        recyclerView.seslSetScrollBarBottomOffset(bottomPadding)
    }

    private fun showSoftKeyboard() {
        lifecycleScope.launch {
            // Gives the search view 200 ms before the input method is requested.
            delay(200)

            searchView.showInputMethod()
        }
    }

    private fun openSearchView() {
        showBottomContainer()
        searchMenu?.isVisible = false
        showSoftKeyboard()
    }

    private fun restoreSearchData() {
        history.d(tag, "restoreSearchData() - searchText[${searchViewModel.searchText}]")
        // An empty saved query is skipped, so a fresh start triggers no search here.
        if (searchViewModel.searchText.isNotEmpty()) {
            searchView.setQuery(searchViewModel.searchText, false)
        }
    }

    /**
     * Returns the number of matching items after submitting them to the adapter; it must be called
     * from a coroutine, as performSearch does.
     */
    internal suspend fun updateSearchList(newText: String): Int {
        val searchedList: List<Item> = withContext(dispatcherProvider.io) {
            searchViewModel.getAppList()
                // exclude entries that are folders
                .filter { !it.isFolder() }
                // exclude hidden items
                .filter { !(it.isHide()) }
                .filter {
                    // Labels go through replaceEnter, then both sides are lowercased with the
                    // default locale. For example, "Camera" matches "CAM" because "camera"
                    // contains "cam". An empty query matches every non-folder, non-hidden item.
                    val itemName = searchViewModel.replaceEnter(it.label)
                        .lowercase(Locale.getDefault())
                    val newText = newText.lowercase(Locale.getDefault())

                    itemName.contains(newText, ignoreCase = false)
                }
        }

        // Changes are animated only while results are visible; when the empty view was showing,
        // the list appears without animation.
        if (activityBinding.searchContent.visibility == View.VISIBLE) {
            recyclerView.setItemAnimator(/* itemAnimator = */ DefaultItemAnimator())
        } else {
            recyclerView.setItemAnimator(/* itemAnimator = */ null)
        }

        searchAdapter.submitList(searchedList)

        return searchedList.size
    }

    private val searchListener: DelayedOnQueryTextListener =
        object : DelayedOnQueryTextListener() {
            // Returning false leaves submit handling to the search view after focus is cleared.
            override fun onQueryTextSubmit(query: String?): Boolean {
                history.d(tag, "onQueryTextSubmit() - query[$query]")
                searchView.clearFocus()
                return false
            }

            // The steps run in order inside one coroutine. The list is updated first, then the
            // adapter's search text, then the view model's result, which fires the count and
            // empty-view observers. The max-length check and the floating layout refresh come
            // last.
            override fun performSearch(query: String) {
                history.d(tag, "performSearch() - query[$query]")
                lifecycleScope.launch {
                    val searchedCount = updateSearchList(query)
                    searchAdapter.searchText = query
                    searchViewModel.updateSearchResult(query, searchedCount)
                    searchView.checkMaxReached(query.length)
                    floatingBottomLayout.refresh()
                }
            }
        }
}
