/*
 * Deferred step that SelectStateListener posts onto the layout. Whatever kind holds, run calls
 * n(true) and then t() on the listener's layout, in that order.
 */
package app.picker2;

import androidx.picker.widget.SeslAppPickerSelectLayout;

public final class SelectLayoutRunnable implements Runnable {

    public final int kind;
    public final SelectStateListener listener;

    /**
     * Kind is stored but does not change what run does; SelectStateListener passes 0 after a
     * select-all change and 1 after a single change.
     */
    public SelectLayoutRunnable(SelectStateListener selectStateListener, int kind) {
        this.kind = kind;
        this.listener = selectStateListener;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SelectStateListener stateListener = this.listener;
        switch (kind) {
            case 0:
                SeslAppPickerSelectLayout seslAppPickerSelectLayout = stateListener.layout;
                seslAppPickerSelectLayout.n(true);
                seslAppPickerSelectLayout.t();
                return;
            default:
                SeslAppPickerSelectLayout seslAppPickerSelectLayout2 = stateListener.layout;
                seslAppPickerSelectLayout2.n(true);
                seslAppPickerSelectLayout2.t();
                return;
        }
    }
}
