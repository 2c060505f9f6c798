/*
 * Backs the app-chooser grid. It keeps every candidate app in appList and the shown subset in
 * filteredAppList, and it builds one row per shown entry. Tapping a row flips that app's selected
 * flag (1 selected, 0 not). The flag is stored on each KnoxAppInfo object, so selection counts
 * read the full list and are kept across searches. A search runs ItemFilter, which builds the
 * matching subset and a coloured name for each match; publishResults then shows the subset and
 * reports the count to AppChooserActivity. Filtering cannot finish until getView has bound a name
 * TextView at least once, because the filter measures highlight spans with that view's paint.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import android.text.SemTextUtilsMembersKt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;

import java.util.ArrayList;

public class InstallableAppListAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener, Filterable {
    public static final int FLAG_SYSTEM =1;
    /**
     * Full candidate list. setList copies entries into it rather than keeping the caller's list.
     * The selection methods, setSelectedInstallApps and getTotalAppsCount all read this list.
     */
    private ArrayList<KnoxAppInfo> appList = new ArrayList<>();
    /**
     * What the grid shows: getCount, getItem and getView index into it. It is replaced by
     * reference in publishResults and setFilteredList, so after an empty query it is the same
     * object as appList.
     */
    private ArrayList<KnoxAppInfo> filteredAppList = new ArrayList<>();
    private AppChooserActivity mActivity;
    private DeviceProfileImpl mDeviceProfileImpl;
    private ItemFilter mFilter = new ItemFilter();
    private static final String TAG = "[Folder]." + InstallableAppListAdapter.class.getSimpleName() + "_";
    /**
     * Coloured names of the current matches, indexed by position in filteredAppList. It is sized
     * to the full list so that every match fits.
     */
    private Spannable mColoredText[] = null;
    /**
     * Last name TextView bound by getView. The filter thread waits for it and uses its paint to
     * place highlight spans.
     */
    private TextView appName;
    /**
     * True while a non-empty query is applied; getView then shows mColoredText instead of the
     * plain name.
     */
    private boolean isFilter = false;

    /**
     * Copies the given apps into appList and resets the shown list to match. A null list leaves
     * appList empty.
     */
    public void setList(ArrayList<KnoxAppInfo> appList) {
        this.appList.clear();
        if (appList != null) {
            this.appList.addAll(appList);
        }
        setFilterList(appList);
    }

    private void setFilterList(ArrayList<KnoxAppInfo> appList) {
        // While AppChooserActivity reports a query in progress, the shown list and colour array
        // are left unchanged, so a running search's results stay on screen.
        if(!AppChooserActivity.queryInProgress){
            this.filteredAppList.clear();
            if (appList != null) {
                this.filteredAppList.addAll(appList);
            }
            // Fresh array with one empty slot per app; a null list gives length 0.
            mColoredText = new Spannable[(appList == null) ? 0 : appList.size()];
        }
    }

    @Override
    public int getCount() {
        if (filteredAppList != null) {
            return filteredAppList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return filteredAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isFolderModeEnabled() {
        if (!DesktopModeHelper.isDesktopMode()){
            Log.d(TAG, "Folder Mode Enabled");
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {

        // A new row is inflated for each call and stored on the app as pView; the click handler
        // later reads the app back from the row's tag.
        KnoxAppInfo app = filteredAppList.get(position);
        app.pView = LayoutInflater.from(mActivity).inflate(R.layout.knox_app_folder_info, parent, false);
        ImageView appImage = (ImageView)app.pView.findViewById(R.id.knox_app_icon);
        appImage.setImageDrawable(app.getIcon());
        // Storing this TextView in a field is what lets the filter's wait loop exit and measure
        // text with the row's paint.
        appName = (TextView)app.pView.findViewById(R.id.knox_app_name);
        appName.setText(app.getName());
        // Outside desktop mode, the name gets the add-app colour and a faint shadow.
        if(isFolderModeEnabled()) {
            appName.setTextColor(mActivity.getColor(R.color.add_app_text_color));
            appName.setShadowLayer(0.2f, 0, 0.1f, mActivity.getColor(R.color.black60));
        }
        // During a search, the plain name set above is replaced by the highlighted copy at the
        // same filtered position.
        if (isFilter)
            appName.setText(mColoredText[position]);
        AnimatableCheckBox appCheckBox = (AnimatableCheckBox)app.pView.findViewById(R.id.knox_app_checkbox);
        // The checkbox is shown checked only when the stored flag is 1.
        appCheckBox.showCheckBox(false, app.getIsSelected() == 1);

        // Returning false lets the touch go on to the click handler after the keyboard is hidden.
        app.pView.setOnTouchListener((view, motionEvent) -> {
            mActivity.hideSoftKeyboard();
            return false;
        });

        // The flag and the checkbox flip together. The activity then updates its done button and
        // spinner to match the new selection.
        app.pView.setOnClickListener(view -> {
            mActivity.hideSoftKeyboard();
            KnoxAppInfo app1 = (KnoxAppInfo) view.getTag();
            setSelectedAndCheckedStatus(app1, appCheckBox);
            view.setTag(app1);
            mActivity.setDoneBtnStatus();
            mActivity.setSpinnerItems();
        });

        // The tag must be set before any click, because the click handler reads the app from it.
        app.pView.setTag(app);

        return app.pView;
    }

    /**
     * Walks the full list, not the filtered one, so apps picked before a search are still
     * returned; null entries are skipped.
     */
    public ArrayList<KnoxAppInfo> getSelectedItemList() {
        ArrayList<KnoxAppInfo> selectedAppList = new ArrayList<KnoxAppInfo>();
        if (appList != null) {
            int cnt = appList.size();
            for (int i = 0; i < cnt; i ++) {
                KnoxAppInfo appInfo = appList.get(i);
                if (appInfo != null && appInfo.getIsSelected() == 1) {
                    selectedAppList.add(appInfo);
                }
            }
        }

        return selectedAppList;
    }

    /**
     * Same walk as getSelectedItemList, but it only counts the selected apps.
     */
    public int getSelectedItemCount() {
        int numSelected = 0;
        int cnt = appList.size();
        for (int i = 0; i < cnt; i ++) {
            KnoxAppInfo appInfo = appList.get(i);
            if (appInfo != null && appInfo.getIsSelected() == 1) {
                numSelected ++;
            }
        }

        return numSelected;
    }

    /**
     * Marks as selected each app in appList whose package and activity names both equal those of
     * an entry in the given list. It returns how many given entries found a match, and the break
     * limits this to the first match per entry. Example: given two entries where only one matches
     * an app, the result is 1 and only that app's flag becomes 1. Null input returns 0.
     */
    public int setSelectedInstallApps(ArrayList<KnoxAppInfo> appList) {
        int numSelected = 0;
        if (appList == null)
            return 0;
        int numInstallAppSize = appList.size();
        for (int i = 0; i < numInstallAppSize; i ++) {
            KnoxAppInfo installedAppInfo = appList.get(i);
            int numAddAppSize = this.appList.size();
            for (int j = 0; j < numAddAppSize; j ++) {
                KnoxAppInfo addApp = this.appList.get(j);
                if (installedAppInfo.mPkgName.equals(addApp.mPkgName)
                    && installedAppInfo.activityName.equals(addApp.activityName)) {
                    addApp.setIsSelected(1);
                    numSelected ++;
                    break;
                }
            }
        }

        return numSelected;
    }

    /**
     * Flips the flag of the app at this filtered position and re-tags the view with it; unlike
     * onItemClick, it does not ask the activity to redraw.
     */
    public void setMultiSelected(View view, int position) {
        KnoxAppInfo app = (KnoxAppInfo) getItem(position);
        revertAppSelectedStatus(app); // modify isSelected
        view.setTag(app);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the app from the row's tag rather than from position, flips its flag, then asks
        // the activity to redraw so the checkbox matches.
        KnoxAppInfo app = (KnoxAppInfo) view.getTag();
        revertAppSelectedStatus(app); // modify isSelected
        view.setTag(app);
        mActivity.invalidateView();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public ArrayList<KnoxAppInfo> getFilteredList() {
      return filteredAppList;
    }

    /**
     * Replaces the list reference itself, so later changes to the passed list show up in the grid.
     */
    public void setFilteredList(ArrayList<KnoxAppInfo> filteredApps) {
      this.filteredAppList = filteredApps;
    }

    /**
     * A flag of 1 becomes 0; any other value becomes 1.
     */
    private void revertAppSelectedStatus(KnoxAppInfo info) {
        if (info.getIsSelected() == 1) {
            info.setIsSelected(0);
        } else {
            info.setIsSelected(1);
        }
    }

    /**
     * Same flip as revertAppSelectedStatus, plus toggling the given checkbox so it matches without
     * rebuilding the row.
     */
    private void setSelectedAndCheckedStatus(KnoxAppInfo app, AnimatableCheckBox appCheckbox) {
        if (app.getIsSelected() == 1) {
            app.setIsSelected(0);
        } else {
            app.setIsSelected(1);
        }
        appCheckbox.toggle();
    }

    public InstallableAppListAdapter(AppChooserActivity activity, ArrayList<KnoxAppInfo> list,
                                     DeviceProfileImpl deviceProfileImpl) {
        mActivity = activity;
        setList(list);
        mDeviceProfileImpl = deviceProfileImpl;
    }

    /**
     * performFiltering runs on a worker thread and publishResults on the main thread, as
     * android.widget.Filter arranges.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            char[] search = null;
            String filterString = null;
            int spanLength = 0;
            // Matching always runs against the full list, so each new query starts from all apps
            // instead of narrowing the last result.
            final ArrayList<KnoxAppInfo> colorList = appList;
            final ArrayList<KnoxAppInfo> list = appList;
            int count = list.size();
            final ArrayList<KnoxAppInfo> nlist = new ArrayList<KnoxAppInfo>(count);
            KnoxAppInfo filterableString;
            // The colour array is rebuilt for every query and sized to the full list.
            mColoredText = new Spannable[(colorList == null) ? 0 : colorList.size()];
            // A null or empty query takes the else branch and shows the whole list. A query of
            // only spaces passes this check and trims to empty, and every name contains the empty
            // string, so all apps match.
            if (!"".equals(constraint) && constraint != null) {
                // The query is lower-cased and trimmed once, and each name is lower-cased for the
                // comparison, so matching ignores case. Example: the query " Ma" becomes "ma" and
                // matches "Camera" at index 2.
                filterString = constraint.toString().toLowerCase().trim();
                spanLength = filterString.length();
                // j counts the matches so far and is the index into both nlist and mColoredText,
                // which keeps each coloured name aligned with the row getView shows at that
                // position.
                int j = 0;

                for (int i = 0; i < count; i++) {
                    int spanStart = -1;
                    filterableString = list.get(i);
                    String name = filterableString.getName();
                    String str = name;
                    if (str.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                        spanStart = str.toLowerCase().indexOf(filterString);
                        spanLength = filterString.length();
                        Spannable wordToSpan = new SpannableString(str);

                        // Wait until getView has bound a TextView whose paint is needed below
                        while (appName == null) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                Log.w(TAG, "InterruptedException ", e);
                                Thread.currentThread().interrupt();
                            }
                        }

                        // This text helper gets the row's paint, the name and the query. When it
                        // returns characters, the span moves to where those characters occur in
                        // the name and takes their length instead of the query's.
                        search = SemTextUtilsMembersKt.semGetPrefixCharForSpan(appName.getPaint(), str, filterString.toCharArray());
                        if (search != null) {
                            Log.d(TAG, "inside iQueryForIndian");
                            String tempString = new String(search);
                            spanStart = str.toLowerCase().indexOf(tempString.toLowerCase());
                            spanLength = tempString.length();
                        }

                        // The whole name first gets the normal add-app colour; the highlight
                        // colour is then laid over the match range.
                        wordToSpan.setSpan(new ForegroundColorSpan(mActivity.getResources()
                                .getColor(R.color.add_app_text_color)), 0, str.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // spanStart is -1 when the helper's characters do not occur in the name,
                        // and the name then keeps only the base colour. Example: the name "Camera"
                        // with the query "ma" and no helper result is highlighted from index 2 up
                        // to 4.
                        if (spanStart >= 0) {
                            wordToSpan.setSpan(new ForegroundColorSpan(mActivity.getResources()
                                            .getColor(R.color.add_app_search_highlight_color)), spanStart,
                                    spanStart + spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int nextEnd = spanStart + filterString.length();
                            int nextS = str.toLowerCase().indexOf(filterString, nextEnd);
                        }

                        mColoredText[j] = wordToSpan;

                        j++;
                    }
                }

                results.values = nlist;
                results.count = nlist.size();
                // isFilter is set here on the worker thread and read later by publishResults and
                // getView.
                isFilter = true;

            } else {
                // The shown list becomes appList itself, not a copy.
                results.values = list;
                results.count = list.size();
                isFilter = false;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The new list is swapped in before notifying, so the grid redraws with the matches.
            filteredAppList = (ArrayList<KnoxAppInfo>) results.values;
            notifyDataSetChanged();
            // A non-empty query opens the search layout and shows the match count. Clearing the
            // query restores the activity's adapters and passes -1 as the count.
            if (isFilter) {
                mActivity.showSearchLayout(true);
                mActivity.setFoundAppsCount(results.count);
            } else {
                mActivity.setAdaptersAfterSearchClear();
                mActivity.setFoundAppsCount(-1);
            }

            // The grid height is recomputed after each result, since the number of rows may have
            // changed.
            AppChooserActivity.adjustHeightofGridViewAddApps(mActivity.getBaseContext(), mActivity.mGridSearch, mDeviceProfileImpl);
        }
    }

    /**
     * Size of the full list, whatever filter is applied.
     */
    public int getTotalAppsCount() {
        return (appList != null) ? appList.size() : 0;
    }
}
