/*
 * Turns the result of a lock-screen setup activity into either a relaunch of the intent that led
 * here or nothing. activityResult reads the main user's stored keyguard password quality, and only
 * when it is no longer unspecified does it unwrap the "original_intent" extra and then post
 * finish. That wrapped intent goes to startHomeActivity when it targets the home activity, and
 * otherwise to startPreviousActivity. onCreate fills setSecureScreenSummary, and it runs only
 * after this object is registered as a lifecycle observer.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.string.StringGetter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetSecureScreenLockActivityViewModel() : ViewModel(), KoinComponent,
    DefaultLifecycleObserver {

    private val tag = "SetSecureScreenLockActivityViewModel"

    private val history by inject<History>(named("provisioningHistory"))
    private val stringGetter by inject<StringGetter>()
    private val lockPatternUtils by inject<SemLockPatternUtils>()
    private val contextWrapper by inject<ContextWrapper>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    /**
     * Resolved on first use, which is the first getCurrentPasswordQuality call, and then reused.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    val setSecureScreenSummary = MutableLiveData<String>()

    /**
     * A new Event is posted on each finish() call, and activityResult calls it only after
     * startActivity returns without throwing.
     */
    val finish = MutableLiveData<Event<Unit>>()
    private fun finish() {
        finish.value = Event(Unit)
    }

    /**
     * Only an exact class-name match counts, so a null or different component goes to
     * startPreviousActivity.
     */
    private fun isStartHomeActivity(intent: Intent) =
        intent.component?.className == "com.samsung.knox.securefolder.launcher.home.view.HomeActivity"

    private fun getFromIntent(intent: Intent) =
        intent.getParcelableExtra("original_intent", Intent::class.java)

    /**
     * Changes fromIntent in place and returns it. When the "initiator" extra is missing it
     * defaults to GENERAL (2), so the log shows GENERAL and the value 2 is written back.
     */
    private fun createSecureFolderIntent(intent: Intent, fromIntent: Intent): Intent {
        val initiator = intent.getIntExtra(
            "initiator", SetupInitiator.GENERAL.initiator
        )
        history.i(
            tag,
            "createSecureFolderIntent() initiator[${SetupInitiator.fromInt(initiator)}] fromIntent[${fromIntent.component}]"
        )
        with(fromIntent) {
            // The or keeps the flags already on fromIntent, and CLEAR_TASK takes effect only
            // alongside NEW_TASK.
            flags = flags or (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("initiator", initiator)
        }
        return fromIntent
    }

    private fun getCurrentPasswordQuality(): Int {
        val result = lockPatternUtils.getKeyguardStoredPasswordQuality(mainUserId)
        history.i(tag, "getCurrentPasswordQuality() - mainUserId[$mainUserId], result[$result]")
        return result
    }

    private fun isPasswordQualityUnspecified(
        currentPasswordQuality: Int
    ): Boolean {
        // Any quality other than unspecified counts as a lock being set.
        val isUnspecified = currentPasswordQuality == DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
        if (isUnspecified) {
            history.w(tag, "isPasswordQualityUnspecified() - MainUser is not set password!!")
            return true
        }
        return false
    }

    /**
     * Only RESULT_CANCELED stops here. Any other code, RESULT_OK or custom, leads to the quality
     * check. If no password is stored, nothing is launched and finish is not posted, so the screen
     * stays. The intent argument must carry the "original_intent" extra.
     */
    fun activityResult(result: ActivityResult, intent: Intent) {
        when (result.resultCode) {
            Activity.RESULT_CANCELED -> history.w(tag, "activityResult() : resultCode is RESULT_CANCELED!!")
            else -> {
                history.i(tag, "activityResult() : ${result.resultCode}")

                val currentPasswordQuality = getCurrentPasswordQuality()
                if (isPasswordQualityUnspecified(currentPasswordQuality) == false) {
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * Throws when "original_intent" is absent, so neither a launch nor finish happens.
     */
    private fun startActivity(intent: Intent) {
        val fromIntent = getFromIntent(intent) ?:
                throw java.lang.IllegalArgumentException("fromIntent is null!")

        if (isStartHomeActivity(fromIntent)) {
            startHomeActivity(fromIntent)
        } else {
            startPreviousActivity(intent, fromIntent)
        }
    }

    private fun startPreviousActivity(intent: Intent, fromIntent: Intent) {
        val secureFolderIntent = createSecureFolderIntent(intent, fromIntent)
        contextWrapper.startActivity(secureFolderIntent)
    }

    /**
     * The launch runs inside the callback, as the user whose id it receives. Unlike
     * startPreviousActivity, this adds no flags or initiator.
     */
    private fun startHomeActivity(fromIntent: Intent) {
        personaManagerUtil.getSecureFolderId { id ->
            contextWrapper.startActivityAsUser(fromIntent, id)
            history.i(tag, "startActivityAsUser() - SecureFolder Id[$id]")
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        val summary = stringGetter.setSecureScreenSummary
        history.d(tag, "summary : [$summary]")
        setSecureScreenSummary.value = summary
    }
}
