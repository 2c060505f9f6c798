/*
 * Compares the installed versionCode of the media provider package against a fixed threshold and
 * logs the result to the injected history. Both collaborators come from Koin injection. The
 * version is read again on each isAndroidFilePathPatched call.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import android.content.pm.PackageManager

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MediaProviderVersionCheckerImpl : MediaProviderVersionChecker, KoinComponent {
    companion object {
        private const val MEDIA_PROVIDER_PKG_NAME = "com.google.android.mediaprovider"
        private const val VERSION_MEDIA_PROVIDER_PATCHED = 311616010L
    }

    private val tag = MediaProviderVersionCheckerImpl::class.java.simpleName

    private val history by inject<History>(qualifier = named("remoteContentHistory"))

    private val packageManager by inject<PackageManager>()

    private fun getMediaProviderVersion(): Long {
        val longVersionCode = try {
            // MATCH_APEX lets the lookup also find the package when it is installed as an APEX
            // module.
            val packageInfo = packageManager.getPackageInfo(
                MEDIA_PROVIDER_PKG_NAME,
                PackageManager.MATCH_APEX
            )

            packageInfo.longVersionCode
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            history.e(tag, "getMediaProviderVersion() - occur exception[${nameNotFoundException.message}]")
            // A missing package returns the threshold itself, so isAndroidFilePathPatched reports
            // true in that case.
            return VERSION_MEDIA_PROVIDER_PATCHED
        }
        history.d(tag, "getMediaProviderVersion() - longVersionCode[$longVersionCode]")
        return longVersionCode
    }

    override fun isAndroidFilePathPatched(): Boolean = getMediaProviderVersion() >= VERSION_MEDIA_PROVIDER_PATCHED
}
