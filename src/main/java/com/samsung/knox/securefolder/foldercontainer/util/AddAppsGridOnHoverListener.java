/*
 * Picks the S Pen pointer icon while the pointer hovers over a grid. The pen-select icon shows
 * when a stylus hovers with only its primary side button held, and the default pen icon shows in
 * every other case. Both icons are set through a reflection helper, so its reflection or remote
 * failures are only logged, and the hover event is always reported as consumed.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.reflection.PointerIconReflection;

import java.lang.reflect.InvocationTargetException;

public class AddAppsGridOnHoverListener implements View.OnHoverListener {

    private static final String TAG = "SFGridOnHoverListener";

    @Override
    public boolean onHover(View view, MotionEvent motionEvent) {
        try {
            // Only pointer 0 is checked, and this local holds that pointer's tool type, not a
            // motion action.
            final int action = motionEvent.getToolType(0);
            // S Pen hovering with its side button pressed shows the selection pointer
            if (action == MotionEvent.TOOL_TYPE_STYLUS && motionEvent.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY) {
                // The button state must equal the primary stylus button exactly, so a stylus with
                // any extra button held falls through to the default icon.
                PointerIconReflection.setHoveringSpenIcon(PointerIconReflection
                        .getHOVERING_PENSELECT_POINTER_01(), -1);
            } else {
                PointerIconReflection.setHoveringSpenIcon(PointerIconReflection
                        .getHOVERING_SPENICON_DEFAULT(), -1);
            }
        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchFieldException e) {
            Log.w(TAG, "Exception ", e);
        }
        // Returning true on every path marks each hover event as handled, so the view's own hover
        // handling is not run.
        return true;
    }
}
