package com.samsung.knox.securefolder.setupwizard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose size follows the system font scale only up to MAX_LARGE_FONT_SCALE.
 */
public class MaxLargeSizeTextView extends TextView {
    private static final String TAG = "MaxLargeSizeTextView";
    private static final float MAX_LARGE_FONT_SCALE = 1.2f;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public MaxLargeSizeTextView(Context context) {
        super(context);
        initTextSize(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MaxLargeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize(context);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     */
    public MaxLargeSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextSize(context);
    }

    private void initTextSize(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        Log.d(TAG, "initTextSize() fontScale : " + fontScale);

        // Assumes the current size already includes fontScale, as sp sizes do. For example, 24 px
        // at fontScale 1.5 gives a base of 16 px, and the 1.2 cap makes that 19.2 px. At fontScale
        // 1.0 the size is unchanged.
        float baseTextSize = getTextSize() / fontScale;

        Log.d(TAG, "initTextSize() getTextSize() : " + getTextSize());
        Log.d(TAG, "initTextSize() getDisplayMetrics().scaledDensity : " + context.getResources().getDisplayMetrics().scaledDensity);
        Log.d(TAG, "initTextSize() baseTextSize = (getTextSize() / fontScale) : " + baseTextSize);

        if (fontScale > MAX_LARGE_FONT_SCALE) {
            fontScale = MAX_LARGE_FONT_SCALE;
        }
        Log.d(TAG, "initTextSize() setTextSize : COMPLEX_UNIT_PX, " + (baseTextSize * fontScale));
        // This calls super directly. Going through the override would call initTextSize again and
        // recurse.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * fontScale);
    }

    /**
     * Reapplies the cap after every size change. The one-argument setTextSize(float) of TextView
     * routes through this method as well.
     */
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        initTextSize(getContext());
    }
}
