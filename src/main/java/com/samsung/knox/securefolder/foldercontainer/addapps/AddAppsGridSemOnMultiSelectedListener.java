/*
 * Links the grid's multi-select gesture to the add-apps chooser. Drag blocking on the grid is on
 * while the gesture runs. Each item the gesture covers goes to the adapter with its view and
 * position, and the activity redraws once when the gesture ends.
 */
package com.samsung.knox.securefolder.foldercontainer.addapps;

import android.widget.SemAdapterViewMembersKt;
import android.widget.SemOnMultiSelectedListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class AddAppsGridSemOnMultiSelectedListener implements SemOnMultiSelectedListener{
    private AppChooserActivity mActivity;
    private GridView mGrid;
    private InstallableAppListAdapter mAdapter;

    public AddAppsGridSemOnMultiSelectedListener(AppChooserActivity activity, GridView grid,
                                                 InstallableAppListAdapter adapter){
        this.mGrid = grid;
        this.mActivity = activity;
        this.mAdapter = adapter;
    }

    @Override
    public void onMultiSelectStart(int x, int y) {
        // Drag blocking stays on from here until onMultiSelectStop turns it off.
        SemAdapterViewMembersKt.semSetDragBlockEnabled(mGrid, true);
    }

    @Override
    public void onMultiSelectStop(int x, int y) {
        SemAdapterViewMembersKt.semSetDragBlockEnabled(mGrid, false);
        // Called once per gesture, after all the items have been passed to the adapter, not once
        // per item.
        mActivity.invalidateView();
    }

    @Override
    public void onMultiSelected(AdapterView<?> parent, View view,
                                int position, long id, boolean shiftPressState,
                                boolean ctrlPressState, boolean penPressState) {
        // The shift, ctrl and pen states are ignored, so every item the gesture covers is handled
        // the same way.
        mAdapter.setMultiSelected(view, position);
    }
}
