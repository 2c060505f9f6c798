/*
 * Adds bottom spacing below each grid item except those in one row, assuming five items per row.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;
    private final int columnCount = 5;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Row is position divided by 5; only row 4 gets no spacing, e.g. position 22 gives row 4
        // and so no bottom offset.
        if(parent.getChildAdapterPosition(view)/columnCount != columnCount - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
