/*
 * Base holder for an app grid item made of an icon, a sub icon, a title and a shimmer layout. The
 * constructor looks up these views and limits how much the title grows with the system font scale.
 * bindData fills the views from an AppItem's data row, hands icon loading off when the row has no
 * icon, and subscribes to the selected and title properties. All these subscriptions are merged
 * into one that recycle disposes before clearing the icons, and the base binding runs last.
 */
package app.picker.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.picker.features.observable.ObservableProperty;
import androidx.picker.features.composable.title.a_2;
import androidx.picker.features.composable.title.c_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.samsung.knox.securefolder.R;

import helpers.EnumEntriesHelper;

import ge.Lazy;

import java.util.ArrayList;

import model.AppDataRow;

import item.AppItem;
import item.PickerItem;

import subscription.Subscription;

import i7.LazyKt;

import ve.Intrinsics;

public class ItemViewHolder2 extends BaseViewHolder {
    public final ConstraintLayout itemLayout;
    public final TextView titleView;
    /**
     * Computed on first use; ValueCallback passes its int value as the third argument to
     * setTextAndColor on each title change.
     */
    public final Lazy titleHolder;
    public final ImageView iconView;
    public final ShimmerFrameLayout shimmerLayout;
    public final ImageView subIconView;
    /**
     * One combined subscription, rebuilt on every bind and disposed in recycle.
     */
    public Subscription subscription;

    public ItemViewHolder2(final View view) {
        super(view);
        Intrinsics.e("view", view);
        View findViewById = view.findViewById(R.id.shimmerFrameLayout);
        Intrinsics.d("findViewById(...)", findViewById);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById;
        this.shimmerLayout = shimmerFrameLayout;
        View findViewById2 = view.findViewById(R.id.item);
        Intrinsics.b(findViewById2);
        this.itemLayout = (ConstraintLayout) findViewById2;
        View findViewById3 = view.findViewById(R.id.icon);
        Intrinsics.b(findViewById3);
        this.iconView = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(R.id.sub_icon);
        Intrinsics.b(findViewById4);
        ImageView imageView = (ImageView) findViewById4;
        this.subIconView = imageView;
        View findViewById5 = view.findViewById(R.id.title);
        Intrinsics.b(findViewById5);
        TextView textView = (TextView) findViewById5;
        float textSize = textView.getTextSize();
        float f = textView.getResources().getConfiguration().fontScale;
        // Caps the title at a font scale of 1.3.
        if (!(f <= 1.3f)) {
            // The size is unscaled, then rescaled by 1.3: a 28px size at font scale 2.0 becomes 28
            // / 2.0 * 1.3 = 18.2px.
            textSize = (textSize / f) * 1.3f;
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the computed pixel size is applied as is and
        // not scaled again.
        textView.setTextSize(0, textSize);
        this.titleView = textView;
        this.titleHolder = LazyKt.lazy(new a_2(view, 7));
    }

    @Override // app.picker.viewholder.BaseViewHolder
    public void bindData(final PickerItem pickerItem) {
        Intrinsics.e("data", pickerItem);
        ArrayList arrayList = new ArrayList();
        if (pickerItem instanceof AppItem) {
            AppItem appItem = (AppItem) pickerItem;
            AppDataRow appDataRow = appItem.appData;
            this.iconView.setTag(appDataRow.getKey());
            Drawable icon = appDataRow.getIcon();
            if (icon != null) {
                this.iconView.setImageDrawable(icon);
            } else {
                // With no ready icon, loadIcon gets the icon view, the item's icon provider and
                // the shimmer layout, and its result joins the list that recycle disposes.
                arrayList.add(EnumEntriesHelper.loadIcon(this.iconView, appItem.iconProvider, this.shimmerLayout));
            }
            this.subIconView.setImageDrawable(appDataRow.getSubIcon());
            this.titleView.setText(appDataRow.getTitle());
            ObservableProperty observableProperty = appItem.selectedProperty;
            if (observableProperty != null) {
                // When the item has a selected property, the previous combined subscription is
                // disposed before a new one replaces it.
                Subscription subscription = this.subscription;
                if (subscription != null) {
                    subscription.dispose();
                }
                arrayList.add(observableProperty.bind$picker_app_release(new ValueCallback(this, 0)));
            }
        }
        Object systemService = this.itemView.getContext().getSystemService("accessibility");
        AccessibilityManager accessibilityManager = systemService instanceof AccessibilityManager ? (AccessibilityManager) systemService : null;
        // With accessibility on, the row is announced by the title text just set.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            this.rootView.setContentDescription(this.titleView.getText());
        }
        if (pickerItem instanceof AppItem) {
            arrayList.add(((AppItem) pickerItem).titleProperty.bind$picker_app_release(new ValueCallback(this, 1)));
        }
        // The icon, selection and title subscriptions collected above are handed to c_2 and stored as the one
        // subscription that recycle disposes.
        this.subscription = new c_2(arrayList, 1);
        // The base binding runs after this class's own, which adds the enabled-property
        // subscription to what was bound here.
        super.bindData(pickerItem);
    }

    @Override // app.picker.viewholder.BaseViewHolder
    public void recycle() {
        super.recycle();
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
        // Icons are cleared so a reused holder does not briefly show the previous row's image
        // while the next one loads.
        this.iconView.setImageDrawable(null);
        this.subIconView.setImageDrawable(null);
    }
}
