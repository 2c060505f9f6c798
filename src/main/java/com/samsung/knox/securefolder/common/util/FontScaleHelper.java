package com.samsung.knox.securefolder.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes under the system font scale, capped at MAX_FONT_SCALE where the screens ask for it.
 */
public class FontScaleHelper {

    public static final float MAX_FONT_SCALE = 1.3f;

    private static float fontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /** The system font scale, capped at MAX_FONT_SCALE. */
    public static float getFontScale(Context context) {
        return Math.min(fontScale(context), MAX_FONT_SCALE);
    }

    public static int getScaledTextSize(Context context, int textSize) {
        return (int) (textSize * getFontScale(context));
    }

    /** Undoes the system scale of a pixel size, then applies the capped one. */
    public static float applyMaxFont(float textSize) {
        float scale = Resources.getSystem().getConfiguration().fontScale;
        return textSize / scale * Math.min(scale, MAX_FONT_SCALE);
    }

    /** Uses the uncapped system scale. */
    public static int getScaledTextSizeUseSameDefaultFontScale(Context context, int textSize) {
        return (int) (textSize * fontScale(context));
    }

    public static void setMaxFontScale(Context context, TextView textView) {
        float scale = fontScale(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / scale * Math.min(scale, MAX_FONT_SCALE));
    }
}
