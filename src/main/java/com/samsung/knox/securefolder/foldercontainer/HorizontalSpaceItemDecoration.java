/*
 * Adds a fixed right gap after every RecyclerView item except those in the last column of a
 * five-column grid.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpaceWidth;
    private final int columnCount;

    public HorizontalSpaceItemDecoration(int horizontalSpaceWidth) {
        // The column count is fixed at 5 and is not read from the layout manager.
        columnCount = 5;
        this.horizontalSpaceWidth = horizontalSpaceWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        // Example: positions 4 and 9 give 4 == 4, so they get no gap; position 7 gives 2, so it
        // gets horizontalSpaceWidth pixels on the right.
        if (parent.getChildAdapterPosition(view) % columnCount != (columnCount - 1)) {
            outRect.right = horizontalSpaceWidth;
        }
    }
}
