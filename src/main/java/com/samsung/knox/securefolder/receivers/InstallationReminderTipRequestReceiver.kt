/*
 * Clears the folder preference's firstBoot flag and, when no Secure Folder exists, asks the device
 * tips app to show a setup recommendation by starting its service in the foreground.
 * createTipsIntent builds an explicit intent to that service carrying the tip's id, colour, icon,
 * title, text, category and display condition. It also nests an intent whose action requests
 * Secure Folder creation, as the tip's action. The companion object holds the extra keys and the
 * fixed values sent with them.
 */
package com.samsung.knox.securefolder.receivers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class InstallationReminderTipRequestReceiver :
    AbstractBackgroundWorkBroadcastReceiver(
        "applicationHistory",
    ) {
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val folderPreference: Preference by inject(named("folderPref"))

    override suspend fun onReceiveInternal(
        context: Context,
        intent: Intent
    ) {
        // This runs before the existence check, so firstBoot becomes false whether or not a tip is
        // requested.
        folderPreference.setBoolean("firstBoot", false)
        // The early return means the tip is requested only when isSecureFolderExists() returns
        // false.
        if (personaManagerUtil.isSecureFolderExists()) {
            history.d(tag, "onReceive() : there is no SecureFolder.")
            return
        }

        history.d(tag, "onReceive() : startForgroundService()")
        context.startForegroundService(createTipsIntent(context))
    }

    /**
     * Creates an intent for the service.
     */
    private fun createTipsIntent(context: Context): Intent {
        // Both intents are resolved from Koin. createIntent is never launched here; it travels
        // inside the tips intent as the tips_action extra.
        val createIntent : Intent = get()
        val dashBoardIntent : Intent = get()
        createIntent.action = "com.sec.knox.securefolder.CREATE_SECURE_FOLDER"

        val applicationIconUri = Uri.parse(TIPS_ICON_URI)
        val intent = dashBoardIntent.apply {
            // The service class joins the package and the service name, giving
            // "com.samsung.android.app.tips.TipsIntentService".
            setClassName(
                "com.samsung.android.app.tips",
                "$TIPS_PACKAGE_NAME$TIPS_INTENT_SERVICE_NAME"
            )
            putExtra(EXTRA_TIPS_TYPE, MSG_SHOW_EXT_TIPS)
            putExtra(EXTRA_TIPS_ID, TIPS_ID)
            putExtra(EXTRA_TIPS_COLOR, TIPS_COLOR)
            putExtra(EXTRA_TIPS_ICON, applicationIconUri.toString())

            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // The icon URI is sent as a string extra, not as the intent's data, so read access is
            // also granted to the tips package directly.
            context.grantUriPermission(
                "com.samsung.android.app.tips",
                applicationIconUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            // setType also clears any data on the intent; none was set, so nothing is lost.
            setType(TIPS_TYPE)
            putExtra(
                EXTRA_TIPS_APP_NAME,
                "com.samsung.knox.securefolder"
            )
            putExtra(EXTRA_TIPS_TITLE, context.getString( R.string.tips_setup_title))
            putExtra(EXTRA_TIPS_TEXT, context.getString( R.string.tips_setup_text))
            putExtra(EXTRA_TIPS_NOTI_CATEGORY, TIPS_CATEGORY)
            // The nested intent is passed as a Parcelable extra, carrying only the create action
            // set above.
            putExtra(EXTRA_TIPS_ACTION, createIntent)
            putExtra(
                EXTRA_TIPS_CONDITION,
                TipsConstants.TIPS_DASHBOARD_SHOW_IMMEDIATELY
            )
        }
        return intent
    }

    /**
     * Extra keys stay private. The constants that are public are read through the TipsConstants
     * name, as in the tips_condition extra.
     */
    companion object TipsConstants {
        private const val EXTRA_TIPS_TYPE = "tips_extras"
        private const val EXTRA_TIPS_ID = "tips_id"
        private const val EXTRA_TIPS_COLOR = "tips_app_primary_color"
        private const val EXTRA_TIPS_ICON = "tips_app_icon"
        private const val EXTRA_TIPS_APP_NAME = "tips_app_name"
        private const val EXTRA_TIPS_TITLE = "tips_title"
        private const val EXTRA_TIPS_TEXT = "tips_text"
        private const val EXTRA_TIPS_NOTI_CATEGORY = "tips_noti_category"
        private const val EXTRA_TIPS_ACTION = "tips_action"
        private const val EXTRA_TIPS_CONDITION = "tips_condition"

        private const val TIPS_PACKAGE_NAME = "com.samsung.android.app.tips"
        private const val TIPS_COLOR = "#00000000"
        private const val TIPS_INTENT_SERVICE_NAME = ".TipsIntentService"
        private const val TIPS_ID = "441994"
        private const val TIPS_TYPE = "image/png"

        private const val TIPS_CATEGORY = "CATEGORY_RECOMMENDATION"
        const val TIPS_DASHBOARD_SHOW_IMMEDIATELY = 1
        const val TIPS_ICON_URI = "android.resource://com.samsung.knox.securefolder/drawable/sf_app_icon"

        const val MSG_SHOW_EXT_TIPS = 9
    }
}
