/*
 * Binds the setup bottom bar layout, a LinearLayout root with cancel, continue and OK buttons, to
 * typed fields. Instances come only from bind, which looks up the three buttons by id in the order
 * cancel, continue, OK. All three must exist under the given root, since bind throws on the first
 * missing one and never leaves a field null.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.samsung.knox.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmartswitchPasswordSetupBottomBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeAppCompatButton cancelButton;

    @NonNull
    public final ShapeAppCompatButton continueButton;

    @NonNull
    public final ShapeAppCompatButton okButton;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private SmartswitchPasswordSetupBottomBarBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeAppCompatButton cancelButton, @NonNull ShapeAppCompatButton continueButton,
            @NonNull ShapeAppCompatButton okButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.continueButton = continueButton;
        this.okButton = okButton;
    }

    @NonNull
    public static SmartswitchPasswordSetupBottomBarBinding bind(@NonNull View rootView) {
        int id;
        // If continue_button is missing, id holds R.id.continue_button at the break. OK is then
        // never looked up, and the message names continue_button even when OK is missing too.
        missingId: {
            id = R.id.cancel_button;
            ShapeAppCompatButton cancelButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.continue_button;
            ShapeAppCompatButton continueButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.ok_button;
            ShapeAppCompatButton okButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. Passing a view of another type throws
            // ClassCastException here, after all three lookups have already succeeded.
            return new SmartswitchPasswordSetupBottomBarBinding((LinearLayout) rootView, cancelButton,
                    continueButton, okButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
