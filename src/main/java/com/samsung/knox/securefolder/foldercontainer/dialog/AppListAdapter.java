/*
 * Supplies rows of icon and name for the list shown in the hide-app dialog. The constructor copies
 * the given entries into its own list, so the row count stays fixed even if the caller later
 * changes its list. getView reuses a recycled row view when it is given one, inflates a new row
 * otherwise, binds the icon and name, and stores the app entry on the row's tag.
 */
package com.samsung.knox.securefolder.foldercontainer.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * Filled once by the constructor; position indexes into it directly in getView.
     */
    private List<KnoxAppInfo> appList = new ArrayList<>();
    private Activity mActivity;

    static class ViewHolder {
        private ImageView icon;
        private TextView appName;
    }

    public AppListAdapter(Activity context, List<KnoxAppInfo> appModel) {
        this.mActivity = context;
        appList.addAll(appModel);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries are not exposed through this method or through stable ids; the app for a row is
        // kept on the row view's tag set in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        KnoxAppInfo app = appList.get(position);
        // A recycled view already has the row layout, so it is only re-bound; null means a row is
        // built from the layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.hide_app_dialog_discription, parent, false);
        }

        viewHolder.icon = (ImageView) convertView.findViewById(R.id.knox_app_icon);
        viewHolder.icon.setImageDrawable(app.getIcon());
        viewHolder.appName = (TextView) convertView.findViewById(R.id.knox_app_name);
        viewHolder.appName.setText(app.getName());
        // The tag lets code that holds only the row view get back the app it shows.
        convertView.setTag(app);
        return convertView;

    }
}
