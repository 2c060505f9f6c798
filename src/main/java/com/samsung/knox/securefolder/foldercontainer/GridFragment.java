/*
 * Shows one page of the folder's app grid and handles drag-and-drop reordering and rectangle
 * multi-select on that page. The page index comes from the "pageIndex" argument, and a position
 * across all pages is the page index times DeviceProfile.maxAppsPerPage plus the index within the
 * page. While a drag is in progress, GridDragListener records the hovered position in static
 * fields shared by every page instance and posts a delayed MSG_TRY_MOVE message. The handler moves
 * the item only if the hover position is still the same when the message runs. When the drag ends
 * on the visible page, the move is written through the activity's database helper and the cache,
 * or the cache's backed-up positions are restored.
 */
package com.samsung.knox.securefolder.foldercontainer;

import androidx.recyclerview.widget.SeslRecyclerViewMembersKt;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionManager;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionView;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.DragManager;
import com.samsung.knox.securefolder.foldercontainer.view.AppListCache;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment {
    private static String TAG = "FolderGridFragment";
    private GridLayoutManager mGridLayoutManager;
    private int mPageIndex = 0;
    CustomizeGridView mGridMain = null;
    private FolderContainer mActivity;
    private KnoxFolderAppInfoAdapter mKnoxAppAdapter;
    private AppListCache mAppListCache;

    /**
     * Message code for a pending move. arg1 is the hovered position across all pages and arg2 is
     * the dragged item's current index in the cache.
     */
    private static final int MSG_TRY_MOVE = 789;
    private static boolean isInsideAppDrop = false;
    /**
     * Static, so every page sees the last position across all pages that the dragged item was
     * moved to. It is -1 until the first move of a drag and is reset to -1 when the drag ends.
     */
    private static int destPosition = -1;
    /**
     * Latest hovered position across all pages. It is set to -1 when the drag leaves a page or
     * ends, so hovering over the same cell again counts as a new position.
     */
    private static int sRealtimePositionOfAll = -1;
    /**
     * Position that was last acted on: the start position when the drag begins, then each applied
     * move. A hover over this position does not post a move.
     */
    private static int sDelayedPositionOfAll = -1;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment, which is the thread that also handles the drag events.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean returnValue = false;
            switch (msg.what) {
                case MSG_TRY_MOVE:
                    int delayedPostionOfAll = msg.arg1;
                    int fromPosition = msg.arg2;
                    // Debounce: the move applies only if the finger has stayed on the same cell
                    // since the message was posted. Example: the finger hovers over 5, then over 6
                    // within 200 ms; the message for 5 runs while the realtime position is 6 and
                    // is skipped, and the later message for 6 applies.
                    if (sRealtimePositionOfAll == delayedPostionOfAll) {

                        int validPosition = delayedPostionOfAll;
                        // Walks backwards past AdAppInfo entries so the item is never placed on an
                        // ad slot. Example: entries 7 and 8 are ads and the finger is on 8, so
                        // validPosition steps 8 → 7 → 6 and stops at the app at 6.
                        if (AdProvider.SUPPORT_AD_SERVICE
                                && AdProvider.getInstance().isAdLoaded()) {
                            // if the realtime position is AdView, then move the valid position.
                            for (int i = validPosition; i >= 0; i--) {
                                KnoxAppInfo app = mAppListCache.get(i);
                                if (!(app instanceof AdAppInfo)) {
                                    // if the app information at the position is not AdAppInfo,
                                    // then this is the valid position for move an item.
                                    break;
                                }
                                validPosition--;
                            }
                        }

                        // Converts the position to an index within the page. Example: with 20 apps
                        // per page, position 45 gives an outline on cell 5.
                        int positionOfPage = validPosition % DeviceProfile.maxAppsPerPage;

                        mGridMain.showOutline(positionOfPage);
                        // When the adapter reports that the move affects other pages, the activity
                        // is told so those pages can refresh their order.
                        boolean needUpdate = mKnoxAppAdapter.moveItemAndView(fromPosition, validPosition);
                        if (needUpdate) {
                            mActivity.notifyAppOrderChangedToOtherPages(mPageIndex);
                        }

                        destPosition = validPosition;
                        sDelayedPositionOfAll = delayedPostionOfAll;
                    }
                    returnValue = true;
                    break;
            }
            return returnValue;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page index stays 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mPageIndex = bundle.getInt("pageIndex");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a FolderContainer, or this cast throws ClassCastException.
        this.mActivity = (FolderContainer) activity;
        this.mAppListCache = mActivity.getAppListCache();
    }

    @Override
    public void onDetach() {
        // Drops pending moves so that the handler does not run after the activity and cache
        // references are cleared below.
        mHandler.removeMessages(MSG_TRY_MOVE);
        this.mActivity = null;
        this.mAppListCache = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView mPageIndex=" + mPageIndex + " " + this);
        View view = inflater.inflate(R.layout.knox_app_gridview, container, false);
        mGridMain = (CustomizeGridView) view.findViewById(R.id.knox_app_list);

        mActivity.onPageCreated(mGridMain);
        // The number of columns comes from DeviceProfile.maxGridXCount.
        mGridLayoutManager = new GridLayoutManager(mActivity, DeviceProfile.maxGridXCount);
        mGridLayoutManager.setAutoMeasureEnabled(false);
        mGridLayoutManager.setRecycleChildrenOnDetach(true);

        mGridMain.setLayoutManager(mGridLayoutManager);
        mGridMain.setOnMultiSelectListner(this);
        mKnoxAppAdapter = new KnoxFolderAppInfoAdapter(mActivity, mGridMain, mPageIndex);
        mGridMain.setAdapter(mKnoxAppAdapter);
        mGridMain.setOnDragListener(new GridDragListener());

        LayerDrawable backgroundDrawable = (LayerDrawable) mActivity.getDrawable(R.drawable.folder_background_with_border);

        // SRC_IN tints the drawable's own shape with the folder background colour.
        backgroundDrawable.setColorFilter(getResources().getColor(R.color.folder_bg, mActivity.getTheme()), PorterDuff.Mode.SRC_IN);
        SeslRecyclerViewMembersKt.seslSetOutlineStrokeEnabled(mGridMain, false);
        mGridMain.setBackground(backgroundDrawable);

        // The background starts fully transparent.
        backgroundDrawable.setAlpha(0);
        FolderContainerPresenter presenter = mActivity.getPresenter();
        // A page created while reorder or multi-select mode is already active shows the cross
        // icons at once.
        showHideCrossHair(presenter.isReorderMode() || presenter.isMultiSelectionMode());

        mGridMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {            //dismiss the quick option popup when the grid is touched
                QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
                if (quickOptionManager != null && quickOptionManager.getQuickOptionView() != null) {
                    quickOptionManager.getQuickOptionView().remove(true);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView mPageIndex=" + mPageIndex + " " + this);
        // Clears the adapter, the view pool and the listener so the destroyed view does not keep
        // them.
        mGridMain.setAdapter(null);
        mGridMain.setRecycledViewPool(null);
        mGridMain.setOnMultiSelectListner(null);
        super.onDestroyView();
    }

    /**
     * Callback contract: performTouch reports whether it consumed the touch, and
     * showEditModeMultiSelect asks for the multi-select edit state to be shown.
     */
    interface MultiSelectListner {
        boolean performTouch(View touchView, MotionEvent touchMotion);

        void showEditModeMultiSelect();
    }

    /**
     * One listener is attached to each page's grid, and every page receives drag events. Drag
     * start, location handling and drag end run only on the page the pager currently shows; the
     * other pages only clear their visuals.
     */
    class GridDragListener implements View.OnDragListener {

        private boolean pageChanged = false;
        /**
         * The item being dragged, taken from DragManager at drag start and cleared at drag end.
         */
        private KnoxAppInfo sourceAppInfo;

        /**
         * Touch point at drag start, used by moved() to decide whether the drag has really begun.
         */
        private PointF OrgPosition = null;

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            boolean returnValue = false;

            // Drags without local state, and events that arrive after detach (null activity), are
            // ignored and return false.
            if ((dragEvent.getLocalState() != null) && (mActivity != null)) {
                int currentPage = mActivity.mPager.getCurrentItemForRTL();
                int dx = Math.round(dragEvent.getX());
                int dy = Math.round(dragEvent.getY());

                // pointToPosition gives -1 when the point is not over an item.
                int curPosition = mGridMain.pointToPosition(dx, dy);

                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.d(TAG, ">>ACTION_DRAG_STARTED ");
                        sourceAppInfo = DragManager.getInstance().getDragItem();
                        if (currentPage == mPageIndex) {

                            mGridMain.dragStart(sourceAppInfo, mKnoxAppAdapter.getPositionStartedDrag());

                            // Backs up the cache order so that handleDragEnded can revert it if no
                            // valid move happens.
                            mAppListCache.backupPosition();

                            int posOfAll = positionOfAllPages(currentPage, mKnoxAppAdapter.getPositionStartedDrag());
                            // Seeds the delayed position with the start cell, so hovering over the
                            // original cell posts no move.
                            sDelayedPositionOfAll = posOfAll;

                            OrgPosition = new PointF(dx, dy);
                            handleDragStart((View) dragEvent.getLocalState(), sourceAppInfo);
                        }
                        returnValue = true;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.d(TAG, ">> ACTION_DRAG_EXITED page = " + mPageIndex);

                        sRealtimePositionOfAll = -1;

                        hideQuickOptionPopup();
                        returnValue = true;
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.d(TAG, ">>ACTION_DRAG_ENDED ");
                        // Clear outline
                        mGridMain.clearOutline();
                        showHideCrossHair(false);
                        // Cancels any pending move so that no reorder runs after the drag has
                        // ended.
                        mHandler.removeMessages(MSG_TRY_MOVE);
                        sRealtimePositionOfAll = -1;

                        if (currentPage == mPageIndex) {
                            handleDragEnded(dx, dy);
                        }
                        sourceAppInfo = null;
                        returnValue = true;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.d(TAG, ">> ACTION_DRAG_ENTERED page = " + mPageIndex);
                        pageChanged = true;
                        returnValue = true;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        if (currentPage == mPageIndex) {
                            // The first movement beyond the threshold switches to reorder mode and
                            // hides the quick-option popup.
                            if (!mActivity.getPresenter().isReorderMode() && moved(dx, dy)) {
                                mActivity.getPresenter().enterReorderMode();
                                hideQuickOptionPopup();
                                showHideCrossHair(true);
                            }

                            int lastVisiblePosition = mGridLayoutManager.findLastVisibleItemPosition();
                            // A finger in empty space snaps to the last visible item when it is to
                            // the right of that view and below its top, or below its bottom.
                            if (curPosition == -1 && lastVisiblePosition != -1) {
                                View lastView = mGridMain.getChildAt(lastVisiblePosition);
                                if (lastView != null && ((dx > lastView.getRight() &&
                                        dy > lastView.getTop()) || (dy > lastView.getBottom()))) {
                                    curPosition = lastVisiblePosition;
                                }
                            }

                            // Positions past the last visible item are clamped to it.
                            if (curPosition > lastVisiblePosition) {
                                curPosition = lastVisiblePosition;
                            }
                            handleDelayedActionDragLocation(view, curPosition, sourceAppInfo, currentPage);
                        }
                        returnValue = true;
                        break;
                    case DragEvent.ACTION_DROP:
                        Log.d(TAG, ">>ACTION_DROP ");
                        handleActionDrop();
                        returnValue = true;
                        break;
                    default:
                        break;
                }
            }
            return returnValue;
        }

        /**
         * Returns true when there is no start point, when the finger moved more than
         * quick_options_dismiss_distance on either axis, or when it is over a different cell than
         * the one the drag started on. Example: with a distance of 10, a start of (100,100) and a
         * current point of (105,112), the y difference of 12 exceeds 10, so the result is true.
         */
        private boolean moved(int dx, int dy) {
            int dismissDistance = mActivity.getResources().getInteger(
                    R.integer.quick_options_dismiss_distance);
            if (OrgPosition == null
                    || Math.abs(OrgPosition.x - dx) > dismissDistance
                    || Math.abs(OrgPosition.y - dy) > dismissDistance
                    || mKnoxAppAdapter.getPositionStartedDrag() != mGridMain
                    .pointToPosition(dx, dy)) {
                return true;
            }
            return false;
        }

        private void hideQuickOptionPopup() {
            QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
            QuickOptionView quickOptionView = quickOptionManager.getQuickOptionView();
            // Only a popup whose state is 0 is removed.
            if (quickOptionView != null && quickOptionView.getState() == 0) {
                quickOptionManager.removeQuickOptionView(true);
            }
        }

        private void handleDragStart(View view, KnoxAppInfo sourceAppInfo) {
            // Ad entries start no presenter drag and get no quick-option popup. Desktop mode also
            // skips the popup.
            if (!(sourceAppInfo instanceof AdAppInfo)) {
                mActivity.getPresenter().dragStart();
                if (FolderContainer.getInstance() != null
                        && !DesktopModeHelper.isDesktopMode()) {
                    QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
                    quickOptionManager.callQuickOption(view, sourceAppInfo);
                }
            }
        }

        private void handleDragEnded(int dx, int dy) {

            // A move happened if destPosition is set and still inside the cache; otherwise the
            // order backed up at drag start is restored.
            if (destPosition != -1 && destPosition < mAppListCache.size()) {

                // The entry that getOrigin returns for the dragged item's current index is taken
                // as the drop target. Nothing is written when it is the dragged item itself.
                int toPosition = mAppListCache.getPosition(sourceAppInfo);
                KnoxAppInfo destAppInfo = mAppListCache.getOrigin(toPosition);

                final long sourceDbID = sourceAppInfo.getDbId();
                final long destDbID = destAppInfo.getDbId();
                KnoxLog.i(TAG, "[ACTION_DROP] sourceDbID: " + sourceDbID + " sourceName: " + sourceAppInfo.mName + " sourcePosition: " + sourceAppInfo.position + " -> destName:" + destAppInfo.mName + " destDbID: " + destDbID + " destPosition: " + destAppInfo.position);

                if (sourceDbID != destDbID) {
                    mActivity.mDbHelper.reOrderAfterDrop(sourceDbID, destDbID, mActivity.mCurrentUserId);

                    final int from = sourceAppInfo.position;
                    final int to = destAppInfo.position;
                    // Updates the cache using the position fields of the source and target
                    // entries.
                    mAppListCache.changedPosition(from, to);
                }
            } else {
                mAppListCache.revertPosition();
            }

            DragManager.getInstance().endDrag();

            // Refreshes the affected cell using its index within the page. Example: with 20 apps
            // per page on page 1, a destPosition of 27 gives notifyItemChanged(7).
            final int change = (destPosition == -1) ? sourceAppInfo.position : destPosition;
            mKnoxAppAdapter.notifyItemChanged(change - DeviceProfile.maxAppsPerPage * mPageIndex);

            mActivity.getPresenter().dragEnd();
            // Resets the shared static state so the next drag starts clean.
            destPosition = -1;
            sDelayedPositionOfAll = -1;
        }

        /**
         * Example: page 2, index 3, 20 apps per page gives 43. An index of -1, or any index on
         * page 0, is returned unchanged.
         */
        private int positionOfAllPages(int currentPage, int posOfPage) {
            int posOfAll = posOfPage;
            if (currentPage > 0 && posOfPage >= 0) {
                posOfAll += DeviceProfile.maxAppsPerPage * currentPage;
            }
            return posOfAll;
        }

        private void handleDelayedActionDragLocation(View v, int curPosition, KnoxAppInfo sourceAppInfo, int currentPage) {
            int posOfAll = positionOfAllPages(currentPage, curPosition);
            // Acts only when the hover moves to a new valid cell.
            if (posOfAll > -1 && posOfAll != sRealtimePositionOfAll) {
                sRealtimePositionOfAll = posOfAll;

                if (sRealtimePositionOfAll != sDelayedPositionOfAll) {

                    // Earlier pending messages are not removed here; the handler's realtime check
                    // skips those whose position is no longer hovered.
                    Message msg = new Message();
                    msg.what = MSG_TRY_MOVE;
                    msg.arg1 = posOfAll;
                    msg.arg2 = mAppListCache.getPosition(sourceAppInfo);
                    mHandler.sendMessageDelayed(msg, 200);
                } else {
                    // The finger came back to the last applied position, so any pending move is
                    // cancelled.
                    mHandler.removeMessages(MSG_TRY_MOVE);
                }
            } else {
                Log.d(TAG, "do nothing. posOfAll=" + posOfAll + ", sRealtimePositionOfAll=" + sRealtimePositionOfAll + ", sDelayedPositionOfAll=" + sDelayedPositionOfAll);
            }
        }

        private void handleActionDrop() {
            // Outside multi-select mode, the activity updates the edit-drag view with false as the
            // first argument.
            if (!mActivity.isMultiSelectionMode()) {
                mActivity.updateViewForEditDragMode(false, mActivity.isDragMode());
            }
        }
    }

    /**
     * Touches on a null view are ignored; other touches are forwarded to the adapter.
     */
    public void performTouch(View touchView, MotionEvent touchMotion) {
        if (touchView != null) {
            mKnoxAppAdapter.onTouch(touchView, touchMotion);
        }
    }

    /**
     * Selects every item whose hit rectangle intersects the given rectangle, checking the first
     * maxAppsPerPage children of the grid. Ad entries are skipped. If anything was selected,
     * multi-select mode is entered when it is not yet active, and the items are added to the
     * activity's MultiSelectManager.
     */
    public void setonMultiSelect(Rect view) {
        final ArrayList<KnoxAppInfo> selectedList = new ArrayList<KnoxAppInfo>();

        for (int i = 0; i < DeviceProfile.maxAppsPerPage; i++) {
            final View tempView = mGridMain.getChildAt(i);
            if (tempView != null) {
                final Rect r = new Rect();
                mGridMain.getChildAt(i).getHitRect(r);
                if (Rect.intersects(view, r)) {
                    final CheckBox cb = (CheckBox) tempView.findViewById(R.id.knox_app_checkbox);
                    final KnoxAppInfo appInfo = (KnoxAppInfo) tempView.getTag();
                    if (!(appInfo instanceof AdAppInfo)) {
                        selectedList.add(appInfo);
                        appInfo.setIsSelected(1);
                        cb.setChecked(true);
                    }
                }
            }
        }

        if (selectedList.isEmpty() == false) {
            if (!mActivity.getPresenter().isMultiSelectionMode()) {
                mActivity.getPresenter().enterMultiSelectionMode();
                showHideCrossHair(true);
            }

            MultiSelectManager multiSelectManager = mActivity.getMultiSelectManager();
            if (multiSelectManager != null) {
                multiSelectManager.addCheckedApps(selectedList);
            }
        }

    }

    public void showHideCrossHair(boolean enable) {
        if (enable) {
            // The icons use the white50 colour; hiding passes 0.
            int color = getResources().getColor(R.color.white50, null);
            mGridMain.showHideCrossIcon(true, color);
        } else {
            mGridMain.showHideCrossIcon(false, 0);
        }
    }

    public void notifyDataSetChanged() {
        mKnoxAppAdapter.notifyDataSetChanged();
    }

    public void notifyStateChanged() {
        FolderContainerPresenter presenter = mActivity.getPresenter();
        // Shows or hides the cross icons to match the current mode before the adapter refreshes
        // its item states.
        showHideCrossHair(presenter.isReorderMode() || presenter.isMultiSelectionMode());
        mKnoxAppAdapter.notifyStateChanged();
    }

    public void notifyItemRemoved(int position) {
        mKnoxAppAdapter.notifyItemRemoved(position);
    }

    public boolean notifyItemRemoved(KnoxAppInfo appInfo) {
        return mKnoxAppAdapter.notifyItemRemoved(appInfo);
    }

    public void notifyItemChanged(int position) {
        mKnoxAppAdapter.notifyItemChanged(position);
    }

    public boolean notifyItemChanged(KnoxAppInfo appInfo) {
        return mKnoxAppAdapter.notifyItemChanged(appInfo);
    }

    public void notifyItemInserted(int position) {
        int count = mKnoxAppAdapter.getItemCount();
        // A full page first drops its last item so the page keeps at most maxAppsPerPage items.
        // Example: with 20 apps per page and 20 items, item 19 is removed and then the new
        // position is inserted.
        if (count >= DeviceProfile.maxAppsPerPage) {
            mKnoxAppAdapter.notifyItemRemoved(count - 1);
        }

        mKnoxAppAdapter.notifyItemInserted(position);
    }

}
