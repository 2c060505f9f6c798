/*
 * Extends link tap handling so that, after a link tap is handled, it checks whether any enabled
 * app for the current user can view the link, and shows a toast if none can. onTouchEvent first
 * delegates to LinkMovementMethod, then on ACTION_UP maps the touch point to a text offset, finds
 * the URLSpan there and queries activities for an ACTION_VIEW intent with its URL. The parent has
 * already handled the tap before the check, so the check only adds the toast.
 */
package com.samsung.knox.securefolder.common.util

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
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SfwLinkMovementMethod :
    LinkMovementMethod(),
    KoinComponent {

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val packageManagerHelper: PackageManagerHelper by inject()

    private val packageManager: PackageManager by inject()

    override fun onTouchEvent(
        textView: TextView,
        spannable: Spannable,
        event: MotionEvent
    ): Boolean {
        val isHandle = super.onTouchEvent(textView, spannable, event)
        // The check runs only when the parent consumed the event and the finger was lifted, which
        // is when a link click happens.
        if (isHandle && event.action == MotionEvent.ACTION_UP) {
            checkEnabledPackageFound(textView, event)
        }
        return isHandle
    }

    private fun checkEnabledPackageFound(widget: TextView, event: MotionEvent) {
        val text = widget.text
        val layout = widget.layout
        // Removes the padding and adds the scroll to turn the touch y into a layout line, then
        // turns x into a character offset on that line, as LinkMovementMethod does.
        val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
        val off = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
        val spannable = text as Spannable
        // A tap outside any URLSpan returns without a toast; if several spans cover the offset,
        // only the first is checked.
        val link = spannable.getSpans(off, off, URLSpan::class.java)
        if (link.isEmpty()) {
            return
        }
        try {
            // The URL of the tapped URLSpan is used.
            val url = link[0].url
            if (!isEnabledPackageFound(url)) {
                // Throwing sends the not-found case into the same catch as a real
                // ActivityNotFoundException, so both show the toast.
                throw ActivityNotFoundException("This Activity is not Found")
            }
        } catch (e: ActivityNotFoundException) {
            val context = get<Context>()
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_applications_to_perform_this_action),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun isEnabledPackageFound(url: String): Boolean {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        val pms = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // A match counts only if its package is enabled for this process's user ID; an empty query
        // result returns false.
        for (info in pms) {
            val isEnabled = packageManagerHelper.isPackageEnableAsUser(
                info.activityInfo.packageName,
                userHandleWrapper.semGetMyUserId()
            )
            if (isEnabled) return true
        }
        return false
    }
}
