/*
 * Wraps an already inflated category item view. bind takes the item's root and looks up the two
 * AppCompatImageView children and the MaxLargeSizeTextView by id, in that order. It returns a
 * binding that holds them, with the root cast to ConstraintLayout. There is no inflate method, so
 * the caller inflates the item layout and passes in the resulting view. Any missing child stops
 * the lookups and ends in a NullPointerException that names that child's resource.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.rcpcomponents.R;

import androidx.viewbinding.ViewBinding;

public final class AddFilesCategoryItemBinding implements ViewBinding {
    public final AppCompatImageView categoryIcon;

    public final AppCompatImageView categoryIconTray;

    public final MaxLargeSizeTextView categoryName;

    private final ConstraintLayout rootView;

    private AddFilesCategoryItemBinding(ConstraintLayout rootView,
                                     AppCompatImageView categoryIcon,
                                     AppCompatImageView categoryIconTray,
                                     MaxLargeSizeTextView categoryName) {
        this.rootView = rootView;
        this.categoryIcon = categoryIcon;
        this.categoryIconTray = categoryIconTray;
        this.categoryName = categoryName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AddFilesCategoryItemBinding bind(View rootView) {
        // Leaving the block means a required view is missing; id holds its resource id.
        int id;
        missingId: {
            // The lookups run in field order and stop at the first miss, so id still holds the
            // first missing value when the block exits. For example, if both category_icon and
            // category_name are absent, the message names only category_icon.
            id = R.id.category_icon;
            AppCompatImageView categoryIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (categoryIcon == null) {
                break missingId;
            }

            id = R.id.category_icon_tray;
            AppCompatImageView categoryIconTray = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (categoryIconTray == null) {
                break missingId;
            }

            id = R.id.category_name;
            MaxLargeSizeTextView categoryName = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            // The root cast happens only after all three children are found, so a root of the
            // wrong type surfaces as a ClassCastException only when no child is missing.
            return new AddFilesCategoryItemBinding((ConstraintLayout) rootView, categoryIcon,
                    categoryIconTray, categoryName);
        }
        // The int id is turned into its package:id/entry name here, so the message identifies the
        // view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
