/*
 * Builds the welcome screen's consent sentence and turns its underlined part into a bold, colored,
 * clickable link. A click on the link, or onClickTermsAndConditions when TalkBack is on, goes
 * through startTermsAndConditionActivity. That method posts an Event holding an Intent for an
 * observer to launch, then logs an analytics event.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.TalkbackUtil
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TermsAndConditionsHelperImpl: TermsAndConditionsHelper, KoinComponent {
    private val tag = TermsAndConditionsHelperImpl::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))

    private val context: Context by inject()
    private val saLogging: SALogging by inject()
    private val talkbackUtil: TalkbackUtil by inject()

    /**
     * It is assigned through value, so it must be set from the main thread.
     */
    override val startActivity = MutableLiveData<Event<Intent>>()

    /**
     * One span instance is shared by every string that getTermsAndConditions returns, so all of
     * them lead to the same launch path.
     */
    private val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            startTermsAndConditionActivity()
        }
    }

    private fun createTermsAndConditionIntent(): Intent {
        return getKoin().get<Intent>().apply {
            // The class name joins the package, PROVISION_MODULE_NAME and the activity path,
            // giving
            // com.samsung.knox.securefolder.provisioning.setup.view.TermAndConditionActivity.
            component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder" +
                        PROVISION_MODULE_NAME +
                        TERMS_AND_CONDITIONS_ACTIVITY_PATH
            )
        }
    }

    private fun insertEventLog() {
        saLogging.insertEventLog(GROUP_ID, EVENT_TERMS_AND_CONDITIONS)
    }

    private fun startTermsAndConditionActivity() {
        history.i(tag, "startTermsAndConditionActivity")
        startActivity.value = Event(createTermsAndConditionIntent())
        // The analytics event is logged once per click, after the launch request is posted.
        insertEventLog()
    }

    override fun getTermsAndConditions(): SpannableString {
        // Both format arguments are filled with underline tags, so the raw string marks the link
        // text with <u> and </u>.
        val originalString = context.resources.getString(
            R.string.by_continuing_you_agree_to_the_terms_and_conditions,
            "<u>", "</u>"
        )
        val linkedString = SpannableString.valueOf(Html.fromHtml(originalString, 0))
        // Indices in the rendered text: the "<u>" tag (3 chars) disappears after fromHtml
        val termsAndConditionStartIndex = originalString.indexOf("<u>")
        val termsAndConditionEndIndex = originalString.indexOf("</u>") - 3

        // All three spans share one range, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the link.
        linkedString.setSpan(
            clickableSpan,
            termsAndConditionStartIndex,
            termsAndConditionEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        linkedString.setSpan(
            ForegroundColorSpan(
                context.getColor(R.color.welcome_terms_and_condition_highlight_text_color)),
            termsAndConditionStartIndex,
            termsAndConditionEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        linkedString.setSpan(
            StyleSpan(Typeface.BOLD),
            termsAndConditionStartIndex,
            termsAndConditionEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return linkedString
    }

    override fun onClickTermsAndConditions() {
        // With TalkBack off this does nothing, so the activity then starts only through
        // clickableSpan.
        if (talkbackUtil.isTalkBackEnabled()) {
            startTermsAndConditionActivity()
        }
    }

    companion object {
        const val PROVISION_MODULE_NAME = ".provisioning"
        private const val TERMS_AND_CONDITIONS_ACTIVITY_PATH =
            ".setup.view.TermAndConditionActivity"
        private const val GROUP_ID = "010"
        private const val EVENT_TERMS_AND_CONDITIONS = "SFE0101"
    }
}
