/*
 * Builds the content view for a dialog that lists app names. Each call inflates a fresh list body
 * and a separate header layout, puts the given styled text into the header, and binds the names to
 * the list through an AppsListAdapter built on the stored Context. The returned view is not
 * attached to any parent, so the caller places it in its dialog.
 */
package com.samsung.knox.securefolder.backuprestore.ui.appslistdialog;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;

import java.util.ArrayList;

/**
 * DialogView classs for creating AppsList dialog
 */
public class AppsListDialogView {

    private Context context;

    public AppsListDialogView(Context context) {
        this.context = context;
    }

    public View makeAppsListDialogView(ArrayList<String> appsName, Spanned infoText) {
        View view = null;
        View headerView = null;
        // Each name becomes one row rendered with the apps_layout_list_item layout; an empty list
        // yields a dialog showing only the header.
        AppsListAdapter appsListAdapter = new AppsListAdapter(context,
                R.layout.apps_layout_list_item, appsName);
        view = LayoutInflater.from(context).inflate(
                R.layout.apps_list_body, null);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.apps_header_view, null);

        final TextView headerTextView = (TextView) headerView.findViewById(R.id.applist_body);

        ListView appsListView = (ListView) view.findViewById(R.id.apps_list);
        headerTextView.setText(infoText);

        // The header becomes the first, non-adapter row of the ListView and scrolls with the
        // names. It is added before the adapter is set, the order older Android releases require
        // for ListView headers.
        appsListView.addHeaderView(headerView);
        appsListView.setAdapter(appsListAdapter);

        return view;
    }
}
