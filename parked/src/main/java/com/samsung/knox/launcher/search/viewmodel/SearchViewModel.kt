/*
 * Holds the search screen's state and exposes it to the view as LiveData. A search intent passed
 * to onNewIntent is published as a query in searchWithQuery. The view runs the filter itself and
 * reports back through updateSearchResult, which stores the query and count and then works out
 * whether the empty view shows and which empty message applies. Tapping a result builds a launcher
 * intent and publishes it through startActivity for the view to launch. Dependencies resolve from
 * the global Koin container because getKoin is overridden.
 */
package com.samsung.knox.launcher.search.viewmodel

import android.app.ActivityOptions
import android.app.SearchManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.LayoutHelper
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.launcher.search.constant.SearchCustomValues
import com.samsung.knox.launcher.search.constant.SearchEmptyType
import com.samsung.knox.launcher.search.util.SearchRootLayoutParamsFactory
import com.samsung.knox.launcher.util.AndroidUiHelper
import com.samsung.knox.launcher.util.RepositoryUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.util.regex.Pattern

class SearchViewModel : ViewModel(), KoinComponent {
    private val tag: String = "SearchViewModel"
    private val history: History by inject(qualifier = named("launcherHistory"))
    private val layoutParamsFactory: SearchRootLayoutParamsFactory by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val androidUiHelper: AndroidUiHelper by inject()
    private val repositoryUtil: RepositoryUtil by inject()
    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()
    private val iconUtil: IconUtil by inject()
    private val layoutHelper: LayoutHelper by inject()

    /**
     * Only updateSearchResult and clearSearch change this, and updateEmptyView reads it to decide
     * whether the search box is cleared.
     */
    var searchText: String = ""
        private set
    var searchViewHasFocus: Boolean = true

    /**
     * The initial values match the cleared state that clearSearch restores: TEXT_EMPTY with the
     * empty view shown.
     */
    val searchEmptyType = MutableLiveData(SearchEmptyType.TEXT_EMPTY)
    val searchedCount = MutableLiveData<Int>()
    val showEmptyView = MutableLiveData(true)
    val searchWithQuery = MutableLiveData<Event<String>>()
    val startActivity = MutableLiveData<Event<Intent>>()

    private fun searchAction(intent: Intent) {
        // A search intent that lacks the query extra is logged and dropped, so searchWithQuery
        // keeps its previous value.
        val query = intent.getStringExtra(SearchManager.QUERY) ?: run {
            history.i(tag, "searchAction query is null")
            return
        }
        searchWithQuery.value = Event(query)
    }

    private fun updateEmptyText(cleared: Boolean) {
        if (cleared) {
            searchEmptyType.value = SearchEmptyType.TEXT_EMPTY
        } else {
            searchEmptyType.value = SearchEmptyType.COUNT_EMPTY
        }
    }

    private fun updateEmptyView(filteredCount: Int) {
        val cleared = searchText.isEmpty()
        // Example: query "" with 5 results gives cleared, so the empty view shows TEXT_EMPTY;
        // query "xy" with 0 results gives COUNT_EMPTY; query "xy" with 3 results hides the empty
        // view.
        val showEmpty = cleared || filteredCount == 0
        showEmptyView.value = showEmpty
        // The empty type changes only while the empty view is shown, so hiding it leaves the last
        // type in place.
        if (showEmpty) {
            updateEmptyText(cleared)
        }
    }

    fun clearSearch() {
        searchText = ""
        searchedCount.value = 0
        showEmptyView.value = true
        searchEmptyType.value = SearchEmptyType.TEXT_EMPTY
    }

    suspend fun getAppList(): List<Item> {
        // Only apps of the USER_PROFILE user are fetched.
        return repositoryUtil.getAppListAsUser(UserType.USER_PROFILE)
    }

    fun getIcon(item: Item): Drawable {
        return iconUtil.byteArrayToDrawable(item.icon)
    }

    override fun getKoin(): Koin = GlobalContext.get()

    fun getRecyclerViewPaddingHorizontal(width: Int, height: Int): Int {
        return layoutHelper.getContentsPadding(width, height)
    }

    fun getToolBarWidthPercent(width: Int, height: Int): Float {
        return layoutHelper.getWidthPercent(width, height)
    }

    fun replaceEnter(label: String): String {
        // The \r\n branch is tried before the lone \r and \n branches, so a CRLF pair becomes one
        // space, e.g. "Line\r\nTwo" becomes "Line Two".
        val p = Pattern.compile("\\r\\n|\\r|\\n|\\n\\r")
        val m = p.matcher(label)
        return m.replaceAll(" ")
    }

    fun onNewIntent(intent: Intent) {
        when (intent.action) {
            // Only ACTION_SEARCH is handled; any other action is just logged at verbose level.
            Intent.ACTION_SEARCH -> searchAction(intent)
            else -> history.v(tag, "onNewIntent intent action is ${intent.action} ")
        }
    }

    fun updateSearchResult(query: String, count: Int) {
        // searchText must be set before updateEmptyView runs, because that method reads it to tell
        // a cleared query from one with no matches.
        searchText = query
        searchedCount.value = count
        updateEmptyView(count)
    }

    fun onClickApp(app: Item, activityOptions: ActivityOptions) {
        val intent = Intent()
        // The explicit component targets the tapped app's activity directly.
        intent.component = ComponentName(app.packageName, app.activityName)
        intent.action = Intent.ACTION_MAIN
        intent.addFlags(
            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // The options travel inside the intent as a Bundle extra keyed "activity_options".
        intent.putExtra("activity_options", activityOptions.toBundle())
        startActivity.value = Event(intent)
    }

    companion object

    val customValue = SearchCustomValues.LauncherNonTranslate
}
