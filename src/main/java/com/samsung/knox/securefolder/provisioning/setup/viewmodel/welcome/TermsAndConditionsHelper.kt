/*
 * Declares the terms-and-conditions text and its link, which reports launch requests on the
 * startActivity LiveData as Intents wrapped in Event.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome

import android.content.Intent
import android.text.SpannableString
import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.util.Event

interface TermsAndConditionsHelper {
    val startActivity: LiveData<Event<Intent>>
    fun getTermsAndConditions(): SpannableString
    fun onClickTermsAndConditions()
}
