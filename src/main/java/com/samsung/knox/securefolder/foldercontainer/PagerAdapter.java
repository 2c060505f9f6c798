/*
 * Supplies the pages of a paged app grid as GridFragment instances, one for each page the
 * AppListCache reports. Live fragments are kept in a map keyed by logical page index. getItem and
 * instantiateItem add to the map and destroyItem removes from it, so getPosition and the broadcast
 * methods reach only pages that currently exist. In right-to-left layouts the pager position is
 * mirrored before it is used as a key. notifyDataSetChanged(boolean) rereads the page count, can
 * force every page to be rebuilt, and in desktop mode updates the left and right page indicators.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.view.AppListCache;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.HashMap;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = PagerAdapter.class.getSimpleName();
    /**
     * Page count returned by getCount; it is refreshed from the cache only in setup and
     * notifyDataSetChanged.
     */
    private int numFragments = 0;
    /**
     * Count before the latest refresh. destroyItem mirrors RTL positions against it, and it holds
     * the old count while super.notifyDataSetChanged runs.
     */
    private int numFragmentsOld = 0;
    /**
     * Keys are logical page indexes, already unmirrored in RTL, so the same key names the same
     * page in either direction.
     */
    private HashMap<Integer, GridFragment> fragmentsList = null;
    /**
     * True only during the base notification in notifyDataSetChanged(true), so getItemPosition
     * reports every page as gone.
     */
    private boolean mForce = false; //force destroy and instantiate items

    private AppListCache mAppInfoCache;
    private RecyclerView.RecycledViewPool mSharedRecylerViewPool ;

    public PagerAdapter(FragmentManager fm, AppListCache appListCache) {
        super(fm);
        setup(appListCache);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the base commit is logged and swallowed; any other exception
        // still reaches the caller.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            KnoxLog.e(TAG, "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate" + nullPointerException.getMessage());
        }
    }

    private void setup(AppListCache appListCache) {
        Log.d(TAG, "setup called. " + this);
        mAppInfoCache = appListCache;
        // Both counts start equal, so the first RTL destroyItem mirrors against the same count as
        // instantiateItem.
        numFragments = mAppInfoCache.getPageCount();
        numFragmentsOld = numFragments;
        fragmentsList = new HashMap<Integer, GridFragment>();
        mSharedRecylerViewPool = new RecyclerView.RecycledViewPool() {
            @Override
            public RecyclerView.ViewHolder getRecycledView(int i) {
                RecyclerView.ViewHolder vh = super.getRecycledView(i);
                return vh;
            }

            @Override
            public void putRecycledView(RecyclerView.ViewHolder scrap) {
                super.putRecycledView(scrap);
            }

            @Override
            public String toString() {
                return "ViewPool in adapter@" + Integer.toHexString(hashCode());
            }
        };
        // Up to three pages' worth of holders of view type 10 are kept for reuse; for example, 20
        // apps per page allows 60 holders.
        mSharedRecylerViewPool.setMaxRecycledViews(10,
                DeviceProfile.maxAppsPerPage * 3);
    }

    /**
     * Returns null for a page that was never created or has already been destroyed.
     */
    public GridFragment getPosition(int position) {
        GridFragment currFrag = fragmentsList.get(position);
        return currFrag;
    }

    @Override
    public int getCount() {
        return numFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // A page stays in place only when not forced and its pageIndex is below the current count;
        // if the count drops from 3 to 2, page 2 gets POSITION_NONE. A missing pageIndex reads as
        // Integer.MAX_VALUE, which is never below the count.
        if ( !mForce
                && object instanceof GridFragment ) {
            GridFragment fr = (GridFragment) object;
            int position = fr.getArguments().getInt("pageIndex", Integer.MAX_VALUE);
            if (position < numFragments) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        int pos = position;
        GridFragment fragment = fragmentsList.get(pos);

        if (fragment == null) {
            Bundle args = new Bundle();
            // getItemPosition reads this index later to decide whether the page survives a
            // refresh.
            args.putInt("pageIndex", pos);

            fragment = new GridFragment();
            fragment.setArguments(args);

            fragmentsList.put(pos, fragment);

            Log.i(TAG, "getItem GridFragment created. position=" + position + " fragments=" + fragmentsList.size() + " " + this);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem called. position=" + position);
        if ((DeviceProfile.isRTL)){
            // Mirrors the position; with 4 pages, position 0 becomes page 3 and position 3 becomes
            // page 0.
            position = numFragments - position - 1;
        }
        Object obj = super.instantiateItem(container, position);
        if(obj instanceof GridFragment){
            GridFragment childFragment = (GridFragment) obj;
            // A fragment the base class restores from saved state does not pass through getItem,
            // so it is registered here unless the map already holds it.
            if (!fragmentsList.containsValue(childFragment)) {
                fragmentsList.put(position, childFragment);
            }
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "destroyItem called. position=" + position + " container=" + container + " object=" + object);
        if (DeviceProfile.isRTL) {
            // Mirrors against the pre-refresh count, because the item being destroyed was placed
            // under that layout.
            position = numFragmentsOld - position - 1;
        }
        // The entry is removed before the base class drops the fragment, so getPosition and the
        // notify loops skip this page from now on.
        fragmentsList.remove(position);
        super.destroyItem(container, position, object);
    }

    public void notifyAppOrderChangedToOtherPages(int dragFromPage) {
        for (int pageNo: fragmentsList.keySet()) {
            // notify only to other pages
            if (pageNo != dragFromPage) {
                fragmentsList.get(pageNo).notifyDataSetChanged();
            }
        }
    }

   public void onPageCreated(RecyclerView recyclerView) {
        // Every page's RecyclerView shares this one pool, so holders freed on one page can be
        // reused on another.
        recyclerView.setRecycledViewPool(mSharedRecylerViewPool);
    }

    public void notifyDataSetChanged(boolean force) {
        numFragmentsOld = numFragments;
        numFragments = mAppInfoCache.getPageCount();
        if (DesktopModeHelper.isDesktopMode()){
            int currentPosition;
            try{
                FolderContainer folderContainer = FolderContainer.getInstance();
                currentPosition = folderContainer.mPager.getCurrentItem();
                // Right shows only when a later page exists; for example, 3 pages with current
                // item 1 gives 2 < 3, so visible. Left shows when the current item is above 0.
                folderContainer.pager_right_dex_indicator.setVisibility(
                        (getCount() > 1 && (currentPosition+1 < getCount())) ? View.VISIBLE : View.GONE);
                folderContainer.pager_left_dex_indicator.setVisibility(
                        (getCount() > 1 && currentPosition > 0) ? View.VISIBLE : View.GONE);
            } catch (Exception e){
                // Any failure while reading the container is logged, and the refresh continues.
                Log.e(TAG,"notifyDataSetChanged: exception in dex mode ",e);
            }
        }
        // Forcing lasts only for the base notification and is cleared right after it.
        mForce = force;
        super.notifyDataSetChanged();
        mForce = false;
        // After the base pass, the old count matches the new one, ready for the next refresh.
        numFragmentsOld = numFragments;
    }

    public void notifyStateChanged() {
        for (GridFragment page: fragmentsList.values()) {
            page.notifyStateChanged();
        }
    }
}
