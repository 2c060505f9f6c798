/*
 * Static helpers for the add-apps chooser screen. They merge app lists into a search list without
 * repeats, turn pending installs into package/activity string pairs, animate the empty-state
 * texts, launch app store activities for a given user, and wire, refresh and restore the grid and
 * its InstallableAppListAdapter. Most adapter and view helpers do nothing, or return zero or an
 * empty list, when the adapter or view is null, so callers may use them before the views exist.
 * Several helpers call back into AppChooserActivity to hide the keyboard, show the search layout
 * or refresh its spinner.
 */
package com.samsung.knox.securefolder.foldercontainer.addapps;

import android.widget.SemAdapterViewMembersKt;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.reflection.ActivityReflection;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alleno.path_animation.PathLineAnimationView;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AddAppsUtil {
	private final static String TAG = "SFAddAppsUtils";

	/**
	 * Builds the search list inside the list passed as offlineInstallableAppList. That list is
	 * emptied, then gets the appList entries, then any thirdPartyAppList entries it does not
	 * already contain. Example: appList [A,B] and thirdPartyAppList [B,C] give [A,B,C]. The same
	 * list object is returned, so the caller's list is changed in place.
	 */
	public static List<KnoxAppInfo> getListToSearch(List<KnoxAppInfo> appList,
			List<KnoxAppInfo> thirdPartyAppList,
			List<KnoxAppInfo> offlineInstallableAppList) {
		if(!offlineInstallableAppList.isEmpty()){
			offlineInstallableAppList.clear();
		}
		// The inner call runs first, so appList entries come before thirdPartyAppList entries.
		offlineInstallableAppList = createListSearch(thirdPartyAppList,
				createListSearch(appList, offlineInstallableAppList));
		KnoxLog.d(TAG, "listToSearch " + offlineInstallableAppList);
		return offlineInstallableAppList;
	}
	
	/**
	 * Each inner list holds the package name at index 0 and the activity name at index 1, one per
	 * cached entry in iteration order. An empty cache gives an empty outer list, and the context
	 * is not used.
	 */
	public static ArrayList<ArrayList<String>> getInstallComponentList(Context mContext,List<KnoxAppInfo> installingPackageListCache){
		ArrayList<ArrayList<String>> arrayList = new ArrayList<ArrayList<String>>();
		for(KnoxAppInfo info : installingPackageListCache) {
            ArrayList<String> mInstallComponent = new ArrayList<String>();
            mInstallComponent.add(0, info.mPkgName);
            mInstallComponent.add(1, info.activityName);
            arrayList.add(mInstallComponent);
        }
		return arrayList;
	}

	/**
	 * Puts both texts into their start state and starts the path animation if one is given. It
	 * then fades each text in and slides it up to its resting position, both at the same time.
	 */
	public static void showInitAnimation(final PathLineAnimationView animationView, TextView mBottomText, TextView mTextNoApps) {
		// This must run before the animators are built. ofFloat with a single value animates from
		// the view's current value, so without the reset a repeated call would start from the end
		// state and show no movement.
		reset(mBottomText, mTextNoApps);

		if (animationView != null) {
			animationView.start();
		}

		ObjectAnimator translation = ObjectAnimator.ofFloat(mTextNoApps, "translationY", 0f);
		translation.setDuration(500);
		translation.setInterpolator(ViInterpolator.getInterploator(35));

		// Alpha runs for 333 ms against 500 ms for the slide, so each text is fully opaque before
		// it stops moving.
		ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(mTextNoApps, "alpha", 1f);
		centerAlpha.setDuration(333);
		centerAlpha.setInterpolator(ViInterpolator.getInterploator(30));

		ObjectAnimator translationBottom = ObjectAnimator.ofFloat(mBottomText, "translationY", 0f);
		translationBottom.setDuration(500);
		translationBottom.setInterpolator(ViInterpolator.getInterploator(35));

		ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(mBottomText, "alpha", 1f);
		bottomAlpha.setDuration(333);
		bottomAlpha.setInterpolator(ViInterpolator.getInterploator(30));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(centerAlpha, translation);

		AnimatorSet setBottom = new AnimatorSet();
		setBottom.playTogether(bottomAlpha, translationBottom);

		// The two sets play together, so the center and bottom texts move in step.
		AnimatorSet finalSet = new AnimatorSet();
		finalSet.playTogether(set, setBottom);
		finalSet.start();
	}

	/**
	 * Start state for showInitAnimation: 25 dp below the layout position and fully transparent.
	 */
	private static void reset(TextView mBottomText, TextView mTextNoApps) {
		mTextNoApps.setTranslationY(Utils.dpToPx(25));
		mTextNoApps.setAlpha(0f);

		mBottomText.setTranslationY(Utils.dpToPx(25));
		mBottomText.setAlpha(0f);
	}
	
	/**
	 * Hides the keyboard, enables the store's main activity through the package manager, then
	 * starts it as the given user through reflection. Any reflection failure is logged, and the
	 * method returns without launching.
	 */
	public static void openGalaxystore(AppChooserActivity mActivity, int mCurrentUserId) {
        try {
            mActivity.hideSoftKeyboard();
            PackageManager pm = mActivity.getPackageManager();
            ComponentName name = new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.SamsungAppsMainActivity");
            // The component is enabled before the launch so the intent can resolve even if that
            // activity was disabled.
            pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.SamsungAppsMainActivity");
            intent.addFlags(270532608);
            ActivityReflection.startActivityAsUser(mActivity, intent, UserHandleReflection.getUserHandle(mCurrentUserId));
        } catch (IllegalAccessException e) {
            Log.w(TAG,"Exception", e);
        } catch (IllegalArgumentException e2) {
        	Log.w(TAG,"Exception", e2);
        } catch (InvocationTargetException e3) {
        	Log.w(TAG,"Exception", e3);
        } catch (NoSuchMethodException e4) {
        	Log.w(TAG,"Exception", e4);
        } catch (SecurityException e5) {
        	Log.w(TAG,"Exception", e5);
        } catch (ClassNotFoundException e6) {
        	Log.w(TAG,"Exception", e6);
        } catch (InstantiationException e7) {
        	Log.w(TAG,"Exception", e7);
        }
    }
	
	/**
	 * Starts the launcher activity of the store package as the given user. Unlike openGalaxystore,
	 * it does not enable a component first, and it hides the keyboard outside the try block.
	 */
	public static void openPlaystore(AppChooserActivity mActivity, int mCurrentUserId) {
        mActivity.hideSoftKeyboard();
        try {
            Intent launch = new Intent("android.intent.action.MAIN");
            launch.addCategory("android.intent.category.LAUNCHER");
            launch.setPackage("com.android.vending");
            launch.addFlags(270532608);
            ActivityReflection.startActivityAsUser(mActivity, launch, UserHandleReflection.getUserHandle(mCurrentUserId));
        } catch (IllegalAccessException e) {
            Log.w(TAG,"Exception", e);
        } catch (IllegalArgumentException e2) {
        	Log.w(TAG,"Exception", e2);
        } catch (InvocationTargetException e3) {
        	Log.w(TAG,"Exception", e3);
        } catch (NoSuchMethodException e4) {
        	Log.w(TAG,"Exception", e4);
        } catch (SecurityException e5) {
        	Log.w(TAG,"Exception", e5);
        } catch (ClassNotFoundException e6) {
        	Log.w(TAG,"Exception", e6);
        } catch (InstantiationException e7) {
        	Log.w(TAG,"Exception", e7);
        }
        // This runs after the try/catch, so the survey entry is written even when the launch
        // threw.
        SurveyLogging.insertLog(mActivity, "com.sec.knox.foldercontainer", "FCSP", null, -1L, false);
    }
	
	/**
	 * Sets the adapter on the grid and makes it the click handler, sizes the grid, and takes the
	 * column count from DeviceProfile. It also adds hover, touch and multi-select listeners, and
	 * the multi-select listener holds the same activity, grid and adapter.
	 */
	public static void initializeGrids(Context mContext,GridView mGrid,InstallableAppListAdapter mAdapter, AppChooserActivity mActivity,
			Boolean isGridMain) {
		mGrid.setAdapter(mAdapter);
		AppChooserActivity.adjustHeightofGridViewAddApps(mContext,mGrid);
		mGrid.setOnItemClickListener(mAdapter);
		mGrid.setNumColumns(DeviceProfile.maxGridXCount);
		mGrid.setOnHoverListener(new AddAppsGridOnHoverListener());
		mGrid.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The return value tells the grid whether the touch is consumed. It stays true
				// only for the main grid in desktop mode when the action button is not the primary
				// button; those events are swallowed and the keyboard stays open. Every other
				// touch hides the keyboard and is passed on to the grid.
				boolean isHidden = true;
				if(isGridMain){
					if (DesktopModeHelper.isDesktopMode()) {
						if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY) {
							mActivity.hideSoftKeyboard();
							isHidden = false;
						}
					} else {
						mActivity.hideSoftKeyboard();
						isHidden = false;
					}
				}else{
					mActivity.hideSoftKeyboard();
					isHidden = false;
				}
				return isHidden;
			}
		});
		SemAdapterViewMembersKt.semSetOnMultiSelectedListener(mGrid, new AddAppsGridSemOnMultiSelectedListener(mActivity, mGrid, mAdapter));
	}
	
	public static void setVisibility(View v,int visibility) {
		if (v != null) {
            v.setVisibility(visibility);
        }
	}
	
	/**
	 * Refreshes the drawable state, tells the adapter its data changed, and rebuilds the child
	 * views. Nothing happens if either argument is null.
	 */
	public static void invalidateGridView(GridView mGrid,InstallableAppListAdapter adapter) {
		if (mGrid != null && adapter != null) {
			mGrid.refreshDrawableState();
			adapter.notifyDataSetChanged();
			mGrid.invalidateViews();
		}
	}
	
	/**
	 * Reapplies a saved selection to the adapter and updates the activity spinner. A null or empty
	 * selection, or a null adapter, leaves everything untouched, including the spinner.
	 */
	public static void restoreAdapter(AppChooserActivity mActivity,List<KnoxAppInfo> listSelected ,InstallableAppListAdapter adapter) {
		if (listSelected != null && !listSelected.isEmpty() && adapter != null) {
			adapter.setSelectedInstallApps(listSelected);
			adapter.notifyDataSetChanged();
			Log.d(TAG,"adapter.getSelectedItemCount() : " + adapter.getSelectedItemCount());
			mActivity.setSpinnerItems();
		}
	}
	
	/**
	 * Uses the same guard as restoreAdapter, but the saved list becomes the adapter's filtered
	 * list instead of its selection.
	 */
	public static void restoreAdapterFilter(AppChooserActivity mActivity,List<KnoxAppInfo> listSelected ,List<KnoxAppInfo> alllist,InstallableAppListAdapter adapter) {
			if (listSelected != null && !listSelected.isEmpty() && adapter != null) {
				adapter.setFilteredList(listSelected);
				adapter.notifyDataSetChanged();
				Log.d(TAG,"adapter.getSelectedItemCount() : " + adapter.getSelectedItemCount());
				mActivity.setSpinnerItems();
			}
	}
	
	/**
	 * Reads the current selection first, because setList replaces the adapter's list. It then
	 * reapplies that selection on top of listOriginal.
	 */
	public static void refreshAdapter(InstallableAppListAdapter adapter,List<KnoxAppInfo> listSelected ,List<KnoxAppInfo> listOriginal) {
		if (adapter != null) {
			listSelected = adapter.getSelectedItemList();
			adapter.setList(listOriginal);
			adapter.setSelectedInstallApps(listSelected);
		}
	}
	
	/**
	 * Makes the view focusable before asking for focus, since requestFocus does not give focus to
	 * a view that cannot take it.
	 */
	public static void searchViewRequestFocus(SearchView mSearchView) {
		if (mSearchView != null) {
			mSearchView.setFocusable(true);
            mSearchView.requestFocus();
		}	
	}
	
	/**
	 * Returns the adapter's selection, or a new empty list when the adapter is null, so callers
	 * need not check for null.
	 */
	public static List<KnoxAppInfo> getSelectedItemList(InstallableAppListAdapter adapter){
		List<KnoxAppInfo> tempList = new ArrayList<KnoxAppInfo>();
		if(adapter != null) {
			tempList = adapter.getSelectedItemList();
		}
		return tempList;
	}
	
	/**
	 * Appends to finalList each selected app that containerList contains, keeping selectedList
	 * order, and returns finalList itself. Existing entries in finalList are kept, and a duplicate
	 * in selectedList is added again.
	 */
	public static List<KnoxAppInfo> segregateList(List<KnoxAppInfo> selectedList,List<KnoxAppInfo> containerList, List<KnoxAppInfo> finalList) {
		for (KnoxAppInfo app : selectedList) {
			if (containerList.contains(app)) {
				finalList.add(app);
			}
		}
		return finalList;
	}
	
	/**
	 * Adds each appList entry that the second argument does not already contain, then returns that
	 * second list, which is the one being filled. A null appList leaves it unchanged.
	 */
	private static List<KnoxAppInfo> createListSearch(List<KnoxAppInfo> appList,List<KnoxAppInfo> thirdPartyAppList) {
		if (appList != null) {
			for (KnoxAppInfo appInfo : appList) {
				if (!thirdPartyAppList.contains(appInfo)) {
					thirdPartyAppList.add(appInfo);
				}
			}
		}
		return thirdPartyAppList;
	}
	
	/**
	 * Returns zero when the adapter is null.
	 */
	public static int getSelectedItemCount(InstallableAppListAdapter adapter){
		int mSelectedAppsCount = 0;
		if(adapter != null){
			mSelectedAppsCount = adapter.getSelectedItemCount();
		}
		return mSelectedAppsCount;
	}
	
	/**
	 * Returns zero when the adapter is null.
	 */
	public static int getTotalAppCount(InstallableAppListAdapter adapter){
		int mTotalAppsCount = 0;
		if(adapter != null){
			mTotalAppsCount = adapter.getTotalAppsCount();
		}
		return mTotalAppsCount;
	}
	
	/**
	 * Enables or disables the Done text and picks its color from both the state and the
	 * orientation. Portrait uses Dark_Primary when enabled and the dim action-bar color when
	 * disabled; landscape uses themeDefaultTextColor or white40. A null view is ignored.
	 */
	public static void enableDone(Context mContext,TextView mDone, boolean mIsDoneClickable) {
		if (mDone != null) {
			mDone.setEnabled(mIsDoneClickable);
			if (mIsDoneClickable) {
				if (!DeviceProfile.isLandscape) {
					mDone.setTextColor(mContext.getResources().getColor(R.color.Dark_Primary, null));
				} else {
					mDone.setTextColor(mContext.getResources().getColor(R.color.themeDefaultTextColor, null));
				}
			} else {
				if (!DeviceProfile.isLandscape) {
					mDone.setTextColor(mContext.getResources().getColor(R.color.actionbar_button_text_color_dim, null));
				} else {
					mDone.setTextColor(mContext.getResources().getColor(R.color.white40, null));
				}
			}
		}
	}
	
	/**
	 * Shows the search layout only on the first search, then passes the query to the adapter's
	 * filter. With a null adapter, only the layout change happens.
	 */
	public static void queryFilter(AppChooserActivity mActivity,boolean searchFirstTime,String query,InstallableAppListAdapter adapter){
		if (searchFirstTime) {
            mActivity.showSearchLayout(true);
        }
        if (adapter != null) {
        	adapter.getFilter().filter(query);
        }
	}
	
	/**
	 * Submitting with true fires the SearchView's submit listener again for the current text. A
	 * null or empty query is never resubmitted.
	 */
	public static void searchQuery(SearchView mSearchView){
		if (mSearchView != null) {
            CharSequence query = mSearchView.getQuery();
            if (query != null && query.length() > 0) {
                mSearchView.setQuery(query, true);
            }
        }
	}
}
