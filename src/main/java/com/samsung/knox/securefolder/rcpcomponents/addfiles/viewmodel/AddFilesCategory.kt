/*
 * Base for one add-files category entry: performClick starts the subclass's intent for a result
 * under this entry's request code, then logs the type's detail.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Class that responds to click actions for add-files category items
 */
abstract class AddFilesCategory(
    val type: AddFilesCategoryType,
    private val requestCode: Int
) : KoinComponent {

    private val saLogging: AddFilesSALogging by inject()

    abstract fun createIntent(): Intent

    fun performClick(action: CategoryAction) {
        // The launch comes first, so if it throws, the logging call below is skipped.
        startActivity(action, createIntent())
        saLogging.addFilesCategoryEventLogging(type.saDetail)
    }

    private fun startActivity(action: CategoryAction, intent: Intent) {
        action.startActivityForResult(intent, requestCode)
    }
}
