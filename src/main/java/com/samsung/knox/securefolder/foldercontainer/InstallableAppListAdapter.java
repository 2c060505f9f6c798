/*
 * Backs a grid of installable apps where each app has a checkbox. The full list is kept in appList
 * and the subset on screen in filteredAppList. Selection lives on each KnoxAppInfo as an int flag,
 * 1 for selected and 0 for not. Row clicks, checkbox clicks, the item-click and touch callbacks
 * and the bulk setters all change it, and the activity is then told to refresh its done button and
 * spinner or redraw the view. A text search runs through ItemFilter, which builds the matching
 * subset plus a parallel array of highlighted names that getView shows while isFilter is set.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.text.SemTextUtilsMembersKt;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InstallableAppListAdapter extends BaseAdapter implements OnTouchListener, AdapterView.OnItemClickListener, Filterable {
    private static final String TAG = InstallableAppListAdapter.class.getSimpleName() +
            CommonUtils.LOG_SUFFIX;

    private AppChooserActivity mActivity;

    /**
     * Full list, filled by copying in setList; selection counts and package matching always read
     * this list, not the filtered one.
     */
    private List<KnoxAppInfo> appList = new ArrayList<>();
    /**
     * Rows shown by getView, indexed by position; after a cleared search publishResults makes it
     * the same object as appList, and setFilteredList swaps in the caller's list as is.
     */
    private List<KnoxAppInfo> filteredAppList = new ArrayList<>();
    /**
     * Name view of the row most recently built by getView; performFiltering measures against its
     * paint.
     */
    private TextView appName;
    /**
     * Highlighted names stored in match order, so entry i belongs to row i of filteredAppList.
     */
    private Spannable[] mColoredText;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Set by performFiltering when a non-empty search ran; getView then shows mColoredText instead
     * of the plain name.
     */
    private boolean isFilter = false;


    /**
     * Value of removeableFlag for which a touch release in onTouch leaves the selection unchanged.
     */
    public static final int FLAG_SYSTEM = 1;

    public InstallableAppListAdapter(AppChooserActivity activity, List<KnoxAppInfo> list) {
        mActivity = activity;
        setList(list);
    }

    @Override
    public int getCount() {
        return filteredAppList != null ? filteredAppList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filteredAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<KnoxAppInfo> list) {
        appList.clear();
        if (list != null) {
            appList.addAll(list);
        }
        // Passes the caller's list, not the copy, and setFilterList may skip the update entirely.
        setFilterList(list);
    }

    public int getTotalAppsCount() {
        return (appList != null) ? appList.size() : 0;
    }

    /**
     * Counts over appList, so apps hidden by an active search still count as selected.
     */
    public int getSelectedItemCount() {
        int count = 0;
        int size = appList.size();
        for (int idx = 0; idx < size; idx++) {
            KnoxAppInfo info = appList.get(idx);
            if (info != null && info.getIsSelected() == 1) {
                count = count + 1;
            }
        }
        return count;
    }
    public List<KnoxAppInfo> getSelectedItemList() {
        List<KnoxAppInfo> list = new ArrayList<KnoxAppInfo>();
        if (appList != null) {
            int size = appList.size();
            for (int idx = 0; idx < size; idx++) {
                KnoxAppInfo info = appList.get(idx);
                if (info != null && info.getIsSelected() == 1) {
                    list.add(info);
                }
            }
        }
        return list;
    }


    private void setFilterList(List<KnoxAppInfo> appList) {
        // While AppChooserActivity.queryInProgress is set, the shown list and highlight array keep
        // their old contents and only appList takes the new apps.
        if (!AppChooserActivity.queryInProgress) {
            filteredAppList.clear();
            if (appList != null) {
                filteredAppList.addAll(appList);
            }
            // Sized to the new list so every filtered position has a slot, even before any search.
            mColoredText = new Spannable[(appList == null ? 0 : appList.size())];
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KnoxAppInfo app = filteredAppList.get(position);
        // A new row is inflated on every call and kept in the app's pView; convertView is not
        // reused.
        app.pView = LayoutInflater.from(mActivity).inflate(R.layout.knox_app_folder_info, parent, false);
        ImageView iconView = (ImageView) app.pView.findViewById(R.id.knox_app_icon);
        iconView.setImageDrawable(app.getIcon());
        // Assigning appName here is what releases the waiting loop in performFiltering.
        appName = (TextView) app.pView.findViewById(R.id.knox_app_name);

        appName.setText(app.getName());

        if (isFolderModeEnabled()) {
            appName.setTextColor(mActivity.getColor(R.color.white));
            appName.setShadowLayer(0.2f, 0.0f, 0.1f, mActivity.getColor(R.color.black60));
        }

        if (isFilter) {
            // Valid because performFiltering filled mColoredText in the same order it added
            // matches to the filtered list.
            appName.setText(mColoredText[position]);
        }

        final CheckBox cbAddIcon = (CheckBox) app.pView.findViewById(R.id.knox_app_checkbox);
        cbAddIcon.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) app.pView.findViewById(R.id.checkbox_layout).getLayoutParams();
        if (CommonUtils.isTablet()) {
            // Centres the icon in the cell, then shifts by the top-margin difference; e.g. cell
            // 100, icon 60, icon margin 10, checkbox margin 4 gives (100-60)/2-(10-4) = 14 px.
            params.setMarginStart(((mActivity.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_cell_width)
                    - mActivity.getResources().getDimensionPixelSize(R.dimen.add_apps_app_icon_image_size)) / 2)
                    - (mActivity.getResources().getDimensionPixelSize(R.dimen.add_apps_app_icon_image_margin_top)
                    - mActivity.getResources().getDimensionPixelSize(R.dimen.add_apps_app_icon_checkbox_margin_top)));
        }

        // Shows the stored flag, since a freshly inflated row starts with no state of its own.
        cbAddIcon.setChecked((app.getIsSelected() == 1) ? true : false);
        cbAddIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mActivity.hideSoftKeyboard();
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.ripple_lwc_circle_button);
                }
                return false;
            }
        });
        cbAddIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideSoftKeyboard();
                v.setBackgroundResource(R.drawable.ripple_lwc_circle_button);
                // Toggles the app captured for this row, so the flag and the checkbox always flip
                // together.
                setSelectedAndCheckedStatus(app, cbAddIcon);
                v.setTag(app);
                mActivity.setDoneBtnStatus();
                mActivity.setSpinnerItems();
            }
        });
        app.pView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mActivity.hideSoftKeyboard();
                return false;
            }
        });
        app.pView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideSoftKeyboard();
                // Reads the app from the tag set just before getView returns; without that tag
                // this would be null.
                KnoxAppInfo info = (KnoxAppInfo) v.getTag();
                setSelectedAndCheckedStatus(info, cbAddIcon);
                v.setTag(info);
                mActivity.setDoneBtnStatus();
                mActivity.setSpinnerItems();
            }
        });
        app.pView.setTag(app);
        return app.pView;
    }

    private void setSelectedAndCheckedStatus(KnoxAppInfo info, CheckBox cbAddIcon) {
        if (info.getIsSelected() == 1) {
            info.setIsSelected(0);
            cbAddIcon.setChecked(false);
        } else {
            info.setIsSelected(1);
            cbAddIcon.setChecked(true);
        }
    }
    /**
     * Reads the system setting on every call, so a change takes effect on the next row built or
     * next search run.
     */
    private boolean isFolderModeEnabled() {
        String mode = Settings.System.getString(
                mActivity.getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE");
        // Folder mode needs the value FOLDER and also no desktop mode; a missing setting counts as
        // off.
        if (mode != null && mode.equals("FOLDER") && !DesktopModeHelper.isDesktopMode()) {
            Log.d(TAG, "Folder Mode Enabled");
            return true;
        }
        return false;
    }

    public void setAppSelectionStatus(int status) {
        // Touches only visible apps, so select-all during a search changes the matches and leaves
        // hidden apps as they were.
        for (int idx = 0; idx < filteredAppList.size(); idx++) {
            KnoxAppInfo info = filteredAppList.get(idx);
            info.setIsSelected(status);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the row tag set in getView.
        KnoxAppInfo info = (KnoxAppInfo) view.getTag();

        revertAppSelectedStatus(info);

        view.setTag(info);
        mActivity.invalidateView();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Used as a touch listener on a view tagged with a KnoxAppInfo; the release toggles
        // selection, as onItemClick does.
        mActivity.hideSoftKeyboard();
        KnoxAppInfo info = (KnoxAppInfo) view.getTag();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // this is different for system app
                if (info.removeableFlag == FLAG_SYSTEM) {
                    break;
                }
                view.playSoundEffect(SoundEffectConstants.CLICK);
                revertAppSelectedStatus(info);
                view.setTag(info);
                mActivity.invalidateView();
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events are left unconsumed; all other actions return true below.
                return false;
        }
        return true;
    }

    public void setMultiSelected(View view, int position) {
        // Position indexes the filtered list, matching what the grid shows.
        KnoxAppInfo info = (KnoxAppInfo) getItem(position);
        revertAppSelectedStatus(info);
        view.setTag(info);
    }

    /**
     * Marks each given app that matches an entry in appList and returns how many matched; e.g.
     * three apps with two present returns 2, and a duplicate entry is counted again.
     */
    public int setSelectedInstallApps(List<KnoxAppInfo> installApps) {
        int size = 0;
        if (installApps == null) {
            return size;
        }
        for (int index = 0; index < installApps.size(); index++) {
            KnoxAppInfo appInfo = installApps.get(index);
            for (int jdx = 0; jdx < appList.size(); jdx++) {
                KnoxAppInfo info = appList.get(jdx);
                // Package and activity names must both match; the break stops at the first hit, so
                // one entry selects at most one app.
                if (appInfo.mPkgName.equals(info.mPkgName) && appInfo.activityName.equals(info.activityName)) {
                    info.setIsSelected(1);
                    size = size + 1;
                    break;
                }
            }
        }
        return size;
    }

    private void revertAppSelectedStatus(KnoxAppInfo info) {
        if (info.getIsSelected() == 1) {
            info.setIsSelected(0);
        } else {
            info.setIsSelected(1);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public List<KnoxAppInfo> getFilteredList() {
        return  filteredAppList;
    }

    public void setFilteredList(List<KnoxAppInfo> list) {
       filteredAppList = list;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs on the Filter's worker thread and always searches the full appList.
            List<KnoxAppInfo> list = appList;
            int count = list.size();
            ArrayList<KnoxAppInfo> nlist = new ArrayList<KnoxAppInfo>(count);
            String filterableString;
            String filterableStringIcu;
            // Rebuilt per search, sized to the full list, which bounds the number of matches.
            mColoredText = new Spannable[(list == null ? 0 : list.size())];

            // A null constraint or one equal to the empty string clears the search and restores
            // the full list.
            if (!"".equals(constraint) && constraint != null) {
                // Lowercased and trimmed; a constraint of only spaces trims to empty, which every
                // name contains, so all apps match with a zero-length highlight.
                String filterString = constraint.toString().toLowerCase().trim();
                int lngth = filterString.length();
                int index = 0;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).getName();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                        // Example: search cam in Camera gives filterPos 0 and length 3, so
                        // characters 0 to 3 get the highlight colour.
                        int filterPos = filterableString.toLowerCase().indexOf(filterString);
                        lngth = filterString.length();
                        Spannable spanString = new SpannableString(filterableString);
                        // Wait until a view has provided the paint used to measure the prefix
                        while (appName == null) {
                            // Polls every 100 ms; after an interrupt the flag is set again and
                            // polling goes on.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                Log.w(TAG, "InterruptedException ", e);
                                Thread.currentThread().interrupt();
                            }
                        }
                        // When this returns characters, they replace the typed text for both the
                        // highlight start and its length.
                        char[] retValue = SemTextUtilsMembersKt.semGetPrefixCharForSpan(appName.getPaint(), filterableString, filterString.toCharArray());
                        if (retValue != null) {
                            Log.d(TAG, "inside iQueryForIndian");
                            filterableStringIcu = new String(retValue);
                            filterPos = filterableString.toLowerCase().indexOf(filterableStringIcu.toLowerCase());
                            lngth = filterableStringIcu.length();
                        }
                        // Base colour for the whole name: white in folder mode, black otherwise,
                        // matching getView's text colour.
                        if (isFolderModeEnabled()) {
                            spanString.setSpan(new ForegroundColorSpan(Color.WHITE),
                                    0, filterableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spanString.setSpan(new ForegroundColorSpan(Color.BLACK),
                                    0, filterableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // indexOf gives -1 when the returned prefix is not found in the name, and
                        // then no highlight is added.
                        if (filterPos >= 0) {
                            if (isFolderModeEnabled()) {
                                spanString.setSpan(new ForegroundColorSpan(Color.YELLOW),
                                        filterPos, filterPos + lngth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spanString.setSpan(new ForegroundColorSpan(Color.BLUE),
                                        filterPos, filterPos + lngth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            filterableString.toLowerCase().indexOf(filterString, filterPos + filterString.length());
                        }
                        mColoredText[index++] = spanString;
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                isFilter = true;
            } else {
                // values is appList itself, so after publishResults both fields refer to one list.
                results.values = list;
                results.count = list.size();
                isFilter = false;
            }
            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is swapped before notifyDataSetChanged so the redraw reads the new rows.
            filteredAppList = (ArrayList<KnoxAppInfo>) results.values;
            notifyDataSetChanged();
            if (isFilter) {
                mActivity.showSearchLayout(true);
                mActivity.setFoundAppsCount(results.count);
            } else {
                mActivity.setAdaptersAfterSearchClear();
                // -1 is passed for a cleared search, where a real count would be zero or more.
                mActivity.setFoundAppsCount(-1);
            }
            // Resizes the search grid after the row count changes.
            com.samsung.knox.securefolder.foldercontainer.addapps.AppChooserActivity.adjustHeightofGridViewAddApps(mActivity.getBaseContext(), mActivity.mGridSearch);
        }
    }
}
