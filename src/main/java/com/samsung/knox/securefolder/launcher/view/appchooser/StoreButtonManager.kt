/*
 * Contract for two store buttons: StoreData for each store's display state, plus an Intent to
 * launch that store.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import android.content.Intent

interface StoreButtonManager {
    fun getPlayStoreData(): StoreData
    fun getGalaxyStoreData(): StoreData

    fun createPlayStoreIntent(): Intent
    fun createGalaxyStoreIntent(): Intent
}
