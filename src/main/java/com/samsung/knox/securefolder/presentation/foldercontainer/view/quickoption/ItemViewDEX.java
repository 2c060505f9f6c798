/*
 * One row in the DeX variant of the popup. setItemGlobal sets the icon margins from DeviceProfile.
 * Type-0 items then show their title and icon from resource ids, while other types show a plain
 * title string and keep the layout's icon. It records the item's type in mType, and onClick checks
 * it so that only type-0 items run their callback before the popup closes.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.DeviceProfile;

public class ItemViewDEX extends LinearLayout implements View.OnClickListener {

	private static final String TAG = "[Folder]." + ItemViewDEX.class.getSimpleName();
	private QuickOptionListItem mOptionItem;
	int mType = 0;

	public ItemViewDEX(Context context) {
		super(context);
	}

	public ItemViewDEX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemViewDEX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setType(int type) {
		this.mType = type;
	}

	public void setItemGlobal(QuickOptionListItem item) {
		this.mOptionItem = item;
		LinearLayout.LayoutParams valueParams;

		TextView title = (TextView) findViewById(R.id.item);
		ImageView icon = (ImageView) findViewById(R.id.item_icon);

		int lMargin = DeviceProfile.getSize(getContext(), R.dimen.quick_options_popup_left_margin_icon, true, true);
		int rMargin = DeviceProfile.getSize(getContext(),
				R.dimen.quick_options_popup_right_margin_icon, true, true);

		// The cast requires the icon's parent to be a LinearLayout, and the edited margins only
		// take effect once the params are set back on the icon.
		valueParams = (LinearLayout.LayoutParams) icon.getLayoutParams();

		valueParams.leftMargin = lMargin;
		valueParams.rightMargin = rMargin;

		icon.setLayoutParams(valueParams);
		Log.d(TAG, "setItemGlobal: " + item.toString());
		// For non-zero types the icon keeps whatever drawable the layout gave it.
		if (this.mOptionItem.getType() == 0) {
			title.setText(this.mOptionItem.getTitleRsrId());
			icon.setImageDrawable(this.getResources().getDrawable(this.mOptionItem.getIconRsrId(), null));
		} else {
			title.setText(this.mOptionItem.getTitle());
		}
		title.setSelected(true);
		icon.setSelected(true);
		setType(item.getType());

		// A spoken title id of 0 or below leaves the default content description in place.
		if (mOptionItem.getTtsTitleRsrId() > 0) {
			setContentDescription(getResources().getString(mOptionItem.getTtsTitleRsrId()));
		}

		setBackgroundResource(R.drawable.item_view_dex_drawable);
	}

	@Override
	public void onClick(View v) {
		// Non-zero types skip the callback but still close the popup.
		if (mType == 0) {
			if (this.mOptionItem.getCallback() != null) {
				this.mOptionItem.getCallback().run();
			}
		}
		QuickOptionManager.getInstance().removeQuickOptionView(true);
	}
}
