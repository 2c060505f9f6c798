/*
 * Sets the stylus hover pointer through PointerIconReflection. When the first pointer's tool type
 * is 2 and the button state is exactly 32 it uses one icon; every other hover uses the default
 * icon.
 */
package com.samsung.knox.securefolder.foldercontainer.addapps;

import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.reflection.PointerIconReflection;

import java.lang.reflect.InvocationTargetException;

public class AddAppsGridOnHoverListener implements View.OnHoverListener {
    private static final String TAG = "SFGridOnHoverListener";

    @Override
    public boolean onHover(View v, MotionEvent event) {
        try {
            if (event.getToolType(0) == 2
                    && event.getButtonState() == 32) {
                PointerIconReflection.setHoveringSpenIcon(PointerIconReflection.getHOVERING_PENSELECT_POINTER_01(), -1);
            } else{
                PointerIconReflection.setHoveringSpenIcon(PointerIconReflection.getHOVERING_SPENICON_DEFAULT(),  -1);
            }
        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException
                 | SecurityException | IllegalAccessException
                 | IllegalArgumentException | InvocationTargetException
                 | NoSuchFieldException exp) {
            // Reflection and remote failures are only logged; the pointer keeps whatever icon it
            // had.
            Log.w(TAG, "Exception ", exp);
        }
        // Every hover event is consumed, whether or not the icon change worked.
        return true;
    }
}
