/*
 * Builds the horizontal global-option row of the popup. createContainerItems picks the popup
 * height, inflates one GlobalOption per list entry and gives each an equal share of the popup
 * width. It wires each item as its own click listener plus the shared key listener from
 * PopupItemView, and tags the two ends for focus movement. mOptionSize records how many items were
 * added; both the loop and callers of getOptionSize read it.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.DeviceProfile;

import java.util.List;

public class GlobalOptionItemView extends PopupItemView {

	private int mOptionSize = 0;

	public GlobalOptionItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GlobalOptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GlobalOptionItemView(Context context) {
		this(context, null);
	}

	void createContainerItems(LayoutInflater inflater,
			List<QuickOptionListItem> optionList, boolean isDEX,
			boolean isWidget, boolean isLandScape) {
		// Only a landscape widget popup uses the fixed widget height; every other combination uses
		// the DeviceProfile container height.
		if (isLandScape && isWidget) {
			mPopupHeight = getResources().getDimensionPixelSize(R.dimen.quick_option_global_option_widget_height);
		} else {
			mPopupHeight = DeviceProfile.getSize(getContext(), R.dimen.quick_option_global_container_height, false, false);
		}
		// add all option items in order
		int itemWidth = getPopupWidth() / optionList.size();
		this.setOptionSize(optionList.size());
		// The bound reads mOptionSize, which was set just above to the list size.
		for (int i = 0; i < this.getOptionSize(); i++) {
			QuickOptionListItem item = optionList.get(i);
			GlobalOption globalOption = (GlobalOption) inflater.inflate(
					R.layout.global_option_item, this, false);
			globalOption.setItem(item, isLandScape);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth,
					DeviceProfile.getSize(getContext(), R.dimen.quick_option_global_container_height, false, false));
			globalOption.setOnClickListener(globalOption);
			globalOption.setOnKeyListener(mKeyListener);
			this.addView(globalOption, i, itemParam);

			// first and last items are tagged with their focus direction
			if (i == 0) {
				globalOption.setTag(Integer.valueOf(View.FOCUS_LEFT));
			} else if (i == mOptionSize - 1) {
				globalOption.setTag(Integer.valueOf(View.FOCUS_RIGHT));
			}
		}
		// The container spans the full popup width and uses the same height as each item.
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				this.getPopupWidth(),
				DeviceProfile.getSize(getContext(), R.dimen.quick_option_global_container_height, false, false));
		this.setLayoutParams(containerParams);
	}

	public int getOptionSize() {
		return mOptionSize;
	}

	private void setOptionSize(int optionSize) {
		this.mOptionSize = optionSize;
	}
}
