/*
 * Adapts a list of apps into dialog rows, each showing a KnoxAppInfo's icon and name. The
 * constructor copies the given entries into the adapter's own ArrayList, so later changes to the
 * caller's list do not change the rows. Each row view is tagged with its KnoxAppInfo.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.KnoxAppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private List<KnoxAppInfo> appList = new ArrayList<>();

    private Activity mActivity;

    static class ViewHolder {
        private ImageView icon;
        private TextView appName;
    }

    public AppListAdapter(Activity activity, List<KnoxAppInfo> list) {
        mActivity = activity;
        appList.addAll(list);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    /**
     * getItem returns null and every id is 0; the app for a row is recovered through the view's
     * tag instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created fresh on each call and never stored, so it only groups the two
        // lookups; both views are found again every time.
        ViewHolder holder = new ViewHolder();

        KnoxAppInfo appInfo = appList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.hide_app_dialog_discription, parent, false);
        }

        holder.icon = convertView.findViewById(R.id.knox_app_icon);
        holder.icon.setImageDrawable(appInfo.getIcon());

        holder.appName = convertView.findViewById(R.id.knox_app_name);
        holder.appName.setText(appInfo.getName());

        // Tagging the row with its KnoxAppInfo lets click handlers get the app straight from the
        // view.
        convertView.setTag(appInfo);

        return convertView;
    }
}
