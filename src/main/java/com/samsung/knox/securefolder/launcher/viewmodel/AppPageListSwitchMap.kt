/*
 * Produces the app page list as LiveData: it reads the current sort order, requests the
 * repository's app list in that order, then converts each emission with AppPageMapper.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import kotlin.Unit
import com.samsung.knox.securefolder.launcher.model.AppPage

class AppPageListSwitchMap(private val viewModel: MainViewModel) : Function<Unit, LiveData<List<AppPage>>> {
    override fun apply(input: Unit?): LiveData<List<AppPage>> {
        // The order is read only once per apply call, so a later change takes effect only on the
        // next call.
        val isAlphabeticOrder = viewModel.homeUtil.isAlphabeticOrder()
        return viewModel.repository.getAppListLiveData(isAlphabeticOrder)
            .map(AppPageMapper(viewModel)::apply)
    }
}
