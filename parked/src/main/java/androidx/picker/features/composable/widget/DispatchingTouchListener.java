/*
 * Sends touches for type 0 to the all-apps switch holder. Any other type reacts only to ACTION_UP
 * (action 1) on the handler in target, and returns false so the view still handles the event.
 */
package androidx.picker.features.composable.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import w5.i_2;

public final class DispatchingTouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public DispatchingTouchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return ComposableAllAppSwitchViewHolder.b((ComposableAllAppSwitchViewHolder) target, view, motionEvent);
            default:
                i_2 handler = (i_2) target;
                if (motionEvent.getAction() == 1) {
                    // Within 0 to 300 ms of the time in o, t() runs with m unchanged, else m is
                    // cleared first. Either way m ends true and o is reset. For example, o = 1000
                    // and now = 1200 gives 200, the first path.
                    long uptimeMillis = SystemClock.uptimeMillis() - handler.o;
                    if (uptimeMillis >= 0 && uptimeMillis <= 300) {
                        handler.t();
                    } else {
                        handler.m = false;
                        handler.t();
                    }
                    handler.m = true;
                    handler.o = SystemClock.uptimeMillis();
                    return false;
                }
                return false;
        }
    }
}
