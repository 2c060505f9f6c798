/*
 * Holds direct references to the views of item_select_all_layout: the check box, its button
 * container and the text views for the all label and the selected counts. inflate inflates the
 * layout and hands it to bind. bind looks up five child ids in sequence and builds the binding
 * only when all of them exist. The root LinearLayout is also exposed as selectAllLayout, so both
 * fields name one view.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.R;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemSelectAllLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaxLargeSizeTextView allText;
    public final LinearLayout selectAllButtonLayout;
    public final AppCompatCheckBox selectAllCheckBox;
    public final MaxLargeSizeTextView selectAllCountText;
    /**
     * Same object as rootView, since bind passes the cast root for both.
     */
    public final LinearLayout selectAllLayout;
    public final MaxLargeSizeTextView selectAllNSelectedCountText;

    private ItemSelectAllLayoutBinding(LinearLayout rootView, MaxLargeSizeTextView allText, LinearLayout selectAllButtonLayout, AppCompatCheckBox selectAllCheckBox, MaxLargeSizeTextView selectAllCountText, LinearLayout selectAllLayout, MaxLargeSizeTextView selectAllNSelectedCountText) {
        this.rootView = rootView;
        this.allText = allText;
        this.selectAllButtonLayout = selectAllButtonLayout;
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectAllCountText = selectAllCountText;
        this.selectAllLayout = selectAllLayout;
        this.selectAllNSelectedCountText = selectAllNSelectedCountText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as the three-argument inflate with a null parent and no attaching; the caller places
     * the returned root.
     */
    public static ItemSelectAllLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. The root is inflated detached and then added,
     * so the binding wraps the inflated root rather than the parent.
     */
    public static ItemSelectAllLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_select_all_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first null. For example, with all_text and select_all_button_layout
     * found but select_all_check_box missing, the exception names select_all_check_box.
     */
    public static ItemSelectAllLayoutBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id = R.id.all_text;
        MaxLargeSizeTextView allText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
        if (allText != null) {
            id = R.id.select_all_button_layout;
            LinearLayout selectAllButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectAllButtonLayout != null) {
                id = R.id.select_all_check_box;
                AppCompatCheckBox selectAllCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
                if (selectAllCheckBox != null) {
                    id = R.id.select_all_count_text;
                    MaxLargeSizeTextView selectAllCountText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
                    if (selectAllCountText != null) {
                        // The root is cast only after four lookups succeed, so a root that is not
                        // a LinearLayout throws ClassCastException only when those children exist.
                        LinearLayout selectAllLayout = (LinearLayout) rootView;
                        id = R.id.select_all_n_selected_count_text;
                        MaxLargeSizeTextView selectAllNSelectedCountText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
                        if (selectAllNSelectedCountText != null) {
                            return new ItemSelectAllLayoutBinding(selectAllLayout, allText, selectAllButtonLayout, selectAllCheckBox, selectAllCountText, selectAllLayout, selectAllNSelectedCountText);
                        }
                    }
                }
            }
        }
        // Any missing child ends here, reported by the resource name of the id last assigned.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
