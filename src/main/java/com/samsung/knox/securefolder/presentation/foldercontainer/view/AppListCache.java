/*
 * Holds the ordered list of apps shown in a paged grid, where each page holds
 * DeviceProfile.maxAppsPerPage items and an app's list index maps to a page and a slot. Items are
 * inserted at their own position field, and page helpers turn that flat list into page counts and
 * per-page lookups. For a drag reorder, backupPosition snapshots the order into mOriginList;
 * afterwards either changedPosition commits the new order and drops the snapshot, or
 * revertPosition restores it. The origin getters work only while a snapshot exists.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.util.Log;

import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListCache {
	private final List<KnoxAppInfo> mItems = new ArrayList<>();
	private List<KnoxAppInfo> mOriginList = null;

	private static final String CLASS_NAME = AppListCache.class.getSimpleName();
	private static final String TAG = "[Folder]." + CLASS_NAME + AppListCache.class.hashCode();

	private int getMaxCountPerPage(){
		// Page maths needs a loaded device profile; before it has been loaded every page helper
		// throws.
		if (!DeviceProfile.loadedAtleastOnce)
			throw new RuntimeException("Fix it");
		return DeviceProfile.maxAppsPerPage;
	}

	public int size(){
		Log.d(TAG, "size="+ mItems.size());
		return mItems.size();
	}

	public void put(KnoxAppInfo item) {
		synchronized (mItems) {
			Log.d(TAG, "put position="+item.position+", item="+item);
			// Valid positions run from 0 to size inclusive, so an item can also be added at the
			// end.
			if (item.position >= 0 && mItems.size() >= item.position) {
				mItems.add(item.position, item);
			} else {
                Log.e(TAG, "fix it. size="+mItems.size()+" put position="+item.position);
                // Clamp the invalid position into range and retry
                item.position = mItems.size() > 0 ? mItems.size() -1 : 0;
				put(item);
			}
		}
	}

	public int indexOf(KnoxAppInfo item) {
		return mItems.indexOf(item);
	}

	public boolean contains(KnoxAppInfo item) {
	    KnoxAppInfo other = null;
        int index = indexOf(item);
        if (index >= 0) {
            other = mItems.get(index);
        }
        // indexOf matches by equals, and the found element must also share the item's hash code.
        return null != other && item.hashCode() == other.hashCode();
    }

	public boolean containsAt(KnoxAppInfo item, int index) {
		KnoxAppInfo other = null;
		if (index >= 0) {
			// An index past the end throws IndexOutOfBoundsException; only a negative index yields
			// false.
			other = mItems.get(index);
		}
		return (null != other && null != item && item.hashCode() == other.hashCode());
	}

	public void append(KnoxAppInfo item) {
		Log.d(TAG, "put position="+item.position+", item="+item);
		mItems.add(item);
	}

	public void putAll(List<KnoxAppInfo> items) {
		synchronized (mItems) {
			for (KnoxAppInfo item: items) {
				// Items are inserted one after another, so each later position is checked against
				// the list as grown by the earlier ones; out-of-range items are skipped, not
				// clamped.
				if (item.position >= 0 && mItems.size() >= item.position)
					mItems.add(item.position, item);
				else
					Log.e(TAG, "fix it. size="+mItems.size());
			}
		}
	}

	public void remove(KnoxAppInfo item) {
		Log.d(TAG, "remove position="+item.position+", dbId="+item.mDbId);
		mItems.remove(item);
	}

	public void removeAll(List<KnoxAppInfo> items) {
		synchronized (mItems) {
			Log.d(TAG, "removeAll items="+items);
			mItems.removeAll(items);
		}
	}

	public void clear() {
		synchronized (mItems) {
			Log.d(TAG, " clear "+hashCode());
			mItems.clear();
		}
	}

	public KnoxAppInfo get(int i) {
		return mItems.get(i);
	}
	public KnoxAppInfo findApp (String pkgName) {
		for (KnoxAppInfo item: mItems) {
			if (pkgName.equals(item.getPkgName())) {
				return item;
			}
		}
		return null;
	}
    public KnoxAppInfo findApp (String pkgName, String activityName) {
        for (KnoxAppInfo item: mItems) {
            if (pkgName.equals(item.getPkgName()) && activityName.equals(item.activityName)) {
                return item;
            }
        }
        return null;
    }

	public void dumpList(List<KnoxAppInfo> list) {
	    list.addAll(mItems);
	}

	public int getPageCount() {
		// Rounds up, e.g. 41 items at 20 per page gives 3 pages, and an empty list gives 0.
		return (int) Math.ceil( ((mItems.size() - 1 + 1) * 1.0f) / getMaxCountPerPage());
	}

	public int getItemCountAtPage(int page) {
		// Capped at one full page, e.g. 41 items at 20 per page gives 1 for page 2; a page past
		// the end gives a negative count.
		int count = mItems.size() - (getMaxCountPerPage() * page);
		count = (count >= getMaxCountPerPage()) ? getMaxCountPerPage() : count;
		return count;
	}

	public KnoxAppInfo getItem(int page, int position) {
		int index = (page * getMaxCountPerPage()) + position;
		return mItems.get(index);
	}

	public int getPosition(KnoxAppInfo item) {
		return mItems.indexOf(item);
	}

	public void moveItem(int fromPosition, int toPosition) {
		Log.d(TAG, "moveItem from="+fromPosition+", to="+toPosition);
		// toPosition is applied after the removal, so it counts positions in the shortened list.
		KnoxAppInfo item = mItems.remove(fromPosition);
		mItems.add(toPosition, item);
	}

	public void changedPosition(int fromPosition, int toPosition){
	    if (fromPosition > toPosition) {
	        int temp = fromPosition;
	        fromPosition = toPosition;
	        toPosition = temp;
        }
        // Renumbers only the moved range, so the position fields there match the list indexes
        // again.
        for (int i = fromPosition; i <= toPosition; i++) {
            mItems.get(i).position = i;
        }
        // Requires a prior backupPosition, otherwise mOriginList is null and this throws
        // NullPointerException.
        mOriginList.clear();
	    mOriginList = null;
    }

	public void backupPosition(){
	    mOriginList = new ArrayList<>();
	    // Copies references only, so the snapshot keeps the old order but shares the item objects
	    // and their position fields.
	    mOriginList.addAll(mItems);
    }

    public void revertPosition(){
	    mItems.clear();
	    // Restores the order only; position fields changed on the shared items are not restored.
	    mItems.addAll(mOriginList);

	    mOriginList.clear();
	    mOriginList = null;
    }

	public KnoxAppInfo getOrigin(int position){
		Log.d(TAG, "getOrigin positionOfAll="+position + ", app="+mOriginList.get(position));
		return mOriginList.get(position);
	}

	public int getOriginSize(){
		Log.d(TAG, "mOriginList size="+mOriginList.size());
		return mOriginList.size();
	}
}
