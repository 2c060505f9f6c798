/*
 * Lists the row kinds. Each ordinal doubles as the RecyclerView view type.
 */
package com.samsung.knox.securefolder.launcher.addapps.model

enum class AddAppsViewType {
    STORE,
    HEADER,
    APP
}
