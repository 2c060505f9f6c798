/*
 * BitmapDrawable subclass that adds no behavior. The constructor passes resources and bitmap
 * unchanged to the superclass.
 */
package app.picker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class ShimmerBitmapDrawable extends BitmapDrawable {
    public ShimmerBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
