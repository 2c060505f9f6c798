/*
 * Links the platform's multi-select drag gesture on the add-apps grid to its adapter and activity.
 * The grid, activity and adapter are fixed in the constructor. The callbacks arrive as start, then
 * one call per item swept, then stop. Grid drag stays blocked between start and stop, each swept
 * item goes to the adapter, and the activity redraws once when the gesture ends.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.widget.SemAdapterViewMembersKt;
import android.widget.SemOnMultiSelectedListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.samsung.knox.securefolder.foldercontainer.AppChooserActivity;
import com.samsung.knox.securefolder.foldercontainer.InstallableAppListAdapter;

public class AddAppsGridSemOnMultiSelectedListener implements SemOnMultiSelectedListener {

    private GridView mGrid;
    private AppChooserActivity mActivity;
    private InstallableAppListAdapter mAdapter;

    public AddAppsGridSemOnMultiSelectedListener(
            AppChooserActivity activity,
            GridView grid,
            InstallableAppListAdapter adapter){
        mGrid = grid;
        mActivity = activity;
        mAdapter = adapter;
    }

    @Override
    public void onMultiSelectStart(int i, int i1) {
        // Blocks normal grid dragging while the selection drag runs, so the gesture selects items
        // instead of dragging them.
        SemAdapterViewMembersKt.semSetDragBlockEnabled(mGrid, true);
    }

    @Override
    public void onMultiSelectStop(int i, int i1) {
        SemAdapterViewMembersKt.semSetDragBlockEnabled(mGrid, false);
        // Clears the drag block before the redraw, so the grid is back to normal drag handling
        // when the activity refreshes its view.
        mActivity.invalidateView();
    }

    @Override
    public void onMultiSelected(AdapterView<?> adapterView, View view, int i, long l, boolean selected, boolean b1, boolean b2) {
        // Only the item view and its position reach the adapter, and the selected flag and the two
        // other booleans are ignored.
        mAdapter.setMultiSelected(view, i);
    }
}
