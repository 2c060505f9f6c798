/*
 * Handles a contact-us preference by delegating to ContactUsIntentHelper. If the helper reports
 * its target app is not enabled, start logs a warning and returns. Otherwise it asks the helper to
 * start the app and logs whatever the helper returned.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.helper.ContactUsIntentHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ContactUsPreferenceAction : EventAction, KoinComponent {
    private val tag : String = "ContactUsPreferenceAction"
    private val history : History by inject(named("applicationHistory"))
    private val contactUsIntentHelper : ContactUsIntentHelper by inject()

    override fun start(context: Context, bundle: Bundle) {
        // This guard keeps the launch from being attempted while the target app is disabled.
        if (!contactUsIntentHelper.isSamsungMembersEnabled) {
            history.w(tag, "start() - Samsung Members app is not enabled!!")
            return
        }

        val startSamsungMembersIntent = contactUsIntentHelper.startSamsungMembers(context)
        // The helper's return value is only logged and does not change the flow.
        history.i(tag, "start() - startSamsungMembersIntent return [$startSamsungMembersIntent]")
    }
}
