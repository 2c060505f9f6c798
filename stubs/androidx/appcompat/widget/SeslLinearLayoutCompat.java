package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor appcompat fork's LinearLayoutCompat variant. Called members only: the
 * stock LinearLayoutCompat with the constructors layouts and subclasses use.
 */
public class SeslLinearLayoutCompat extends LinearLayoutCompat {

    public SeslLinearLayoutCompat(Context context) {
        super(context);
    }

    public SeslLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslLinearLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
