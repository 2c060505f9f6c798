/*
 * Binds a list of BackupDetails into RecyclerView rows, each showing a name line, a details line
 * and a checkbox that is driven by taps on the row layout. A tap flips that item's checked flag
 * and mirrors it in the checkbox. It also adds the item to, or removes it from, the deletableItems
 * list, and then hands that whole list to the listener. Each bind also sweeps every element and
 * adds any already-checked item to deletableItems, so items checked in the data are reported on
 * the next tap. The constructor stores the caller's list reference, so later changes the caller
 * makes to it show up here.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.ArrayList;
import java.util.List;

public class ManageStorageListAdapter extends RecyclerView.Adapter<ManageStorageListAdapter.ViewHolder> {
	private List<BackupDetails> elements;
	private Context context;
	private int selected = 0;
	private int mLayoutId;
	private List<BackupDetails> deletableItems;
	private final OnBackupItemSelectedListener mBackupItemSelectedListener;

	/**
	 * deletableItems starts empty and fills only through row taps or the checked-item sweep in
	 * onBindViewHolder.
	 */
	public ManageStorageListAdapter(List<BackupDetails> list, Context context, int layoutId, OnBackupItemSelectedListener backupItemSelectedListener) {
		mLayoutId = layoutId;
		elements = list;
		this.context = context;
		mBackupItemSelectedListener = backupItemSelectedListener;
		deletableItems = new ArrayList<>();
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		// The context must be an AppCompatActivity, or this cast throws ClassCastException; the
		// row is inflated from mLayoutId without being attached to parent.
		AppCompatActivity activity = (AppCompatActivity) context;
		View view = activity.getLayoutInflater().inflate(mLayoutId, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		BackupDetails backupDetails = elements.get(position);
		holder.itemLayout.setClickable(true);
		holder.itemLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		holder.devicename.setTag(Integer.valueOf(position));
		String str;
		// The checkbox ignores direct touches, so the row listener below is where the checked
		// state changes, keeping the flag, the checkbox and deletableItems in step.
		holder.checkBox.setClickable(false);
		holder.checkBox.setTag(backupDetails);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read again at click time, because the position passed to
				// onBindViewHolder can be stale once rows move.
				int position = holder.getLayoutPosition();
				BackupDetails backupDetail = elements.get(position);
				boolean toBeChecked = !backupDetail.isItemChecked();
				if (toBeChecked) {
					// The contains checks keep deletableItems free of duplicate entries when the
					// same row is tapped more than once.
					if (!deletableItems.contains(backupDetail)) {
						deletableItems.add(backupDetail);
					}
				} else {
					if (deletableItems.contains(backupDetail)) {
						deletableItems.remove(backupDetail);
					}
				}
				elements.get(position).setItemChecked(toBeChecked);
				holder.checkBox.setChecked(toBeChecked);
				// The listener receives the live deletableItems list, so later taps change the
				// list it already holds.
				if (mBackupItemSelectedListener != null) {
					mBackupItemSelectedListener.onBackupItemsSelected(deletableItems);
				}
			}
		});
		holder.checkBox.setChecked(backupDetails.isItemChecked());
		str = backupDetails.getAlias();
		String knoxName = backupDetails.getKnoxName();
		// A knox name containing "secure" in any letter case is shown as the container_name
		// string, so "SecureArea" is replaced by that resource text.
		if (knoxName.toLowerCase().contains("secure")) {
			knoxName = SFApplication.getAppContext().getString(R.string.container_name);
		}
		holder.devicename.setText(str + " " + "(" + knoxName + ")");
		StringBuilder sb = new StringBuilder();
		// The model line appears only when the model contains a slash, and a zero quota skips the
		// backed-up line, so a row can shrink to just the date.
		if(backupDetails.getModel().contains("/")) {
			sb.append(backupDetails.getModel());
			sb.append("\n");
		}
		if (backupDetails.getQuotaBytesUsed() != 0) {
			sb.append(context.getString(R.string.backed_up, BNRUtils.formatFileSize(context, backupDetails.getQuotaBytesUsed())));
			sb.append("\n");
		}
		sb.append(BNRUtils.getDate(backupDetails.getBackupTime()));
		holder.size.setText(sb.toString());
		// Logs status "4001" with the element count on every bind, so one screen of rows logs once
		// per bound row.
		SALogging.getInstance().insertStatusLog("4001",elements.size());
		for (BackupDetails backupDetail : elements) {
			if (backupDetail.isItemChecked() && !deletableItems.contains(backupDetail)) {
				deletableItems.add(backupDetail);
			}
		}
	}


	@Override
	public int getItemCount() {
		return elements.size();
	}

	@Override
	public long getItemId(int i) {
		// Ids are the positions themselves, so they hold only while the list order stays the same.
		return i;
	}

	/**
	 * Caches the four row views, looked up once per inflated row.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView devicename;
		TextView size;
		CheckBox checkBox;
		View itemLayout;

		public ViewHolder(View view) {
			super(view);
			devicename = view.findViewById(R.id.manage_storage_item_device_name);
			size = view.findViewById(R.id.manage_storage_item_size_and_date);
			checkBox = view.findViewById(R.id.manage_storage_item_check_box);
			itemLayout = view.findViewById(R.id.manage_storage_item_devicedetail);
		}
	}

	public interface OnBackupItemSelectedListener {
		void onBackupItemsSelected(List<BackupDetails> itemsSelected);
	}
}
