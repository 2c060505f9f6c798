/*
 * Fills each row of the apps list dialog with one app name: a row view is reused when the list
 * offers one, otherwise inflated from the given layout, and its first text view found depth-first
 * receives the name.
 */
package com.samsung.knox.securefolder.backuprestore.ui.appslistdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the apps list dialog: one app name a row, shown in the row layout's (first) text
 * view.
 */
public class AppsListAdapter extends ArrayAdapter<String> {

    private final int mRowLayout;

    public AppsListAdapter(Context context, int rowLayout, ArrayList<String> appsName) {
        super(context, rowLayout, appsName);
        mRowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids inflating a new row for each scrolled position; the reused
        // row's text is overwritten below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
        // The layout is searched rather than looked up by id, so any layout with a text view
        // works; a layout without one leaves the row blank.
        TextView name = firstTextView(row);
        if (name != null) {
            name.setText(getItem(position));
        }
        return row;
    }

    /**
     * Depth-first, in child order: the row itself if it is a TextView, else the first match in its
     * first child subtree that has one.
     */
    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
