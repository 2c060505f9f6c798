/*
 * Base RecyclerView holder for picker rows. It keeps the item view as rootView, and when bound to
 * an AppItem it subscribes to that item's enabled property and keeps the subscription so recycle
 * can dispose it. Subclasses override bindData and recycle and call these versions. recycle also
 * clears any click listener on the row, and setEnabledRecursively pushes one enabled state to
 * every view in the row.
 */
package app.picker.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import item.AppItem;
import item.PickerItem;

import callback.KindedConsumer;

import subscription.Subscription;

import adapter.AdapterBinding;

import ve.Intrinsics;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the enabled-property subscription from the latest AppItem bind; recycle disposes it.
     */
    public Subscription dataSubscription;
    public final View rootView;

    public BaseViewHolder(final View view) {
        super(view);
        Intrinsics.e("view", view);
        View view2 = this.itemView;
        Intrinsics.d("itemView", view2);
        this.rootView = view2;
    }

    /**
     * Empty hook; ComposableGroupViewHolder overrides it to pass the binding on to its parts.
     */
    public void bindAdapter(final AdapterBinding adapterBinding) {
    }

    public void bindData(final PickerItem pickerItem) {
        Intrinsics.e("data", pickerItem);
        if (pickerItem instanceof AppItem) {
            // The returned Subscription must be disposed in recycle so enabled updates stop
            // reaching a view that has been reused for another item.
            this.dataSubscription = ((AppItem) pickerItem).enabledProperty.bind$picker_app_release(new KindedConsumer(8, this));
        }
    }

    public void recycle() {
        if (this.itemView.hasOnClickListeners()) {
            this.itemView.setOnClickListener(null);
        }
        Subscription subscription = this.dataSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }

    // Walks the view tree breadth-first; image views are dimmed instead of descending further.
    public void setEnabledRecursively(final boolean z) {
        View view = this.itemView;
        Intrinsics.d("itemView", view);
        LinkedList linkedList = new LinkedList();
        linkedList.add(view);
        while (!linkedList.isEmpty()) {
            View view2 = (View) linkedList.poll();
            // poll yields null only on an empty queue, which the loop condition already rules out.
            if (view2 == null) {
                return;
            }
            // Every visited view, whether group, image or leaf, gets the flag before its type is
            // checked; disabled images get alpha 0.4 and enabled ones 1.0.
            view2.setEnabled(z);
            if (view2 instanceof ImageView) {
                ((ImageView) view2).setAlpha(z ? 1.0f : 0.4f);
            } else if (view2 instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view2;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    linkedList.add(child);
                }
            }
        }
    }
}
