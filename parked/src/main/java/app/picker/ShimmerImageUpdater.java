/*
 * Coroutine block of two arguments that puts a placeholder drawable into an image view, hides a
 * shimmer container and calls b() on it. The three views are fixed in the constructor. create
 * copies them into a fresh instance bound to the given completion, and invoke builds that instance
 * and runs its body at once, returning unit. The body has no suspension point, so all of its work
 * happens in that one call.
 */
package app.picker;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

import ge.o_2;

import me.i_2;

import qh.y_2;

public final class ShimmerImageUpdater extends i_2 implements ue.c_2 {
    public final ImageView $imageView;
    public final Drawable $placeholder;
    public final ShimmerFrameLayout $shimmerContainer;

    public ShimmerImageUpdater(final ImageView $imageView, final Drawable $placeholder, final ShimmerFrameLayout $shimmerContainer, final ke.c_2 $completion) {
        super(2, $completion);
        this.$imageView = $imageView;
        this.$placeholder = $placeholder;
        this.$shimmerContainer = $shimmerContainer;
    }

    @Override
    public final ke.c_2 create(final Object value, final ke.c_2 completion) {
        final ShimmerImageUpdater shimmerImageUpdater = new ShimmerImageUpdater(this.$imageView, this.$placeholder, this.$shimmerContainer, completion);
        return shimmerImageUpdater;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // The first argument is cast to y_2 only to fit create's signature, since create ignores
        // that value.
        final ShimmerImageUpdater shimmerImageUpdater = (ShimmerImageUpdater) this.create((y_2) p1, (ke.c_2) p2);
        final o_2 unit = o_2.a;
        shimmerImageUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final le.a_2 coroutine_SUSPENDED = le.a_2.COROUTINE_SUSPENDED;
        k7.b_2.T($result);
        this.$imageView.setImageDrawable(this.$placeholder);
        // 8 is View.GONE, so the hidden container takes no layout space.
        this.$shimmerContainer.setVisibility(8);
        this.$shimmerContainer.b();
        return o_2.a;
    }
}
