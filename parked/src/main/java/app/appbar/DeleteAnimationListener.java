/*
 * Animator listener used for a delete animation. When the animation ends, it calls the app bar
 * view's moveNextAndRemove with the view pager and a position fixed at construction, then
 * removeIndicator for that same position. Each of the four callbacks first passes the animator to
 * k_2.e, and only the end callback does more.
 */
package app.appbar;

import android.animation.Animator;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView;

import ve.k_2;

public final class DeleteAnimationListener implements Animator.AnimatorListener {

    public final BasicViewPagerAppBarView appBarView;

    public final int position;

    public final ViewPager2 viewPager;

    public DeleteAnimationListener(BasicViewPagerAppBarView appBarView, ViewPager2 viewPager, int position) {
        this.appBarView = appBarView;
        this.viewPager = viewPager;
        this.position = position;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Only k_2.e runs here. Android's Animator.cancel also calls onAnimationEnd afterwards, so
        // a cancelled animation still removes the page.
        k_2.e("animation", animator);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        k_2.e("animation", animator);
        // The page is removed before the indicator, and both calls use the same captured position.
        this.appBarView.moveNextAndRemove(this.viewPager, this.position);
        this.appBarView.removeIndicator(this.position);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        k_2.e("animation", animator);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        k_2.e("animation", animator);
    }
}
