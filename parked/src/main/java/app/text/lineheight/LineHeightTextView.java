/*
 * A TextView that, each time a text appearance is applied, also applies that style's line-height
 * dimension. It does this only when the theme's textAppearanceLineHeightEnabled attribute resolves
 * true, which is the default when the attribute is absent.
 */
package app.text.lineheight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.ResourceAttrs;

import com.samsung.knox.securefolder.R;

import theming.AttrResolver;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Returns the first non-negative pixel size among the given indices, following theme attribute references.
    public static int resolveDimensionPixelSize(Context context, TypedArray attributes, int... indices) {
        // -1 marks "not found"; the loop stops at the first index that yields a size of 0 or more.
        int size = -1;
        for (int position = 0; position < indices.length && size < 0; position++) {
            int index = indices[position];
            TypedValue value = new TypedValue();
            // A theme attribute reference is resolved through the current theme; otherwise the
            // value is read directly, with -1 when absent.
            if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{value.data});
                size = themeAttributes.getDimensionPixelSize(0, -1);
                themeAttributes.recycle();
            } else {
                size = attributes.getDimensionPixelSize(index, -1);
            }
        }
        return size;
    }

    @Override // android.widget.TextView
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (AttrResolver.resolveBoolean(R.attr.textAppearanceLineHeightEnabled, context, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, ResourceAttrs.TEXT_APPEARANCE);
            // Index 2 is tried first and index 4 only if index 2 yields no size; for example, a
            // missing index 2 with 20px at index 4 gives 20.
            int resolveDimensionPixelSize = resolveDimensionPixelSize(getContext(), obtainStyledAttributes, 2, 4);
            // The array is recycled as soon as the size is read, since nothing else uses it.
            obtainStyledAttributes.recycle();
            // A negative result means neither index gave a size, so the line height set before
            // this call is kept.
            if (resolveDimensionPixelSize >= 0) {
                setLineHeight(resolveDimensionPixelSize);
            }
        }
    }
}
