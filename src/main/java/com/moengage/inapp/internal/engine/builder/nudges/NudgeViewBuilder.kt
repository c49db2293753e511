/*
 * Builds the resizable parts of a nudge that shows media, which the user can switch between
 * minimised and fullscreen sizes. Each controller button, when clicked, calls
 * getResizeValueAnimator to get a 300 ms AnimatorSet. That set grows or shrinks the media
 * container, its parent and the primary container, and it resizes the media view in step with
 * them. Animator listeners fire the start and end of each switch through
 * dispatchSecondaryDisplaySize and dispatchPrimaryDisplaySize. Those calls reach the single
 * displaySizeListener, which shows or hides a background image. currentDisplaySize records the
 * last size a switch was started towards.
 */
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
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import androidx.annotation.DrawableRes
import androidx.annotation.GravityInt
import com.moengage.core.internal.model.Dimensions
import com.moengage.inapp.InAppResources
import com.moengage.inapp.internal.InAppMediaUtils
import com.moengage.inapp.internal.engine.generateBitmapFromRes
import dimensions.fullScreenDimension
import dimensions.minimisedDimension
import inapp.session.Orientation
import exceptions.InAppException
import exceptions.MediaException
import listeners.DisplaySizeListener
import style.ContainerStyle

/**
 * Subclasses supply createMediaView. The helpers here size, animate and wire the controllers
 * around the view it returns.
 */
abstract class NudgeViewBuilder(builderMeta: WidgetBuilderMeta) : ViewBuilder(builderMeta) {
    // The members below came from NudgeViewBuilder.2.kt, which read the meta under this name.
    private val widgetBuilderMeta = builderMeta

