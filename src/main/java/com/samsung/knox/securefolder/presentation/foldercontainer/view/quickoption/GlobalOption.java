/*
 * A single tappable cell of the quick-option popup's global row. setItem fills its title and icon
 * from a QuickOptionListItem, dims both to 40% alpha for the disabled-dimmed title and sets a
 * spoken description. onClick runs the item's callback only while QuickOptionManager reports the
 * popup showing, logs an analytics event and then closes the popup. setItem has to run before
 * onClick, because onClick reads the stored item.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.LocaleHelper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.Locale;

public class GlobalOption extends FrameLayout implements View.OnClickListener {

	private QuickOptionListItem mOptionItem;
	private int mIconSize;

	public GlobalOption(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GlobalOption(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GlobalOption(Context context) {
		this(context, null);
	}

	void setItem(QuickOptionListItem optionItem, boolean isLandScape) {
		this.mOptionItem = optionItem;
		mIconSize = getResources().getDimensionPixelSize(R.dimen.quick_options_icon_size);
		mIconSize = DeviceProfile.getSize(getContext(), R.dimen.quick_option_global_icon_size, false, false);
		TextView globalIconText = (TextView) findViewById(R.id.global_icon_text);
		ImageView globalIconImage = (ImageView) findViewById(R.id.global_icon_image);

		globalIconText.setText(this.mOptionItem.getTitleRsrId());
		// The view's current pixel size is the input, so each call scales from whatever size the
		// view holds at that moment, truncated to an int first.
		globalIconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontScaleHelper.getScaledTextSizeUseSameDefaultFontScale(
					this.getContext(), (int) globalIconText.getTextSize()));
		globalIconImage.setImageDrawable(this.getResources().getDrawable(this.mOptionItem.getIconRsrId(), null));
		// Only the quick_option_dimmed_disable title is dimmed; all other items keep full opacity
		// from the layout.
		if (this.mOptionItem.getTitleRsrId() == R.string.quick_option_dimmed_disable) {
			globalIconText.setAlpha(0.4f);
			globalIconImage.setAlpha(0.4f);
		}

		// Resource ids are positive, so a value of 0 or below means no spoken title, and the view
		// keeps its default description.
		if (mOptionItem.getTtsTitleRsrId() > 0) {
			setContentDescription(getResources().getString(mOptionItem.getTtsTitleRsrId()));
		}
	}

	@Override
	public void onClick(View v) {
		QuickOptionManager qm = QuickOptionManager.getInstance();
		if (this.mOptionItem.getCallback() != null && qm.isShowing()) {
			this.mOptionItem.getCallback().run();
		}
		// The event is logged even when the callback was skipped, with the title resolved in
		// English so the logged label does not vary with the device language.
		SALogging.getInstance().insertEventLog("200",
				"2030", LocaleHelper.getStringInLocale(Locale.ENGLISH, v.getContext(), this.mOptionItem.getTitleRsrId()));
		// Removal follows the callback and the log whether or not the callback ran.
		qm.removeQuickOptionView(true);
	}
}
