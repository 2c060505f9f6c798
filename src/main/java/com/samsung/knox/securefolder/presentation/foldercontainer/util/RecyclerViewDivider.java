/*
 * Adds spacing between grid cells in a RecyclerView laid out from the shared DeviceProfile column
 * and row counts. Each item gets a bottom gap unless it is in the last row. It also gets a side
 * gap unless it is in the last column, on the right for LTR and on the left for RTL.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.common.DeviceProfile;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int verticalDividerHeight;
    private final int horizontalDividerHeight;

    /**
     * Note the argument order: horizontal first, then vertical.
     */
    public RecyclerViewDivider(int horizontalDividerHeight, int verticalDividerHeight) {
        this.verticalDividerHeight = verticalDividerHeight;
        this.horizontalDividerHeight = horizontalDividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Guards the division and modulo below when the column count is 0.
        if (DeviceProfile.maxGridXCount > 0) {
            // Example: with 4 columns, position 6 is row 1, column 2; with 3 rows it gets a bottom
            // gap (2 < 3) and a side gap (3 < 4).
            int itemRow = (parent.getChildAdapterPosition(view)) / DeviceProfile.maxGridXCount;
            int currentCol = (parent.getChildAdapterPosition(view)) % DeviceProfile.maxGridXCount;

            if ( itemRow + 1 < DeviceProfile.maxGridYCount ) {
                outRect.bottom = verticalDividerHeight;
            }

            if ( currentCol + 1 < DeviceProfile.maxGridXCount && !DeviceProfile.isRTL) {
                outRect.right = horizontalDividerHeight;
            } else if ( currentCol + 1 < DeviceProfile.maxGridXCount && DeviceProfile.isRTL) {
                outRect.left = horizontalDividerHeight;
            }
        }
    }
}
