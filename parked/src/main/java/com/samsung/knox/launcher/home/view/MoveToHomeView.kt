/*
 * A drop target for drags: when a drag enters the title, it shows a background with a scale-up
 * animation and, if the drag is still inside after a further delay, it hands off to the folder
 * view model and resets the launcher's dragging id. Exiting or ending the drag hides the
 * background and clears isEntered, which cancels any pending delayed move. A drop on the title
 * triggers the same move at once. Both view models come lazily from the hosting activity through
 * Koin, so the context must be a FragmentActivity.
 */
package com.samsung.knox.launcher.home.view

import android.content.Context
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.MoveToHomeViewBinding
import com.samsung.knox.launcher.home.viewmodel.FolderViewModel
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class MoveToHomeView(context: Context) : ConstraintLayout(context),
    View.OnDragListener, KoinComponent {

    /**
     * Inflated without a parent; initView attaches its root to this layout at full width and
     * height.
     */
    private val viewBinding: MoveToHomeViewBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MoveToHomeViewBinding.inflate(
            LayoutInflater.from(this.context)
        )
    }

    /**
     * The cast throws ClassCastException on first use if the view was built with a context that is
     * not a FragmentActivity.
     */
    private val folderViewModel: FolderViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (this.context as FragmentActivity).getViewModel()
    }

    private val launcherStateViewModel: LauncherStateViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (this.context as FragmentActivity).getViewModel()
    }

    /**
     * Recomputed on every read, formatting the string resource with the folder view model's
     * current application name.
     */
    private val title: String
        get() = resources.getString(
            R.string.move_to_secure_folder_home_title,
            folderViewModel.applicationName
        )

    init {
        initView()
    }

    private fun initView() {
        viewBinding.moveToHomeTitle.text = title
        // Only the title listens for drags, so onDrag sees only drags over the title, not over the
        // rest of this layout.
        viewBinding.moveToHomeTitle.setOnDragListener(this)
        addView(viewBinding.root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * True from a drag entering until it exits or ends; the delayed check in showBackground reads
     * it to decide whether to move.
     */
    internal var isEntered: Boolean = false

    /**
     * Returns true so that onDrag reports the drop as handled.
     */
    internal fun moveToSecureFolderHome(): Boolean {
        folderViewModel.onDropOnMoveToHomeView()
        launcherStateViewModel.setDraggingId(-1)
        return true
    }

    private fun releaseBackground(): Boolean {
        viewBinding.background.visibility = View.GONE
        isEntered = false
        return true
    }

    private fun showBackground(): Boolean {
        viewBinding.background.visibility = View.VISIBLE

        isEntered = true
        // Scales from 80% to full size about the view's centre; with the 200 ms animation and the
        // 200 ms post below, a drag held over the title triggers the move about 400 ms after
        // entering.
        ScaleAnimation(
            0.8f, 1.0f, 0.8f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // The animation ends at scale 1.0, so the background is left at its normal size either
            // way.
            fillAfter = false
            duration = 200L
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Move only if the drag is still over this view after the delay
                    postDelayed({
                        if (isEntered) {
                            moveToSecureFolderHome()
                        }
                    }, 200L)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            viewBinding.background.startAnimation(this)
        }
        return true
    }

    override fun onDrag(v: View, event: DragEvent): Boolean {
        when (event.action) {
            // Returning true here is what lets this view receive the later events of the same
            // drag.
            DragEvent.ACTION_DRAG_STARTED -> {
                return true
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                return showBackground()
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                return releaseBackground()
            }

            DragEvent.ACTION_DROP -> {
                return moveToSecureFolderHome()
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                return releaseBackground()
            }
        }
        // Any other action, such as location updates, is reported as not handled.
        return false
    }
}
