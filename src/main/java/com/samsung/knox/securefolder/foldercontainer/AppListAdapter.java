/*
 * List adapter that shows one row per KnoxAppInfo, with its icon and name, in the
 * edit_app_discription_layout row. It reuses rows the list passes back.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Holds its own copy of the entries given to the constructor. Later changes to the caller's
     * list do not reach the adapter, and it has no method to update them.
     */
    private List<KnoxAppInfo> appList = new ArrayList<>();

    public AppListAdapter(Activity activity, List<KnoxAppInfo> list) {
        mActivity = activity;
        appList.addAll(list);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null here, and getItemId returns 0, for every position; the entry for a row is
        // available as the tag of its view instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is made on each call and never stored on the view, so both findViewById
        // lookups run for every row.
        ViewHolder holder = new ViewHolder();

        final KnoxAppInfo appGrid = appList.get(i);

        if (view == null) {
            view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.edit_app_discription_layout, viewGroup, false);
        }

        holder.icon = (ImageView) view.findViewById(R.id.knox_app_icon);
        holder.icon.setImageDrawable(appGrid.getIcon());

        holder.appName = (TextView) view.findViewById(R.id.knox_app_name);
        holder.appName.setText(appGrid.getName());

        view.setTag(appGrid);

        return view;
    }

    static class ViewHolder {
        private ImageView icon;
        private TextView appName;
    }
}
