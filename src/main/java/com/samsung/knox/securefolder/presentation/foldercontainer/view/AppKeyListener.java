/*
 * Handles hardware-key navigation and actions on app icons in a paged grid, where each page is a
 * RecyclerView inside a ViewPager. Left and right move focus to the neighbouring child, and at a
 * page edge they ask the controller for the next focusable icon and flip the ViewPager one page.
 * Home and End jump to the first or last fully visible icon, Delete starts uninstall or a disable
 * dialog, and a long press on a confirm key opens the quick-option menu. Every handler reads the
 * KnoxAppInfo stored in the view's tag.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.DisableAppConfirmationDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionManager;

public class AppKeyListener extends KeyListener {

    private FragmentActivity mActivity;
    private BaseController mBaseController;

    public AppKeyListener(RecyclerView recyclerView, FragmentActivity activity, BaseController baseController) {
        super(recyclerView);
        mActivity = activity;
        mBaseController = baseController;
    }

    @Override
    protected boolean onKeyPressLeft(View view, int keyCode, KeyEvent event) {
        // The adapter position is then used as a child index to find the neighbour.
        int viewPosition = mRecyclerView.getChildAdapterPosition(view);
        KnoxAppInfo app = (KnoxAppInfo)view.getTag();
        // Page of the focused app, e.g. positionOfAll 23 with maxAppsPerPage 20 gives page 1.
        int page = app.getPositionOfAll() / DeviceProfile.maxAppsPerPage;
        boolean outOfPage = false;
        View nextView;

        // Only the first child is a left page edge; focus then goes to the grid neighbour at
        // offset -1, which lies on the previous page.
        if (view == mRecyclerView.getChildAt(0)) {
            nextView = mBaseController.getNextFocusableViewInGrid(app.getPositionOfAll(), -1);
            outOfPage = true;
        } else {
            nextView = mRecyclerView.getChildAt(viewPosition - 1);
        }

        if (nextView == null) {
            // With no target the key is reported as not handled and focus stays put.
            return false;
        }

        if (outOfPage) {
            // The RecyclerView's parent must be a ViewPager, or this cast throws
            // ClassCastException; the page is flipped before focus is requested.
            ViewPager viewPager = (ViewPager) mRecyclerView.getParent();
            viewPager.setCurrentItem(page - 1, true);
        }

        nextView.requestFocus();
        return true;
    }

    @Override
    protected boolean onKeyPressRight(View view, int keyCode, KeyEvent event) {
        int viewPosition = mRecyclerView.getChildAdapterPosition(view);
        KnoxAppInfo app = (KnoxAppInfo)view.getTag();
        int page = app.getPositionOfAll() / DeviceProfile.maxAppsPerPage;
        boolean outOfPage = false;
        View nextView;

        // The right page edge is the child at the last completely visible item position, not
        // simply the last child.
        if (view == mRecyclerView.getChildAt(mLayoutManager.findLastCompletelyVisibleItemPosition())) {
            nextView = mBaseController.getNextFocusableViewInGrid(app.getPositionOfAll(), 1);
            outOfPage = true;
        } else {
            nextView = mRecyclerView.getChildAt(viewPosition + 1);
        }

        if (nextView == null) {
            return false;
        }

        if (outOfPage) {
            ViewPager viewPager = (ViewPager) mRecyclerView.getParent();
            viewPager.setCurrentItem(page + 1, true);
        }

        nextView.requestFocus();
        return true;
    }

    @Override
    protected boolean isFocusable(View currentFocus) {
        // Only views tagged with a KnoxAppInfo count as focusable, which the other handlers depend
        // on when they cast the tag.
        return currentFocus.getTag() instanceof KnoxAppInfo;
    }

    @Override
    protected boolean onKeyPressHome(View view, int keyCode, KeyEvent event) {
        // Targets only fully visible items; if none is found the key is left unhandled.
        View firstView = mRecyclerView.getChildAt(mLayoutManager.findFirstCompletelyVisibleItemPosition());
        if (firstView != null) {
            firstView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onKeyPressEnd(View view, int keyCode, KeyEvent event) {
        View lastView = mRecyclerView.getChildAt(mLayoutManager.findLastCompletelyVisibleItemPosition());
        if (lastView != null) {
            lastView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onKeyPressDel(View view, int keyCode, KeyEvent event) {
        // The event is always consumed, whichever branch runs.
        final KnoxAppInfo knoxAppInfo = (KnoxAppInfo)view.getTag();

        // Removable flag 3: the app can be uninstalled; otherwise it can only be disabled
        if (knoxAppInfo.removeableFlag == 3) {
            Utils.startUninstallActivity(view.getContext(),
                    knoxAppInfo, UserHandleWrapper.semOf(UserHandleWrapper.semGetMyUserId()));
        } else {
            DisableAppConfirmationDialog.createAndShow(knoxAppInfo, mActivity.getSupportFragmentManager(), null);
        }
        return true;
    }

    @Override
    protected void onKeyLongPress(View view, int keyCode, KeyEvent event) {
        // Only Space, Enter and D-pad centre open the menu; other keys are ignored.
        if (keyCode != KeyEvent.KEYCODE_SPACE && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return;
        }

        // The menu is suppressed in multi-select mode and in desktop mode.
        if (mBaseController.isMultiSelectMode()) {
            return;
        }

        if (DesktopModeHelper.isDesktopMode()) {
            return;
        }

        KnoxAppInfo knoxAppInfo = (KnoxAppInfo) view.getTag();
        QuickOptionManager.getInstance().callQuickOption(view, knoxAppInfo);
    }
}
