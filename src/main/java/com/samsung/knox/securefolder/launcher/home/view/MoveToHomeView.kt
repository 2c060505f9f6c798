/*
 * A drop target that highlights its background with a short scale-up animation when a drag enters
 * its title. If the drag is still inside 200 ms after that animation ends, it acts as though the
 * item was dropped. An actual drop, or that hover, calls the folder view model's drop handler and
 * then clears the dragging id in the launcher state view model. isEntered is the state shared
 * between the drag callbacks and the delayed check: exiting or ending the drag clears it, which
 * stops the pending hover move.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.content.Context
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.MoveToHomeViewBinding
import com.samsung.knox.securefolder.launcher.home.viewmodel.FolderViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class MoveToHomeView(context: Context) : ConstraintLayout(context), View.OnDragListener, KoinComponent {

    /**
     * True from DRAG_ENTERED until the next EXITED or ENDED; the delayed check after the animation
     * reads it.
     */
    var isEntered: Boolean = false

    /**
     * The title is built in init, so this lookup runs during construction; the cast throws
     * ClassCastException unless the context is a FragmentActivity.
     */
    private val folderViewModel: FolderViewModel by lazy {
        (this.context as FragmentActivity).getViewModel<FolderViewModel>()
    }

    private val launcherStateViewModel: LauncherStateViewModel by lazy {
        (this.context as FragmentActivity).getViewModel<LauncherStateViewModel>()
    }

    /**
     * Inflated without a parent; initView attaches the root so it fills this layout.
     */
    private val viewBinding: MoveToHomeViewBinding by lazy {
        MoveToHomeViewBinding.inflate(LayoutInflater.from(this.context))
    }

    init {
        initView()
    }

    /**
     * Rebuilt on every read, using the application name from the folder view model.
     */
    private val title: String
        get() = resources.getString(R.string.move_to_secure_folder_home_title, folderViewModel.applicationName)

    private fun initView(){

        viewBinding.moveToHomeTitle.text = title

        // Only the title listens, so the highlight and drop work only within the title's bounds.
        viewBinding.moveToHomeTitle.setOnDragListener(this)

        addView(viewBinding.root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    }

    /**
     * Returns true so onDrag can return its result directly.
     */
    private fun releaseBackground(): Boolean {
        val backgroundView: View = viewBinding.background
        backgroundView.visibility = GONE

        isEntered = false
        return true
    }

    private fun showBackground(): Boolean {
        val v: View = viewBinding.background
        v.visibility = VISIBLE

        isEntered = true

        // Grows from 80% to full size around the view's centre, because both pivots are 0.5
        // relative to the view itself.
        val scaleAnimation = ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        scaleAnimation.fillAfter = false
        scaleAnimation.duration = 200

        scaleAnimation.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Still hovering shortly after the animation: treat it as a drop
                this@MoveToHomeView.postDelayed({ if(isEntered) moveToSecureFolderHome() }, 200)

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        viewBinding.background.startAnimation(scaleAnimation)

        return true
    }

    /**
     * Returning true for DRAG_STARTED keeps the title receiving the later events of this drag;
     * actions not listed here, such as location updates, return false.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {

        return when (event.action) {

            DragEvent.ACTION_DROP -> {
                moveToSecureFolderHome()
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                releaseBackground()
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                showBackground()
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                releaseBackground()
            }

            DragEvent.ACTION_DRAG_STARTED -> {
                true
            }

            else -> false
        }
    }

    /**
     * Setting -1 clears the dragging id once the drop is handed to the folder view model.
     */
    internal fun moveToSecureFolderHome(): Boolean {
        folderViewModel.onDropOnMoveToHomeView()

        launcherStateViewModel.setDraggingId(-1)

        return true
    }

    /**
     * Koin dependencies come from the global context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
