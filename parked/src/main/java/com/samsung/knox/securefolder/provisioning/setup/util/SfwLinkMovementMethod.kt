/*
 * Checks, after a tap on a link in a TextView, whether any app enabled for the current user can
 * view that link's URL, and shows a short toast when none can. onTouchEvent lets the superclass
 * handle the touch first, then on finger lift finds the URL span under the touch point and passes
 * its URL to a package query. Koin supplies the dependencies: three fields injected lazily, and
 * the Context fetched only when the toast is shown.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SfwLinkMovementMethod() : LinkMovementMethod(), KoinComponent {

    private val userHandleWrapper: UserHandleWrapper by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val packageManager: PackageManager by inject()

    private fun checkEnabledPackageFound(widget: TextView, event: MotionEvent) {
        val buffer = widget.text
        val layout = widget.layout
        // Turns screen coordinates into text coordinates by removing padding and adding scroll,
        // then maps y to a line and x to a character offset on that line.
        val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
        val off = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
        // Assumes the widget text is Spannable; other text makes this cast throw
        // ClassCastException.
        val links = (buffer as Spannable).getSpans(off, off, URLSpan::class.java)
        if (links.isNotEmpty()) {
            try {
                // Only the first span at the offset is checked when several overlap there.
                if (!isEnabledPackageFound(links[0].url)) {
                    // Thrown only to reach the catch below, which shows a short toast instead of
                    // letting it propagate.
                    throw ActivityNotFoundException("This Activity is not Found")
                }
            } catch (e: ActivityNotFoundException) {
                // The Context is resolved from Koin only on this failure path.
                val ctx : Context = get()
                Toast.makeText(ctx, ctx.resources.getString(R.string.no_applications_to_perform_this_action), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun isEnabledPackageFound(url: String): Boolean {
        val browserIntent = Intent()
        browserIntent.action = Intent.ACTION_VIEW
        browserIntent.data = Uri.parse(url)
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, as an implicit
        // view intent needs.
        val list = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // Returns true on the first matching package enabled for this user id; an empty query
        // result falls through to false.
        for (resolveInfo in list) {
            val packageName = resolveInfo.activityInfo.packageName
            if (packageManagerHelper.isPackageEnableAsUser(packageName, userHandleWrapper.semGetMyUserId())) {
                return true
            }
        }
        return false
    }

    /**
     * Checks only after the superclass handled the touch and only on ACTION_UP, so one tap checks
     * once.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val result = super.onTouchEvent(widget, buffer, event)
        // Nothing is checked when the superclass reports the touch as unhandled.
        if (result && event.action == MotionEvent.ACTION_UP) {
            checkEnabledPackageFound(widget, event)
        }
        return result
    }
}
