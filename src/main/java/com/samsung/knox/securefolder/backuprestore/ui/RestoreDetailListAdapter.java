/*
 * Feeds BackupDetails to a Spinner: getView builds the closed spinner face and getDropDownView
 * builds each row of the open list. The closed face ignores its position argument and shows the
 * item at the index set through setSelected, while drop-down rows use their own position. Both
 * colour the name by comparing that index with MetaManager's selected device index. Both also
 * replace a knox name containing "secure" with the container_name string.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;

import java.util.List;

public class RestoreDetailListAdapter extends BaseAdapter {
	private Context context;
	private String description;
	private List<BackupDetails> elements;
	private int selected = 0;

	private MetaManager mMetaManager;

	/**
	 * MetaManager is fetched once here and then read on every view build for the selected device
	 * index and the progress state.
	 */
	public RestoreDetailListAdapter(List<BackupDetails> list, Context context) {
		elements = list;
		this.context = context;
		mMetaManager = MetaManager.getInstance(context);
	}


	@Override
	public int getCount() {
		int size = elements.size();
		return size;
	}

	@Override
	public Object getItem(int i) {
		return elements.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Chooses which element the closed spinner face shows; it starts at 0 and must be a valid
	 * index into elements, because getView reads it directly.
	 */
	public void setSelected(int i) {
		selected = i;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The face follows selected, not position, so a newly chosen item shows only after
		// setSelected is called and the view is rebuilt.
		int index = selected;
		BackupDetails backupDetails = elements.get(index);

		// A recycled convertView reuses its tagged holder, so findViewById runs only when a view
		// is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.spinnerview, null);
			viewHolder = new ViewHolder();
			viewHolder.devicename = convertView.findViewById(R.id.devicename);
			viewHolder.date = convertView.findViewById(R.id.date);

			convertView.setTag(viewHolder);

			description = BNRUtils.getDate(backupDetails.getBackupTime());
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The face is disabled while MetaManager reports an update in progress, and enabled again
		// on the first rebuild after that flag clears.
		if(mMetaManager.isupdateProgress()) {
			convertView.setEnabled(false);
		} else {
			convertView.setEnabled(true);
		}

		// With selected set to 2 and a stored selected device index of 2, the name gets the title
		// colour resource; any mismatch gets item_notselected_dropdown.
		if (index == mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext())) {
			viewHolder.devicename.setTextColor(convertView.getContext().getColor(R.color.samsung_account_title_color));
		}else {
			viewHolder.devicename.setTextColor(convertView.getContext().getColor(R.color.item_notselected_dropdown));
		}

		String deviceName = backupDetails.getKnoxName();
		if (deviceName.toLowerCase().contains("secure")) {
			deviceName = SFApplication.getAppContext().getString(R.string.container_name);
		}
		viewHolder.devicename.setText(backupDetails.getAlias() + " " + "(" + deviceName + ")");
		String dateDescription = BNRUtils.getDate(backupDetails.getBackupTime());
		viewHolder.date.setText(dateDescription);

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Drop-down rows use their own position and a different layout from the closed face.
		BackupDetails backupDetails = elements.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.restore_detaillist_adapter_layout, null);

			viewHolder = new ViewHolder();
			viewHolder.devicename = convertView.findViewById(R.id.devicename);
			viewHolder.date = convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the row at the stored selected index gets item_selected_dropdown; every other row
		// gets item_notselected_dropdown.
		if (position == mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext())) {
			viewHolder.devicename.setTextColor(convertView.getContext().getColor(R.color.item_selected_dropdown));
		}else {
			viewHolder.devicename.setTextColor(convertView.getContext().getColor(R.color.item_notselected_dropdown));
		}

		String deviceName = backupDetails.getKnoxName();
		if (deviceName.toLowerCase().contains("secure")) {
			deviceName = SFApplication.getAppContext().getString(R.string.container_name);
		}
		viewHolder.devicename.setText(backupDetails.getAlias() + " " + "(" + deviceName + ")");
		// Each row's date is written into that row's own date view.
		if (viewHolder.date != null) {
			viewHolder.date.setText(BNRUtils.getDate(backupDetails.getBackupTime()));
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView date;
		TextView devicename;
	}
}
