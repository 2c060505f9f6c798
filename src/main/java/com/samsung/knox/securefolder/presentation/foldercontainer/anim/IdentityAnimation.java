/*
 * Plays a one-shot badge intro: a GIF is laid over the badge count text and, after a fixed delay,
 * fades out while the text fades in. buildAnimation creates the overlay view and the fade set,
 * then loads the GIF with Glide; the fade starts only when the GIF is ready. Every instance shares
 * two static flags, read through the static getters. The identityAnimation field lets a late GIF
 * load tell whether its build is still current. removeFromParent tears down a pending or running
 * overlay.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

public class IdentityAnimation {
    private static final String TAG = IdentityAnimation.class.getSimpleName();

    /**
     * True while a build is pending, or while a set-up fade has neither ended nor been cancelled.
     */
    public static boolean isIsAnimationRequired() {
        return isAnimationRequired || isAnimationSetToStart;
    }

    public static boolean isIsAnimationPlaying() {
        return isAnimationSetToStart;
    }

    private AnimatorSet identityAnimation;
    /**
     * Static and public, so any code may set it; buildAnimation clears it once setup has gone
     * through without an exception, and the parameter of the same name shadows it.
     */
    public static boolean isAnimationRequired = false;
    private static boolean isAnimationSetToStart = false;

    public void buildAnimation(Context context, ViewGroup.LayoutParams launchButtonLayoutParams, TextView badgeCountTextView, ViewGroup parentView, boolean isAnimationRequired) {
        if (!isAnimationRequired) {
            badgeCountTextView.setAlpha(1f);
            return;
        }
        try {
            // A set whose GIF has not loaded yet has not started, so cancel does nothing to it;
            // its late onResourceReady then finds that it is no longer current and only removes
            // its overlay.
            if (identityAnimation != null) {
                Log.d(TAG, "AISuggestion: buildAnimation: cancelling" + identityAnimation.isRunning());
                identityAnimation.cancel();
            }
            int loc[] = new int[2] ;
            badgeCountTextView.getLocationOnScreen(loc);

            Rect rect = new Rect() ;
            badgeCountTextView.getGlobalVisibleRect(rect) ;

            final ImageView[] gifImageView = {new ImageView(context)};
            RelativeLayout.LayoutParams quickLaunchLayoutParams = new RelativeLayout.LayoutParams(launchButtonLayoutParams);
            gifImageView[0].setLayoutParams(quickLaunchLayoutParams);

            gifImageView[0].setScaleX(1.25f);
            gifImageView[0].setScaleY(1.25f);
            // In landscape with a soft navigation bar the overlay is shifted left by the bar's
            // size; otherwise it sits at the badge's screen x.
            if (DeviceProfile.isLandscape && DeviceProfile.hasSoftKey) {
                gifImageView[0].setX(loc[0] - CommonUtils.getNavigationBarSize(context.getResources()));
            } else {
                gifImageView[0].setX(loc[0]);
            }
            gifImageView[0].setY(loc[1]);
            gifImageView[0].setId(R.id.identity_animation_id);

            identityAnimation = new AnimatorSet();
            final AnimatorSet currentAnimation = identityAnimation;

            ObjectAnimator gradientFadeOutAnimation = ObjectAnimator.ofFloat(gifImageView[0], "alpha", 1f, 0f);
            gradientFadeOutAnimation.setInterpolator(ViInterpolator.getInterploator(30));
            ObjectAnimator tiFadeInAnimation = ObjectAnimator.ofFloat(badgeCountTextView, "alpha", 0f, 1f);
            tiFadeInAnimation.setInterpolator(ViInterpolator.getInterploator(30));
            identityAnimation.playTogether(gradientFadeOutAnimation, tiFadeInAnimation);

            // The fade waits 2590 ms after start and then runs for 250 ms, so the GIF fades out
            // and the badge fades in about 2840 ms after the GIF is ready.
            identityAnimation.setStartDelay(2590);
            identityAnimation.setDuration(250);
            // Set before the GIF has loaded, so isIsAnimationPlaying is already true while
            // loading. Only cancel, end or removal before the start clears it.
            isAnimationSetToStart = true;
            identityAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isAnimationSetToStart = false;
                }

                // Cancel is followed by end, so a cancelled run also shows the badge and removes
                // the overlay here.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    badgeCountTextView.setAlpha(1f);
                    parentView.post(() -> parentView.removeView(gifImageView[0]));
                    isAnimationSetToStart = false;
                }
            });
            parentView.addView(gifImageView[0]);
            Glide.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .load(R.raw.noti_badge_1).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide; the fade never starts, so
                    // only removeFromParent removes the overlay and clears the flag.
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A different or null identityAnimation means that a later build replaced this
                    // one, or that it was removed before the GIF arrived; returning true keeps
                    // Glide from showing the GIF.
                    if (currentAnimation != identityAnimation) {
                        // Removed before it started: the badge is shown as the end of a run would.
                        if (identityAnimation == null) {
                            badgeCountTextView.setAlpha(1f);
                        }
                        parentView.post(() -> parentView.removeView(gifImageView[0]));
                        return true;
                    }
                    resource.clearAnimationCallbacks();
                    // The GIF plays once and starts together with the fade set, so the start delay
                    // runs alongside it.
                    resource.setLoopCount(1);
                    resource.start();
                    currentAnimation.start();
                    return false;
                }
            }).into(gifImageView[0]);
            this.isAnimationRequired = false;
        } catch (Exception e) {
            Log.e(AISuggestion.TAG, "updateBadgeCount: error building identity animation " + e.getMessage());
        }
    }

    public void removeFromParent(ViewGroup parentView) {
        if (parentView != null && parentView.findViewById(R.id.identity_animation_id) != null) {
            if (identityAnimation != null) {
                // A set that has not started is still waiting on the GIF, so its overlay is
                // removed here and the flag is cleared; a started set clears both through its end
                // listener after cancel.
                if (!identityAnimation.isStarted()) {
                    parentView.removeView(parentView.findViewById(R.id.identity_animation_id));
                    isAnimationSetToStart = false;
                }
                identityAnimation.cancel();
                // Clearing the field marks the pending build as removed for its onResourceReady
                // check.
                identityAnimation = null;
            }
        }
    }
}
