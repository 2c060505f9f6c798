/*
 * Computes a value from one view, picked by an integer kind: kinds 0 to 2 and 7 return boxed ints,
 * and the remaining kinds forward to static initializers on several item view holder classes.
 * Nothing is cached here, so each invoke computes the value again; any caching must happen in the
 * caller.
 */
package androidx.picker.features.composable.title;

import android.content.Context;
import android.view.View;

import checks.Intrinsics;

import com.samsung.knox.securefolder.launcher.home.view.ItemViewHolder;
import com.samsung.knox.securefolder.launcher.home.view.TipViewPagerAdapter;
import com.samsung.knox.securefolder.provisioning.view.CategoryItemViewHolder;
import com.samsung.knox.securefolder.provisioning.view.PermissionItemViewHolder;

import functions.Function0;

import helper.ContextHelper;

// Lazy value initializer for view holders; kind selects the value that is computed from the view.
public final class TitleViewHolderInvoker implements Function0 {
    /**
     * Values 0 to 8 have their own case; any other value goes to the tip view holder initializer.
     */
    public final int kind;
    public final View view;

    public TitleViewHolderInvoker(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(ComposableTitleViewHolder.initFirstLazyInt(this.view));
            case 1:
                return Integer.valueOf(ComposableTitleViewHolder.initSecondLazyInt(this.view));
            case 2:
                return Integer.valueOf(ComposableTitleViewHolder.initThirdLazyInt(this.view));
            case 3:
                return CategoryItemViewHolder.initLazyValue(this.view);
            case 4:
                return PermissionItemViewHolder.initFirstLazyValue(this.view);
            case 5:
                return PermissionItemViewHolder.initSecondLazyValue(this.view);
            case 6:
                return PermissionItemViewHolder.initThirdLazyValue(this.view);
            case 7:
                // Kind 7 reads its int through the view's context, and a null context fails the
                // check before the read.
                Context context = this.view.getContext();
                Intrinsics.checkExpressionNotNull("getContext(...)", context);
                return Integer.valueOf(ContextHelper.readInt(context));
            case 8:
                return ItemViewHolder.initLazyValue(this.view);
            // Any kind outside 0 to 8, negatives included, lands here.
            default:
                return TipViewPagerAdapter.TipViewHolder.initLazyValue(this.view);
        }
    }
}
