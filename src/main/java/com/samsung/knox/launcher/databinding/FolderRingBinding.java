/*
 * Wraps a layout made of one AppCompatImageView and exposes it as folderRing. inflate and bind
 * share one path, so every instance holds a view that passed the null check and the cast, stored
 * both as root and as field.
 */
package com.samsung.knox.launcher.databinding;

import androidx.viewbinding.ViewBinding;
import com.samsung.knox.launcher.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;


public final class FolderRingBinding implements ViewBinding {
    private final AppCompatImageView rootView;

    public final AppCompatImageView folderRing;

    public static FolderRingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public AppCompatImageView getRoot() {
        return this.rootView;
    }

    public static FolderRingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the image view. When attachToParent is
        // true the view is added to viewGroup afterwards, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.folder_ring, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private FolderRingBinding(AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2) {
        this.rootView = appCompatImageView;
        this.folderRing = appCompatImageView2;
    }

    public static FolderRingBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatImageView appCompatImageView = (AppCompatImageView) view;
        return new FolderRingBinding(appCompatImageView, appCompatImageView);
    }
}
