/*
 * Resolves the contacts package name once, lazily, from a floating-feature config value. A CSC
 * feature value replaces it when the config names the default package. An empty outcome falls back
 * to that default.
 */
package com.samsung.knox.securefolder.common.util.device

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.SemCscFeatureWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ContactNameUtilImpl : KoinComponent, ContactNameUtil {
    private val tag: String = ContactNameUtilImpl::class.java.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))

    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()
    private val semCscFeatureWrapper: SemCscFeatureWrapper by inject()

    /**
     * For example, a config of "com.android.contacts" with an empty CSC value yields "", which
     * falls back to "com.android.contacts". Any other non-empty config is kept as it is. Because
     * the value is lazy, feature changes made after the first read are never seen.
     */
    override val contactPackageName: String by lazy {
        val contactPackageName = contactsConfigPacakgeName.let {
            (if ("com.android.contacts" == it) cscFeatureContactReplacePackageName else it).also {
                // This is logged before the empty fallback, so the log can show an empty name.
                history.d(tag, "getContactsPackageName[$it]")
            }
        }.let {
            it.ifEmpty { "com.android.contacts" }
        }

        return@lazy contactPackageName
    }

    private val contactsConfigPacakgeName: String
        get() = floatingFeatureWrapper.getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME").also {
            history.w(tag, "getContactsConfigPacakgeName() - return [$it]")
        }

    private val cscFeatureContactReplacePackageName : String
        get() = semCscFeatureWrapper.getString("CscFeature_Contact_ReplacePackageAs").also {
            history.w(tag, "getCscFeatureContactReplacePackageName() - return [$it]")
        }
}
