package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the vendor appcompat fork's page indicator (a row of dots, one per page, with the
 * current page's dot highlighted). Called members only: it keeps the selected position.
 */
public class SeslIndicator extends LinearLayout {
    private int selectedPosition;

    public SeslIndicator(Context context) {
        super(context);
    }

    public SeslIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
