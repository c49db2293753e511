package com.moengage.inapp.internal.engine.builder.nudges

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.logger.Logger
import com.moengage.inapp.internal.engine.applyLayoutGravityFromPosition
import inapp.session.DisplaySize

abstract class NudgeViewBuilder(builderMeta: WidgetBuilderMeta) : ViewBuilder(builderMeta) {

    /**
     * Both callbacks only log; they change no layout.
     */
    internal fun handleBackgroundImageForResizeableNudge() {
        addOnDisplaySizeChangeListener(object : OnDisplaySizeChangeListener {

            override fun onDisplaySizeChangeEnd(currentDisplaySize: DisplaySize) {
                Logger.print {
                    "$tag handleBackgroundImageForResizeableNudge() : onDisplaySizeChangeEnd(): currentDisplaySize: $currentDisplaySize"
                }
            }

            override fun onDisplaySizeChangeStart(currentDisplaySize: DisplaySize) {
                Logger.print {
                    "$tag handleBackgroundImageForResizeableNudge() : onDisplaySizeChangeStart(): currentDisplaySize: $currentDisplaySize"
                }
            }
        })
    }

    private fun handleExpand(
        nudgeView: RelativeLayout,
        rootView: FrameLayout,
        expandButton: ImageView,
        collapseButton: ImageView,
        animatorSet: AnimatorSet,
        imageViewBackground: View
    ) {
        // Attached on each call and removed in onAnimationEnd, so it acts on the next run of
        // animatorSet only.
        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator) {

                val layoutParams =
                    nudgeView.layoutParams as FrameLayout.LayoutParams
                // The OR keeps the gravity bits already set and adds TOP.
                layoutParams.gravity =
                    layoutParams.gravity or Gravity.TOP
                val fullscreenHeight = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = fullscreenHeight
                nudgeView.layoutParams = layoutParams
                // The root's parent must also become MATCH_PARENT, or it keeps its earlier height
                // and the nudge cannot fill the screen. The cast throws if rootView has no parent.
                val parent = rootView.parent as View
                val params = parent.layoutParams
                params.height = fullscreenHeight
                parent.layoutParams = params
                expandButton.visibility = View.GONE
                collapseButton.visibility = View.VISIBLE
                // Detach so a later run of the same set does not repeat this expand.
                animatorSet.removeListener(this)
                // onAnimationStart reported MINIMISED as secondary. FULLSCREEN becomes primary
                // only here, once the layout change above is applied.
                dispatchPrimaryDisplaySize(DisplaySize.FULLSCREEN)
                val backgroundParams =
                    imageViewBackground.layoutParams as FrameLayout.LayoutParams
                // The background is recentred after every size change, here and at the end of a
                // collapse.
                backgroundParams.gravity = Gravity.CENTER
                imageViewBackground.layoutParams = backgroundParams
            }

            override fun onAnimationStart(animation: Animator) {
                dispatchSecondaryDisplaySize(DisplaySize.MINIMISED)
            }

            // Animator calls onAnimationEnd after a cancel, so the end state is still applied.
            override fun onAnimationCancel(animation: Animator) {
                // Ignore event
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Ignore event
            }
        })
    }

    private fun handleCollapse(
        nudgeView: RelativeLayout,
        collapseButton: ImageView,
        expandButton: ImageView,
        animatorSet: AnimatorSet,
        imageViewBackground: View
    ) {
        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator) {
                collapseButton.visibility = View.GONE
                expandButton.visibility = View.VISIBLE
                animatorSet.removeListener(this)
                dispatchPrimaryDisplaySize(DisplaySize.MINIMISED)
                val params =
                    imageViewBackground.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.CENTER
                imageViewBackground.layoutParams = params
            }

            override fun onAnimationStart(animation: Animator) {
                // Reapplies gravity from the configured position before shrinking, since expand
                // added TOP to it.
                applyLayoutGravityFromPosition(
                    builderMeta.sdkInstance,
                    nudgeView.layoutParams as FrameLayout.LayoutParams,
                    builderMeta.config.position
                )
                dispatchSecondaryDisplaySize(DisplaySize.FULLSCREEN)
            }

            override fun onAnimationCancel(animation: Animator) {
                // Ignore event
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Ignore event
            }
        })
    }
}
