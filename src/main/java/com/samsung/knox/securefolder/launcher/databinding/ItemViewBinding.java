/*
 * Binds an item layout for one launcher entry: a ConstraintLayout root with an icon and a label,
 * plus five ViewStubs for a check box, an outline, a dot badge, a number badge and a folder ring.
 * Only bind is offered, so the item view is inflated elsewhere and then passed in. bind checks the
 * icon and label first, then the stubs, and throws a NullPointerException naming the first absent
 * ID.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemViewBinding implements ViewBinding {

    public final AppCompatImageView appIcon;

    public final MaxLargeSizeTextView appLabel;

    /**
     * Same object as rootView: bind casts the root once and passes it for both.
     */
    public final ConstraintLayout appLayout;

    private final ConstraintLayout rootView;

    /**
     * An inflated ViewStub leaves the hierarchy, so bind must see the tree before any of the five
     * stubs is inflated. Otherwise the lookup for that stub fails and bind throws.
     */
    public final ViewStub stubAppCheckBox;

    public final ViewStub stubAppOutline;

    public final ViewStub stubBadgeDot;

    public final ViewStub stubBadgeNumber;

    public final ViewStub stubFolderRing;

    private ItemViewBinding(ConstraintLayout rootView, AppCompatImageView appIcon, MaxLargeSizeTextView appLabel, ConstraintLayout appLayout, ViewStub stubAppCheckBox, ViewStub stubAppOutline, ViewStub stubBadgeDot, ViewStub stubBadgeNumber, ViewStub stubFolderRing) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appLabel = appLabel;
        this.appLayout = appLayout;
        this.stubAppCheckBox = stubAppCheckBox;
        this.stubAppOutline = stubAppOutline;
        this.stubBadgeDot = stubBadgeDot;
        this.stubBadgeNumber = stubBadgeNumber;
        this.stubFolderRing = stubFolderRing;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemViewBinding bind(View rootView) {
        int id = R.id.app_icon;
        AppCompatImageView appIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appIcon != null) {
            id = R.id.app_label;
            MaxLargeSizeTextView appLabel = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
            if (appLabel != null) {
                // Cast before the stub lookups, so a root that is not a ConstraintLayout throws
                // ClassCastException even when the icon and label were found.
                ConstraintLayout appLayout = (ConstraintLayout) rootView;
                // From here each stub is required. For example, with stub_badge_dot missing,
                // stub_app_check_box and stub_app_outline pass, id is left as R.id.stub_badge_dot,
                // and the two remaining stubs are never looked up.
                id = R.id.stub_app_check_box;
                ViewStub stubAppCheckBox = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                if (stubAppCheckBox != null) {
                    id = R.id.stub_app_outline;
                    ViewStub stubAppOutline = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                    if (stubAppOutline != null) {
                        id = R.id.stub_badge_dot;
                        ViewStub stubBadgeDot = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                        if (stubBadgeDot != null) {
                            id = R.id.stub_badge_number;
                            ViewStub stubBadgeNumber = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                            if (stubBadgeNumber != null) {
                                id = R.id.stub_folder_ring;
                                ViewStub stubFolderRing = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                                if (stubFolderRing != null) {
                                    return new ItemViewBinding(appLayout, appIcon, appLabel, appLayout, stubAppCheckBox, stubAppOutline, stubBadgeDot, stubBadgeNumber, stubFolderRing);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
