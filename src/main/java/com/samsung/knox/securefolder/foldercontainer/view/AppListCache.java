/*
 * Keeps the ordered KnoxAppInfo list for a paged app grid, where the list index is the position
 * across all pages and page arithmetic uses DeviceProfile.maxAppsPerPage. Drag reordering follows
 * a fixed order: backupPosition snapshots the list, moveItem changes it, and then either
 * changedPosition writes the new indexes into the items or revertPosition restores the snapshot.
 * Both of those drop the snapshot. getOrigin reads the snapshot, so it works only between a backup
 * and a commit or revert.
 */
package com.samsung.knox.securefolder.foldercontainer.view;

import android.util.Log;

import com.samsung.knox.securefolder.foldercontainer.AdAppInfo;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListCache {
    private static final String TAG = "AppListCache";
    private final List<KnoxAppInfo> mItems = new ArrayList<>();

    private List<KnoxAppInfo> mOriginList = null;

    /**
     * Throws while DeviceProfile has never loaded, so every page method below fails before the
     * first load.
     */
    private int getMaxCountPerPage() {
        if (!DeviceProfile.loadedAtleastOnce) {
            throw new RuntimeException("Fix it");
        }
        return DeviceProfile.maxAppsPerPage;
    }

    public int size() {
        Log.d(TAG, "size=" + mItems.size());
        return mItems.size();
    }

    public void put(KnoxAppInfo item) {
        Log.d(TAG, "put position=" + item.position + ", item=" + item);
        // Inserts only when position is at most the current size, for example 0 to 3 for a list of
        // 3. A larger position is logged and the item is dropped.
        if (mItems.size() >= item.position) {
            mItems.add(item.position, item);
        } else {
            Log.e(TAG, "fix it. size=" + mItems.size());
        }
    }

    public void append(KnoxAppInfo item) {
        Log.d(TAG, "put position=" + item.position + ", item=" + item);
        mItems.add(item);
    }

    /**
     * Items are inserted one by one, so each insert shifts later entries. Input sorted by
     * ascending position ends with each index equal to its position. Negative or too-large
     * positions are logged and skipped.
     */
    public void putAll(List<KnoxAppInfo> items) {
        for (KnoxAppInfo item : items) {
            if (item.position >= 0 && mItems.size() >= item.position) {
                mItems.add(item.position, item);
            } else {
                Log.e(TAG, "fix it. size=" + mItems.size());
            }
        }

    }

    public void remove(KnoxAppInfo item) {
        Log.d(TAG, "remove position=" + item.position + ", dbId=" + item.mDbId);
        mItems.remove(item);
    }

    public void removeAll(List<KnoxAppInfo> items) {
        Log.d(TAG, "removeAll items=" + items);
        mItems.removeAll(items);
    }

    public void clear() {
        Log.d(TAG, " clear ");
        mItems.clear();
    }

    /**
     * get KnoxAppInfo at positionOfAll
     */
    public KnoxAppInfo get(int positionOfAll) {
        return mItems.get(positionOfAll);
    }

    /**
     * Returns the first match by package name, or null when there is none.
     */
    public KnoxAppInfo findApp(String packageName) {
        for (KnoxAppInfo knoxApp : mItems) {
            if (packageName.equals(knoxApp.getPkgName())) {
                return knoxApp;
            }
        }
        return null;
    }

    public KnoxAppInfo findApp(String packageName, String className) {
        for (KnoxAppInfo knoxApp : mItems) {
            if (packageName.equals(knoxApp.getPkgName())
                    && className.equals(knoxApp.activityName)) {
                return knoxApp;
            }
        }
        return null;
    }

    public void dumpList(List<KnoxAppInfo> list) {
        list.addAll(mItems);
    }

    public int getPageCount() {
        // Computes ceil(size / perPage), for example 25 items at 12 per page gives ceil(2.08) = 3,
        // and an empty list gives 0.
        return (int) Math.ceil((1f * (0 + mItems.size() - 1 + 1)) / getMaxCountPerPage());
    }

    public int getItemCountAtPage(int page) {
        // Items left after the full pages before this one, capped at a page: with 25 items and 12
        // per page, page 0 gives 12 and page 2 gives 1.
        int count = mItems.size() - getMaxCountPerPage() * page;
        if (count >= getMaxCountPerPage()) {
            count = getMaxCountPerPage();
        }
        return count;
    }

    /**
     * get KnoxAppInfo at position within pageIndex
     */
    public KnoxAppInfo getItem(int pageIndex, int position) {
        // For example, page 1 position 3 at 12 per page reads index 15.
        int positionOfAll = getMaxCountPerPage() * pageIndex + position;
        return mItems.get(positionOfAll);
    }

    /**
     * True as soon as any item is not an AdAppInfo; a list of only ads, or an empty list, gives
     * false.
     */
    public boolean isExistApp() {
        boolean isExist = false;
        for (KnoxAppInfo app : mItems) {
            if (app instanceof AdAppInfo) {
                continue;
            } else {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public int getPosition(KnoxAppInfo app) {
        return mItems.indexOf(app);
    }

    public void moveItem(int from, int to) {
        Log.d(TAG, "moveItem from=" + from + ", to=" + to);
        // The item is removed first, so to is an index in the shortened list.
        KnoxAppInfo fromApp = mItems.remove(from);
        mItems.add(to, fromApp);
    }

    /**
     * Only indexes between from and to change after a move, so just that range is renumbered.
     * backupPosition must have run first, because the snapshot is cleared here.
     */
    public void changedPosition(int from, int to) {
        if (from > to) {
            int temp = from;
            from = to;
            to = temp;
        }

        for (int i = from; i <= to; i++) {
            KnoxAppInfo app = mItems.get(i);
            app.position = i;
        }

        mOriginList.clear();
        mOriginList = null;
    }

    public void backupPosition() {
        // Copies the item references, so later moves do not change the snapshot's order.
        mOriginList = new ArrayList<KnoxAppInfo>();
        mOriginList.addAll(mItems);
    }

    /**
     * Restores the order saved by backupPosition and needs that snapshot to exist.
     */
    public void revertPosition() {
        mItems.clear();
        mItems.addAll(mOriginList);

        mOriginList.clear();
        mOriginList = null;
    }

    /**
     * get original KnoxAppInfo at positionOfAll
     */
    public KnoxAppInfo getOrigin(int positionOfAll) {
        Log.d(TAG, "getOrigin positionOfAll=" + positionOfAll + ", app=" + mOriginList.get(positionOfAll));
        return mOriginList.get(positionOfAll);
    }
}
