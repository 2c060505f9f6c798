/*
 * Supplies one GridFragment per page of the app grid, taking the page count from AppListCache. It
 * keeps a map from logical page index to the fragment it holds, so app-level events such as
 * insert, remove, update or reorder reach the right page. In right-to-left layouts, ViewPager
 * positions are mirrored into logical indices in instantiateItem and destroyItem before the map is
 * touched. notifyPageDataSetChanged re-reads the page count and, when forced, makes
 * getItemPosition return POSITION_NONE so every page is rebuilt. All page RecyclerViews share one
 * recycled view pool, which onPageCreated attaches.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.HashMap;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "[Folder]." + PagerAdapter.class.getSimpleName();
    private AppListCache mAppInfoCache;
    /**
     * True only while notifyPageDataSetChanged runs super.notifyDataSetChanged, during which
     * getItemPosition reports every page as removed.
     */
    private boolean mForce;
    private RecyclerView.RecycledViewPool mSharedRecyclerViewPool;
    private int numFragments;
    /**
     * Page count from before the current refresh, used by destroyItem to undo the RTL mirroring
     * with the count that was in effect when the page was placed.
     */
    private int numFragmentsOld;
    /**
     * Keyed by logical page index, which is also the pageIndex argument. Entries exist only for
     * pages currently instantiated, so lookups for other pages return null.
     */
    private HashMap<Integer, GridFragment> fragmentsList;

    public PagerAdapter(FragmentManager fragmentManager, AppListCache appListCache) {
        super(fragmentManager);
        this.numFragments = 0;
        this.fragmentsList = null;
        this.mForce = false;
        setup(appListCache);
    }

    /**
     * An NullPointerException from the base class's finishUpdate is logged and swallowed instead
     * of propagating.
     */
    public void finishUpdate(ViewGroup viewGroup) {
        try {
            super.finishUpdate(viewGroup);
        } catch (NullPointerException e) {
            KnoxLog.e(TAG, "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate" + e.getMessage());
        }
    }

    private void setup(AppListCache appListCache) {
        Log.d(TAG, "setup called. " + this);
        this.mAppInfoCache = appListCache;
        this.numFragments = this.mAppInfoCache.getPageCount();
        this.numFragmentsOld = this.numFragments;
        this.fragmentsList = new HashMap<>();
        this.mSharedRecyclerViewPool = new RecyclerView.RecycledViewPool() {
            public RecyclerView.ViewHolder getRecycledView(int viewType) {
                return super.getRecycledView(viewType);
            }

            public void putRecycledView(RecyclerView.ViewHolder viewHolder) {
                super.putRecycledView(viewHolder);
            }

            public String toString() {
                return "ViewPool in adapter@" + Integer.toHexString(hashCode());
            }
        };
        // Pool for view type 10 is sized to three times the per-page app count, so a page's
        // holders can be reused when neighbouring pages are recreated.
        this.mSharedRecyclerViewPool.setMaxRecycledViews(10, DeviceProfile.maxAppsPerPage * 3);
    }

    /**
     * Returns null for a page that is not currently held.
     */
    public GridFragment getPosition(int position) {
        return this.fragmentsList.get(position);
    }

    public int getCount() {
        return this.numFragments;
    }

    public int getItemPosition(Object obj) {
        // Returns -1 (POSITION_UNCHANGED) for pages whose pageIndex is still below the page count.
        // Otherwise it returns -2 (POSITION_NONE), which makes ViewPager destroy the page. A
        // missing pageIndex defaults to Integer.MAX_VALUE, so such a fragment is treated as out of
        // range.
        if (!this.mForce && (obj instanceof GridFragment)) {
            GridFragment gridFragment = (GridFragment) obj;
            int itemPosition = super.getItemPosition(obj);
            if (DeviceProfile.isRTL) {
                if (itemPosition == -1 || itemPosition == -2) {
                    return -2;
                }
                int i = gridFragment.getArguments().getInt("pageIndex", Integer.MAX_VALUE);
                if (i < this.numFragments) {
                    return -1;
                }
                // An index at or beyond the count yields count - index - 1, e.g. index 3 with 3
                // pages gives -1.
                return getCount() - i - 1;
            } else if (gridFragment.getArguments().getInt("pageIndex", Integer.MAX_VALUE) < this.numFragments) {
                return -1;
            }
        }
        return -2;
    }

    public Fragment getItem(int position) {
        GridFragment gridFragment;
        // Reuses a fragment already mapped at this index, so a page object is created only once
        // per held index.
        GridFragment gridFragment2 = (GridFragment) this.fragmentsList.get(Integer.valueOf(position));
        if (gridFragment2 == null) {
            Bundle bundle = new Bundle();
            // The index is stored in the arguments so getItemPosition can read it back later.
            bundle.putInt("pageIndex", position);
            gridFragment2 = new GridFragment();
            gridFragment2.setArguments(bundle);
            this.fragmentsList.put(Integer.valueOf(position), gridFragment2);
            gridFragment = gridFragment2;
            Log.i(TAG, "getItem GridFragment created. position=" + position + " fragments=" + this.fragmentsList.size() + " " + this);
        } else {
            gridFragment = gridFragment2;
        }
        return gridFragment;
    }

    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Log.d(TAG, "instantiateItem called. position=" + position);
        if (DeviceProfile.isRTL) {
            // Mirrors the pager position into a logical page, e.g. pager position 0 of 3 pages
            // maps to page 2.
            position = (this.numFragments - position) - 1;
        }
        Object instantiateItem = super.instantiateItem(viewGroup, position);
        GridFragment gridFragment = instantiateItem instanceof GridFragment ? (GridFragment) instantiateItem : null;
        // Registers fragments restored by the base class without going through getItem, skipping
        // any fragment that is already mapped.
        if (gridFragment != null && !this.fragmentsList.containsValue(gridFragment)) {
            this.fragmentsList.put(Integer.valueOf(position), gridFragment);
        }
        return instantiateItem;
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        Log.d(TAG, "destroyItem called. position=" + position + " container=" + viewGroup + " object=" + obj);
        if (DeviceProfile.isRTL) {
            // Uses the old count, so pages placed before a count change are removed under the key
            // they were stored with.
            position = (this.numFragmentsOld - position) - 1;
        }
        this.fragmentsList.remove(Integer.valueOf(position));
        super.destroyItem(viewGroup, position, obj);
    }

    /**
     * Refreshes every held page except the given one, for example the page where the reorder
     * happened.
     */
    public void notifyAppOrderChangedToOtherPages(int notifyExceptPage) {
        for (Integer intValue : this.fragmentsList.keySet()) {
            int pageNumber = intValue.intValue();
            if (pageNumber != notifyExceptPage) {
                ((GridFragment) this.fragmentsList.get(Integer.valueOf(pageNumber))).notifyDataSetChanged();
            }
        }
    }

    public void notifyAppInfoChanged() {
        for (GridFragment gridFragment : this.fragmentsList.values()) {
            gridFragment.notifyDataSetChanged();
        }
    }

    public void onPageCreated(ViewGroup viewGroup) {
        if (viewGroup instanceof RecyclerView) {
            ((RecyclerView) viewGroup).setRecycledViewPool(this.mSharedRecyclerViewPool);
        }
    }

    /**
     * The old count stays in numFragmentsOld only for the duration of the super call, where
     * ViewPager calls getItemPosition and destroyItem. Afterwards both counts are equal again and
     * mForce is reset.
     */
    public void notifyPageDataSetChanged(boolean force) {
        this.numFragmentsOld = this.numFragments;
        this.numFragments = this.mAppInfoCache.getPageCount();
        this.mForce = force;
        super.notifyDataSetChanged();
        this.mForce = false;
        this.numFragmentsOld = this.numFragments;
    }

    public void notifyStateChanged() {
        for (GridFragment gridFragment : this.fragmentsList.values()) {
            gridFragment.notifyStateChanged();
        }
    }

    public void notifyItemInserted(KnoxAppInfo appInfo, int currentPage) {
        // Splits the global index into page and slot, e.g. index 25 with 12 apps per page gives
        // page 2, slot 1.
        int pageNumberOnAllApps = appInfo.getPositionOfAll() / DeviceProfile.maxAppsPerPage;
        int positionOnPage = appInfo.getPositionOfAll() % DeviceProfile.maxAppsPerPage;
        GridFragment gridFragment = getPosition(pageNumberOnAllApps);
        if (gridFragment != null) {
            gridFragment.notifyItemInserted(positionOnPage, appInfo);
        } else if (Math.abs(currentPage - pageNumberOnAllApps) <= 1) {
            Log.d(TAG, "itemAdded() GridFragment is null. page=" + pageNumberOnAllApps + " currentPage=" + currentPage);
        }
    }

    public void notifyItemRemoved(List<KnoxAppInfo> removeAppInfos, int currentPage) {
        for (KnoxAppInfo knoxAppInfo : removeAppInfos) {
            if (knoxAppInfo != null) {
                // Tries each held page until one reports the app removed. The page computed below
                // is used only for the log message.
                for (int index = 0; index < getCount(); index++) {
                    int page = knoxAppInfo.getPositionOfAll() / DeviceProfile.maxAppsPerPage;
                    GridFragment mAssociatedFragment = getPosition(index);
                    if (mAssociatedFragment == null) {
                        if (Math.abs(currentPage - page) <= 1) {
                            Log.d(TAG, "itemRemoved() GridFragment is null. page=" + index + " currentPage=" + currentPage);
                        }
                    } else if (mAssociatedFragment.notifyItemRemoved(knoxAppInfo)) {
                        break;
                    }
                }
            } else {
                Log.e(TAG, "itemRemoved: trying to remove already removed item");
            }
        }
    }

    public void notifyDataSetChanged(int mCurrentPageNumber) {
        GridFragment mAssociatedFragment = getPosition(mCurrentPageNumber);
        if (mAssociatedFragment == null) {
            Log.d(TAG, "onBadgeCountChanged : GridFragment is null ");
        } else {
            mAssociatedFragment.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first page that reports the app changed.
     */
    public void notifyItemUpdated(KnoxAppInfo appInfo) {
        for (int index = 0; index < getCount(); index++) {
            GridFragment mAssociatedFragment = getPosition(index);
            if (mAssociatedFragment != null && mAssociatedFragment.notifyItemChanged(appInfo)) {
                return;
            }
        }
    }

    /**
     * Returns null when the app's page is not currently held.
     */
    public View findViewForApp(KnoxAppInfo info) {
        GridFragment gridFragment = getPosition(info.getPageNumber());
        if (gridFragment == null) {
            return null;
        }
        return gridFragment.getViewForAppInfo(info, info.getPositionOnPage());
    }
}
