/*
 * Adapter showing one page, mPageIndex, of app icons held in an AppListCache. The host activity
 * must be a FragmentActivity that implements BaseController, which supplies the cache, the
 * multi-select state and the badge setting. Binding reads each position's app info from the cache
 * and stores it as the item view's tag. Both the key listener and the tag-based lookups rely on
 * that tag, and the lookups match by object identity. moveItemAndView changes the cache before
 * sending move notifications. The key listener and mGridView exist only after attachment to a
 * RecyclerView, which the lookup methods need.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragManager;

public class KnoxFolderAppInfoAdapter extends RecyclerView.Adapter<KnoxFolderAppInfoAdapter.ItemViewHolder> {
    private static final String TAG = "[Folder].KnoxFolderAppInfo";
    private static final boolean DEBUG = !CommonUtils.isShipMode();
    private AppKeyListener mAppKeyListener;
    private Context mContext;
    private AppListCache mAppListCache;
    private int mPageIndex;
    public static final int DEFAULT_ITEM_VIEW_TYPE = 10;
    private BaseController mBaseController;
    private FragmentActivity mActivity;
    private RecyclerView mGridView;

    /**
     * Both casts fail unless the activity is a FragmentActivity implementing BaseController. The
     * cache reference is read once here and kept for the adapter's life.
     */
    public KnoxFolderAppInfoAdapter(Activity activity, int pageIndex) {
        this.showisAnimationRequired = false;
        mActivity = (FragmentActivity) activity;
        mContext = mActivity;
        mBaseController = (BaseController) activity;
        mAppListCache = mBaseController.getAppListCache();
        mPageIndex = pageIndex;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mGridView = recyclerView;
        // A single key listener per attached RecyclerView, shared by every item bound afterwards.
        mAppKeyListener = new AppKeyListener(mGridView, mActivity, mBaseController);
    }

    @Override
    public int getItemViewType(int position) {
        return DEFAULT_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Count comes from the cache for this page only, so it changes as soon as the cache
        // changes.
        return mAppListCache.getItemCountAtPage(mPageIndex);
    }

    private boolean showisAnimationRequired;

    public void notifyStateChanged() {
        // Records the multi-select state, then rebinds every visible item so checkboxes and
        // descriptions follow it.
        this.showisAnimationRequired = mBaseController.isMultiSelectMode();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Combines page and slot, e.g. page 2, position 5 gives 2005. Ids stay distinct across
        // pages only while a page holds fewer than 1000 items.
        return mPageIndex*1000 + position;
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears listeners and restores visibility and alpha, so settings from an earlier bind,
        // such as the 0.4 dimming, do not carry into the next one.
        holder.recycled();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        KnoxAppInfo info = mAppListCache.getItem(mPageIndex, position);
        holder.mIcon.setImageDrawable(info.getIcon());
        // Only the item currently being dragged is hidden. INVISIBLE keeps its cell in the layout,
        // and every other bind makes the view visible again so reused holders are not left hidden.
        if(info.equals(DragManager.getInstance().getDragItem())){
            holder.mViewTohide.setVisibility(View.INVISIBLE);
        }else{
            holder.mViewTohide.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnKeyListener(mAppKeyListener);
        holder.mName.setText(info.getName());
        String appName = info.getName();
        // In multi-select mode the spoken description gets the selection state appended after a
        // comma and space.
        if (mBaseController.isMultiSelectMode()) {
            String checkedState = info.getIsSelected() == 1 ?
                    mContext.getString(R.string.selected_accessibity) :
                    mContext.getString(R.string.not_selected_accessibity);
            appName = info.getName() + ", " + checkedState;
        }
        holder.itemView.setContentDescription(appName);
        // The tag is what the key listener casts to app info and what the lookup methods compare
        // against.
        holder.itemView.setTag(info);

        holder.mParent.onBindView(info, mBaseController.getBadgeSettingValue());
        // In multi-select mode, long click is disabled and the badge hidden. A checkbox appears
        // only for items whose addibleFlag is 4, checked from the selection state. If
        // removeableFlag is also 5, it is dimmed to 0.4 and shown unchecked whatever the
        // selection. Outside multi-select, long click is re-enabled and the checkbox hidden.
        if (mBaseController.isMultiSelectMode()) {
            holder.itemView.setLongClickable(false);
            holder.mBadgeIcon.setVisibility(View.GONE);
            if(info.addibleFlag == 4){
                holder.mAddIcon.showCheckBox(true, info.getIsSelected() == 1);
                if(info.removeableFlag == 5){
                    holder.mAddIcon.setAlpha(0.4f);
                    holder.mAddIcon.showCheckBox(true, false);
                }
            } else {
                holder.mAddIcon.hideCheckBox();
            }
        } else {
            holder.itemView.setLongClickable(true);
            holder.mAddIcon.hideCheckBox();
        }
    }

    @Override
    public KnoxFolderAppInfoAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be an AppIconView or this cast fails.
        AppIconView iconView = (AppIconView) LayoutInflater.from(mContext).inflate(R.layout.knox_app_folder_info2, parent, false);
        return new ItemViewHolder(iconView);
    }

    /**
     * Move the item in position[fromPosition] to position[toPosition]
     *
     * @param fromPosition The position of the item which will be moved.
     * @param toPosition The new position of the item.
     * @return true if the item moved to another page, false otherwise.
     */
    public boolean moveItemAndView(int fromPosition, int toPosition) {
        // Positions are global across pages. For example, with 20 apps per page, moving 18 to 23
        // is page 0 slot 18 to page 1 slot 3.
        int toGridPosition = toPosition % DeviceProfile.maxAppsPerPage;
        int toPageIndex = toPosition / DeviceProfile.maxAppsPerPage;
        int fromGridPosition = fromPosition % DeviceProfile.maxAppsPerPage;
        int fromPageIndex = fromPosition / DeviceProfile.maxAppsPerPage;
        // A negative source or a move onto itself changes nothing and reports no page change.
        if (fromPosition < 0 || (fromPosition == toPosition)) {
            return false;
        }
        // The cache is updated before notifying so that rebinding reads the new order.
        mAppListCache.moveItem(fromPosition, toPosition);

        if (fromPageIndex == toPageIndex) {
            notifyItemMoved(fromGridPosition, toGridPosition);
            return false;
        }
        // the page is changing
        else if (fromPageIndex < toPageIndex) {
            // remove the head view and add a bottom view
            notifyItemRemoved(0);
            notifyItemInserted(toGridPosition);
        } else {
            // remove the bottom view and add a head view
            notifyItemRemoved(getItemCount() - 1);
            notifyItemInserted(toGridPosition);
        }
        return true;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final AppIconView mParent;
        final ImageView mIcon;
        final View mViewTohide;
        final TextView mName;
        final TextView mBadgeIcon;
        final AnimatableCheckBox mAddIcon;

        /**
         * Child views are looked up once here so binding does not search the layout each time.
         */
        public ItemViewHolder(AppIconView itemView) {
            super(itemView);
            this.mParent = itemView;
            this.mViewTohide = itemView.findViewById(R.id.folder_grid_cell);
            this.mBadgeIcon = (TextView) itemView.findViewById(R.id.knox_app_badge_icon);
            this.mAddIcon = (AnimatableCheckBox) itemView.findViewById(R.id.knox_app_checkbox);
            this.mIcon = (ImageView) itemView.findViewById(R.id.knox_app_icon);
            this.mName = (TextView) itemView.findViewById(R.id.knox_app_name);
        }

        public void recycled() {
            itemView.setOnTouchListener(null);
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            itemView.setOnKeyListener(null);

            mName.setVisibility(View.VISIBLE);
            mIcon.setAlpha(1f);
            mAddIcon.setAlpha(1f);
        }
    }

    /**
     * Walks the attached children from last to first, using each index as an adapter position. The
     * first holder whose tag is this exact object (==, not equals) is notified as removed and
     * gives true; no match gives false.
     */
    public boolean notifyItemRemoved(KnoxAppInfo info) {
        for(int i = mGridView.getChildCount() - 1 ; i >= 0; i --){
            RecyclerView.ViewHolder viewHolder = mGridView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                Object tagObj = view.getTag();
                if (tagObj instanceof KnoxAppInfo && tagObj == info) {
                    notifyItemRemoved(i);
                    Log.d(TAG, "notifyItemRemoved() " + info + " i=" + i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * It searches all the child view of gridview, to find the view corresponding to your KnoxAppInfo.
     *
     * @param info    KnoxAppInfo of view to find.
     */
    public View getViewForApp(KnoxAppInfo info) {
        // Same identity search as notifyItemRemoved, returning the matching item view or null when
        // the app is not among the attached children.
        int childCount = mGridView.getChildCount();
        Log.d(AISuggestion.TAG, "getViewForApp: " + childCount);
        for (int i = childCount - 1; i >= 0; i--) {
            RecyclerView.ViewHolder viewHolder = mGridView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                Object tagObj = view.getTag();
                if (tagObj instanceof KnoxAppInfo && tagObj == info) {
                    Log.d(AISuggestion.TAG, "view fetched for " + info + " i=" + i);
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Same search again; the first exact-object match is rebound via notifyItemChanged.
     */
    public boolean notifyItemChanged(KnoxAppInfo info) {
        for (int i = mGridView.getChildCount() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder viewHolder = mGridView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                Object tagObj = view.getTag();
                if (tagObj instanceof KnoxAppInfo && tagObj == info) {
                    notifyItemChanged(i);
                    Log.d(TAG, "notifyItemChanged() " + info + " i=" + i);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Notifies only when the cache already holds this very object at that slot of this page, so
     * the cache must be updated first. Otherwise it logs an error and returns false without
     * notifying.
     */
    public boolean notifyItemInserted(int position, KnoxAppInfo info) {
        final KnoxAppInfo knox = mAppListCache.getItem(mPageIndex, position);
        boolean canNotify = false;
        if (info == knox) {
            notifyItemInserted(position);
            canNotify = true;
        } else {
            Log.e(TAG, "notifyItemInserted() different object. " + info + ", " + knox);
        }
        return canNotify;
    }
}
