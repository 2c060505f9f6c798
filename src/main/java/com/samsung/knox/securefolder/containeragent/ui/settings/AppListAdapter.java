/*
 * Backs a list of selectable apps with a boolean array of check states, one per position, sized
 * once in the constructor. getView builds a new row for each call, picking one of two layouts by
 * the folder-container flag and filling the checkbox from the array. Callers change states through
 * setCheckBox and, for a master entry, setRelatedCheckBox copies its state onto the entries that
 * name it as their master. getChecked and getAllCheckedInfo read the array back, and
 * setAppInstallationList grows a separate package list that the constructor starts empty.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater, string resources and window service that getView uses.
     */
    Activity context;
    List<KnoxSettingsAppChooserActivity.SelectableAppInfo> packageList;
    /**
     * Check state per position, in the same order as packageList; every entry starts false.
     */
    boolean[] isChecked;
    /**
     * Holder of the row built last by getView; each call overwrites it.
     */
    ViewHolder holder;
    /**
     * When true, rows use the item2 layout, master-controlled entries are marked, and icons are
     * drawn at 90% size.
     */
    boolean isFolderContainer;

    PackageManager packageManager;

    List<String> enterpriseDataList;

    public AppListAdapter(Activity context, List<KnoxSettingsAppChooserActivity.SelectableAppInfo> packageList,
                          PackageManager packageManager, boolean bFolderContainer) {
        super();
        this.context = context;
        this.packageList = packageList;
        this.packageManager = packageManager;

        // Sized from the list at construction, so positions in getView and the setters index this
        // array directly.
        isChecked = new boolean[packageList.size()];
        isFolderContainer = bFolderContainer;
        enterpriseDataList = new ArrayList<String>();

        KnoxLog.d("enterpriseDataList : " + enterpriseDataList);

        // Saturation 0 turns every colour to grey.
        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(0);

        // getArray exposes the matrix's own 4x5 array, so the write below changes ma; index 18 is
        // row 3, column 3 (3*5+3), the alpha-to-alpha factor, so 0.5 halves alpha.
        float mat[] = ma.getArray();
        mat[18] = 0.5f;

        grayscaleFilter = new ColorMatrixColorFilter(ma);
    }

    private static class ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mStorage;
        CheckBox mCB;
        TextView mPackage;
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public KnoxSettingsAppChooserActivity.SelectableAppInfo getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    ColorMatrixColorFilter grayscaleFilter;

    /**
     * Only a master entry (masterEntry null) spreads its state; the others leave every state as it
     * is. Example: if entries 3 and 5 point to entry 2, and entry 2 has just been set to true,
     * entries 3 and 5 become true. Call it after changing the state at position.
     */
    public void setRelatedCheckBox(int position) {
        KnoxSettingsAppChooserActivity.SelectableAppInfo app = packageList.get(position);

        if (app.masterEntry == null) {
            for (int location = 0; location < packageList.size(); location++) {
                if (location != position) {
                    KnoxSettingsAppChooserActivity.SelectableAppInfo tApp = packageList.get(location);
                    // Compares by reference, so only entries holding this exact object follow it.
                    if (tApp.masterEntry == app)
                        isChecked[location] = isChecked[position];
                }
            }
        }
    }

    // toggle the check state of the given position
    public void setCheckBox(int position) {
        isChecked[position] = !isChecked[position];
    }

    /**
     * Sets the state outright, where the one-argument overload flips it.
     */
    public void setCheckBox(int position, boolean check) {
        isChecked[position] = check;
    }

    /**
     * Each checked position gives "packageName:index", e.g. "com.example:4", so the caller can map
     * back to the position even when two entries share a package.
     */
    public List<String> getChecked() {
        List<String> mList = new ArrayList<String>();
        for (int i = 0; i < isChecked.length; i++) {
            if (isChecked[i]) {
                mList.add(getItem(i).packageName + ":" + i);
            }
        }
        return mList;
    }

    /*
     * adds the given packages to the enterprise data list
     */
    public List<String> setAppInstallationList(List<String> appList) {

        // Appends without removing duplicates and returns the adapter's own list, not a copy.
        enterpriseDataList.addAll(appList);
        KnoxLog.d("setAppInstallationList appInstallationList : " + enterpriseDataList);

        return enterpriseDataList;
    }

    /**
     * Returns a copy of length getCount(), so changes made to it by callers do not reach the
     * adapter.
     */
    public boolean[] getAllCheckedInfo() {
        boolean[] mList = new boolean[getCount()];
        for (int i = 0; i < getCount(); i++) {
            mList[i] = isChecked[i];
        }
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        LayoutInflater inflater = context.getLayoutInflater();
        KnoxSettingsAppChooserActivity.SelectableAppInfo app = null;

        // The folder layout is inflated against parent without attaching; the other is inflated
        // with no root, so its root layout_* attributes are not applied.
        if (isFolderContainer) {
            row = inflater.inflate(R.layout.knox_settings_applist_item2, parent, false);
        } else {
            row = inflater.inflate(R.layout.knox_settings_applist_item, null);
        }

        holder = new ViewHolder();
        holder.mIcon = (ImageView) row.findViewById(R.id.app_icon);
        holder.mName = (TextView) row.findViewById(R.id.app_name);
        if (isFolderContainer) {
            holder.mPackage = (TextView) row.findViewById(R.id.app_package);
            holder.mCB = (CheckBox) row.findViewById(R.id.checkbox);
            // The checkbox neither takes clicks nor focus, so taps reach the list row and callers
            // change the state through setCheckBox.
            holder.mCB.setClickable(false);
            holder.mCB.setFocusable(false);
        } else {
            holder.mPackage = (TextView) row.findViewById(R.id.app_package);
            holder.mCB = (CheckBox) row.findViewById(R.id.checkbox);
            holder.mCB.setClickable(false);
            holder.mCB.setFocusable(false);
            holder.mStorage = (TextView) row.findViewById(R.id.app_volume);
        }
        // The tag ties the new holder to its row; it is rebuilt on every call.
        row.setTag(holder);

        app = getItem(position);
        KnoxLog.d("getView position" + app.activityName + " : " + position);
        Drawable appIcon = app.icon;
        String appName = app.appName.toString();

        holder.mName.setText(appName);
        if (isFolderContainer) {
            // In folder mode an entry controlled by a master shows a disabled box that still
            // reflects the array state.
            if (app.masterEntry != null)
                holder.mCB.setEnabled(false);
            holder.mCB.setChecked(isChecked[position]);
        } else {
            holder.mCB.setChecked(isChecked[position]);
        }
        // The icon drawable comes straight from the entry, so any earlier colour filter on it is
        // cleared before it is shown.
        appIcon.setColorFilter(null);

        // Shows "controlled by" text with the master's app name under entries that have a master.
        if (isFolderContainer) {
            if (app.masterEntry != null) {
                holder.mPackage.setVisibility(View.VISIBLE);
                holder.mPackage.setText(context.getString(R.string.user_restrictions_controlled_by, app.masterEntry.appName));
            }
        }

        // Set icon size
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // 50 dp in pixels: at density 3.0 this is 150 px, and folder mode draws (int)(150*0.90) =
        // 135 px.
        int size = (int) (50 * metrics.density);
        if (!isFolderContainer)
            appIcon.setBounds(0, 0, size, size);
        else
            appIcon.setBounds(0, 0, (int) (size * .90), (int) (size * .90));
        holder.mIcon.setImageDrawable(appIcon);

        return row;
    }
}
