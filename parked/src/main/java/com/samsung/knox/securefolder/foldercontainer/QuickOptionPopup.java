/*
 * Builds, positions and runs a per-app context menu for one cell of a folder grid, with actions
 * for that app. A static factory keeps a single tracked instance: it dismisses the previous popup
 * before building a new one, and the cell's tag supplies the app record. show() decides which
 * options apply, fills a ListView through the inner adapter, measures the content and places the
 * window above or below the cell. The arrow and the animation are chosen from the cell's column,
 * the desktop-mode flag and RTL. Item clicks go to private actions that send a broadcast, open
 * system settings or call back into the hosting activity, which must be a FolderContainer. Every
 * dismissal path ends in dismiss(), which clears the bounce animation, the cell highlight and the
 * static instance.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.view.SemViewMembersKt;
import android.app.Activity;
import android.app.reflection.ActivityReflection;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class QuickOptionPopup {
    private static final String TAG = "QuickOptionPopup";
    private Activity mActivity = null;
    private PopupWindow mQuickOptionsPopupWindow;
    /**
     * Option flags are recomputed on each show() call before the list is built, so values left
     * from an earlier call never leak into a new menu.
     */
    private boolean mClearBadgeValid = false;
    private boolean mPutToSleepValid = false;
    private boolean mUninstallValid = false;
    private boolean mDisableValid = false;
    private boolean mHideValid = false;
    private boolean mUninstallable = false;
    private boolean mAppInfoValid = false;
    private View mView = null;
    /**
     * Set when the cell sits too close to the top of its parent to fit the popup above it; the
     * popup then opens below the cell with the up arrow.
     */
    private boolean mTopItem = false;
    private KnoxAppInfo appInfo = null;
    /**
     * The view whose bounce animation is running, so a new bounce or a dismissal can stop it.
     */
    private View lastViewHavingAnimation = null;
    /**
     * The one popup that getInstance() tracks; dismiss() sets it back to null.
     */
    private static QuickOptionPopup sCurrentInstance;
    /**
     * Enables the verbose touch logging in the interceptor only when the build is not in ship
     * mode.
     */
    private boolean DEBUG = !CommonUtils.isShipMode();
    private CustomizeGridView mGridMain;
    /**
     * Computed in show() and read later by the touch interceptor to build the popup's hit
     * rectangle, so they must be set before any touch arrives.
     */
    private int mPopupWidth =0;
    private int mPopupHeight =0;


    public static enum AnchorPosition {
        LEFT, RIGHT, CENTER
    }

    ;

    /**
     * Starts as CENTER; show() switches it to LEFT or RIGHT for edge columns or for desktop mode,
     * then swaps the two under RTL.
     */
    private AnchorPosition mAnchorPosition = AnchorPosition.CENTER;

    /**
     * One menu row: a label, an icon and the action tag that the item click listener switches on.
     */
    private static class OptionItem {
        /**
         * UNINSTALL is used for the uninstall, disable and hide rows alike, so all three open the
         * same confirm dialog.
         */
        private static enum OPTION {
            SELECT,
            CLEAR_BADGE,
            ADD_TO_SECURE_FOLDER,
            PUT_TO_SLEEP,
            UNINSTALL,
            APP_INFO,
            ADD_APP_TO_HOME,
        }

        ;
        private OPTION mOption;
        private String title = null;
        private Drawable icon = null;

        private OptionItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * Inflates the desktop-mode row layout or the regular one on each call, whatever resource id
     * was passed to the super constructor.
     */
    private class OptionItemAdapter extends ArrayAdapter<OptionItem> {
        private List<OptionItem> items;


        private OptionItemAdapter(Context context, int resource, List<OptionItem> items) {
            super(context, resource, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a new row is inflated only when none is given.
            View v = convertView;
            if (v == null) {
                if(DesktopModeHelper.isDesktopMode()){
                    v = mActivity.getLayoutInflater().inflate(R.layout.quick_options_row_dex, null);
                }else{
                    v = mActivity.getLayoutInflater().inflate(R.layout.quick_options_row, null);
                }
            }

            OptionItem item = items.get(position);
            if (item != null) {
                ImageView icon = (ImageView) v.findViewById(R.id.quick_options_icon);
                TextView title = (TextView) v.findViewById(R.id.quick_options_text);
                icon.setImageDrawable(item.icon);
                title.setText(item.title);
                title.setSelected(true);
                SemViewMembersKt.semSetHoverPopupType(title, SemViewMembersKt.SEM_HOVER_POPUP_TYPE_NONE);
                // In desktop mode rows show text only: the icon is removed from layout and the
                // label is forced to black.
                if(DesktopModeHelper.isDesktopMode()){
                    icon.setVisibility(View.GONE);
                    title.setTextColor(mActivity.getResources().getColor(R.color.black));
                }
            }

            return v;
        }
    }

    /**
     * The cell's tag must be a KnoxAppInfo, or the cast throws ClassCastException; instances are
     * created only through getInstance().
     */
    private QuickOptionPopup(View view, Activity activity, CustomizeGridView gridview) {
        appInfo = (KnoxAppInfo) view.getTag();
        mView = view;
        mActivity = activity;
        mGridMain = gridview;
    }

    /**
     * True only for a positive badge count; with a count of 0 no clear-badge row is offered.
     */
    private boolean canClearBadge() {
        boolean valid = false;
        if (appInfo.getBadgeCount() > 0) {
            valid = true;
        }
        return valid;
    }

    public static QuickOptionPopup getCurrentInstance() {
        return sCurrentInstance;
    }

    /**
     * The old popup is dismissed before the new one is assigned, because dismiss() nulls the
     * static field and would otherwise wipe the new instance.
     */
    public static QuickOptionPopup getInstance(View view, Activity activity, CustomizeGridView gridview) {
        if (sCurrentInstance != null) {
            sCurrentInstance.dismiss();
            sCurrentInstance = null;
        }

        sCurrentInstance = new QuickOptionPopup(view, activity, gridview);
        return sCurrentInstance;
    }

    /**
     * Can run twice in a row: calling the window's dismiss fires the dismiss listener, which calls
     * back here, and the isShowing check stops a second window dismissal.
     */
    public void dismiss() {
        if (mQuickOptionsPopupWindow != null && mQuickOptionsPopupWindow.isShowing()) {
            mQuickOptionsPopupWindow.dismiss();
        }
        if (lastViewHavingAnimation != null) {
            lastViewHavingAnimation.clearAnimation();
            lastViewHavingAnimation = null;
        }

        // Removes the selection highlight that desktop mode puts on the cell in
        // startBounceAnimation().
        mView.findViewById(R.id.folder_grid_cell).setBackgroundColor(Color.TRANSPARENT);

        sCurrentInstance = null;
    }

    public KnoxAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Returns the attached child for an on-screen position, otherwise a fresh unattached view from
     * the adapter; for example, with first visible 2 and three children (2..4), pos 3 gives child
     * 1 and pos 6 inflates a new row.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public boolean isShowing() {
        if (mQuickOptionsPopupWindow != null) {
            return mQuickOptionsPopupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Returns true once the window is shown; the false path is taken only when none of the four
     * flags is set.
     */
    public boolean show() {

        boolean valid = false;
        mPutToSleepValid = false;

        mClearBadgeValid = canClearBadge();
        // Also sets mUninstallable, mDisableValid and mHideValid, which pick the label of the
        // removal row further down, so it must run before the list is built.
        mUninstallValid = canRemoveItemFromSecureFolder();
        mAppInfoValid = true;

        if (mClearBadgeValid || mPutToSleepValid || mUninstallValid || mAppInfoValid) {
            valid = true;
        }

        // mAppInfoValid is set true just above, so valid is true at this point and the popup is
        // always built.
        if (!valid) {
            return false;
        }

        LinearLayout layout = null;
        if(DesktopModeHelper.isDesktopMode()){
            layout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.quick_options_container_dex, null);
        }else{
            layout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.quick_options_container, null);
        }
        LinearLayout body = (LinearLayout) layout.findViewById(R.id.quick_options_body);
        ListView listView = (ListView) layout.findViewById(R.id.quick_options_listview);
        ImageView arrow_up = (ImageView) layout.findViewById(R.id.quick_options_arrow_up);
        ImageView arrow_down = (ImageView) layout.findViewById(R.id.quick_options_arrow_down);
        if(DesktopModeHelper.isDesktopMode()){
            arrow_up.setVisibility(View.GONE);
            arrow_down.setVisibility(View.GONE);
        }

        // A focusable window, so it takes key input and closes on an outside touch, which then
        // reaches the dismiss listener.
        mQuickOptionsPopupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mQuickOptionsPopupWindow.setOutsideTouchable(true);
        // Acts only on a secondary-button press in desktop mode; every other touch returns false
        // so the window handles it as usual.
        mQuickOptionsPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] popupLoc = new int[2];
                mQuickOptionsPopupWindow.getContentView().getLocationOnScreen(popupLoc);
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    if (DesktopModeHelper.isDesktopMode()) {
                        View view = mGridMain.findViewById(R.id.knox_app_list);
                        int[] gridLoc = new int[2];
                        view.getLocationOnScreen(gridLoc);
                        View targetView = mGridMain.findChildViewUnder((event.getRawX() - gridLoc[0]), (event.getRawY() - gridLoc[1]));
                        Rect r = new Rect();
                        // Popup bounds in grid coordinates, from the gap between the grid's and
                        // the popup's screen positions plus the measured size; grid at (100,200),
                        // popup at (300,500) and size 250x180 give (200,300)-(450,480).
                        r.left = Math.abs(gridLoc[0] - popupLoc[0]);
                        r.top = Math.abs(gridLoc[1] - popupLoc[1]);
                        r.right = Math.abs(gridLoc[0] - popupLoc[0]) + mPopupWidth;
                        r.bottom = Math.abs(gridLoc[1] - popupLoc[1]) + mPopupHeight;

                        // A right-click inside the popup is consumed here, so it is not treated as
                        // an outside touch.
                        if (r.contains((int) event.getRawX() - gridLoc[0], (int) event.getRawY() - gridLoc[1])) {
                            return true;
                        } else {

                            if (DEBUG) {
                                if (targetView != null) {
                                    KnoxAppInfo app = (KnoxAppInfo) targetView.getTag();

                                    Log.d(TAG, "targetView not null - package -> " + app.getPkgName() +
                                            " rawXY " + Math.round(event.getRawX()) + " " + Math.round(event.getRawY()) + " gridBounds " + gridLoc[0] + " " + gridLoc[1]);
                                } else {
                                    Log.d(TAG, "targetView NULL " +
                                            " rawXY " + Math.round(event.getRawX()) + " " + Math.round(event.getRawY()) + " gridBounds " + gridLoc[0] + " " + gridLoc[1]);
                                }
                            }

                            // A right-click elsewhere is passed to the grid cell under the
                            // pointer, so another icon can receive it while this popup is open;
                            // with no cell under the pointer the event is not consumed.
                            return targetView != null ? mGridMain.performTouch(targetView, event) : false;
                        }
                    }
                }
                return false;
            }
        });


        // Rows are added in a fixed order: select and add-to-home (outside edit mode only), clear
        // badge, one removal row, app info.
        ArrayList<OptionItem> optionItems = new ArrayList<OptionItem>();

        // The host activity is cast to FolderContainer throughout this class; any other host
        // throws ClassCastException.
        if (!((FolderContainer) mActivity).mIsEditMode) {
            OptionItem option = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_select),
                    ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_select));
            option.mOption = OptionItem.OPTION.SELECT;
            optionItems.add(option);
        }

        if (!((FolderContainer) mActivity).mIsEditMode) {
            OptionItem option = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_add_shortcut_on_home),
                    ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_add_shortcut_to_home));
            option.mOption = OptionItem.OPTION.ADD_APP_TO_HOME;
            optionItems.add(option);
        }

        if (mClearBadgeValid) {
            OptionItem option = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_clear_badge),
                    ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_clearbadge));
            option.mOption = OptionItem.OPTION.CLEAR_BADGE;
            optionItems.add(option);
        }

        if (mUninstallValid) {
            OptionItem option;

            // canRemoveItemFromSecureFolder() sets at most one of these three flags, so at most
            // one removal row is added, labelled uninstall, disable or hide.
            if (mUninstallable) {
                option = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_uninstall),
                        ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_uninstall));

                option.mOption = OptionItem.OPTION.UNINSTALL;
                optionItems.add(option);

            } else if (mDisableValid) {
                option = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_disable),
                        ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_disable));

                option.mOption = OptionItem.OPTION.UNINSTALL;
                optionItems.add(option);

            } else if (mHideValid) {
                option = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_hide),
                        ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_hide));

                option.mOption = OptionItem.OPTION.UNINSTALL;
                optionItems.add(option);
            }
        }

        if (mAppInfoValid) {
            OptionItem option = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_app_info),
                    ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_appinfo));
            option.mOption = OptionItem.OPTION.APP_INFO;
            optionItems.add(option);
        }

        // Routes outside-touch and back-key dismissals into dismiss(), so the cleanup and the
        // static reset run on every path.
        mQuickOptionsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        final OptionItemAdapter adapter = new OptionItemAdapter(mActivity, R.layout.quick_options_row, optionItems);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same list the adapter holds, so the click position maps straight to
                // the row's action tag.
                OptionItem item = optionItems.get(position);

                switch (item.mOption) {
                    case SELECT:
                        doSelect();
                        break;
                    case CLEAR_BADGE:
                        doClearBadge();
                        break;
                    case ADD_APP_TO_HOME:
                        addToHome();
                        break;
                    case UNINSTALL:
                        doUninstall();
                        break;
                    case APP_INFO:
                        showAppInfo();
                        break;
                }
            }
        });

        // Measuring with 0 (UNSPECIFIED) gives natural sizes, which are needed because nothing is
        // laid out before the window is shown.
        layout.measure(0, 0);
        listView.measure(0, 0);
        arrow_up.measure(0, 0);
        arrow_down.measure(0, 0);

        mPopupWidth = layout.getMeasuredWidth();
        if (DesktopModeHelper.isDesktopMode()) {
            mPopupWidth = measureContentWidth(adapter, listView);
        }
        // The ListView's own measured height is used as one row's height; 3 rows of 48, a divider
        // of 1, paddings of 8 and 8 and a 12-pixel arrow give 144+2+16+12 = 174.
        mPopupHeight = listView.getMeasuredHeight() * optionItems.size() + listView.getDividerHeight() * (optionItems.size() - 1) +
                mActivity.getResources().getDimensionPixelSize(R.dimen.quick_options_popup_padding_top) +
                mActivity.getResources().getDimensionPixelSize(R.dimen.quick_options_popup_padding_bottom) +
                arrow_up.getMeasuredHeight();

        // Default placement above the cell: the y passed to showAtLocation is rect.bottom +
        // offsetY, which for a fully visible cell is the cell top minus the popup height.
        int offsetY = (-mPopupHeight) - mView.getHeight();
        int maxX = ((FolderContainer) mActivity).maxGridXCount;
        // Column index is the adapter position modulo the column count; with 4 columns, position 7
        // gives 3 (RIGHT) and position 8 gives 0 (LEFT). The column count must not be 0.
        int X = (mGridMain).getChildAdapterPosition(mView) % maxX;
        if (X == 0) {
            mAnchorPosition = AnchorPosition.LEFT;
        } else if (X + 1 == maxX) {
            mAnchorPosition = AnchorPosition.RIGHT;
        }

        // getTop() is relative to the cell's parent; if less than the popup height the popup opens
        // below, with y at the cell's bottom.
        if (mView.getTop() < mPopupHeight) {
            mTopItem = true;
            offsetY = 0;

        }
        // In desktop mode the vertical offset is recomputed: half the cell height up near the top,
        // otherwise the full popup height up. The anchor is RIGHT for the last two columns and
        // LEFT for all others.
        if (DesktopModeHelper.isDesktopMode()) {

            if (mView.getTop() < mPopupHeight) {
                offsetY = (-mView.getHeight()) / 2;

            } else {
                offsetY = (-mPopupHeight);
            }
            if (X + 1 == maxX || X + 2 == maxX) {
                mAnchorPosition = AnchorPosition.RIGHT;
            } else {
                mAnchorPosition = AnchorPosition.LEFT;
            }
        }
        int gridIconSize = mActivity.getResources().getDimensionPixelSize(R.dimen.folder_app_icon_size);
        int offsetX = 0;

        // RTL swaps LEFT and RIGHT; CENTER is kept.
        if (DeviceProfile.isRTL) {
            if (mAnchorPosition == AnchorPosition.LEFT) mAnchorPosition = AnchorPosition.RIGHT;
            else if (mAnchorPosition == AnchorPosition.RIGHT) mAnchorPosition = AnchorPosition.LEFT;
        }

        switch (mAnchorPosition) {
            case CENTER:
                // Centers the popup on the cell; a 200-pixel cell with a 300-pixel popup gives
                // -50.
                offsetX = ((mView.getWidth() - mPopupWidth) / 2);
                if (mTopItem) {
                    arrow_up.setTranslationX(mPopupWidth / 2 - (arrow_up.getMeasuredWidth() / 2));
                    mQuickOptionsPopupWindow.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Top_Center_Elastic);
                } else {
                    arrow_down.setTranslationX(mPopupWidth / 2 - (arrow_down.getMeasuredWidth() / 2));
                    mQuickOptionsPopupWindow.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Bottom_Center_Elastic);
                }

                break;
            case LEFT:
                // Aligns the popup's left edge with the icon's left edge inside the cell; a
                // 200-pixel cell and a 120-pixel icon give 40, and the arrow is centered on the
                // icon.
                offsetX = (mView.getWidth() - mActivity.getResources().getDimensionPixelSize(R.dimen.folder_app_icon_size)) / 2;
                if (mTopItem) {
                    arrow_up.setTranslationX((gridIconSize / 2) - (arrow_up.getMeasuredWidth() / 2));
                    if(DesktopModeHelper.isDesktopMode()) {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.ContextMenuAnimation_Top_Left);
                    }else {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Top_Left_Elastic);
                    }
                } else {
                    arrow_down.setTranslationX((gridIconSize / 2) - (arrow_down.getMeasuredWidth() / 2));
                    if(DesktopModeHelper.isDesktopMode()) {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.ContextMenuAnimation_Bottom_left);
                    }else {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Bottom_Left_Elastic);
                    }
                }
                break;
            case RIGHT:
                // Aligns the popup's right edge with the icon's right edge; cell 200, popup 300
                // and icon 120 give -100 - 40 = -140, so the popup spans -140..160 and the icon
                // ends at 40+120 = 160.
                offsetX = (mView.getWidth() - mPopupWidth) - ((mView.getWidth() - gridIconSize) / 2);
                if (mTopItem) {
                    arrow_up.setTranslationX((mPopupWidth) - (arrow_up.getMeasuredWidth() / 2) - (gridIconSize / 2));
                    if(DesktopModeHelper.isDesktopMode()) {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.ContextMenuAnimation_Top_Right);
                    }else {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Top_Right_Elastic);
                    }
                } else {
                    arrow_down.setTranslationX((mPopupWidth) - (arrow_down.getMeasuredWidth() / 2) - (gridIconSize / 2));
                    if(DesktopModeHelper.isDesktopMode()) {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.ContextMenuAnimation_Bottom_Right);
                    }else {
                        mQuickOptionsPopupWindow.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Bottom_Right_Elastic);
                    }
                }
                break;
        }

        // The new translation equals minus the arrow's mirrored left offset; popup 300, arrow 24
        // and translation 138 give 24+138-300 = -138, where 300-24-138 = 138.
        if (DeviceProfile.isRTL) {
            arrow_up.setTranslationX(arrow_up.getMeasuredWidth() + arrow_up.getTranslationX() - mPopupWidth);
            arrow_down.setTranslationX(arrow_down.getMeasuredWidth() + arrow_down.getTranslationX() - mPopupWidth);
        }

        if (mTopItem) {
            arrow_up.setVisibility(View.VISIBLE);
            arrow_down.setVisibility(View.GONE);
        } else {
            arrow_down.setVisibility(View.VISIBLE);
            arrow_up.setVisibility(View.GONE);
        }

        mQuickOptionsPopupWindow.setOutsideTouchable(true);

        // Offsets are added to the cell's visible on-screen bounds, so a partly clipped cell moves
        // the popup with the clipped edge.
        Rect rect = new Rect();
        mView.getGlobalVisibleRect(rect);

        // Desktop mode always hides both arrows and sets the window width from the widest row.
        if(DesktopModeHelper.isDesktopMode()) {
            arrow_down.setVisibility(View.GONE);
            arrow_up.setVisibility(View.GONE);
            int popupWidth = measureContentWidth(adapter,listView);
            mQuickOptionsPopupWindow.setWidth(popupWidth);
        }

        // With NO_GRAVITY the x and y are taken as absolute window coordinates.
        mQuickOptionsPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, offsetX + rect.left, offsetY + rect.bottom);
        return true;
    }

    /**
     * Finds the widest row plus right padding, clamped between the desktop minimum width and the
     * decor view width; with a 200 minimum and 16 padding, a widest row of 150 gives 200, 300
     * gives 316, and 1200 gives the decor width if that is smaller.
     */
    private int measureContentWidth(OptionItemAdapter mAdapter, ListView mListView){
        int itemsCount = mAdapter.getCount();
        View itemView = null;
        int maxWidth = 0;
        int popupWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.quick_options_width_dex);
        int paddingRight = (int) mActivity.getResources().getDimensionPixelSize(R.dimen.quick_options_popup_padding_right_dex);
        for (int i = 0; i < itemsCount; i++) {

            // Rows that are off screen are inflated fresh by the adapter just to be measured.
            itemView = getViewByPosition(i, mListView);
            itemView.measure(0, 0);
            int itemWidth = itemView.getMeasuredWidth();
            if (maxWidth < itemWidth) {
                maxWidth = itemWidth;
            }
        }
        if ((maxWidth + paddingRight) < popupWidth) {
            return popupWidth;
        } else if ((maxWidth + paddingRight) < mActivity.getWindow().getDecorView().getMeasuredWidth()) {
            return maxWidth + paddingRight;
        } else {
            return mActivity.getWindow().getDecorView().getMeasuredWidth();
        }
    }

    /**
     * Opens the system app-details screen for the cell's package as the activity's current user. A
     * reflection failure is logged and leaves the popup open, yet the method still returns true.
     */
    private boolean showAppInfo() {

        if (mView != null) {
            try {
                KnoxAppInfo ksi = (KnoxAppInfo) mView.getTag();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ksi.getPkgName(), null));

                // Starts the settings screen in a new, cleared task kept out of recents.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                ActivityReflection.startActivityAsUser(mActivity, intent, ((FolderContainer) mActivity).mCurrentUserHandle);
                mQuickOptionsPopupWindow.dismiss();

            } catch (IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException | NoSuchMethodException | SecurityException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
            return true;
        }
        mQuickOptionsPopupWindow.dismiss();
        return false;
    }

    /**
     * Outside desktop mode it bounces the view. In desktop mode it moves the highlight to the view
     * if it shows this popup's app, and takes that view as mView; any other view only loses its
     * background.
     */
    public void startBounceAnimation(final View view) {

        if ((view != null) && (!DesktopModeHelper.isDesktopMode())) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.quick_options_icon_bounce);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Stops the earlier view's bounce, so only one icon bounces at a time.
                    if (lastViewHavingAnimation != null) {
                        //clear bounce animation for the last view
                        if (lastViewHavingAnimation != view) {
                            lastViewHavingAnimation.clearAnimation();
                        }
                    }
                    lastViewHavingAnimation = view;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            view.startAnimation(animation);
        } else if((DesktopModeHelper.isDesktopMode()) && (view != null) && (appInfo != null)) {
            if(appInfo.equals((KnoxAppInfo) view.getTag())) {
                mView.setBackgroundColor(Color.TRANSPARENT);
                view.findViewById(R.id.folder_grid_cell).setBackgroundResource(R.drawable.folder_grid_cell_dex_selection_color);
                // Later dismiss() calls clear the highlight on this view, not on the original
                // cell.
                mView = view;
            }else{
                view.setBackgroundColor(Color.TRANSPARENT);
            }

        }else if(view != null){
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * removeableFlag 3 means uninstall, 2 disable and 1 hide; any other value offers no removal
     * row. All three flags are reset first so a value from an earlier call cannot carry over.
     */
    private boolean canRemoveItemFromSecureFolder() {
        boolean valid = false;

        mDisableValid = false;
        mUninstallable = false;
        mHideValid = false;

        KnoxAppInfo ksi = (KnoxAppInfo) mView.getTag();
        if (ksi.removeableFlag == 2) {
            mDisableValid = true;
            valid = true;
        } else if (ksi.removeableFlag == 3) {
            mUninstallable = true;
            valid = true;
        } else if (ksi.removeableFlag == 1) {
            mHideValid = true;
            valid = true;
        }

        return valid;
    }

    /**
     * Broadcasts a badge count of 0 and zeroes the local count. With app info it targets the
     * package and activity and is sent as the current user; without it a plain untargeted
     * broadcast goes out. Send failures are logged and the popup closes anyway.
     */
    private void doClearBadge() {
        if (mView != null) {
            try {
                Intent intent = new Intent("com.sec.intent.action.BADGE_COUNT_UPDATE");

                intent.putExtra("badge_count", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (appInfo != null) {
                    intent.putExtra("badge_count_package_name", appInfo.getPkgName());
                    intent.putExtra("badge_count_class_name", appInfo.activityName);

                    appInfo.mBadgeCount = 0;
                    appInfo.setBadgeCount(0);

                    mActivity.sendBroadcastAsUser(intent, ((FolderContainer) mActivity).mCurrentUserHandle);
                } else {
                    mActivity.sendBroadcast(intent);
                }
            } catch (Exception e) {
                Log.d(TAG, "removeBadge():Can't send the broadcast >>> " + e);
            }

            mQuickOptionsPopupWindow.dismiss();
        }
    }

    /**
     * Marks the app selected and ticks its checkbox. The popup is dismissed only if the checkbox
     * exists, but the edit-mode animation runs either way.
     */
    private void doSelect() {
        if (mView != null) {
            CheckBox checkbox = (CheckBox) mView.findViewById(R.id.knox_app_checkbox);

            if (null != checkbox) {
                KnoxAppInfo ksinfo = (KnoxAppInfo) mView.getTag();
                ksinfo.setIsSelected(1);
                checkbox.setChecked(true);
                mQuickOptionsPopupWindow.dismiss();
            }
        }
        ((FolderContainer) mActivity).showEditModeAnim();
    }

    /**
     * Hands the app record to the activity, then closes the popup.
     */
    private void addToHome() {
        ((FolderContainer) mActivity).addToPersonal(appInfo);
        mQuickOptionsPopupWindow.dismiss();
    }

    /**
     * The dialog is stored on the activity before it is shown, so the activity holds it while it
     * is open; the popup is closed first so it does not stay above the dialog.
     */
    public void doUninstall() {
        ((FolderContainer) mActivity).mConfirmDialog = Utils.showConfirmDialog((FolderContainer) mActivity, (KnoxAppInfo) mView.getTag());
        mQuickOptionsPopupWindow.dismiss();
        ((FolderContainer) mActivity).mConfirmDialog.show();
    }
}
