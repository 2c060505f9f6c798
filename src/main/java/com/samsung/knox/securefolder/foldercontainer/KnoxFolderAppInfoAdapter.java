/*
 * Binds one page of a paged app grid to a RecyclerView, reading items from the activity's shared
 * AppListCache by page index and position. Regular app cells and ad cells get different listener
 * sets. In multi-selection mode, regular cells show checkboxes whose state is kept in step with
 * the MultiSelectManager. A long press starts both a platform drag and a DragManager drag, and the
 * adapter hides the dragged item's cell on every rebind until DragManager reports another item. In
 * desktop mode, a right-click opens the quick-option popup, and binding re-anchors that popup when
 * its item's cell is rebound.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.reflection.ElasticCustomReflection;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.dialog.DisableAppConfirmationDialog;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionManager;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionView;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.DragManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragOutlineHelper;
import com.samsung.knox.securefolder.foldercontainer.util.LaunchAppWrapperUtil;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.foldercontainer.view.AppListCache;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

public class KnoxFolderAppInfoAdapter extends RecyclerView.Adapter<KnoxFolderAppInfoAdapter.ItemViewHolder> implements View.OnTouchListener {
    private static final String TAG = "KnoxFolderAppInfo";

    /**
     * True when CommonUtils reports it is not in ship mode; only the verbose key-navigation log
     * depends on it.
     */
    private static final boolean DEBUG = !CommonUtils.isShipMode();

    private FolderContainer mActivity;
    private CustomizeGridView mGridView;
    private AppListCache mAppListCache;
    private Context mContext;
    private int mPageIndex;
    private MultiSelectManager mMultiSelectManager;
    private float mLastX, mLastY;
    /**
     * These values are compared against an item's addibleFlag and removeableFlag. FLAG_ADDIBLE
     * allows a checkbox, FLAG_RESTORED blocks selection, and FLAG_REMOVEABLE sends forward-delete
     * to uninstall instead of the disable dialog.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SYSTEM = 1;
    public static final int FLAG_DISABLE = 2;
    public static final int FLAG_REMOVEABLE = 3;
    public static final int FLAG_ADDIBLE = 4;
    public static final int FLAG_RESTORED = 5;

    /**
     * Returned by getItemViewType; onCreateViewHolder inflates the same layout for either value,
     * so the type only steers the branch taken in onBindViewHolder.
     */
    public static final int DEFAULT_ITEM_VIEW_TYPE = 10;
    public static final int ADICON_VIEW_TYPE = 20;
    /**
     * Captured from the activity by notifyStateChanged; while it and multi-selection are both
     * true, every regular bind plays the checkbox scale animation, until the next
     * notifyStateChanged.
     */
    private boolean showisAnimationRequired = false;

    /**
     * Opacity value to use for the long-press edit (reorder/remove) preview.
     */
    private static final float EDIT_LONG_PRESS_ALPHA = 0.5f;

    /**
     * Adapter position of the cell whose long press started the current drag; -1 until the first
     * such long press.
     */
    private int positionStartedDrag = -1;

    /**
     * Alpha for a pressed cell during touch-down, also reused to dim the checkbox of restored apps
     * that cannot be selected.
     */
    private static final float PRESS_ALPHA = 0.4f;

    /**
     * The cache and multi-select manager come from the activity, so this adapter and the activity
     * act on the same objects; strings are read from the activity's base context.
     */
    public KnoxFolderAppInfoAdapter(FolderContainer activity, CustomizeGridView gridView, int pageIndex) {
        mActivity = activity;
        mGridView = gridView;
        mContext = mActivity.getBaseContext();
        mAppListCache = activity.getAppListCache();
        mPageIndex = pageIndex;
        mMultiSelectManager = activity.getMultiSelectManager();
    }

    /**
     * Looks each child view up once at creation so binding only sets their contents; the same
     * holder type serves ad and regular cells.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final AppIconView mParent;
        final View mViewTohide;
        final TextView mBadgeIcon;
        final CheckBox mAddIcon;
        final ImageView mIcon;
        final TextView mName;

        public ItemViewHolder(AppIconView itemView) {
            super(itemView);
            mParent = itemView;
            mViewTohide = itemView.findViewById(R.id.folder_grid_cell);
            mBadgeIcon = (TextView) itemView.findViewById(R.id.knox_app_badge_icon);
            mAddIcon = (CheckBox) itemView.findViewById(R.id.knox_app_checkbox);
            mIcon = (ImageView) itemView.findViewById(R.id.knox_app_icon);
            mName = (TextView) itemView.findViewById(R.id.knox_app_name);
        }

        /**
         * Drops every listener this adapter installs so a recycled view cannot fire a handler
         * before onBindViewHolder sets fresh listeners and a fresh tag.
         */
        public void recycled() {
            itemView.setOnTouchListener(null);
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            itemView.setOnKeyListener(null);
        }
    }

    /**
     * Touch handler for regular cells. In drag mode it returns false at once, so the touch is left
     * unhandled. Otherwise a primary press outside multi-selection dims the cell to PRESS_ALPHA,
     * and up, outside or cancel restores full alpha. It returns true only for a desktop-mode
     * secondary-button down, which keeps a right-click from also being treated as a click or long
     * press.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consume = false;
        final int action = motionEvent.getActionMasked();
        final KnoxAppInfo item = (KnoxAppInfo)view.getTag();
        mLastX = motionEvent.getX();
        mLastY = motionEvent.getY();
        ImageView iconView = (ImageView) view.findViewById(R.id.knox_app_icon);

        if (mActivity.isDragMode()) {
            return false;
        }

        if (action == MotionEvent.ACTION_UP) {
            view.setAlpha(1.0f);
        } else if (action == MotionEvent.ACTION_DOWN && motionEvent.getButtonState() != MotionEvent.BUTTON_SECONDARY) {
            if (!mActivity.isMultiSelectionMode()) {
                CommonUtils.startActivityTouchDown(mActivity, item.getPkgName());
                iconView.setImageDrawable(item.getIcon());
                view.setAlpha(PRESS_ALPHA);
            }
        } else if (action == MotionEvent.ACTION_OUTSIDE) {
            view.setAlpha(1.0f);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1.0f);
        }

        // The event is consumed even when multi-selection is on or the tag is missing, so a
        // right-click in desktop mode never falls through to the click listeners.
        if (DesktopModeHelper.isDesktopMode()
                && motionEvent.getAction() == MotionEvent.ACTION_DOWN
                && motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
            if (view.getTag() != null && !mActivity.isMultiSelectionMode()) {
                handlerRightClick(view, item);
            }
            consume = true;
        }
        return consume;
    }

    /**
     * Opens quick options for the app unless the popup is already showing for an equal item, in
     * which case a repeated right-click leaves the open popup as it is.
     */
    private void handlerRightClick(View view, KnoxAppInfo appInfo) {
        if (!mActivity.isMultiSelectionMode()) {
            QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
            if (quickOptionManager.isShowing()) {
                QuickOptionView quickOptionView = quickOptionManager.getQuickOptionView();
                if (quickOptionView != null && appInfo.equals(quickOptionView.getKnoxAppInfo())) {
                    return;
                }
            }

            quickOptionManager.callQuickOption(view, appInfo);
        }
    }

    @Override
    public int getItemCount() {
        return mAppListCache.getItemCountAtPage(mPageIndex);
    }

    /**
     * An item is an ad purely by being an AdAppInfo instance in the cache at this page and
     * position.
     */
    @Override
    public int getItemViewType(int pos) {
        KnoxAppInfo model = mAppListCache.getItem(mPageIndex, pos);
        int i=DEFAULT_ITEM_VIEW_TYPE;
        if (model instanceof AdAppInfo) {
            i = ADICON_VIEW_TYPE;
            Log.d("devlog", "getItemViewType position="+pos+" ");
        }
        return i;
    }

    /**
     * Records the multi-selection state before a full rebind, so the checkbox pop-in animation
     * plays on the rebind that follows a mode change.
     */
    public void notifyStateChanged() {
        showisAnimationRequired = mActivity.isMultiSelectionMode();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Combines page and position, e.g. page 2, position 5 gives 2005; ids stay distinct across
        // pages only while a page holds fewer than 1000 positions, and they follow the position,
        // not the item.
        return mPageIndex * 1000 + position;
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycled();
    }

    /**
     * Ad cells are handled first and return early, so they get no drag hiding, key listener,
     * content description or checkbox. Regular cells reset all listeners, visibility and selection
     * visuals from the item and the current mode, because a holder may last have shown another
     * item.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        KnoxAppInfo item = mAppListCache.getItem(mPageIndex, position);
        // In multi-selection, ad cells are dimmed to 0.4 and lose their click and long-click
        // listeners, so they cannot be opened while choosing apps.
        if (viewType == ADICON_VIEW_TYPE) {
            AdAppInfo adApp = (AdAppInfo) item;
            holder.mIcon.setImageDrawable(adApp.getIcon());
            holder.mName.setText(adApp.getName());
            holder.itemView.setTag(adApp);
            if (mActivity.isMultiSelectionMode()) {
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                holder.mName.setAlpha(0.4f);
                holder.mIcon.setAlpha(0.4f);
                holder.itemView.setAlpha(0.4f);
            } else {
                holder.itemView.setOnClickListener(mOnAdClickListener);
                holder.itemView.setOnLongClickListener(mOnAdLongClickListener);
                holder.itemView.setOnTouchListener(mOnTouchListener);
                holder.mName.setAlpha(1.0f);
                holder.mIcon.setAlpha(1.0f);
                holder.itemView.setAlpha(1.0f);
            }
            return;
        }

        holder.mIcon.setImageDrawable(item.getIcon());
        // Keeps the slot of the item DragManager is dragging empty even if RecyclerView rebinds it
        // mid-drag; every other cell is made visible again.
        if (item.equals(DragManager.getInstance().getDragItem())) {
            holder.mViewTohide.setVisibility(View.INVISIBLE);
        } else {
            holder.mViewTohide.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnTouchListener(this);
        holder.itemView.setOnClickListener(mOnClickListener);
        holder.itemView.setOnLongClickListener(mOnLongClickListener);
        holder.itemView.setOnKeyListener(mOnKeyListener);

        // A hidden name means the view was left in the long-press edit look (name hidden, icon at
        // EDIT_LONG_PRESS_ALPHA), so rebinding restores it; because of the else-if, the checkbox
        // animation is skipped on that bind.
        if (holder.mName.getVisibility() == View.INVISIBLE) {
            holder.mName.setVisibility(View.VISIBLE);
            holder.mIcon.setAlpha(1.0f);
        } else if (mActivity.isMultiSelectionMode() && showisAnimationRequired) {
            // Grows the checkbox from 80% to full size around its own centre over 200 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f,
                    0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            // The interpolator is created by reflection; if that fails the error is logged and the
            // animation still runs with the default interpolator.
            try {
                scaleAnimation.setInterpolator((Interpolator)ElasticCustomReflection.getInstance(1.0f, 0.7f));
            } catch (ClassNotFoundException|NoSuchMethodException|SecurityException|InstantiationException|IllegalAccessException|IllegalArgumentException|InvocationTargetException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
            scaleAnimation.setDuration(200);
            holder.mAddIcon.startAnimation(scaleAnimation);
        }

        holder.mName.setText(item.getName());
        holder.mAddIcon.setAlpha(1.0f);
        // The content description is the app name, plus ", " and the selected or not-selected
        // string while in multi-selection, so screen readers announce selection state.
        String str = item.getName();
        if (mActivity.isMultiSelectionMode()) {
            String is_selected = "";
            if(item.getIsSelected() == 1) {
                is_selected = mContext.getString(R.string.selected_accessibity);
            } else {
                is_selected = mContext.getString(R.string.not_selected_accessibity);
            }
            str += ", " + is_selected;
        }
        holder.itemView.setContentDescription(str);
        holder.itemView.setTag(item);
        holder.mParent.onBindView(item);

        // This branch reads multi-selection state from the presenter, while the rest of the method
        // reads it from the activity.
        if (mActivity.getPresenter().isMultiSelectionMode()) {
            holder.itemView.setLongClickable(false);
            holder.mBadgeIcon.setVisibility(View.GONE);
            if (item.addibleFlag == FLAG_ADDIBLE) {
                holder.mAddIcon.setVisibility(View.VISIBLE);
                holder.mAddIcon.setChecked(item.getIsSelected() == 1);
                // Restored apps always show an unchecked, dimmed checkbox, whatever getIsSelected
                // returns; the click listener ignores them too.
                if (item.removeableFlag == FLAG_RESTORED) {
                    //restored app are not selectable;
                    holder.mAddIcon.setAlpha(PRESS_ALPHA);
                    holder.mAddIcon.setChecked(false);
                }
            } else {
                holder.mAddIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemView.setLongClickable(true);
            holder.mAddIcon.setVisibility(View.INVISIBLE);
        }

        // If the quick-option popup is in state 0 for this item, the popup is re-anchored to this
        // newly bound view, because rebinding may have moved the item to another view. Any
        // animation on the old anchor is cleared first, so only one cell bounces.
        QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
        QuickOptionView quickOptionView = quickOptionManager.getQuickOptionView();
        if (quickOptionView != null && quickOptionView.getState() == 0) {
            if (quickOptionView.getKnoxAppInfo().equals(item)) {
                if (quickOptionManager.getAnchorView() != null) {
                    quickOptionManager.getAnchorView().clearAnimation();
                    quickOptionManager.clearItemBounceAnimation();
                }
                quickOptionManager.setAnchorView(holder.itemView);
                quickOptionManager.setBadgeHidden(true, holder.itemView);
                quickOptionManager.startBounceAnimation();
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the layout's root view to be an AppIconView; viewType is not consulted.
        AppIconView itemView = (AppIconView)LayoutInflater.from(mContext)
                .inflate(R.layout.knox_app_folder_info2, parent, false);
        ItemViewHolder vHolder = new ItemViewHolder(itemView);
        return vHolder;
    }

    /**
     * fromPos and toPos are positions across all pages, split with DeviceProfile.maxAppsPerPage.
     * With 12 per page, moving 3 to 7 stays on page 0, notifies a move from 3 to 7 and returns
     * false. Moving 5 to 14 goes from page 0 to page 1, position 2, so this adapter is told about
     * a removal at 0 and an insertion at 2, and true tells the caller to reapply grid options. A
     * negative fromPos or an unchanged position does nothing.
     */
    public boolean moveItemAndView(int fromPos, int toPos) {
        int relPosTo = toPos % DeviceProfile.maxAppsPerPage;
        int relPageTo = toPos / DeviceProfile.maxAppsPerPage;
        int relPosFrom = fromPos % DeviceProfile.maxAppsPerPage;
        int relPageFrom = fromPos / DeviceProfile.maxAppsPerPage;

        boolean needAppyGridOptions = false;
        if (fromPos >= 0 && fromPos != toPos) {
            mAppListCache.moveItem(fromPos, toPos);
            if (relPageFrom == relPageTo) {
                notifyItemMoved(relPosFrom, relPosTo);
            } else {
                if (relPageFrom < relPageTo) {
                    notifyItemRemoved(0);
                    notifyItemInserted(relPosTo);
                } else {
                    // On a backward move the removal is reported at the last position, using the
                    // count after the cache has already moved the item.
                    notifyItemRemoved(getItemCount() - 1);
                    notifyItemInserted(relPosTo);
                }
                needAppyGridOptions = true;
            }
        }
        return needAppyGridOptions;
    }

    public int getPositionStartedDrag() {
        return positionStartedDrag;
    }

    /**
     * Searches adapter positions from childCount - 1 down to 0 for a bound view whose tag is this
     * exact instance (identity, not equals), then notifies that position through RecyclerView's
     * int overload. Items with no bound view are not found, and the method returns false.
     */
    public boolean notifyItemRemoved(KnoxAppInfo item) {
        int n = mGridView.getChildCount();
        for (int i = n-1; i >=0; --i) {
            RecyclerView.ViewHolder vHolder = mGridView.findViewHolderForAdapterPosition(i);
            if (vHolder != null) {
                View view = vHolder.itemView;
                Object object = view.getTag();
                if (object instanceof KnoxAppInfo) {
                    KnoxAppInfo info = (KnoxAppInfo) object;
                    if (info == item) {
                        notifyItemRemoved(i);
                        Log.d(TAG, "notifyItemRemoved() " + item + " i=" + i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same identity search as the removal variant, but reports a change at the found position.
     */
    public boolean notifyItemChanged(KnoxAppInfo item) {
        int n = mGridView.getChildCount();
        for (int i = n-1; i >=0; --i) {
            RecyclerView.ViewHolder vHolder = mGridView.findViewHolderForAdapterPosition(i);
            if (vHolder != null) {
                View view = vHolder.itemView;
                Object object = view.getTag();
                if (object instanceof KnoxAppInfo) {
                    KnoxAppInfo info = (KnoxAppInfo) object;
                    if (info == item) {
                        notifyItemChanged(i);
                        Log.d(TAG, "notifyItemChanged() " + item + " i=" + i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A single listener instance serves every regular cell, so spaceOrEnterRepeatCount is shared
     * across them all.
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        int spaceOrEnterRepeatCount = 0;

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_SPACE ||
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Cancelling the pending long press keeps a held select key from starting a drag.
                view.cancelLongPress();

                // In multi-selection, key up toggles the item through the click listener and is
                // consumed; key down still falls through to the count below.
                if (mActivity.isMultiSelectionMode() && event.getAction() == KeyEvent.ACTION_UP) {
                    view.callOnClick();
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    return true;
                }

                // Each select-key down restarts the count from its repeat count, and every event,
                // down or up, increments it. An up that arrives once the count exceeds two (a held
                // key) is consumed, which keeps the default click from firing.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    spaceOrEnterRepeatCount = event.getRepeatCount();
                }
                // For example, a short press counts 1 on down and 2 on up, so the up passes on; a
                // held key whose down carries repeat count 3 counts 4, then 5 on up, so the up is
                // consumed and the count resets to 0.
                ++spaceOrEnterRepeatCount;
                if (event.getAction() == KeyEvent.ACTION_UP && spaceOrEnterRepeatCount > 2) {
                    spaceOrEnterRepeatCount = 0;
                    return true;
                }
            }

            // Navigation keys act on key down only, and only for cells tagged with a KnoxAppInfo.
            // The adapter position is passed to getChildAt as if it were a child index, which
            // assumes the page's children are laid out from position 0.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (view.getTag() instanceof KnoxAppInfo) {
                    int previousPosition = mGridView.getChildAdapterPosition(view);
                    int columns = DeviceProfile.maxGridXCount;
                    int maxAppsPerPage = DeviceProfile.maxAppsPerPage;
                    GridLayoutManager gridLayoutManager = (GridLayoutManager)mGridView.getLayoutManager();
                    int childCount = gridLayoutManager.getChildCount();
                    View nextFocusView = null;
                    if (DEBUG) Log.d(TAG, "previous position: " + previousPosition +
                            " columns: " + columns +
                            " maxAppsPerPage: " + maxAppsPerPage +
                            " childCount: " + childCount +
                            " keycode " + keyCode);

                    switch (keyCode) {
                        // Home and End move focus to the first or last completely visible cell; if
                        // no such child exists, the method falls through and returns false.
                        case KeyEvent.KEYCODE_MOVE_HOME:
                            nextFocusView = mGridView.getChildAt(gridLayoutManager.findFirstCompletelyVisibleItemPosition());
                            if (nextFocusView != null) {
                                nextFocusView.requestFocus();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_MOVE_END:
                            nextFocusView = mGridView.getChildAt(gridLayoutManager.findLastCompletelyVisibleItemPosition());
                            if (nextFocusView != null) {
                                nextFocusView.requestFocus();
                                return true;
                            }
                            break;
                        // Left from position 0 switches to the previous pager page and focuses its
                        // last completely visible cell, when the pager adapter yields a fragment
                        // there. Left from the first column of a later row wraps to the previous
                        // row's last cell, e.g. 4 columns, position 8 goes to 7. Otherwise false
                        // leaves the move to default focus search.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if ( previousPosition == 0) {
                                int currentPage = mActivity.mPager.getCurrentItem();
                                PagerAdapter adapter = (PagerAdapter)mActivity.mPager.getAdapter();
                                GridFragment fragment = (GridFragment) adapter.getPosition(currentPage - 1);
                                if (fragment != null) {
                                    mActivity.mPager.setCurrentItem(currentPage - 1, true);
                                    GridLayoutManager layoutManager = (GridLayoutManager)fragment.mGridMain.getLayoutManager();
                                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                    nextFocusView = fragment.mGridMain.getChildAt(lastVisibleItemPosition);
                                    if (nextFocusView != null) {
                                        nextFocusView.requestFocus();
                                        return true;
                                    }
                                }
                            } else if (previousPosition % columns == 0) {
                                nextFocusView = mGridView.getChildAt(previousPosition - 1);
                                if (nextFocusView != null) {
                                    nextFocusView.requestFocus();
                                    return true;
                                }
                            }
                            return false;

                        // Right from the page's final slot is left unhandled, and from the last
                        // completely visible cell it is consumed so focus stays put. From the last
                        // column, focus wraps to the next row's first cell, e.g. 4 columns,
                        // position 3 goes to 4.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (previousPosition == maxAppsPerPage - 1) {
                                return false;
                            } else if (view == mGridView.getChildAt(gridLayoutManager.findLastCompletelyVisibleItemPosition())) {
                                return true;
                            } else if (((previousPosition+1) % columns) == 0) {
                                nextFocusView = mGridView.getChildAt(previousPosition + 1);
                                if (nextFocusView != null) {
                                    nextFocusView.requestFocus();
                                    return true;
                                }
                            }
                            return false;

                        // Forward delete starts uninstall for FLAG_REMOVEABLE apps and shows the
                        // disable confirmation for any other app; the key is always consumed.
                        case KeyEvent.KEYCODE_FORWARD_DEL:
                            KnoxAppInfo entry = (KnoxAppInfo)view.getTag();
                            if (entry.removeableFlag == FLAG_REMOVEABLE) {
                                Utils.startUninstallActivity(mActivity, entry, mActivity.mCurrentUserHandle);
                            } else {
                                DisableAppConfirmationDialog.createAndShow(entry,
                                        mActivity.getFragmentManager(), null);
                            }
                            return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Ad cells hand their click to the AdAppInfo itself.
     */
    private View.OnClickListener mOnAdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof AdAppInfo) {
                AdAppInfo appInfo = (AdAppInfo) tag;
                appInfo.onClick();
            }
        }
    };

    /**
     * Regular-cell click, acted on only while the activity is resumed and not dragging. In
     * multi-selection it toggles addible items, keeping the item flag, MultiSelectManager,
     * checkbox and spoken description in step; restored and non-addible items are ignored. Outside
     * multi-selection it launches the app, logging any exception instead of letting it propagate.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity == null || mActivity.isResumed()) {
                final KnoxAppInfo entry = (KnoxAppInfo)view.getTag();

                if (!mActivity.isDragMode()) {
                    if (mActivity.isMultiSelectionMode()) {
                        if (entry.removeableFlag == FLAG_RESTORED) {
                            return;
                        }

                        String is_selected = "";
                        CheckBox checkbox = (CheckBox)view.findViewById(R.id.knox_app_checkbox);
                        if (entry.addibleFlag == FLAG_ADDIBLE) {
                            if (entry.getIsSelected() == 1) {
                                entry.setIsSelected(0);
                                is_selected = mContext.getString(R.string.not_selected_accessibity);
                                mMultiSelectManager.removeCheckedApp(entry);
                                checkbox.setChecked(false);
                            } else {
                                entry.setIsSelected(1);
                                is_selected = mContext.getString(R.string.selected_accessibity);
                                mMultiSelectManager.addCheckedApp(entry);
                                checkbox.setChecked(true);
                            }
                            String str = entry.getName() + ", " + is_selected;
                            view.setContentDescription(str);
                            view.setTag(entry);
                        }
                    } else {
                        try {
                            LaunchAppWrapperUtil.launchApp(mActivity, view, entry);
                        } catch(Exception e) {
                            Log.e(TAG, "Exception : " + e.getMessage());
                        }
                    }
                }
            }
        }
    };

    /**
     * Touch handler for ad cells: in desktop mode, a secondary-button down on an ad opens quick
     * options when not in multi-selection. The event is consumed either way, and every other touch
     * returns false.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent me) {
            if (DesktopModeHelper.isDesktopMode()) {
                Object ob = view.getTag();
                if (ob instanceof AdAppInfo) {
                    AdAppInfo appInfo = (AdAppInfo) ob;
                    if (me.getAction() == MotionEvent.ACTION_DOWN && me.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                        if (view.getTag() != null && !mActivity.isMultiSelectionMode()) {
                            QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
                            quickOptionManager.callQuickOption(view, appInfo);
                        }
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Opens quick options for an ad. If the popup reaches state 0, any earlier bounce is cleared
     * and the pressed view becomes the bouncing anchor. Returning true always consumes the long
     * press.
     */
    private View.OnLongClickListener mOnAdLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof AdAppInfo) {
                AdAppInfo appInfo = (AdAppInfo) tag;
                QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
                quickOptionManager.callQuickOption(view, appInfo);

                QuickOptionView quickOptionView = quickOptionManager.getQuickOptionView();
                if (quickOptionView != null && quickOptionView.getState() == 0) {
                    if (quickOptionManager.getAnchorView() != null) {
                        quickOptionManager.clearItemBounceAnimation();
                    }

                    quickOptionManager.setAnchorView(view);
                    quickOptionManager.startBounceAnimation();
                }
            }
            return true;
        }
    };

    /**
     * Puts the cell into an edit look (name, badge and checkbox hidden, icon at half opacity),
     * which onBindViewHolder undoes on rebind through the name-visibility check. It then starts a
     * platform drag whose local state is the view, and hands DragManager a tinted outline. Finally
     * it hides the cell, and returns false.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            KnoxAppInfo item = (KnoxAppInfo) view.getTag();

            View viewTohide = view.findViewById(R.id.folder_grid_cell);
            ImageView mIcon = (ImageView) view.findViewById(R.id.knox_app_icon);
            TextView mName = (TextView) view.findViewById(R.id.knox_app_name);
            CheckBox mAddIcon = (CheckBox) view.findViewById(R.id.knox_app_checkbox);
            TextView mBadgeIcon = (TextView) view.findViewById(R.id.knox_app_badge_icon);

            mIcon.setImageDrawable(item.getIcon());
            mName.setVisibility(View.INVISIBLE);
            mBadgeIcon.setVisibility(View.INVISIBLE);
            mIcon.setAlpha(EDIT_LONG_PRESS_ALPHA);
            mAddIcon.setVisibility(View.INVISIBLE);

            // Start dragging
            positionStartedDrag = mGridView.getChildAdapterPosition(view);
            // Clip label and plain-text payload are both the tag's toString; the numeric drag flag
            // is passed unchanged.
            final ClipData.Item clipItem = new ClipData.Item(view.getTag().toString());
            ClipData dragData = new ClipData(view.getTag().toString(), new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}, clipItem);
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
            view.startDrag(dragData, shadow, view, 1048576);

            // The touch offset is the centre, rounded up for odd sizes: width 101 gives 101 - 50 =
            // 51.
            int x = view.getWidth() - view.getWidth() / 2;
            int y = view.getHeight() - view.getHeight() / 2;
            int shadowColor = 0xfffafafa;
            // The outline is built from a new common KnoxAppInfo carrying only this item's icon,
            // so only the icon feeds the outline helper.
            Drawable dragOutline = DragOutlineHelper.createDragOutline(view.getContext(), view, mIcon,
                    new com.samsung.knox.securefolder.common.KnoxAppInfo(item.mIcon, null, null, null, 0), shadowColor);
            int color;
            if (DesktopModeHelper.isDesktopMode()) {
                color = mContext.getResources().getColor(R.color.dark_text_color,null);
            } else {
                color = mContext.getResources().getColor(R.color.white80,null);
            }
            // A single entry with an empty state set applies the tint in every state; the colour
            // is the dark text colour in desktop mode, otherwise white80.
            ColorStateList csl = new ColorStateList(new int[][] { new int[] {} },
                    new int[] { color });
            dragOutline.setTintList(csl);
            // After this call DragManager reports the item as the drag item, which
            // onBindViewHolder uses to keep this slot hidden on later binds.
            DragManager.getInstance().startDrag(view, item, dragOutline, x, y);
            viewTohide.setVisibility(View.INVISIBLE);
            return false;
        }
    };
}
