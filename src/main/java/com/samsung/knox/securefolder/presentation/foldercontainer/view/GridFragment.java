/*
 * Shows one page of the folder's app grid in a RecyclerView and lets the user reorder apps by drag
 * and drop. Each page fragment takes its page index from its arguments and creates its own adapter
 * and drag listener. All fragments share the static drag positions, and only the fragment whose
 * index matches the controller's current page acts on start, location and end events. Hover spots
 * become positions across all pages, and a Handler message applies a move only after the pointer
 * has stayed on one spot for 200 ms. On drag end the new order is either written through the
 * package management use case or reverted from the cache backup, and drag start and end are
 * published through the subscription manager.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.DragPublisher;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.IconLayoutCompleteListener;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragManager;

import javax.inject.Inject;

public class GridFragment extends Fragment implements FolderLifecycleObserver {
    static interface MultiSelectListener {
        void showEditModeMultiSelect();
    }

    private static String TAG = "[Folder].FolderGridFragment";
    /**
     * Message code for a delayed move attempt; arg1 carries the target position across all pages
     * and arg2 the source's position in the cache.
     */
    private static final int MSG_TRY_MOVE = 789;

    private BaseController mBaseController;
    private KnoxFolderAppInfoAdapter mKnoxAppAdapter;
    private Activity mActivity;
    private AppListCache mAppListCache;
    private int mPageIndex = 0;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Last drag action seen by onDrag; the handler stops applying moves once it is
     * ACTION_DRAG_ENDED.
     */
    private int mDragState;
    CustomizeGridView mGridMain = null;
    /**
     * These are static, so all page fragments share them. sRealtimePositionOfAll is the spot under
     * the pointer now, sDelayedPositionOfAll is the spot last applied or the source's start spot,
     * and destPosition is the target of the last applied move. -1 means none, and all three are
     * reset when a drag ends.
     */
    private static int sDelayedPositionOfAll = -1, sRealtimePositionOfAll = -1, destPosition = -1;
    @Inject
    FolderLifecycleOwner folderLifecycleOwner;
    @Inject
    PackageManagementUseCase mPackageManagementUseCase;
    @Inject
    SubscriptionManager mSubscriptionManager;

    /**
     * Returns false, so key events are never consumed here.
     */
    private View.OnKeyListener mKeyListener = (v, keyCode, event) -> false;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once the drag has ended the message is left unhandled and nothing moves.
            if (msg.what == MSG_TRY_MOVE && mDragState != DragEvent.ACTION_DRAG_ENDED) {
                int posOfAll = msg.arg1;
                int sourcePosition = msg.arg2;
                // Acts only if the pointer is still over the target this message was sent for;
                // otherwise the move is dropped, though the message still counts as handled.
                if (GridFragment.sRealtimePositionOfAll == posOfAll) {
                    // Index within the page for the outline; with 12 apps per page, target 29
                    // gives 5.
                    int dir = posOfAll % DeviceProfile.maxAppsPerPage;
                    mGridMain.showOutline(dir);
                    if (mKnoxAppAdapter.moveItemAndView(sourcePosition, posOfAll)) {
                        GridFragment.this.notifyDataSetChanged();
                    }
                    // Records the applied target so drag end knows where the item landed, and so
                    // later location events on this same spot schedule nothing.
                    destPosition = posOfAll;
                    sDelayedPositionOfAll = posOfAll;
                }
                return true;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because folderLifecycleOwner is one of the injected fields.
        SFApplication.getFolderActivityComponent().inject(this);
        folderLifecycleOwner.observeFolderLifecycle(this);
        Bundle args = getArguments();
        // Without arguments the fragment shows page 0.
        if (args != null)
            mPageIndex = getArguments().getInt("pageIndex");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The cache lookup below relies on the host activity being a BaseController.
        if(activity instanceof BaseController) {
            mBaseController = (BaseController) activity;
        }
        mAppListCache = mBaseController.getAppListCache();
    }

    @Override
    public void onDetach() {
        // Cleared on detach; onDrag checks mActivity and ignores events once it is null.
        mActivity = null;
        mAppListCache = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView mPageIndex=" + mPageIndex + " " + this);
        View rootView = inflater.inflate(R.layout.knox_app_gridview, container, false);

        mGridMain = (CustomizeGridView) rootView.findViewById(R.id.knox_app_list);
        mGridMain.attachPresenter(mBaseController.getPresenter());
        mBaseController.onPageCreated(mGridMain);
        mGridMain.setOnKeyListener(mKeyListener);
        // The column count comes from DeviceProfile.maxGridXCount.
        mGridLayoutManager = new GridLayoutManager(mActivity, DeviceProfile.maxGridXCount) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // After each layout pass, the host is told that icon layout is complete, but only
                // if the AI suggestion app has a view in this page's adapter and the host
                // implements IconLayoutCompleteListener.
                KnoxAppInfo aiApp = mAppListCache.findApp(AISuggestion.getPackageName());
                if(GridFragment.this.getViewForAppInfo(aiApp,0) != null && GridFragment.this.getActivity() instanceof IconLayoutCompleteListener) {
                    ((IconLayoutCompleteListener) GridFragment.this.getActivity()).onLayoutComplete();
                }
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during child layout is logged and swallowed, so the
                // interrupted pass ends without crashing.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e(TAG, "IOOBE in RecyclerView");
                }
            }
        };
        // With auto measure off, the grid is not sized from its children; children are recycled
        // into the pool when the grid is detached.
        mGridLayoutManager.setAutoMeasureEnabled(false);
        mGridLayoutManager.setRecycleChildrenOnDetach(true);
        mGridMain.setLayoutManager(mGridLayoutManager);
        mGridMain.setOnMultiSelectListner(GridFragment.this);
        mKnoxAppAdapter = new KnoxFolderAppInfoAdapter(mActivity, mPageIndex);
        mGridMain.setAdapter(mKnoxAppAdapter);
        // Each created view gets a new listener, which registers itself as a publisher in its
        // constructor.
        GridDragListener dragListener = new GridDragListener();
        mGridMain.setOnDragListener(dragListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView mPageIndex=" + mPageIndex + " " + this);
        // Releases the adapter, view pool and multi-select listener so the grid holds no reference
        // to them after the view is destroyed.
        mGridMain.setAdapter(null);
        mGridMain.setRecycledViewPool(null);
        mGridMain.setOnMultiSelectListner(null);
        super.onDestroyView();
    }

    public void notifyDataSetChanged() {
        mKnoxAppAdapter.notifyDataSetChanged();
    }

    public void notifyStateChanged() {
        mKnoxAppAdapter.notifyStateChanged();
    }

    public boolean notifyItemRemoved(KnoxAppInfo appInfo) {
        return mKnoxAppAdapter.notifyItemRemoved(appInfo);
    }

    public boolean notifyItemChanged(KnoxAppInfo appInfo) {
        return mKnoxAppAdapter.notifyItemChanged(appInfo);
    }

    /**
     * Keeps the page at no more than maxAppsPerPage items: with 12 per page and 12 items, item 11
     * is removed before the new one is inserted at position.
     */
    public void notifyItemInserted(int position, KnoxAppInfo appInfo) {
        int itemCount = mKnoxAppAdapter.getItemCount();
        // Shifting
        if (itemCount >= DeviceProfile.maxAppsPerPage) {
            mKnoxAppAdapter.notifyItemRemoved(itemCount - 1);
        }
        mKnoxAppAdapter.notifyItemInserted(position, appInfo);
    }

    public View getLastVisibleView() {
        // The layout manager's adapter position is used as a child index of the grid.
        int last = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
        View v = mGridMain.getChildAt(last);
        return v;
    }

    public View getFirstVisibleView() {
        int first = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
        View v = mGridMain.getChildAt(first);
        return v;
    }

    /**
     * pos is ignored; the adapter finds the view, and the result is null while no adapter exists.
     */
    public View getViewForAppInfo(KnoxAppInfo appInfo, int pos) {
        View v = null;
        if (mKnoxAppAdapter != null) {
            v = mKnoxAppAdapter.getViewForApp(appInfo);
        }
        return v;
    }

    /**
     * Annotated for ON_PAUSE, so a lifecycle that dispatches to this observer cancels any drag in
     * progress when paused.
     */
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void cancelDrag() {
        mGridMain.cancelDragAndDrop();
    }

    class GridDragListener implements View.OnDragListener, DragPublisher {
        @SuppressWarnings("FieldCanBeLocal")
        private KnoxAppInfo sourceAppInfo;

        /**
         * Turns a column on a page into a position across all pages: with 12 per page, page 2 and
         * column 5 give 29. Page 0, or a negative column, returns the column unchanged, so -1
         * stays -1.
         */
        private int positionOfAllPages(int destination_apage_index, int col) {
            return (destination_apage_index > 0 && col >= 0) ? col
                    + destination_apage_index * DeviceProfile.maxAppsPerPage : col;
        }

        public GridDragListener() {
            mSubscriptionManager.registerPublisher(6, this);
        }

        @Override
        public boolean onDrag(View view, DragEvent event) {
            // Events without local state are rejected, and so is anything after detach; returning
            // false on ACTION_DRAG_STARTED stops this view from receiving the rest of that drag.
            if (null == event.getLocalState() || mActivity == null) {
                return false;
            }
            int currentPage = mBaseController.getCurrentPage();
            int eventX = Math.round(event.getX());
            int eventY = Math.round(event.getY());
            int itemNum = mGridMain.pointToPosition(eventX, eventY);
            mDragState = event.getAction();
            switch (event.getAction()) {
                // Every page clears its outline, but only the current page commits or reverts the
                // order.
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.d(TAG, ">>ACTION_DRAG_ENDED ");
                    mGridMain.clearOutline();
                    if(currentPage == mPageIndex){
                        handleDragEnded();
                    }
                    sourceAppInfo = null;
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.d(TAG, ">> ACTION_DRAG_ENTERED page = " + mPageIndex);
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.d(TAG, ">>ACTION_DRAG_STARTED ");
                    // Every page records the dragged item, since any page may be current when the
                    // drag ends.
                    sourceAppInfo = DragManager.getInstance().getDragItem();
                    if(currentPage == mPageIndex){
                        mGridMain.dragStart(sourceAppInfo, sourceAppInfo.getPositionOfAll() % DeviceProfile.maxAppsPerPage);
                        // The backup lets drag end revert the cache when no move is committed; the
                        // delayed position starts at the source's spot so hovering there schedules
                        // nothing.
                        mAppListCache.backupPosition();
                        sDelayedPositionOfAll = sourceAppInfo.getPositionOfAll();
                        handleDragStart();
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.d(TAG, ">> ACTION_DRAG_EXITED page = " + mPageIndex);
                    // Resetting the realtime spot makes pending move messages no longer match, so
                    // they are dropped.
                    GridFragment.sRealtimePositionOfAll = -1;
                    break;
                case DragEvent.ACTION_DROP:
                    Log.d(TAG, ">>ACTION_DROP ");
                    handleActionDrop();
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    if(currentPage == mPageIndex){
                        int lastPositionOnPage = mGridLayoutManager.findLastVisibleItemPosition();
                        // A point past the last visible item maps to the last visible item
                        if (itemNum == -1 && lastPositionOnPage != -1) {
                            View lastView = mGridMain.getChildAt(lastPositionOnPage);
                            if (lastView != null && (eventX > lastView.getRight() && eventY > lastView.getTop()
                                    || eventY > lastView.getBottom())) {
                                itemNum = lastPositionOnPage;
                            }
                        }
                        // Positions past the last visible item are clamped to it.
                        if (itemNum > lastPositionOnPage) {
                            itemNum = lastPositionOnPage;
                        }
                        handleDelayedActionDragLocation(itemNum, sourceAppInfo, currentPage);
                    }
                    break;
            }
            return true;
        }

        private void handleDragStart() {
            dragStartPublish();
        }

        private void handleDragEnded() {
            // If dest is any position
            if (destPosition != -1 && destPosition < mAppListCache.size() && !mHandler.hasMessages(MSG_TRY_MOVE)) {
                // The source's current index in the cache selects the item originally at that
                // index, and that item becomes the drop target.
                int sourcePosition = mAppListCache.getPosition(sourceAppInfo);
                KnoxLog.i(TAG, "[ACTION_DROP] toPosition: " + sourcePosition + "Origin size" + mAppListCache.getOriginSize());
                // If position is valid
                if (sourcePosition != -1 && sourcePosition < mAppListCache.getOriginSize()) {
                    KnoxAppInfo destAppInfo = mAppListCache.getOrigin(sourcePosition);

                    long destDbID = destAppInfo.getDbId();
                    long sourceDbID = sourceAppInfo.getDbId();
                    KnoxLog.i(TAG, "[ACTION_DROP] sourceDbID: " + sourceDbID + " sourceName: " + sourceAppInfo.mName + " sourcePosition: " + sourceAppInfo.position + " -> destName:" + destAppInfo.mName + " destDbID: " + destDbID + " destPosition: " + destAppInfo.position);
                    // Dropping back on the same item, with the same database ID, writes nothing;
                    // otherwise the use case reorders for the current user and the cache is
                    // updated from both original positions.
                    if (sourceDbID != destDbID ) {
                        mPackageManagementUseCase.reOrderAfterDrop(sourceDbID, destDbID, UserHandleWrapper.semGetIdentifier(mBaseController.getCurrentUserHandle()));
                        int sourceOrigPosition = sourceAppInfo.position;
                        int destOrigPosition = destAppInfo.position;
                        mAppListCache.changedPosition(sourceOrigPosition, destOrigPosition);
                    }
                }
            } else {
                // Positions backed up at drag start are restored when no move was applied, when
                // the target lies beyond the cache, or when a move is still pending.
                mAppListCache.revertPosition();
            }

            DragManager.getInstance().endDrag();
            // Refreshes the cell where the item landed: with 12 per page on page 2, position 29
            // refreshes index 5. Without a move the source's own position is used.
            int position = destPosition!=-1?destPosition:sourceAppInfo.position;
            int indexInPage = position - DeviceProfile.maxAppsPerPage*mPageIndex;

            mKnoxAppAdapter.notifyItemChanged(indexInPage);
            dragEndPublish();

            // Clears the shared statics so the next drag, on any page, starts fresh.
            destPosition = -1;
            sDelayedPositionOfAll = -1;
            sRealtimePositionOfAll = -1;
        }

        private void handleActionDrop() { }

        private void handleDelayedActionDragLocation(int itemNum, KnoxAppInfo appInfo, int currentPage) {

            int positionOfAll = positionOfAllPages(currentPage, itemNum);

            // A new hover spot schedules a move 200 ms later, while returning to the spot already
            // applied cancels pending moves instead. Several messages may be queued, but the
            // handler applies only the one matching the latest spot.
            if (positionOfAll > -1 && positionOfAll != sRealtimePositionOfAll) {
                sRealtimePositionOfAll = positionOfAll;

                if (sRealtimePositionOfAll != sDelayedPositionOfAll) {
                    Message message = new Message();
                    message.what = MSG_TRY_MOVE;
                    message.arg1 = positionOfAll;
                    // This is the source's current index in the cache, read when the message is
                    // sent.
                    message.arg2 = mAppListCache.getPosition(appInfo);
                    mHandler.sendMessageDelayed(message, 200);
                } else {
                    mHandler.removeMessages(MSG_TRY_MOVE);
                }
            } else {
                Log.d(TAG, "do nothing. posOfAll=" + positionOfAll + ", sRealtimePositionOfAll=" + sRealtimePositionOfAll
                        + ", sDelayedPositionOfAll=" + sDelayedPositionOfAll);
            }
        }

        private void dragStartPublish() {
            mSubscriptionManager.publishEvent(2, this);
        }

        private void dragEndPublish() {
            mSubscriptionManager.publishEvent(4, this);
        }
    }
}
