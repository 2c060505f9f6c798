/*
 * Holds the state of the launcher's app search screen and passes it to the UI through LiveData.
 * Search results come in through updateSearchResult, which sets the query text and count and then
 * recomputes whether the empty view shows and which message it uses; clearSearch resets all of
 * these at once. An ACTION_SEARCH intent's query is posted on searchWithQuery, and a tapped app
 * becomes a launcher Intent posted on startActivity for an observer to start. Dependencies are
 * injected from the global Koin context.
 */
package com.samsung.knox.securefolder.launcher.search.viewmodel

import android.app.ActivityOptions
import android.app.SearchManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.IconTransfer
import com.samsung.knox.securefolder.common.helper.LayoutHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.launcher.search.constant.SearchEmptyType
import com.samsung.knox.securefolder.launcher.search.util.SearchRootLayoutParamsFactory
import com.samsung.knox.securefolder.launcher.util.AndroidUiHelper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.util.regex.Pattern

class SearchViewModel : ViewModel(), KoinComponent {
    companion object {}

    private val tag = SearchViewModel::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))
    private val layoutParamsFactory: SearchRootLayoutParamsFactory by inject()
    private val deviceUtil: DeviceHelper by inject()
    private val androidUiHelper: AndroidUiHelper by inject()
    private val repositoryUtil: RepositoryUtil by inject()
    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()
    private val iconTransfer: IconTransfer by inject()
    private val layoutHelper: LayoutHelper by inject()

    /**
     * Changed only by updateSearchResult and clearSearch; whether it is empty decides TEXT_EMPTY
     * versus COUNT_EMPTY.
     */
    var searchText = ""
        private set

    var searchViewHasFocus = true

    /**
     * Starts at TEXT_EMPTY so an untouched screen shows the empty-query state.
     */
    val searchEmptyType = MutableLiveData(SearchEmptyType.TEXT_EMPTY)

    /**
     * Stays null until the first updateSearchResult or clearSearch call.
     */
    val searchedCount = MutableLiveData<Int?>()

    val showEmptyView = MutableLiveData(true)

    /**
     * A new Event is posted for each query, so every search is delivered as its own emission.
     */
    val searchWithQuery = MutableLiveData<Event<String?>>()

    val startActivity = MutableLiveData<Event<Intent?>>()

    /**
     * A search intent without a QUERY extra is only logged, and nothing is posted.
     */
    private fun searchAction(intent: Intent) {
        history.d(tag, "searchAction() - intent[$intent]")
        val query = intent.getStringExtra(SearchManager.QUERY)
        if (query == null) {
            history.i(tag, "searchAction query is null")
            return
        }
        searchWithQuery.value = Event(query)
    }

    private fun updateEmptyText(textEmpty: Boolean) {
        history.d(tag, "updateEmptyText() - textEmpty[$textEmpty]")
        if (textEmpty) {
            searchEmptyType.value = SearchEmptyType.TEXT_EMPTY
        } else {
            searchEmptyType.value = SearchEmptyType.COUNT_EMPTY
        }
    }

    /**
     * Example: text "ab" with count 0 shows the view as COUNT_EMPTY; text "" with count 5 shows it
     * as TEXT_EMPTY; text "ab" with count 3 hides it and leaves the type as it was.
     */
    private fun updateEmptyView(count: Int) {
        history.d(tag, "updateEmptyView() - count[$count]")
        val textEmpty = searchText.isEmpty()
        val needShowEmpty: Boolean = textEmpty || count == 0
        showEmptyView.value = needShowEmpty
        if (needShowEmpty) {
            updateEmptyText(textEmpty)
        }
    }

    /**
     * Sets fields directly and reaches the same state as updateSearchResult("", 0).
     */
    fun clearSearch() {
        history.d(tag, "clearSearch()")
        searchText = ""
        searchedCount.value = 0
        showEmptyView.value = true
        searchEmptyType.value = SearchEmptyType.TEXT_EMPTY
    }

    fun onNewIntent(intent: Intent) {
        history.d(tag, "onNewIntent() - intent[$intent]")
        // Only ACTION_SEARCH is acted on; any other action is just logged.
        when (intent.action) {
            Intent.ACTION_SEARCH -> searchAction(intent)
            else -> history.i(tag, "onNewIntent intent action is ${intent.action} ")
        }
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the item's component; the ActivityOptions go in
     * as a Bundle under "activity_options" and are not applied here.
     */
    fun onClickApp(app: Item, activityOptions: ActivityOptions) {
        history.d(tag, "onClickApp() - app[${app.toSimpleString()}]")
        val intent = Intent()
        intent.component = ComponentName(app.packageName, app.activityName)
        intent.action = "android.intent.action.MAIN"
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                or Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.addCategory(Intent.CATEGORY_LAUNCHER)

        intent.putExtra("activity_options", activityOptions.toBundle())
        startActivity.value = Event(intent)
    }

    fun updateSearchResult(query: String, count: Int) {
        history.d(tag, "updateSearchResult() - query[$query], count[$count]")
        // searchText must be set before updateEmptyView, which reads it to tell an empty query
        // from an empty result.
        searchText = query
        searchedCount.value = count
        updateEmptyView(count)
    }

    /**
     * Lists apps for the PRIVATE_PROFILE user type; suspending, so it must be called from a
     * coroutine.
     */
    suspend fun getAppList(): List<Item> {
        return repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
    }

    /**
     * The item keeps its icon as bytes, which are converted to a new Drawable on each call.
     */
    fun getIcon(item: Item): Drawable = iconTransfer.byteArrayToDrawable(item.icon)

    override fun getKoin() = GlobalContext.get()

    /**
     * \r\n and \n\r are tried before single characters, so each pair becomes one space: "a\r\nb"
     * gives "a b", but "a\n\nb" gives "a  b".
     */
    fun replaceEnter(label: String): String {
        val replacePattern = Pattern.compile("\\r\\n|\\n\\r|\\r|\\n")
        return replacePattern.matcher(label).replaceAll(" ")
    }
}
