/*
 * Opens the Samsung Members contact-us screen for Secure Folder as the main user.
 * isSamsungMembersEnabled reads the Members app's long version code for mainUserId and compares it
 * with a minimum. startSamsungMembers builds a VIEW intent with a voc URI and three extras. It
 * launches that intent through ContextWrapper as the same user and turns any exception into a
 * logged false.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.PackageVersion
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ContactUsIntentHelperImpl : ContactUsIntentHelper, KoinComponent {

    private val tag = javaClass.simpleName

    /**
     * Looked up once on first use, then reused for both the version check and the launch.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    private val packageVersion: PackageVersion by inject()

    private val contextWrapper: ContextWrapper by inject()

    private val history: History by inject(named("applicationHistory"))

    /**
     * The check is inclusive, so a version code of exactly 170001000 counts as enabled.
     */
    override val isSamsungMembersEnabled: Boolean
        get() = getSamsungMembersVersion() >= SAMSUNG_MEMBERS_VERSION_MINIMUM

    override fun startSamsungMembers(context: Context): Boolean =
        startActivityAsUser(context, createSamsungMembersIntent())

    /**
     * Obtains the Intent from Koin instead of constructing it, then sets the action, the data URI
     * and the package, app id and feedback type extras.
     */
    private fun createSamsungMembersIntent(): Intent = get<Intent>().apply {
        action = Intent.ACTION_VIEW
        data = Uri.parse(SAMSUNG_MEMBERS_INTENT_DATA)
        putExtra(SAMSUNG_MEMBERS_INTENT_EXTRA_PACKAGE_NAME_KEY, PACKAGE_SECURE_FOLDER)
        putExtra(SAMSUNG_MEMBERS_INTENT_EXTRA_APP_ID_KEY, SAMSUNG_MEMBERS_INTENT_EXTRA_APP_ID_VALUE)
        putExtra(SAMSUNG_MEMBERS_INTENT_EXTRA_FEEDBACK_TYPE_KEY, SAMSUNG_MEMBERS_INTENT_EXTRA_FEEDBACK_TYPE_VALUE)
    }

    private fun getSamsungMembersVersion(): Long = packageVersion.getLongVersionCodeAsUser(
        packageName = PACKAGE_SAMSUNG_MEMBERS,
        userId = mainUserId
    )

    /**
     * Catches any Exception, not only a missing activity, and logs it together with the intent
     * before returning false. True means only that the call returned without throwing.
     */
    private fun startActivityAsUser(context: Context, intent: Intent): Boolean = try {
        contextWrapper.startActivityAsUser(
            context = context,
            intent = intent,
            options = null,
            userId = mainUserId
        )
        true
    } catch (exception: Exception) {
        history.e(tag, "startActivityAsUser() - occur exception[${exception.message}], intent[$intent]")
        false
    }

    companion object {
        const val PACKAGE_SAMSUNG_MEMBERS = "com.samsung.android.voc"
        const val PACKAGE_SECURE_FOLDER = "com.samsung.knox.securefolder"

        /**
         * The lowest Members version code that isSamsungMembersEnabled accepts.
         */
        const val SAMSUNG_MEMBERS_VERSION_MINIMUM = 170001000L

        const val SAMSUNG_MEMBERS_INTENT_DATA = "voc://view/contactUs"
        const val SAMSUNG_MEMBERS_INTENT_EXTRA_PACKAGE_NAME_KEY = "packageName"
        const val SAMSUNG_MEMBERS_INTENT_EXTRA_APP_ID_KEY = "appId"
        const val SAMSUNG_MEMBERS_INTENT_EXTRA_APP_ID_VALUE = "YOUR_APP_ID"
        const val SAMSUNG_MEMBERS_INTENT_EXTRA_FEEDBACK_TYPE_KEY = "feedbackType"
        const val SAMSUNG_MEMBERS_INTENT_EXTRA_FEEDBACK_TYPE_VALUE = "ask"
    }

}
