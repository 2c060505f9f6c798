package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import android.content.Intent

/**
 * What the switcher tasks ask their caller to do (start a screen, open the folder view, move
 * files) and the end of the run. Every method has an empty default body, so an implementer
 * overrides only the callbacks it needs.
 */
interface SwitcherAction {
    fun actionStartActivity(intent: Intent) {}
    fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int) {}
    fun actionStartFolderView(secureFolderId: Int) {}
    fun actionMoveFile() {}
    fun onComplete() {}
}
