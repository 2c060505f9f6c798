/*
 * Lists backup entries as rows, each with a radio button, a device name, a detail line and a
 * settings icon. Single selection is tracked by `prevpos` together with each entry's checked flag.
 * A tap on the row or on its settings icon moves the selection, redraws the list and reports the
 * position to the `SettingClickListener`. Rows are disabled while the `FrontController` action is
 * 1.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;

import java.util.List;

public class BackupDetailListAdapter extends BaseAdapter {
	private Context context;
	private List<BackupDetails> elements;
	/**
	 * -1 means that no row is selected; it can also be set from outside through
	 * `setfoucsPosition`.
	 */
	private int prevpos = -1;
	public interface SettingClickListener
	{
		void onDeviceClickListener(int position);
		void onSettingButtonClick(int position);
	}
	private SettingClickListener listener;
	/**
	 * Cached in the row's tag, so recycled rows skip `findViewById`.
	 */
	static class ViewHolder{
		TextView devicename;
		RadioButton rdbtn;
		TextView size;
		ImageView setting;
	}
	public BackupDetailListAdapter(List<BackupDetails> results, Context context) {
		this.elements = results;
		this.context = context;
	}
	public void setSettingButtonListener(SettingClickListener listener) {
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions.
		return position;
	}
	// Items are disabled while action 1 is in progress
	@Override
	public boolean isEnabled(int position){
		return FrontController.getInstance(context).getAction() != 1;
	}

	public int getCurPosition(){
		return prevpos;
	}
	public void setfoucsPosition(int position){
		this.prevpos = position;
	}
	@Override
	public boolean areAllItemsEnabled(){
		return super.areAllItemsEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final BackupDetails entry = elements.get(position);
		final int pos = position;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.devicedetaillist_setup, null);
		    holder = new ViewHolder();
			holder.devicename = (TextView) convertView.findViewById(R.id.devicename);
			holder.rdbtn = (RadioButton) convertView.findViewById(R.id.radiobttn);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.setting = (ImageView) convertView.findViewById(R.id.settings);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Enabled state is reapplied on every bind, because a recycled row may carry an older
		// state.
		convertView.setEnabled(isEnabled(position));
		holder.setting.setEnabled(isEnabled(position));
		convertView.setClickable(isEnabled(position));
		convertView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The radio button only mirrors the selection, so taps fall through to the row.
		holder.rdbtn.setClickable(false);
		holder.rdbtn.setTag(entry);

		// Unchecks the previous entry and checks this one. For example, with `prevpos` 0, a tap on
		// row 2 clears entry 0, sets entry 2 and makes `prevpos` 2.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (prevpos >= 0)
					((BackupDetails) elements.get(prevpos)).setItemChecked(false);
				((BackupDetails) elements.get(pos)).setItemChecked(true);
				prevpos = pos;
				notifyDataSetChanged();
				listener.onDeviceClickListener(pos);
			}
		});

		holder.setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (prevpos >= 0)
					((BackupDetails) elements.get(prevpos)).setItemChecked(false);
				((BackupDetails) elements.get(pos)).setItemChecked(true);
				prevpos = pos;
				notifyDataSetChanged();
				if (listener != null)
				  listener.onSettingButtonClick(pos);
			}
		});
		// A row shows as checked if it is the focused position or if its entry is flagged.
		holder.rdbtn.setChecked(prevpos == position || entry.isItemChecked());
		String deviceMOdel = entry.getAlias();
		String devicemodeldisplay = entry.getModel();
		String displaydetails = "";
		String deviceNameString;
		
		// For this device, the alias is placed into the "this device" message.
		if (entry.isSameDevice()) {
			deviceNameString  = String.format(context.getString(R.string.this_device_message)
					, deviceMOdel);
			holder.devicename.setText(deviceNameString);
		} else {
			holder.devicename.setText(deviceMOdel);
		}
		// The model is added again only if it contains "/", the size line only if it is nonzero,
		// and the backup date always.
		StringBuilder sb = new StringBuilder();
		if((entry.getModel()).contains("/")){
			sb.append(entry.getModel());
			sb.append(" ");
		}
		if (entry.getQuotaBytesUsed() != 0L) {
		    sb.append(context.getString(R.string.backed_up,
					Formatter.formatFileSize(context, entry.getQuotaBytesUsed())));
			sb.append("\n");
		}
		sb.append(BNRUtils.getDate(entry.getBackupTime()));
		displaydetails = sb.toString();

		// Final text is model, space, then details; for example model "X" with no quota and a date
		// gives "X " plus the date.
		holder.size.setText(devicemodeldisplay + " " + displaydetails);
		return convertView;
	}
}
