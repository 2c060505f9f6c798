/*
 * Gives typed access to a layout whose whole content is one AppCompatCheckBox. inflate builds the
 * view from the layout, bind checks and casts it, and the resulting object exposes that single
 * view both as its root and as appCheckBox.
 */
package com.samsung.knox.launcher.databinding;

import androidx.viewbinding.ViewBinding;
import com.samsung.knox.launcher.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;


public final class AppCheckBoxBinding implements ViewBinding {
    private final AppCompatCheckBox rootView;

    public final AppCompatCheckBox appCheckBox;

    public static AppCheckBoxBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public AppCompatCheckBox getRoot() {
        return this.rootView;
    }

    public static AppCheckBoxBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach set to false makes the call return the check box rather than the
        // parent. Any attaching happens by hand next, and that step needs viewGroup to be
        // non-null.
        View inflate = layoutInflater.inflate(R.layout.app_check_box, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private AppCheckBoxBinding(AppCompatCheckBox appCompatCheckBox, AppCompatCheckBox appCompatCheckBox2) {
        this.rootView = appCompatCheckBox;
        this.appCheckBox = appCompatCheckBox2;
    }

    public static AppCheckBoxBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
        return new AppCheckBoxBinding(appCompatCheckBox, appCompatCheckBox);
    }
}
