/*
 * Takes the item animator off a selected-items list while a transition runs. onTransitionStart
 * detaches the animator and stores an a4.e_2 action built from it, and onTransitionEnd runs that
 * action.
 */
package app.picker2;

import android.transition.Transition;

import androidx.picker.widget.SeslAppPickerSelectLayout;
import androidx.picker.widget.SeslSelectLayoutSelectedListView;

public final class SelectLayoutTransitionListener implements Transition.TransitionListener {
    public final SeslAppPickerSelectLayout layout;
    public final SeslSelectLayoutSelectedListView listView;
    /**
     * Null until a start finds an animator. onTransitionCancel leaves it untouched, so the stored
     * action runs only on the end callback.
     */
    public a4.e_2 endAction;

    public SelectLayoutTransitionListener(SeslAppPickerSelectLayout seslAppPickerSelectLayout,
            SeslSelectLayoutSelectedListView seslSelectLayoutSelectedListView) {
        super();
        this.layout = seslAppPickerSelectLayout;
        this.listView = seslSelectLayoutSelectedListView;
        this.endAction = null;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        a4.e_2 action = this.endAction;
        if(action != null) {
            action.run();
        }
    }

    @Override
    public final void onTransitionPause(Transition transition) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        androidx.recyclerview.widget.l_2 itemAnimator = this.listView.getItemAnimator();
        // When no animator is present, nothing is logged or stored, so a start on a list whose
        // animator is already null leaves endAction as it was.
        if(itemAnimator != null) {
            u1.b_2.a(this.layout, "setItemAnimator = null");
            this.listView.clearAnimation();
            this.listView.setItemAnimator(null);
            this.endAction = new a4.e_2(this, itemAnimator, this.listView, 7);
        }
    }
}
