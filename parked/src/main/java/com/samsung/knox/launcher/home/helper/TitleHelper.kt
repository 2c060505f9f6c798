/*
 * Exposes an observable string title and a suspend call that refreshes it for a given parent id.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.P_2

interface TitleHelper {
    val title: P_2<String>
    suspend fun updateTitle(parentId: Int)
}
