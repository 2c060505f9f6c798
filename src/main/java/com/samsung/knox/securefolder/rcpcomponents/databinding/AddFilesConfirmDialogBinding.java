/*
 * Binds the add_files_confirm_dialog layout. inflate builds it, optionally attaches it to a
 * parent, and passes the root to bind. bind finds the confirmMessage, moreInfo and moreOrLess text
 * views by id and returns a binding that holds them together with the LinearLayout root. A missing
 * child aborts bind with a NullPointerException naming its resource, and a root that is not a
 * LinearLayout fails the final cast.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.rcpcomponents.R;

import androidx.viewbinding.ViewBinding;

public final class AddFilesConfirmDialogBinding implements ViewBinding {
    public final AppCompatTextView confirmMessage;

    public final AppCompatTextView moreInfo;

    public final AppCompatTextView moreOrLess;

    private final LinearLayout rootView;

    private AddFilesConfirmDialogBinding(LinearLayout rootView,
                                      AppCompatTextView confirmMessage,
                                      AppCompatTextView moreInfo,
                                      AppCompatTextView moreOrLess) {
        this.rootView = rootView;
        this.confirmMessage = confirmMessage;
        this.moreInfo = moreInfo;
        this.moreOrLess = moreOrLess;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attach, so the root receives no LayoutParams from a
     * container and stays detached until the caller adds it.
     */
    public static AddFilesConfirmDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AddFilesConfirmDialogBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is never forwarded to the inflater. The root is added below only when
        // requested, which needs a non-null parent, and in either case bind runs on the root
        // rather than on the parent.
        View root = inflater.inflate(R.layout.add_files_confirm_dialog, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddFilesConfirmDialogBinding bind(View rootView) {
        // Leaving the block means a required view is missing; id holds its resource id.
        int id;
        missingId: {
            // Children are checked in this order, so with both more_info and more_or_less absent
            // the exception names more_info.
            id = R.id.confirm_message;
            AppCompatTextView confirmMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmMessage == null) {
                break missingId;
            }

            id = R.id.more_info;
            AppCompatTextView moreInfo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (moreInfo == null) {
                break missingId;
            }

            id = R.id.more_or_less;
            AppCompatTextView moreOrLess = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (moreOrLess == null) {
                break missingId;
            }

            return new AddFilesConfirmDialogBinding((LinearLayout) rootView, confirmMessage, moreInfo,
                    moreOrLess);
        }
        // getResourceName turns the int id into a name of the form package:id/more_info for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
