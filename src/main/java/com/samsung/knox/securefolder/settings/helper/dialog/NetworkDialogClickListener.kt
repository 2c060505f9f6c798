/*
 * Handles button clicks on a network prompt dialog. The positive button builds the intent for the
 * given NetworkDialogType and starts it as the main user. The negative button only logs, and any
 * other button id is logged as an error. The main user id is read from UserManagerWrapper on the
 * first positive click and then cached.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NetworkDialogClickListener(
    private val context: Context, private val networkDialogType: NetworkDialogType
) : DialogInterface.OnClickListener, KoinComponent {

    private val tag = "NetworkDialogClickListener"

    private val history: History by inject(named("applicationHistory"))
    private val contextWrapper: ContextWrapper by inject()

    private val mainUserId: Int by lazy { getKoin().get<UserManagerWrapper>().mainUserId }

    /**
     * The same listener instance is attached to both buttons, so `which` is the only thing that
     * tells them apart.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                onPositiveButtonClicked()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                onNegativeButtonClicked()
            }
            else -> {
                history.e(tag, "$networkDialogType - which is unknown")
            }
        }
    }

    private fun onNegativeButtonClicked() {
        history.d(tag, "onClickNegativeButton($networkDialogType)")
    }

    /**
     * The activity is started as the main user rather than the current user.
     */
    private fun onPositiveButtonClicked() {
        // Only ActivityNotFoundException is caught and logged, so a missing target screen does not
        // crash the click handler. Other exceptions propagate to the caller.
        try {
            contextWrapper.startActivityAsUser(
                context, networkDialogType.createIntent(), null, mainUserId
            )
        } catch (e: ActivityNotFoundException) {
            history.e(tag, "ActivityNotFoundException($networkDialogType): ${e.message}")
        }
    }
}
