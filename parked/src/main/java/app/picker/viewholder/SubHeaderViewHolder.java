/*
 * Holder for a group sub-header row that shows a title and an optional label on a colored strip.
 * Colors come from the given SubHeaderStyle and are resolved lazily through ColorProvider on the
 * first bind, then reused on later binds. bindData applies a GroupItem's title, label and colors
 * before the base binding; other item types get only the base binding.
 */
package app.picker.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;

import model.SubHeaderStyle;

import ge.Lazy;

import group.AppGroup;

import item.GroupItem;
import item.PickerItem;

import strings.StringUtils;

import i7.LazyKt;

import ve.Intrinsics;

public final class SubHeaderViewHolder extends BaseViewHolder {
    public final Lazy backgroundColor;
    public final LinearLayout groupTitleView;
    public final TextView labelView;
    public final Lazy textColor;
    public final TextView titleView;
    /**
     * Must be assigned before the lazy colors are first read, which happens only in bindData.
     */
    public final SubHeaderStyle style;

    public SubHeaderViewHolder(final View view, final SubHeaderStyle subHeaderStyle) {
        super(view);
        Intrinsics.e("view", view);
        Intrinsics.e("subHeaderStyle", subHeaderStyle);
        this.style = subHeaderStyle;
        View findViewById = view.findViewById(R.id.title);
        Intrinsics.d("findViewById(...)", findViewById);
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.label);
        Intrinsics.d("findViewById(...)", findViewById2);
        this.labelView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.group_title_view);
        Intrinsics.d("findViewById(...)", findViewById3);
        this.groupTitleView = (LinearLayout) findViewById3;
        this.backgroundColor = LazyKt.lazy(new ColorProvider(this, 0));
        this.textColor = LazyKt.lazy(new ColorProvider(this, 1));
    }

    @Override // app.picker.viewholder.BaseViewHolder
    public final void bindData(final PickerItem pickerItem) {
        Intrinsics.e("data", pickerItem);
        if (pickerItem instanceof GroupItem) {
            AppGroup appGroup = ((GroupItem) pickerItem).group;
            this.titleView.setText(appGroup.title);
            // The label is visible (0) only when non-empty and gone (8) otherwise, so a null or
            // empty label takes no space.
            this.labelView.setVisibility(StringUtils.isNullOrEmpty(appGroup.label) ^ true ? 0 : 8);
            this.labelView.setText(appGroup.label);
            // getValue resolves the color through ColorProvider on first call; the same int then
            // serves the background and both text colors.
            this.groupTitleView.setBackgroundColor(((Number) this.backgroundColor.getValue()).intValue());
            this.titleView.setTextColor(((Number) this.textColor.getValue()).intValue());
            this.labelView.setTextColor(((Number) this.textColor.getValue()).intValue());
        }
        super.bindData(pickerItem);
    }
}
