/*
 * Adds spacing between the cells of a fixed grid in a RecyclerView. Each cell outside the last
 * column gets a right offset, and each cell above the last row gets a bottom offset. The row and
 * column come from the adapter position and the grid size in DeviceProfile.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int horizontalDividerHeight;
    private final int verticalDividerHeight;

    public RecyclerViewDivider(int horizontalDividerHeight, int verticalDividerHeight) {
        this.verticalDividerHeight = verticalDividerHeight;
        this.horizontalDividerHeight = horizontalDividerHeight;
    }

    public int getVerticalDivider() {
        return verticalDividerHeight;
    }

    public int getHorizontalDivider() {
        return horizontalDividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Guards the division and modulo below; without a column count, no offsets are set.
        if (DeviceProfile.maxGridXCount <= 0) {
            return;
        }
        // With 4 columns and 5 rows, position 9 is row 2, column 1 and gets both offsets; position
        // 19 is row 4, column 3 and gets none.
        int currentRow = parent.getChildAdapterPosition(view) / DeviceProfile.maxGridXCount;
        int currentColumn = parent.getChildAdapterPosition(view) % DeviceProfile.maxGridXCount;

        if (currentRow + 1 < DeviceProfile.maxGridYCount) {
            outRect.bottom = verticalDividerHeight;
        }

        if (currentColumn + 1 < DeviceProfile.maxGridXCount) {
            outRect.right = horizontalDividerHeight;
        }
    }
}
