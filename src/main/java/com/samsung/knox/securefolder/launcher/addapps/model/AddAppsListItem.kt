/*
 * Defines three row kinds for the add-apps list. Each fixes its AddAppsViewType in the
 * constructor, so the adapter reads the view type without type checks.
 */
package com.samsung.knox.securefolder.launcher.addapps.model

import com.samsung.knox.securefolder.common.model.Item as App
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel

sealed class AddAppsListItem(val viewType: AddAppsViewType) {
    data class StoreItem(val viewModel: AddAppsViewModel) : AddAppsListItem(AddAppsViewType.STORE)

    data class AppItem(val app: App, val isSearch: Boolean) : AddAppsListItem(AddAppsViewType.APP)

    data class HeaderItem(val label: HeaderLabel, val count: Int) : AddAppsListItem(AddAppsViewType.HEADER)
}
