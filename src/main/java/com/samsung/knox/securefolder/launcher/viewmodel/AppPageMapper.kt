/*
 * Turns a newly loaded app list into pages of getNumOfApp() apps while keeping the view model in
 * step. Checked flags carry over by id from the view model's current list, which the input then
 * replaces; after paging, a load-finished event is posted and the home status sent.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import androidx.arch.core.util.Function
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.AppPage

class AppPageMapper(private val viewModel: MainViewModel) : Function<List<App>, List<AppPage>>{
    override fun apply(input: List<App>?): List<AppPage> {
        // Carry over the checked state from the previously loaded apps
        input?.forEach {
            val item = viewModel.appList.find { item ->
                item.id == it.id
            }
            it.isChecked = item?.isChecked?: false
        }
        viewModel.appList.clear()
        viewModel.appList.addAll(input!!)


        val page = viewModel.getNumOfApp()
        // Ceiling division: 10 apps at 4 per page gives (10-1)/4+1 = 3 pages.
        val pageNum: Int = (input.size - 1) / page + 1
        val appPages = mutableListOf<AppPage>()
        repeat(pageNum) {
            // The last page holds the remainder, e.g. apps 8 and 9 on page 2 of that example.
            val list = input.subList(it * page,
                    Math.min((it + 1) * page, input.size))
            val appItem = AppPage(it, list)
            appPages.add(appItem)
        }
        viewModel.appLoadFinish.postValue(Event(Unit))
        viewModel.sendHomeStatus()
        return appPages.toList()
    }
}
