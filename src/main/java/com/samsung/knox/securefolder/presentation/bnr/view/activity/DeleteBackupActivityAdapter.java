/*
 * Shows each backed-up device as a checkable row in a RecyclerView and tracks which devices the
 * user has picked. The picks live in one set of devices. Row taps, the select-all and clear-all
 * calls, and every bind read or change that set. After each tap the listener gets the new count.
 * The bulk calls change the set and then redraw the rows, so every checkbox is set again from the
 * set. The context must be an AppCompatActivity, because rows are inflated through its layout
 * inflater.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.activity;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeleteBackupActivityAdapter
        extends RecyclerView.Adapter<DeleteBackupActivityAdapter.ViewHolder> {

    private List<BackedupDevice> mDevices;

    /**
     * Membership uses BackedupDevice equals/hashCode, so adding an equal device twice keeps one
     * entry.
     */
    private Set<BackedupDevice> mSelectedDevices;

    private Context mContext;

    private OnBackupItemSelectedListener mActivity;

    public DeleteBackupActivityAdapter(List<BackedupDevice> list, Context context,
            OnBackupItemSelectedListener activity) {
        mDevices = list;
        mContext = context;
        mActivity = activity;
        mSelectedDevices = new HashSet<BackedupDevice>();
    }

    public interface OnBackupItemSelectedListener {
        public void onBackupItemsSelected(int numberOfItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This cast throws ClassCastException if the adapter was built with a context that is not
        // an AppCompatActivity.
        View view = ((AppCompatActivity) mContext).getLayoutInflater()
                .inflate(R.layout.manage_storage_list_item,
                        viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {
        BackedupDevice device = mDevices.get(pos);

        viewHolder.itemLayout.setClickable(true);
        viewHolder.itemLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        viewHolder.devicename.setTag(pos);
        viewHolder.checkBox.setClickable(false);
        viewHolder.checkBox.setTag(device);

        String deviceName = device.getAlias();
        viewHolder.devicename.setText(
                deviceName + " (" + mContext.getString(R.string.container_name) + ")");

        StringBuilder deviceDetails = new StringBuilder();
        // The model text is shown only when it contains a slash, and it is joined straight onto
        // the size text with no separator.
        if (device.getModel().contains("/")) {
            deviceDetails.append(device.getModel());
        }

        // Formatter.formatShortFileSize turns the byte total into a short, locale-aware size
        // string. The line break puts the latest backup time on a second line.
        deviceDetails.append(mContext.getString(R.string.backed_up,
                Formatter.formatShortFileSize(mContext, device.getTotalSize()))).append("\n").append(
                BNRUtils.getDate(device.getLatestBackupTime()));
        viewHolder.size.setText(deviceDetails.toString());
        // Every bind sets the row's check state from the device's membership in the selected
        // set, so a rebind keeps taps made on that row.
        if (mSelectedDevices.contains(device)) {
            selectAllDevices(viewHolder, pos);
        } else {
            deSelectAllDevices(viewHolder, pos);
        }
        // The listener keeps the bind-time position and reads the device at that index when
        // tapped, so it depends on the list not changing between binds.
        viewHolder.itemLayout.setOnClickListener(v -> {
            // the checkbox itself is not clickable, so the row toggles it
            viewHolder.checkBox.performClick();
            if (viewHolder.checkBox.isChecked()) {
                mSelectedDevices.add(mDevices.get(pos));
            } else {
                mSelectedDevices.remove(mDevices.get(pos));
            }
            // The count goes out on every tap, including taps that leave nothing selected (count
            // 0).
            mActivity.onBackupItemsSelected(mSelectedDevices.size());
        });
    }

    /**
     * The selected devices are copied into a new list. Their order follows the HashSet, not the
     * order shown on screen.
     */
    public List<BackedupDevice> getSelectedDevice() {
        List<BackedupDevice> devices = new ArrayList<BackedupDevice>(mSelectedDevices);
        return devices;
    }

    public int getDevicesCount() {
        return mDevices.size();
    }

    public void selectAllDevices() {
        // Every device is added to the selected set, whether or not its row is rebound.
        mSelectedDevices.addAll(mDevices);
        // Redrawing the rows makes each bind set its checkbox to match the updated set.
        notifyDataSetChanged();
    }

    public void deSelectAllDevices() {
        mSelectedDevices.clear();
        notifyDataSetChanged();
    }

    /**
     * This changes only one row despite the name: it ticks that row's checkbox and adds its
     * device. A device that is already in the set stays as one entry.
     */
    private void selectAllDevices(ViewHolder viewHolder, int pos) {
        viewHolder.checkBox.setChecked(true);
        mSelectedDevices.add(mDevices.get(pos));
    }

    /**
     * This clears one row's checkbox and drops its device from the set. Nothing happens to the set
     * if the device was absent.
     */
    private void deSelectAllDevices(ViewHolder viewHolder, int pos) {
        viewHolder.checkBox.setChecked(false);
        mSelectedDevices.remove(mDevices.get(pos));
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    @Override
    public long getItemId(int position) {
        // The item ID is simply the position, so an item's ID changes if rows move.
        return position;
    }

    /**
     * Holds the four views found in an inflated row, so binding does not have to search for them
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView devicename;

        TextView size;

        CheckBox checkBox;

        View itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            devicename = itemView.findViewById(R.id.manage_storage_item_device_name);
            size = itemView.findViewById(R.id.manage_storage_item_size_and_date);
            checkBox = itemView.findViewById(R.id.manage_storage_item_check_box);
            itemLayout = itemView.findViewById(R.id.manage_storage_item_devicedetail);
        }
    }

}
