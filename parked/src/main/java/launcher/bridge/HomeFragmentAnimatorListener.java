/*
 * Sends each ValueAnimator frame to HomeFragment.updateTipAnimationValue, together with the two
 * views and the direction captured at construction.
 */
package launcher.bridge;

import android.animation.ValueAnimator;
import android.view.View;

import com.samsung.knox.securefolder.launcher.home.view.HomeFragment;

public final class HomeFragmentAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View fromView;
    public final int direction;
    public final View toView;

    /**
     * The parameter order is view, view2, direction, while the helper receives fromView,
     * direction, toView.
     */
    public HomeFragmentAnimatorListener(View view, View view2, int direction) {
        this.fromView = view;
        this.direction = direction;
        this.toView = view2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        HomeFragment.updateTipAnimationValue(this.fromView, this.direction, this.toView, animation);
    }
}
