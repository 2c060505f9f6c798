package com.samsung.knox.securefolder.launcher.view

import android.view.View

/**
 * Callback that receives the focused view and direction when FolderGridLayoutManager reaches an
 * end of its grid.
 */
interface OnInterceptFocusSearchListener {
    fun searchNextFocus(view: View, direction: Int)
}
