/*
 * Builds the "PREFERENCE_APPS" settings entry, whose action starts ManageApplicationsActivity in
 * the com.android.settings package. getAppsIntent sets that explicit component on an Intent
 * fetched through getKoin(). getIntentForSecureFolder then passes the same Intent object through
 * three GlobalSettingsIntentUtil calls before it is wrapped in a StartActivity EventAction. One
 * SA_EVENT post-processing event is produced alongside it.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import a5.b_2

import a8.f_2

import android.content.Context
import android.content.Intent

import bb.b0_2

import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import dc.a_2

import n8.w_2

class AppsPreferenceData : PreferenceData, a_2 {
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by b_2.d1(f_2.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(GlobalSettingsIntentUtil::class.java), null) as GlobalSettingsIntentUtil
    }

    override fun getKey() = "PREFERENCE_APPS"

    override fun getKoin(): cc.a_2 = b0_2.y()

    /**
     * The Context is fetched through getKoin() on each call rather than held in a property, then
     * cast and used to read R.string.apps.
     */
    override fun getTitle(): String =
        (getKoin().a.d.a(null, w_2.a.b(Context::class.java), null) as Context).getString(R.string.apps)

    override fun getEventAction(): EventAction {
        return getKoin().a.d.a({ b0_2.R(getIntent()) }, w_2.a.b(EventAction::class.java),
            b0_2.M(EventActionType.StartActivity)) as EventAction
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return getKoin().a.d.a({ b0_2.R("300", "3006") }, w_2.a.b(PostProcessingEvent::class.java),
            b0_2.M(SaLoggingEventType.SA_EVENT)) as PostProcessingEvent
    }

    private fun getIntent() = getIntentForSecureFolder()

    /**
     * The util calls act on the Intent already aimed at its component, and the same object is
     * returned.
     */
    private fun getIntentForSecureFolder(): Intent {
        val intent = getAppsIntent()
        globalSettingsIntentUtil.enableNavigationUp(intent)
        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)
        globalSettingsIntentUtil.setProfileKeyForWork(intent)
        return intent
    }

    private fun getAppsIntent(): Intent {
        // The apply block changes this fetched Intent in place, so the caller receives this same
        // object.
        val intent = getKoin().a.d.a(null, w_2.a.b(Intent::class.java), null) as Intent
        return intent.apply {
            // The escaped \$ gives a literal $ in the class name, which selects the nested
            // ManageApplicationsActivity class of com.android.settings.Settings instead of a
            // Kotlin string template.
            setClassName("com.android.settings",
                "com.android.settings.Settings\$ManageApplicationsActivity")
        }
    }
}
