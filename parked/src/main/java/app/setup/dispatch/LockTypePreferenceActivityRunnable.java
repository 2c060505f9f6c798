/*
 * Turns a fixed case number into a Runnable that makes one of twelve static calls on
 * LockTypePreferenceActivity when run. Target and number are set once, so running the same
 * instance again repeats the same call. Which call runs depends only on caseIndex, never on timing
 * or on any other state held here.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceActivity;

public final class LockTypePreferenceActivityRunnable implements Runnable {

    /**
     * Fixed at construction; selects the call that run() makes.
     */
    public final int caseIndex;
    public final LockTypePreferenceActivity target;

    public LockTypePreferenceActivityRunnable(LockTypePreferenceActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        // Cases 0 to 10 each name their own method; 11 and every other value, such as -1, call
        // syncExpandedHeaderIconToAppBar.
        switch (caseIndex) {
            case 0:
                LockTypePreferenceActivity.postCollapseAppBarAfterRestore(target);
                return;
            case 1:
                LockTypePreferenceActivity.restoreAppBarExpandedState(target);
                return;
            case 2:
                LockTypePreferenceActivity.restoreAppBarCollapsedState(target);
                return;
            case 3:
                LockTypePreferenceActivity.onPreferenceFragmentLaidOut(target);
                return;
            case 4:
                LockTypePreferenceActivity.collapseAppBarAfterRestore(target);
                return;
            case 5:
                LockTypePreferenceActivity.collapseAppBarOnConfigChange(target);
                return;
            case 6:
                LockTypePreferenceActivity.restoreAppBarExpandedOnConfigChange(target);
                return;
            case 7:
                LockTypePreferenceActivity.updateToolbarTitleAfterDisable(target);
                return;
            case 8:
                LockTypePreferenceActivity.onImeDismissTimeout2(target);
                return;
            case 9:
                LockTypePreferenceActivity.onLockTypeFragmentLaidOut(target);
                return;
            case 10:
                LockTypePreferenceActivity.postCollapseAppBarFromLandscape(target);
                return;
            default:
                LockTypePreferenceActivity.syncExpandedHeaderIconToAppBar(target);
                return;
        }
    }
}
