/*
 * Abstract FrameLayout whose subclasses must implement updateResource(Context). The constructor
 * only passes context and attributes to FrameLayout.
 */
package app.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbstractResourceView extends FrameLayout {
    public abstract void updateResource(Context context);

    public AbstractResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
