/*
 * Builds the rows of a device picker from a list of BackedupDevice items, for both the closed
 * spinner and its dropdown list. Each view reuses a recycled view when one is given, then fills a
 * name and a date text through one shared routine. That routine picks the newer backup time and
 * colours the row that matches the stored selected position.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.preference;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<BackedupDevice> {
    private Context mContext;
    private int mResourceId;
    /**
     * Position of the row drawn in the highlight colour; it starts at 0. Changing it redraws
     * nothing by itself, so only later getView and getDropDownView calls use the new value.
     */
    private int selectedDevicePos;

    public CustomSpinnerAdapter(Context context, int resource, List<BackedupDevice> list) {
        super(context, resource, list);
        mContext = context;
        mResourceId = resource;
        selectedDevicePos = 0;
    }

    public void setSelectedDevicePos(int selectedDevicePos) {
        this.selectedDevicePos = selectedDevicePos;
    }

    /**
     * Here selectedDevicePos is the row being drawn, not the field; comparing the two decides the
     * name colour.
     */
    private void setViewProperties(TextView name, TextView dt,
                                   int selectedDevicePos, int selectedColor) {
        BackedupDevice item = getItem(selectedDevicePos);
        String devicename = item.getAlias();
        // Shows the later of the two backup times: with the item backed at 1000 and the app item
        // at 2000, date becomes 2000. If only the app item is backed, a later app time replaces
        // the starting 0, and if neither flag is set, epoch 0 is formatted. A null item date
        // always falls through to the app item's date.
        Long date = 0L;
        if (item.isItemBacked()) {
            date = item.getItemBackedDate();
        }
        if (date == null || (item.isAppItemBacked() && item.getAppItemBackedDate() > date)) {
            date = item.getAppItemBackedDate();
        }
        if (selectedDevicePos == this.selectedDevicePos) {
            name.setTextColor(mContext.getColor(selectedColor));
        } else {
            name.setTextColor(mContext.getColor(R.color.item_notselected_dropdown));
        }
        name.setText(devicename + " (" + mContext.getString(R.string.container_name) + ")");
        dt.setText(DateFormat.getDateFormat(mContext).format(date) + " " + DateFormat.getTimeFormat(mContext).format(date));
    }

    @Override
    public View getDropDownView(int position,
                                View convertView,
                                ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.restore_detaillist_adapter_layout, null);
        } else {
            view = convertView;
        }

        TextView name = view.findViewById(R.id.devicename);
        TextView dt = view.findViewById(R.id.date);

        setViewProperties(name, dt, position, R.color.item_selected_dropdown);

        return view;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The closed spinner uses the layout passed to the constructor, while the dropdown
            // always inflates its own fixed layout.
            view = inflater.inflate(mResourceId, null);
        } else {
            view = convertView;
        }

        TextView name = view.findViewById(R.id.devicename);
        TextView dt = view.findViewById(R.id.date);

        setViewProperties(name, dt, position, R.color.samsung_account_title_color);

        return view;
    }
}