    /**
     * Registers a base-class size-change listener whose callbacks only log the size they receive.
     * It leaves displaySizeListener untouched.
     */
    internal fun handleBackgroundImageForResizeableNudge() {
        // The listener object is created anew on each call, so calling this twice registers two
        // logging listeners.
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

    /**
     * Attaches an expand listener to animatorSet. At the end of the animation it pins the nudge to
     * full height, swaps the buttons and reports FULLSCREEN.
     */
    private fun handleExpand(
        nudgeView: RelativeLayout,
        rootView: FrameLayout,
        expandButton: ImageView,
        collapseButton: ImageView,
        animatorSet: AnimatorSet,
        imageViewBackground: View
    ) {
        // The listener removes itself in onAnimationEnd, so reusing the same AnimatorSet later
        // does not run this expand logic again.
        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator) {

                val layoutParams =
                    nudgeView.layoutParams as FrameLayout.LayoutParams
                // Adds TOP to the existing gravity bits rather than replacing them, so any
                // horizontal gravity already set is kept.
                layoutParams.gravity =
                    layoutParams.gravity or Gravity.TOP
                val fullscreenHeight = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = fullscreenHeight
                nudgeView.layoutParams = layoutParams
                // The cast requires rootView to be attached to a View parent. The parent's height
                // is also set to MATCH_PARENT, or it would clip the now full-height nudge.
                val parent = rootView.parent as View
                val params = parent.layoutParams
                params.height = fullscreenHeight
                parent.layoutParams = params
                expandButton.visibility = View.GONE
                collapseButton.visibility = View.VISIBLE
                animatorSet.removeListener(this)
                // The end callback receives the size just reached, while onAnimationStart reported
                // the size being left (MINIMISED).
                dispatchPrimaryDisplaySize(DisplaySize.FULLSCREEN)
                val backgroundParams =
                    imageViewBackground.layoutParams as FrameLayout.LayoutParams
                backgroundParams.gravity = Gravity.CENTER
                imageViewBackground.layoutParams = backgroundParams
            }

            override fun onAnimationStart(animation: Animator) {
                dispatchSecondaryDisplaySize(DisplaySize.MINIMISED)
            }

            override fun onAnimationCancel(animation: Animator) {
                // Ignore event
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Ignore event
            }
        })
    }

    /**
     * Mirror of handleExpand. It restores the position-based gravity when the animation starts,
     * and after it ends it swaps the buttons and reports MINIMISED.
     */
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
                // Recomputes the nudge gravity from config.position before shrinking begins. This
                // undoes the TOP gravity that handleExpand added.
                applyLayoutGravityFromPosition(
                    builderMeta.sdkInstance,
                    nudgeView.layoutParams as FrameLayout.LayoutParams,
                    builderMeta.config.position
                )
                // The start callback receives the size being left, here FULLSCREEN. With the
                // background-image listener below, this hides the image as the collapse begins.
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

    /**
     * Prefix added to every log message in this class.
     */
    private val tag = "InApp_8.8.1_ResizeableNudgeBuilder"

    /**
     * Set only by switchToFullscreen and switchToMinimised, right after the animation starts.
     * Reading it before either has run throws UninitializedPropertyAccessException.
     */
    lateinit var currentDisplaySize: DisplaySize

    /**
     * Only one listener is held. Each call to
     * handleBackgroundImageForResizeableNudge(containerStyle, imageView) replaces the previous
     * one, and while it is null, dispatching does nothing.
     */
    private var displaySizeListener: DisplaySizeListener? = null

    fun showMediaController(controllerView: View, hideMediaController: Boolean) {
        widgetBuilderMeta.sdkInstance.logger.print { "$tag showMediaController(): " }
        // An already visible controller is left alone. This also avoids scheduling a second
        // delayed hide.
        if (controllerView.visibility == View.VISIBLE) return
        val fadeInAnimation = AnimationUtils.loadAnimation(
            widgetBuilderMeta.context,
            InAppResources.AttrResources.fadeIn,
        )
        // The fade-in lasts 300 ms. fillAfter keeps the final, fully opaque frame after the
        // animation ends.
        fadeInAnimation.duration = 300L
        fadeInAnimation.fillAfter = true
        controllerView.animation = fadeInAnimation
        controllerView.visibility = View.VISIBLE
        if (hideMediaController) {
            try {
                // Schedules the controller to fade out 1500 ms after it appears. Any exception
                // thrown while posting is logged at level 1 and does not reach the caller.
                controllerView.postDelayed({ hideControllerAfterDelay(controllerView) }, 1500)
            } catch (e: Throwable) {
                widgetBuilderMeta.sdkInstance.logger.print(1, e) {
                    "$tag showMediaController(): "
                }
            }
        }
        widgetBuilderMeta.sdkInstance.logger.print { "$tag showMediaController(): completed" }
    }

    /**
     * Puts both size buttons at bottom-end of controllerContainer, stacked in the same spot, so
     * visibility alone decides which one the user sees.
     */
    fun addScreenControllers(
        primaryContainer: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: Dimensions,
        displaySize: DisplaySize, // fullscreen or minimized
        controllerContainer: FrameLayout,
        mediaView: View,
    ) {
        widgetBuilderMeta.sdkInstance.logger.print {
            "$tag addScreenControllers(): Will try to add displaySize controllers to media controller"
        }
        // getControllerButton throws IllegalStateException if the drawable cannot be turned into a
        // bitmap, which aborts this method before any button is added.
        val fullscreenController =
            getControllerButton(
                Gravity.BOTTOM or Gravity.END,
                InAppResources.DrawableResources.fullscreenController,
            )

        val minimiseController =
            getControllerButton(
                Gravity.BOTTOM or Gravity.END,
                InAppResources.DrawableResources.minimiseController,
            )

        // Each click builds a fresh animator from the container's current layout size, so a switch
        // starts from wherever the previous one left off.
        fullscreenController.setOnClickListener {
            switchToFullscreen(
                primaryContainer,
                mediaContainer,
                mediaDimension,
                fullscreenController,
                minimiseController,
                mediaView,
            )
        }

        controllerContainer.addView(fullscreenController)

        minimiseController.setOnClickListener {
            switchToMinimised(
                primaryContainer,
                mediaContainer,
                mediaDimension,
                mediaView,
                minimiseController,
                fullscreenController,
            )
        }
        controllerContainer.addView(minimiseController)
        // Shows the button for the opposite size. For example, FULLSCREEN shows the minimise
        // button, and MINIMISED shows the fullscreen button. Any other value leaves both at their
        // default visibility.
        when (displaySize) {
            DisplaySize.FULLSCREEN -> {
                minimiseController.visibility = View.VISIBLE
                fullscreenController.visibility = View.GONE
            }

            DisplaySize.MINIMISED -> {
                minimiseController.visibility = View.GONE
                fullscreenController.visibility = View.VISIBLE
            }

            else -> {}
        }
        widgetBuilderMeta.sdkInstance.logger.print {
            "$tag addScreenControllers(): displaySize controllers added successfully. Default displaySize: $displaySize"
        }
    }

    /**
     * Implementations may throw InAppException or MediaException when the media view cannot be
     * built for the given orientation and container size.
     */
    @Throws(InAppException::class, MediaException::class)
    abstract fun createMediaView(
        orientation: Orientation,
        primaryContainer: RelativeLayout,
        containerDimension: Dimensions,
    ): View

    /**
     * Returns a clickable square ImageView sized 48 units times density, with 8 units of padding.
     * For example, at density 2.0 that is 96 px with 16 px padding.
     */
    fun getControllerButton(@GravityInt gravity: Int, @DrawableRes resourceId: Int): ImageView {
        widgetBuilderMeta.sdkInstance.logger.print { "$tag getControllerButton() : " }
        val imageBitmap = widgetBuilderMeta.sdkInstance.generateBitmapFromRes(widgetBuilderMeta.context, resourceId)
        // A missing bitmap is treated as fatal, so callers get IllegalStateException instead of an
        // empty button.
        if (imageBitmap == null) {
            throw IllegalStateException("getControllerButton() : Couldn't create controller button, imageBitmap is null.")
        }
        val imageView = ImageView(widgetBuilderMeta.context)
        val size = (48 * widgetBuilderMeta.density).toInt()
        val dimensions = Dimensions(size, size)
        imageView.setImageBitmap(imageBitmap)
        val layoutParams = FrameLayout.LayoutParams(dimensions.width, dimensions.height)
        layoutParams.gravity = gravity
        val padding = (8 * widgetBuilderMeta.density).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.layoutParams = layoutParams
        imageView.isClickable = true
        widgetBuilderMeta.sdkInstance.logger.print { "$tag getControllerButton() : completed" }
        return imageView
    }

    /**
     * Throws InAppException when the primary container style has no displaySize. getContainerStyle
     * itself throws ClassCastException if the style is not a ContainerStyle.
     */
    fun getDisplaySize(): DisplaySize {
        val containerStyle = getContainerStyle()
        return containerStyle.displaySize
            ?: throw InAppException("'displaySize' is not defined for primary container.")
    }

    fun getContainerStyle(): ContainerStyle {
        return widgetBuilderMeta.viewStyle.getNudgeStyle().containerStyle as ContainerStyle
    }

    /**
     * Returns two 0-to-1 animators played together, one for the containers and one for the media
     * view, with accelerate-decelerate easing over 300 ms. The caller attaches listeners and
     * starts it.
     */
    @Throws(InAppException::class)
    fun getResizeValueAnimator(
        primaryContainerLayout: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: Dimensions,
        displaySize: DisplaySize,
        mediaView: View,
    ): AnimatorSet {
        widgetBuilderMeta.sdkInstance.logger.print {
            "$tag getResizeValueAnimator(): will try build animator according to displaySize=$displaySize"
        }
        val nudgeStyle = widgetBuilderMeta.viewStyle.getNudgeStyle()
        val initialContainerDimension = Dimensions(
            primaryContainerLayout.layoutParams.width,
            primaryContainerLayout.layoutParams.height,
        )
        // WRAP_CONTENT is a negative constant, so interpolating from it would produce meaningless
        // heights. The container's measured height is used as the start value instead.
        if (initialContainerDimension.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            initialContainerDimension.height = InAppMediaUtils.getLayoutDimensions(primaryContainerLayout).height
        }
        widgetBuilderMeta.sdkInstance.logger.print { "$tag getResizeValueAnimator(): initial view dimension=$initialContainerDimension" }

        // The media height is rescaled to the target width while keeping its aspect ratio, using
        // integer division. For example, 720 × 1080 / 1280 gives 607. mediaDimension.width must be
        // nonzero, or this throws ArithmeticException.
        val fullScreenMediaDimension =
            widgetBuilderMeta.screenDimension.fullScreenDimension(nudgeStyle.containerStyle)
        fullScreenMediaDimension.height =
            mediaDimension.height * fullScreenMediaDimension.width / mediaDimension.width
        widgetBuilderMeta.sdkInstance.logger.print { "$tag getResizeValueAnimator(): fullscreen video dimension=$fullScreenMediaDimension" }
        val minimisedMediaDimension =
            widgetBuilderMeta.screenDimension.deviceDimensions.minimisedDimension(nudgeStyle.containerStyle)
        widgetBuilderMeta.sdkInstance.logger.print { "$tag getResizeValueAnimator(): minimised video dimension=$minimisedMediaDimension" }
        minimisedMediaDimension.height =
            mediaDimension.height * minimisedMediaDimension.width / mediaDimension.width
        // The container target is the full style dimension, not the aspect-scaled media size
        // computed above, so the container and the media can end at different heights.
        val targetContainerDimension = when (displaySize) {
            DisplaySize.FULLSCREEN -> widgetBuilderMeta.screenDimension.fullScreenDimension(nudgeStyle.containerStyle)
            DisplaySize.MINIMISED -> widgetBuilderMeta.screenDimension.deviceDimensions.minimisedDimension(nudgeStyle.containerStyle)
        }
        widgetBuilderMeta.sdkInstance.logger.print { "$tag getResizeValueAnimator(): target view dimension=$targetContainerDimension" }

        // Both animators only produce a fraction. The listeners turn that fraction into pixel
        // sizes using the start and target dimensions captured at this moment.
        val containerDimensionAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        containerDimensionAnimator.addUpdateListener { animation: ValueAnimator ->
            onResizeAnimationUpdate(
                primaryContainerLayout,
                mediaContainer,
                initialContainerDimension,
                targetContainerDimension,
                displaySize,
                animation,
            )
        }

        val mediaAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mediaAnimator.addUpdateListener { animation: ValueAnimator ->
            onMediaResizeUpdate(
                displaySize,
                mediaView,
                minimisedMediaDimension,
                fullScreenMediaDimension,
                animation,
            )
        }
        widgetBuilderMeta.sdkInstance.logger.print { "$tag getResizeValueAnimator(): completed" }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(containerDimensionAnimator, mediaAnimator)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * Handle media controller for mute/unmute video
     */
    fun handleAudioController(isMute: Boolean, audioOffButton: View, audioOnButton: View) {
        widgetBuilderMeta.sdkInstance.logger.print { "$tag handleAudioController(): isMute=$isMute" }
        // A muted state shows audioOffButton and hides audioOnButton. An unmuted state does the
        // opposite, so exactly one of the two is visible.
        if (isMute) {
            audioOffButton.visibility = View.VISIBLE
            audioOnButton.visibility = View.GONE
        } else {
            audioOffButton.visibility = View.GONE
            audioOnButton.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the background image when the nudge starts minimised. It then installs the listener
     * that toggles the image as the size changes.
     */
    fun handleBackgroundImageForResizeableNudge(containerStyle: ContainerStyle, imageView: ImageView) {
        widgetBuilderMeta.sdkInstance.logger.print { "$tag handleBackgroundImageForResizeableNudge() : " }
        if (containerStyle.displaySize == DisplaySize.MINIMISED) {
            imageView.visibility = View.GONE
        }
        displaySizeListener = object : DisplaySizeListener {
            override fun onDisplaySizeChangeStart(currentDisplaySize: DisplaySize) {
                widgetBuilderMeta.sdkInstance.logger.print { "$tag DisplaySizeChangeStartMessage(): currentDisplaySize=$currentDisplaySize" }
                // The start callback gets the size being left. Leaving MINIMISED, as an expand
                // does, shows the image, and any other value hides it.
                imageView.visibility = if (currentDisplaySize == DisplaySize.MINIMISED) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // On reaching MINIMISED the image is hidden. Reaching FULLSCREEN leaves whatever
            // visibility the start callback set.
            override fun onDisplaySizeChangeEnd(currentDisplaySize: DisplaySize) {
                widgetBuilderMeta.sdkInstance.logger.print { "$tag DisplaySizeChangeEndMessage(): currentDisplaySize=$currentDisplaySize" }
                if (currentDisplaySize == DisplaySize.MINIMISED) {
                    imageView.visibility = View.GONE
                }
            }
        }
        widgetBuilderMeta.sdkInstance.logger.print { "$tag handleBackgroundImageForResizeableNudge() : completed" }
    }

    /**
     * Reports the end of a size change to the listener. Subclasses may override it to report
     * elsewhere.
     */
    open fun dispatchPrimaryDisplaySize(displaySize: DisplaySize) {
        displaySizeListener?.onDisplaySizeChangeEnd(displaySize)
    }

    /**
     * Reports the start of a size change to the listener.
     */
    open fun dispatchSecondaryDisplaySize(displaySize: DisplaySize) {
        displaySizeListener?.onDisplaySizeChangeStart(displaySize)
    }

    /**
     * Interpolates linearly between the two sizes and truncates to int. For example, going from
     * 300×200 to 1080×1920 at progress 0.5 gives 690×1060.
     */
    private fun updateContainerAnimatedDimension(
        primaryContainer: RelativeLayout,
        containerLayout: FrameLayout,
        initialContainerDimension: Dimensions,
        finalContainerDimension: Dimensions,
        progress: Float,
        toValue: DisplaySize,
    ) {
        widgetBuilderMeta.sdkInstance.logger.print {
            "$tag updateContainerAnimatedDimension(): will update the dimension for fraction=$progress and animating to displaySize: $toValue"
        }
        val widthDifference = finalContainerDimension.width - initialContainerDimension.width
        val currentWidth = (initialContainerDimension.width + (widthDifference) * progress).toInt()
        val heightDifference = finalContainerDimension.height - initialContainerDimension.height
        val currentHeight = (initialContainerDimension.height + heightDifference * progress).toInt()
        widgetBuilderMeta.sdkInstance.logger.print {
            "$tag updateContainerAnimatedDimension(): currentWidth= $currentWidth currentHeight=$currentHeight"
        }
        containerLayout.layoutParams.apply {
            width = currentWidth
            height = currentHeight
        }

        (containerLayout.parent as View).layoutParams.apply {
            width = currentWidth
            // When minimising, the parent and the primary container wrap their content, so they
            // follow the shrinking media container instead of a fixed height.
            height = if (toValue == DisplaySize.FULLSCREEN) {
                currentHeight
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        primaryContainer.layoutParams.apply {
            width = currentWidth
            height = if (toValue == DisplaySize.FULLSCREEN) {
                currentHeight
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        widgetBuilderMeta.sdkInstance.logger.print {
            "$tag updateContainerAnimatedDimension(): updated dimensions for fraction=$progress and animating to displaySize: $toValue"
        }
    }

    /**
     * Sets the view to the size interpolated between the two dimensions and centres it. Its
     * layoutParams must be FrameLayout.LayoutParams, or the cast throws.
     */
    private fun updateViewAnimatedDimension(
        view: View,
        fromViewDimension: Dimensions,
        targetViewDimension: Dimensions,
        progress: Float,
    ) {
        val widthDiff = targetViewDimension.width - fromViewDimension.width
        val currentWidth = (fromViewDimension.width + widthDiff * progress).toInt()
        val heightDiff = targetViewDimension.height - fromViewDimension.height
        val currentHeight = (fromViewDimension.height + heightDiff * progress).toInt()
        widgetBuilderMeta.sdkInstance.logger.print { "$tag updateViewAnimatedDimension(): currentWidth= $currentWidth currentHeight=$currentHeight" }
        // Reassigning layoutParams, rather than only mutating them, makes the view request a new
        // layout on every frame.
        val layoutParams: FrameLayout.LayoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = currentWidth
        layoutParams.height = currentHeight
        view.layoutParams = layoutParams
    }

    private fun onResizeAnimationUpdate(
        primaryContainerLayout: RelativeLayout,
        mediaContainer: FrameLayout,
        initialContainerDimension: Dimensions,
        targetContainerDimension: Dimensions,
        displaySize: DisplaySize,
        animation: ValueAnimator,
    ) {
        updateContainerAnimatedDimension(
            primaryContainerLayout,
            mediaContainer,
            initialContainerDimension,
            targetContainerDimension,
            animation.animatedFraction,
            displaySize,
        )
    }

    /**
     * Update media overlay dimension
     */
    private fun onMediaResizeUpdate(
        displaySize: DisplaySize,
        mediaView: View,
        minimisedMediaDimension: Dimensions,
        fullScreenMediaDimension: Dimensions,
        animation: ValueAnimator,
    ) {
        // Picks the direction of the interpolation. Going to FULLSCREEN runs from the minimised
        // media size to the fullscreen size, and going to MINIMISED runs the reverse.
        when (displaySize) {
            DisplaySize.FULLSCREEN -> {
                updateViewAnimatedDimension(
                    mediaView,
                    minimisedMediaDimension,
                    fullScreenMediaDimension,
                    animation.animatedFraction,
                )
            }

            DisplaySize.MINIMISED -> {
                updateViewAnimatedDimension(
                    mediaView,
                    fullScreenMediaDimension,
                    minimisedMediaDimension,
                    animation.animatedFraction,
                )
            }
        }
    }

    /**
     * Hide media controller if it has been visible
     */
    private fun hideControllerAfterDelay(controllerView: View) {
        // Does nothing if the controller was already hidden during the 1500 ms delay.
        if (controllerView.visibility == View.GONE) return
        val fadeOutAnimation = AnimationUtils.loadAnimation(
            widgetBuilderMeta.context,
            InAppResources.AttrResources.fadeOut,
        )
        fadeOutAnimation.duration = 300L
        // fillAfter is false so the faded-out frame is not kept, because visibility is set to GONE
        // straight away.
        fadeOutAnimation.fillAfter = false
        controllerView.animation = fadeOutAnimation
        controllerView.visibility = View.GONE
    }

    /**
     * Handle media to full screen
     */
    private fun switchToFullscreen(
        primaryContainer: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: Dimensions,
        fullscreenController: ImageView,
        minimiseController: ImageView,
        mediaView: View,
    ) {
        // The animator's start size is read from the current layout at click time, not from
        // currentDisplaySize.
        val valueAnimator: AnimatorSet = getResizeValueAnimator(
            primaryContainer,
            mediaContainer,
            mediaDimension,
            DisplaySize.FULLSCREEN,
            mediaView,
        )
        // ExpandAnimatorListener receives the animator itself, along with both buttons and the
        // views, to handle the animation's lifecycle.
        valueAnimator.addListener(
            ExpandAnimatorListener(
                this,
                primaryContainer,
                mediaContainer,
                fullscreenController,
                minimiseController,
                valueAnimator,
                mediaView,
            ),
        )
        valueAnimator.start()
        // Recorded as soon as the animation starts, so it already shows FULLSCREEN while the
        // resize is still running.
        currentDisplaySize = DisplaySize.FULLSCREEN
    }

    private fun switchToMinimised(
        primaryContainer: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: Dimensions,
        mediaView: View,
        minimiseController: ImageView,
        fullscreenController: ImageView,
    ) {
        val valueAnimator = getResizeValueAnimator(
            primaryContainer,
            mediaContainer,
            mediaDimension,
            DisplaySize.MINIMISED,
            mediaView,
        )
        valueAnimator.addListener(
            CollapseAnimatorListener(
                this,
                primaryContainer,
                minimiseController,
                fullscreenController,
                valueAnimator,
                mediaView,
            ),
        )
        valueAnimator.start()
        // Like the fullscreen case, MINIMISED is recorded before the shrink animation finishes.
        currentDisplaySize = DisplaySize.MINIMISED
    }
}
