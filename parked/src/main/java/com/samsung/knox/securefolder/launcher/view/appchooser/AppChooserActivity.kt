/*
 * Shows an app-picker screen with three grids (installable apps, hidden apps and search results),
 * all fed by AppChooserViewModel. onCreate sets the theme and binds the layout to the view model,
 * then initView wires the adapters, toolbar, observers, store buttons, scroll view and search view
 * in a fixed order. A tap on any grid item is passed to the view model's updateSelect. The
 * resulting selected and total counts drive the add button, the title and the empty-state views.
 * Search text filters the view model's totalList locally and swaps the two category grids for the
 * search grid, while one-shot view model events set up or open a store, stop the progress spinner,
 * or finish the screen.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import android.app.Activity
import android.app.SearchManager
import android.app.UiModeManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.ThemeUtil
import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import com.samsung.knox.securefolder.common.widget.CustomSearchView
import com.samsung.knox.securefolder.common.widget.DelayedOnQueryTextListener
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.AppChooserActivityBinding
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.AppChooserData
import com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import java.util.Locale
import kotlinx.coroutines.flow.collect
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppChooserActivity : SecureFolderActivity(), KoinComponent {
    private val subtag = javaClass.simpleName

    /**
     * Created on first access. Since onCreate reads it while binding, it is obtained then from
     * this activity's ViewModelProvider, so the same instance outlives configuration changes.
     */
    private val viewModel: AppChooserViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory())[AppChooserViewModel::class.java]
    }

    private val history by inject<History>(named("applicationHistory"))
    private val inputMethodManager by inject<InputMethodManager>()
    private val spanCount by inject<SpanCount>(named("appChooser"))
    private val saLogging by inject<SALogging>()

    /**
     * One listener is shared by all three adapters, so a tap in any grid reaches the same
     * updateSelect call and also dismisses the keyboard.
     */
    private val itemClick: ItemClick by lazy {
        object : ItemClick {
            override fun onClick(data: AppChooserData) {
                viewModel.updateSelect(data)
                hideSoftKeyboard()
            }
        }
    }

    private val searchListener = object : DelayedOnQueryTextListener() {
        // Returning false leaves the submit to the search view's default handling; only the
        // keyboard is hidden here.
        override fun onQueryTextSubmit(query: String): Boolean {
            hideSoftKeyboard()
            return false
        }

        // The order matters: the adapter gets the search text before the filtered list is
        // submitted, then the grids are swapped, the length limit is checked and an analytics
        // event is logged.
        override fun performSearch(query: String) {
            searchAdapter.setSearchText(query)
            updateSearchList(query)
            updateAdapterVisibility(query)
            findViewById<CustomSearchView>(R.id.search_view).checkMaxReached(query.length)
            saLogging.insertEventLog("220", "2202")
        }
    }

    /**
     * The three adapters differ only in header label, and the search adapter alone gets the extra
     * true flag.
     */
    private val installableAdapter =
        AppChooserAdapter(itemClick, AppChooserHeaderHolder.Label.INSTALLABLE, this)
    private val hiddenAdapter =
        AppChooserAdapter(itemClick, AppChooserHeaderHolder.Label.HIDDEN, this)
    private val searchAdapter =
        AppChooserAdapter(itemClick, AppChooserHeaderHolder.Label.SEARCH, this, true)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied after super.onCreate but before the layout is inflated, so the inflated views
        // pick up the chosen style.
        setTheme(getThemeResource())
        DataBindingUtil.setContentView<AppChooserActivityBinding>(
            this,
            R.layout.app_chooser_activity
        ).apply {
            appChooserViewModel = viewModel
        }
        history.i(subtag, "onCreate - setTheme and binding view model")
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any search job the listener is still holding, so a pending search cannot touch
        // views after destruction.
        searchListener.cancelWaitingJob()
    }

    private fun getThemeResource(): Int {
        val themeUtil = get<ThemeUtil>()

        // Uses the ColorPalette variant of the base theme when ThemeUtil asks for the light window
        // attribute.
        return if (themeUtil.needWindowLightAttribute())
            R.style.BaseActivityTheme_ColorPalette
        else
            R.style.BaseActivityTheme
    }

    /**
     * setAppLoadingProgress runs first because the totalCnt observer added in initObserver decides
     * what to do from the loading_progress visibility set here.
     */
    private fun initView() {
        setAppLoadingProgress()
        bindAdapters()
        setAppBar()
        initObserver()
        setStoreButtons()
        setScrollView()
        setSearchView()
    }

    private fun setAppLoadingProgress() {
        // If loading already finished, the list is shown or hidden from totalCnt (null counts as
        // 0, which gives the empty view). Otherwise the list is hidden behind the spinner until
        // the stopProgress event calls this method again.
        if (viewModel.isLoadFinish) {
            updateAppListVisibility(viewModel.totalCnt.value ?: 0)
            findViewById<LinearLayout>(R.id.loading_progress).visibility = View.GONE
        } else {
            findViewById<ScrollView>(R.id.app_list_container).visibility = View.GONE
            findViewById<LinearLayout>(R.id.loading_progress).visibility = View.VISIBLE
        }
    }

    private fun bindAdapters() {
        bindInstallableAdapter()
        bindHiddenAdapter()
        bindSearchAdapter()
    }

    private fun bindInstallableAdapter() {
        // Each RecyclerView gets its own GridLayoutManager because one layout manager cannot be
        // attached to two RecyclerViews.
        val layoutManager = getAppGridLayoutManager()
        viewModel.installableList.observe(this) {
            // Null emissions are ignored, so the grid keeps its last list.
            it?.let { list -> installableAdapter.addHeaderAndSubmitList(list) }
        }
        findViewById<RecyclerView>(R.id.installable_list).apply {
            adapter = installableAdapter
            this.layoutManager = layoutManager
        }
    }

    private fun bindHiddenAdapter() {
        val layoutManager = getAppGridLayoutManager()
        viewModel.hiddenList.observe(this) {
            it?.let { list -> hiddenAdapter.addHeaderAndSubmitList(list) }
        }
        findViewById<RecyclerView>(R.id.hidden_list).apply {
            adapter = hiddenAdapter
            this.layoutManager = layoutManager
        }
    }

    private fun bindSearchAdapter() {
        val layoutManager = getAppGridLayoutManager()
        // Collection runs only while the activity is at least STARTED and suspends otherwise. Each
        // emission replaces the search grid's contents with the full list.
        lifecycleScope.launchWhenStarted {
            viewModel.totalList.collect { list ->
                searchAdapter.addHeaderAndSubmitList(list)
            }
        }
        findViewById<RecyclerView>(R.id.search_list).apply {
            adapter = searchAdapter
            this.layoutManager = layoutManager
        }
    }

    private fun getAppGridLayoutManager(): GridLayoutManager {
        // The span count is read once, when the manager is created. For example, with 4 columns
        // the row at position 0 spans all 4 and every app takes 1, giving 4 apps per row below it.
        val count = spanCount.getSpanCount()
        val layoutManager = GridLayoutManager(baseContext, count)
        // The header row spans the full width
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) count else 1
            }
        }
        return layoutManager
    }

    private fun setAppBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initObserver() {
        // A null count enables the button as well: null or 3 enables it, and only 0 disables it.
        // The title is recomputed from the view model on every change.
        viewModel.selectedCnt.observe(this) { cnt ->
            setAddButtonEnable(cnt == null || cnt != 0)
            setTitle()
        }
        // List visibility is updated only once the spinner is gone; while loading, the
        // stopProgress event handles it through setAppLoadingProgress.
        viewModel.totalCnt.observe(this) { cnt ->
            if (findViewById<LinearLayout>(R.id.loading_progress).visibility == View.GONE) {
                updateAppListVisibility(cnt)
            }
            setTitle()
        }
        viewModel.initPlayStoreButton.observe(this, EventObserver { data ->
            setPlayStoreButton(data)
        })
        viewModel.initGalaxyStoreButton.observe(this, EventObserver { data ->
            setGalaxyStoreButton(data)
        })
        viewModel.openPlayStore.observe(this, EventObserver { intent ->
            launchPlayStore(intent)
        })
        viewModel.openGalaxyStore.observe(this, EventObserver { intent ->
            launchGalaxyStore(intent)
        })
        // The event's intent is attached with RESULT_CANCELED before onBackPressed closes the
        // screen.
        viewModel.finish.observe(this, EventObserver { result ->
            setResult(Activity.RESULT_CANCELED, result)
            onBackPressed()
        })
        viewModel.stopProgress.observe(this, EventObserver {
            setAppLoadingProgress()
        })
    }

    private fun setStoreButtons() {
        viewModel.initStoreButtons()
    }

    private fun setAddButtonEnable(value: Boolean) {
        // Besides being disabled, the button is faded to 40% opacity so the state is visible.
        findViewById<AppCompatButton>(R.id.add_btn).isEnabled = value
        findViewById<AppCompatButton>(R.id.add_btn).alpha = if (value) 1F else 0.4F
    }

    private fun setTitle() {
        findViewById<Toolbar>(R.id.toolbar).title = viewModel.getTitleText()
    }

    private fun updateAppListVisibility(cnt: Int) {
        // With a count of 0, the list and bottom bar are hidden and the empty view is shown
        // instead; any other count does the reverse.
        val isVisible = cnt != 0
        findViewById<ScrollView>(R.id.app_list_container).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.bottom_bar).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.empty_view).visibility =
            if (isVisible) View.GONE else View.VISIBLE
    }

    private fun setPlayStoreButton(data: StoreData) {
        // The store buttons exist twice, in the main layout and inside empty_view's
        // store_button_layout, so both copies get the same icon and visibility whichever view is
        // on screen.
        if (data.isEnable) {
            findViewById<ImageView>(R.id.play_store_icon).setImageDrawable(data.storeIcon)
            findViewById<LinearLayout>(R.id.play_store_button_container).visibility = View.VISIBLE
            findViewById<View>(R.id.empty_view).findViewById<View>(R.id.store_button_layout)
                .findViewById<ImageView>(R.id.play_store_icon).setImageDrawable(data.storeIcon)
            findViewById<View>(R.id.empty_view).findViewById<View>(R.id.store_button_layout)
                .findViewById<LinearLayout>(R.id.play_store_button_container).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.play_store_button_container).visibility = View.GONE
            findViewById<View>(R.id.empty_view).findViewById<View>(R.id.store_button_layout)
                .findViewById<LinearLayout>(R.id.play_store_button_container).visibility =
                View.GONE
        }
    }

    private fun setGalaxyStoreButton(data: StoreData) {
        // Same handling as setPlayStoreButton: both copies of the button, the one in the main
        // layout and the one inside the empty view, are updated together.
        if (data.isEnable) {
            findViewById<ImageView>(R.id.galaxy_store_icon).setImageDrawable(data.storeIcon)
            findViewById<LinearLayout>(R.id.galaxy_store_button_container).visibility =
                View.VISIBLE
            findViewById<View>(R.id.empty_view).findViewById<View>(R.id.store_button_layout)
                .findViewById<ImageView>(R.id.galaxy_store_icon).setImageDrawable(data.storeIcon)
            findViewById<View>(R.id.empty_view).findViewById<View>(R.id.store_button_layout)
                .findViewById<LinearLayout>(R.id.galaxy_store_button_container).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.galaxy_store_button_container).visibility = View.GONE
            findViewById<View>(R.id.empty_view).findViewById<View>(R.id.store_button_layout)
                .findViewById<LinearLayout>(R.id.galaxy_store_button_container).visibility =
                View.GONE
        }
    }

    private fun launchPlayStore(intent: Intent) {
        // startActivity throws if nothing can handle the intent. The exception is logged to
        // history instead of crashing the screen.
        try {
            startActivity(intent)
            history.i(subtag, "Launch Play Store")
        } catch (e: Exception) {
            history.t(e)
        }
    }

    private fun launchGalaxyStore(intent: Intent) {
        try {
            startActivity(intent)
            history.i(subtag, "Launch Galaxy Store")
        } catch (e: Exception) {
            history.t(e)
        }
    }

    private fun setScrollView() {
        val uiModeManager = get<UiModeManager>()
        // The second argument to semSetGoToTopEnabled is 1 in night mode and 0 otherwise;
        // go-to-top stays enabled either way.
        if(uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES){
            findViewById<ScrollView>(R.id.app_list_container).semSetGoToTopEnabled(true, 1)
        }else{
            findViewById<ScrollView>(R.id.app_list_container).semSetGoToTopEnabled(true, 0)
        }
    }

    private fun setSearchView() {
        findViewById<CustomSearchView>(R.id.search_view).applyCustom(
            componentName,
            searchListener,
            false
        )
    }

    /**
     * Only non-null intents are handled, and only ACTION_SEARCH ones have any effect.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            searchAction(intent)
        }
    }

    private fun searchAction(intent: Intent) {
        // The query extra may be null. It is placed in the search view with submit set to false,
        // so it is not submitted.
        val query = intent.getStringExtra(SearchManager.QUERY)
        findViewById<CustomSearchView>(R.id.search_view).setQuery(query, false)
    }

    private fun updateAdapterVisibility(newText: String) {
        // A null or empty text counts as not searching, which brings back the two category grids
        // and hides the search grid.
        val isSearching = !TextUtils.isEmpty(newText)
        findViewById<RecyclerView>(R.id.installable_list).visibility =
            if (isSearching) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.hidden_list).visibility =
            if (isSearching) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.search_list).visibility =
            if (isSearching) View.VISIBLE else View.GONE
    }

    private fun updateSearchList(newText: String) {
        // The match is a case-insensitive substring test in the default locale: "cam" matches
        // "Camera". If totalList has no value yet, the result is empty, so the no-results view is
        // shown.
        val searchList = viewModel.totalList.value?.filter { data ->
            data.label.lowercase(Locale.getDefault())
                .contains(newText.lowercase(Locale.getDefault()))
        } ?: listOf()
        searchAdapter.addHeaderAndSubmitList(searchList)
        setNoResultsFoundViewVisibility(searchList.isEmpty())
    }

    private fun setNoResultsFoundViewVisibility(isEmpty: Boolean) {
        findViewById<View>(R.id.no_results_found).visibility =
            if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Internal, so code in the same module can call it as well. The keyboard is hidden using the
     * search view's window token, and the view then loses focus.
     */
    internal fun hideSoftKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(
            findViewById<CustomSearchView>(R.id.search_view).windowToken, 0
        )
        findViewById<CustomSearchView>(R.id.search_view).clearFocus()
    }
}
