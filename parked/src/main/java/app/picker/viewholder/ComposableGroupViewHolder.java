/*
 * Row holder assembled from up to four pluggable parts. The constructor asks a ViewHolderBinder
 * for one spec per frame (left, widget, title, icon). For each non-null spec it inflates the
 * spec's layout into that frame's ViewStub and builds the spec's holder class reflectively with
 * the inflated view; frames with a null spec stay uninflated. bindAdapter, bindData and recycle
 * then forward to the built parts in that same order, with bindData and recycle running the base
 * class first.
 */
package app.picker.viewholder;

import android.view.View;
import android.view.ViewStub;

import androidx.picker.features.composable.ComposableViewHolder;

import com.samsung.knox.securefolder.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

import adapter.AdapterBinding;

import ge.FileOperationRequest2;

import collections.iter.ArraysKt;

import item.PickerItem;

import spec.ViewHolderBinder;
import spec.ViewHolderSpec;

import ve.Intrinsics;

public final class ComposableGroupViewHolder extends BaseViewHolder {
    public final ViewHolderBinder binder;
    /**
     * Built parts in left, widget, title, icon order; null specs are skipped, so this holds zero
     * to four entries.
     */
    public final ArrayList holders;

    public ComposableGroupViewHolder(final View view, final ViewHolderBinder binder) {
        super(view);
        try {
            this.binder = binder;
            View findViewById = view.findViewById(R.id.left_frame);
            Intrinsics.b(findViewById);
            ViewStub viewStub = (ViewStub) findViewById;
            View findViewById2 = view.findViewById(R.id.icon_frame);
            Intrinsics.b(findViewById2);
            ViewStub viewStub2 = (ViewStub) findViewById2;
            View findViewById3 = view.findViewById(R.id.title_frame);
            Intrinsics.b(findViewById3);
            ViewStub viewStub3 = (ViewStub) findViewById3;
            View findViewById4 = view.findViewById(R.id.widget_frame);
            Intrinsics.b(findViewById4);
            ArrayList arrayList = new ArrayList();
            // Each FileOperationRequest2 pairs a possibly null spec with the stub it fills; this
            // array order decides the order in which parts are bound and recycled.
            Iterator it = ArraysKt.asIterable(new FileOperationRequest2[]{new FileOperationRequest2(binder.leftSpec(), viewStub), new FileOperationRequest2(binder.widgetSpec(), (ViewStub) findViewById4), new FileOperationRequest2(binder.titleSpec(), viewStub3), new FileOperationRequest2(binder.iconSpec(), viewStub2)}).iterator();
            while (it.hasNext()) {
                FileOperationRequest2 fileOperationRequest2 = (FileOperationRequest2) it.next();
                final ViewHolderSpec viewHolderSpec = (ViewHolderSpec) fileOperationRequest2.spec;
                final ViewStub viewStub4 = (ViewStub) fileOperationRequest2.stub;
                final ComposableViewHolder composableViewHolder;
                if (viewHolderSpec == null) {
                    composableViewHolder = null;
                } else {
                    // The holder class must declare a constructor taking a single View; otherwise
                    // getDeclaredConstructor throws NoSuchMethodException, which reaches the catch
                    // below.
                    Constructor declaredConstructor = viewHolderSpec.holderClass().getDeclaredConstructor(View.class);
                    // The layout has to be set before inflate, which swaps the stub for the
                    // inflated view and returns that view to the part's constructor.
                    viewStub4.setLayoutResource(viewHolderSpec.layoutResId());
                    composableViewHolder = (ComposableViewHolder) declaredConstructor.newInstance(viewStub4.inflate());
                }
                if (composableViewHolder != null) {
                    arrayList.add(composableViewHolder);
                }
            }
            this.holders = arrayList;
        } catch (Throwable throwable) {
            // A reflection failure, such as a missing constructor or an instantiation or
            // invocation error, aborts construction with the original checked exception rather
            // than a wrapper.
            throw sneakyThrow(throwable);
        }
    }

    @Override // app.picker.viewholder.BaseViewHolder
    public final void bindAdapter(final AdapterBinding adapterBinding) {
        Iterator it = this.holders.iterator();
        while (it.hasNext()) {
            ((ComposableViewHolder) it.next()).bindAdapter(adapterBinding);
        }
    }

    @Override // app.picker.viewholder.BaseViewHolder
    public final void bindData(final PickerItem pickerItem) {
        Intrinsics.e("data", pickerItem);
        super.bindData(pickerItem);
        Iterator it = this.holders.iterator();
        while (it.hasNext()) {
            ComposableViewHolder composableViewHolder = (ComposableViewHolder) it.next();
            composableViewHolder.bindData(pickerItem);
            // Each part gets the whole row view after its own data binding.
            composableViewHolder.onBind$picker_app_release(this.itemView);
        }
    }

    @Override // app.picker.viewholder.BaseViewHolder
    public final void recycle() {
        super.recycle();
        Iterator it = this.holders.iterator();
        while (it.hasNext()) {
            ((ComposableViewHolder) it.next()).onViewRecycled(this.itemView);
        }
    }

    // Rethrows the reflection exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return is never produced; it lets callers write throw
        // sneakyThrow(...) so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
