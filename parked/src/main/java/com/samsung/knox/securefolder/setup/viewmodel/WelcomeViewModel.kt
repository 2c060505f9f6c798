/*
 * Backs the setup welcome screen as a lifecycle-aware view model whose LiveData fields the view
 * observes for text, visibility and navigation requests. On ON_CREATE it loads the summary text
 * and whether the third group of views shows. Continue disables the button, then either saves an
 * existing Samsung account and signals finish, or asks the view to start a sign-in activity for
 * result. The view must pass that result back to onActivityResult, which saves on RESULT_OK and
 * otherwise re-enables the button. getTermsAndConditions builds the agreement text whose
 * underlined part opens the terms screen through clickableSpan.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.DemoModeCheckUtil
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.string.IStringGetter
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.SamsungAccountTask
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WelcomeViewModel : BaseViewModel(), KoinComponent, LifecycleObserver {

    private val tag = javaClass.simpleName
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val context: Context by inject()
    private val saLogging: SALogging by inject()
    /**
     * Read once when the view model is built, so a later change in device type is not reflected
     * here.
     */
    val isTablet = MutableLiveData(get<DeviceUtil>().isTablet)
    /**
     * Navigation requests are posted as new Event wrappers on these three fields, and the view
     * performs the finish or launch.
     */
    val finishOnResult = MutableLiveData<Event<Unit>>()
    val startActivityForResult = MutableLiveData<Event<Intent>>()
    val startActivity = MutableLiveData<Event<Intent>>()

    /**
     * Set false when Continue is tapped and set true again only when the sign-in activity returns
     * a non-OK result.
     */
    val continueButtonClickable = MutableLiveData(true)

    val firstSummary = MutableLiveData<String>()

    val thirdViewsVisible = MutableLiveData(false)

    /* Starting activity for TermsAndConditions */
    val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            // Explicit component, so the terms screen in this package opens regardless of any
            // intent filters.
            startActivity.value = Event(get<Intent>().apply {
                component = ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.setup.view.TermAndConditionActivity"
                )
            })
            saLogging.insertEventLog("051", "0510")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // Filled at ON_CREATE, so the view must register this object as a lifecycle observer for
        // the summary and visibility values to be set.
        firstSummary.value = get<IStringGetter>().getMaintainYourPrivacySummary()
        thirdViewsVisible.value = get<CscFeatureUtil>().isSupportPrivateMode
    }

    fun onClickContinue() {
        saLogging.insertEventLog("051", "0511")
        // Disabled before branching so a second tap cannot start a second save or sign-in while
        // the first is pending.
        continueButtonClickable.value = false
        if (get<SamsungAccountUtil>().haveSamsungAccount()) {
            // User have a samsung account.
            // Save samsung account to db.
            saveSamsungAccountToDB()
        } else {
            // User have no samsung account.
            // Set samsung account.
            startSamsungAccountActivity()
        }
    }

    private fun startSamsungAccountActivity() {
        // When skipping account setup is configured or the device is in retail mode, setup
        // finishes without ever asking for sign-in.
        if (isFinishedOnResult()) {
            finishOnResult.value = Event(Unit)
        } else {
            startActivityForResult.value =
                Event(getIntentOnSignInSamsungAccount(context.packageName))
        }
    }

    private fun isFinishedOnResult(): Boolean {
        return (get<ObneNo>().skipSettingSamsungAccount
                || get<DemoModeCheckUtil>().isRetailMode())
    }

    private fun getIntentOnSignInSamsungAccount(packageName: String): Intent {
        return get<Intent>().apply {
            action = "com.solvalor.action.samsungaccount.SIGNIN_POPUP"
            putExtra("client_id", "YOUR_CLIENT_ID")
            putExtra("client_secret", "YOUR_CLIENT_SECRET")
            putExtra("mypackage", packageName)
            // The sign-in popup is opened in add-account mode, with this app's package name passed
            // as the caller.
            putExtra("OSP_VER", "OSP_02")
            putExtra("MODE", "ADD_ACCOUNT")
        }
    }

    /* Save samsung account to provisioning DB */
    private fun saveSamsungAccountToDB() {
        history.d(tag, "saveSamsungAccountToDB")
        SamsungAccountTask().run()
        // Finish is posted only after the account task's run returns.
        finishOnResult.value = Event(Unit)
    }

    fun onActivityResult(result: ActivityResult) {
        val resultCode = result.resultCode
        history.i(tag, "onActivityResult - resultCode[$resultCode]")
        // Any other result code, including a cancel, leaves setup on this screen with Continue
        // usable again.
        if (resultCode == Activity.RESULT_OK) {
            saveSamsungAccountToDB()
        } else {
            continueButtonClickable.value = true
        }
    }

    fun getTermsAndConditions(): SpannableString {
        val strResource = context.resources.getString(
            R.string.by_continuing_you_agree_to_the_terms_and_conditions, "<u>", "</u>"
        )
        val termsAndConditionText = SpannableString.valueOf(
            Html.fromHtml(strResource, Html.FROM_HTML_MODE_LEGACY)
        )
        // The plain text produced by fromHtml drops the tags, so the opening tag's index in the
        // raw string equals the span start, provided nothing before it is markup.
        val termsAndConditionsStart = strResource.indexOf("<u>")
        // The end subtracts the removed opening tag's length: for "Agree to <u>Terms</u>.", the
        // tag is at 9 and the closing tag at 17, so the span is 9 to 14 in "Agree to Terms.",
        // covering exactly "Terms".
        val termsAndConditionsEnd = strResource.indexOf("</u>") - "<u>".length
        // The same range receives the click, highlight color and bold spans, so all three cover
        // exactly the underlined words.
        termsAndConditionText.setSpan(
            clickableSpan, termsAndConditionsStart, termsAndConditionsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsAndConditionText.setSpan(
            ForegroundColorSpan(
                context.getColor(R.color.welcome_terms_and_condition_highlight_text_color)
            ), termsAndConditionsStart, termsAndConditionsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsAndConditionText.setSpan(
            StyleSpan(Typeface.BOLD), termsAndConditionsStart, termsAndConditionsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return termsAndConditionText
    }
}
