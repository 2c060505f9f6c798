/*
 * Lets six screens share one editor-action listener class. Each instance holds a kind and a
 * target. When the text view reports an action, the kind decides which screen's static handler
 * gets the target together with the view, action id and key event. The handler's boolean goes back
 * to the platform, which treats true as the action having been consumed.
 */
package ui.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordBaseActivity;
import com.samsung.knox.securefolder.launcher.home.view.FolderActivity;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePasswordDialogFragment;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePasswordFragment;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinDialogFragment;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinFragment;

/**
 * Dispatches an editor action to the target's handler, selected by kind.
 */
public final class EditorActionListenerAdapter implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    /**
     * The argument order, kind first and target second, differs from the other adapters. The
     * target must be the screen type that the kind names; otherwise the cast throws
     * ClassCastException on the first editor action, not here.
     */
    public EditorActionListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                return SmartSwitchPasswordBaseActivity.handleEditorAction((SmartSwitchPasswordBaseActivity) target, tv, actionId, event);
            case 1:
                return LockTypePasswordDialogFragment.handleEditorAction((LockTypePasswordDialogFragment) target, tv, actionId, event);
            case 2:
                return LockTypePasswordFragment.handleEditorAction((LockTypePasswordFragment) target, tv, actionId, event);
            case 3:
                return LockTypePinDialogFragment.handleEditorAction((LockTypePinDialogFragment) target, tv, actionId, event);
            case 4:
                return LockTypePinFragment.handleEditorAction((LockTypePinFragment) target, tv, actionId, event);
            default:
                return FolderActivity.handleEditorAction((FolderActivity) target, tv, actionId, event);
        }
    }
}
