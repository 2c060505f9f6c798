/*
 * Link movement method that lets the base class handle link taps, then on finger lift checks
 * whether any app enabled for the current user can open the tapped URL. If none can, it shows a
 * short "no applications" toast; the returned value is always the base class's result. One shared
 * instance is handed out by getInstance.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.util.List;

public class KnoxLinkMovementMethod extends LinkMovementMethod {
    private static KnoxLinkMovementMethod sInstance;

    /**
     * Created on the first call and reused afterwards by every TextView that uses it.
     */
    public static KnoxLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new KnoxLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView aWidget, Spannable aBuffer, MotionEvent aEvent)
    {
        boolean result = false;
        Context context = aWidget.getContext();

        try {
            result = super.onTouchEvent(aWidget, aBuffer, aEvent);
            // Only finger-up events that the base class consumed are checked. Down and move
            // events, and taps away from links, return unchanged.
            if (!result || aEvent.getAction() != MotionEvent.ACTION_UP) {
                return result;
            }
            CharSequence text = aWidget.getText();
            // Subtracting padding and adding scroll turns the touch point into layout coordinates,
            // so off is the character offset under the finger.
            int x = (int) aEvent.getX() - aWidget.getTotalPaddingLeft() + aWidget.getScrollX();
            int y = (int) aEvent.getY() - aWidget.getTotalPaddingTop() + aWidget.getScrollY();
            Layout layout = aWidget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // The cast requires the widget's text to be Spannable. Only the first span at the
            // offset is used.
            URLSpan[] links = ((Spannable) text).getSpans(off, off, URLSpan.class);
            // Check if a linked text
            if (links.length == 0) {
                return result;
            }
            // Check if a valid package exists to launch intent
            String linkedStr = links[0].getURL();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkedStr));
            boolean isUrlActivityAvailable = false;
            // MATCH_DEFAULT_ONLY limits the result to activities in the default category, which is
            // how a plain VIEW launch resolves.
            List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : activityList) {
                // One enabled package is enough to set the flag. An empty list leaves it false.
                if (PackageManagerHelper.isPackageEnabledAsUser(ri.activityInfo.packageName, UserHandleWrapper.semGetMyUserId())) {
                    isUrlActivityAvailable = true;
                }
            }
            if (!isUrlActivityAvailable) {
                // Throwing here sends this case into the same catch as a real launch failure, so
                // both show the one toast.
                throw new ActivityNotFoundException("This Activity is not Found");
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.no_applications),Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
