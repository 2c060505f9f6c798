/*
 * Group action behavior that passes its context and attributes straight to the parent behavior and
 * adds no logic of its own.
 */
package app.floating;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout;

public final class FloatingGroupActionBehavior extends FloatingGroupLayout.FloatingActionBehavior {
    public FloatingGroupActionBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
