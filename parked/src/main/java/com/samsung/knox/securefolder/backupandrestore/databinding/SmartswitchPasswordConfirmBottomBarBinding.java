/*
 * Binds the confirm bottom bar layout, a LinearLayout root with cancel and OK buttons of the
 * shared ShapeAppCompatButton type, to typed fields. bind is the only way to get an instance.
 * Callers pass it a view they have already inflated, and it either returns the binding or throws,
 * naming the first button it could not find.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.samsung.knox.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmartswitchPasswordConfirmBottomBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeAppCompatButton cancelButton;

    @NonNull
    public final ShapeAppCompatButton okButton;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private SmartswitchPasswordConfirmBottomBarBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeAppCompatButton cancelButton, @NonNull ShapeAppCompatButton okButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
    }

    @NonNull
    public static SmartswitchPasswordConfirmBottomBarBinding bind(@NonNull View rootView) {
        int id;
        // Cancel is looked up first, then OK. A break out of this block skips the constructor and
        // falls through to the throw, with id still set to the lookup that failed.
        missingId: {
            id = R.id.cancel_button;
            ShapeAppCompatButton cancelButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.ok_button;
            ShapeAppCompatButton okButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            return new SmartswitchPasswordConfirmBottomBarBinding((LinearLayout) rootView, cancelButton,
                    okButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
