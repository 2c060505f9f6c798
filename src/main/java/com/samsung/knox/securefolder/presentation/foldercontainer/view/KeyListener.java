/*
 * Handles keyboard input for items in a grid-shaped RecyclerView. onKey first sends space, enter
 * and D-pad center to a click/long-press handler for every action, then ignores anything but
 * ACTION_DOWN. It dispatches arrows, forward delete, home and end to handlers. Up and down move
 * focus by one grid row here, and the other keys are left to subclasses. A handler's true result
 * consumes the event, and arrow keys play a navigation sound only then. isLongPress is the only
 * state shared between the down and up events of one center-key press.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;

import java.util.Objects;

public abstract class KeyListener implements View.OnKeyListener{

    /**
     * A center key counts as long-pressed once its repeat count exceeds this value, e.g. the
     * fourth repeat (count 4) triggers it.
     */
    private static final int REPEAT_COUNT = 3;
    /**
     * Set while the center key's down events arrive and read by the matching up event, so a long
     * press does not also click.
     */
    boolean isLongPress;
    GridLayoutManager mLayoutManager;
    RecyclerView mRecyclerView;

    KeyListener(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
        // The RecyclerView must already have a GridLayoutManager: any other manager fails this
        // cast, and a null one fails later in onKeyPress's requireNonNull.
        mLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
    }

    abstract protected boolean onKeyPressLeft(View v, int keyCode, KeyEvent event);
    abstract protected boolean onKeyPressRight(View v, int keyCode, KeyEvent event);

    abstract protected boolean onKeyPressDel(View v, int keyCode, KeyEvent event);
    abstract protected boolean onKeyPressHome(View v, int keyCode, KeyEvent event);
    abstract protected boolean onKeyPressEnd(View v, int keyCode, KeyEvent event);

    abstract protected boolean isFocusable(View v);
    abstract protected void onKeyLongPress(View v, int keyCode, KeyEvent event);

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();

        // Checked before the ACTION_DOWN filter so the center key's ACTION_UP also reaches
        // onKeyPressCenter.
        if (isCenterKeys(keyCode)) {
            return onKeyPressCenter(v, keyCode, event);
        }

        // Holding an arrow key sends repeated ACTION_DOWN events, so each repeat moves focus
        // again.
        if (action != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (onKeyPressUp(v, keyCode)) {
                    v.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (onKeyPressDown(v, keyCode)) {
                    v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (onKeyPressLeft(v, keyCode, event)) {
                    v.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (onKeyPressRight(v, keyCode, event)) {
                    v.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                    return true;
                }
                break;
            // Delete, home and end are consumed without playing any sound.
            case KeyEvent.KEYCODE_FORWARD_DEL:
                if (onKeyPressDel(v, keyCode, event)) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                if (onKeyPressHome(v, keyCode, event)) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                if (onKeyPressEnd(v, keyCode, event)) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Unhandled keys and refused moves return false, so the event is not consumed here and
        // continues to normal handling.
        return false;
    }

    /**
     * Moves focus one grid row up or down from v. Returns false, leaving focus unchanged, if v is
     * not focusable, the grid has no children, the move would leave the first row or pass the last
     * fully visible row, or no child exists at the target index.
     */
    private boolean onKeyPress(View v, int keyCode) {
        if(!isFocusable(v)){
            return false;
        }

        if(Objects.requireNonNull(mLayoutManager).getChildCount() == 0){
            return false;
        }

        KnoxAppInfo tag = (KnoxAppInfo) v.getTag();
        int originPosition = tag.getPositionOnPage();
        int currentLine = tag.getX();
        // Last fully visible row. For example, with position 11 fully visible last and 4 columns,
        // this is 11 / 4 = 2. When nothing is fully visible the call returns -1, which
        // integer-divides to 0.
        int maxLine = mLayoutManager.findLastCompletelyVisibleItemPosition() / DeviceProfile.maxGridXCount;

        if((isKeyCodeUp(keyCode) && currentLine <= 0)
                || (isKeyCodeDown(keyCode) && currentLine >= maxLine)){
            return false;
        }

        // Target is one row's worth of columns away. For example, with 4 columns, position 6 goes
        // to 2 on up and to 10 on down. It is looked up as an index among the RecyclerView's
        // attached children.
        int index = originPosition;
        if(isKeyCodeUp(keyCode)){
            index -= DeviceProfile.maxGridXCount;
        } else {
            index += DeviceProfile.maxGridXCount;
        }

        View next = mRecyclerView.getChildAt(index);
        // getChildAt gives null for an index outside the attached children, e.g. a row not laid
        // out.
        if(next == null){
            return false;
        }

        next.requestFocus();
        return true;
    }

    private boolean onKeyPressUp(View v, int keyCode) {
        return onKeyPress(v, keyCode);
    }

    private boolean onKeyPressDown(View v, int keyCode) {
        return onKeyPress(v, keyCode);
    }

    /**
     * Each down event starts tracking and recomputes isLongPress from the repeat count. Once the
     * count passes REPEAT_COUNT, every further down event calls onKeyLongPress, while earlier
     * downs are consumed without action. On release, a short press performs a click, and a long
     * press clears the flag and calls onKeyLongPress once more with the up event. Any other action
     * returns false.
     */
    private boolean onKeyPressCenter(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.startTracking();
            isLongPress = event.getRepeatCount() > REPEAT_COUNT;
            if(isLongPress){
                onKeyLongPress(v, keyCode, event);
            }
            return true;
        } else if(!isLongPress && event.getAction() == KeyEvent.ACTION_UP){
            v.performClick();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && isLongPress) {
            // Cleared before the callback so the next press starts as a short press.
            isLongPress = false;
            onKeyLongPress(v, keyCode, event);
            return true;
        }
        return false;
    }

    private boolean isCenterKeys(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_SPACE
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    private boolean isKeyCodeDown(int keyCode){
        return KeyEvent.KEYCODE_DPAD_DOWN == keyCode;
    }

    private boolean isKeyCodeUp(int keyCode){
        return KeyEvent.KEYCODE_DPAD_UP == keyCode;
    }
}
