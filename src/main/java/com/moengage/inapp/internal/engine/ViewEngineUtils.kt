/*
 * Helpers that the in-app view engine uses to place, style and tear down campaign views. Layout
 * helpers turn alignment and position enums into Android gravity values or RelativeLayout rules.
 * Drawable helpers turn RgbaColor and BorderStyle into GradientDrawable, StateListDrawable and
 * ColorStateList objects scaled by screen density. Listener helpers attach back-key and click
 * handling. All teardown paths (back key and app background) end in dismissInAppCampaign, which
 * clears the shared InAppStateManager, InAppTaskQueue and InAppRepository state that
 * showInAppCampaign and the view engine rely on.
 */
package com.moengage.inapp.internal.engine

import model.BorderStyle
import model.CampaignPayload
import model.HtmlNudgePayload
import model.InAppPayload
import model.RgbaColor
import model.Widget
import model.Insets
import enums.Orientation
import enums.ViewAlignment
import enums.WidgetAlignment
import enums.DismissReason
import style.ContainerStyle
import style.FocusIds
import style.TextStyle
import style.WidgetStyle
import dimension.DimensionUtils
import exceptions.InAppException
import actions.ContentAction
import actions.RedirectAction
import meta.CampaignMeta
import action.InAppAction
import position.InAppPosition
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.A_2
import androidx.core.content.ContextCompat
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.Dimensions
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.ActionExecutor
import com.moengage.inapp.internal.CampaignMetaFactory
import com.moengage.inapp.internal.InAppDismisser
import com.moengage.inapp.internal.InAppInstanceRegistry
import com.moengage.inapp.internal.InAppMediaUtils
import com.moengage.inapp.internal.InAppStateManager
import com.moengage.inapp.internal.InAppTaskQueue
import com.moengage.inapp.internal.repository.InAppRepository
import java.util.Arrays

/**
 * Passes only campaigns typed "NON_INTRUSIVE" whose payload is an InAppPayload or HtmlNudgePayload
 * to InAppMediaUtils.handleNonIntrusive, with their position and campaign id. Every other case
 * returns without doing anything.
 */
fun handleNonIntrusiveCampaign(sdkInstance: SdkInstance, campaignPayload: CampaignPayload) {
    sdkInstance.logger.log { "$TAG handleNonIntrusiveCampaign() : attempting to handle non-intrusive campaign." }
    if (campaignPayload.campaignType != "NON_INTRUSIVE") {
        return
    }

    // Only these two payload types carry a position, so any other CampaignPayload subtype ends the
    // call here.
    val position = when (campaignPayload) {
        is InAppPayload -> campaignPayload.position
        is HtmlNudgePayload -> campaignPayload.position
        else -> return
    }

    InAppMediaUtils.handleNonIntrusive(sdkInstance, position, campaignPayload.campaignId)
}

/**
 * Runs one teardown pass for each campaign meta in the repository. Campaigns with no stored view
 * are skipped. For each view that is found, the detach is posted through
 * CoreUtils.runOnMainThread. The bookkeeping after it runs on the calling thread: shared state is
 * reset, InAppDismisser is told the reason "app_background", and a MoEInAppActivity is closed if
 * auto close allows it.
 */
fun removeViewsOnAppBackground(context: Context, sdkInstance: SdkInstance) {
    sdkInstance.logger.log { "$TAG removeViewOnAppBackgroundIfRequired() : will try to remove view" }
    if (!CoreUtils.isContextValid(context)) {
        sdkInstance.logger.log { "$TAG removeViewOnAppBackgroundIfRequired() : context is not valid." }
        return
    }

    InAppRepository.getCampaignMetas(sdkInstance = sdkInstance)
        .forEach { (campaignId, inAppConfigMeta) ->
            sdkInstance.logger.log { "$TAG removeViewOnAppBackgroundIfRequired() : removing $campaignId" }
            // The view map is keyed by campaign id, the same key dismissInAppCampaign later
            // removes.
            val inAppView = InAppRepository.getViews()[campaignId]
            if (inAppView == null) {
                return@forEach
            }

            // Detaching a view touches the view hierarchy, so it is handed to the main thread.
            CoreUtils.runOnMainThread {
                (inAppView.parent as ViewGroup).removeView(inAppView)
            }

            dismissInAppCampaign(sdkInstance, inAppConfigMeta)
            InAppDismisser.dismiss(context, sdkInstance, inAppConfigMeta, "app_background")
            sdkInstance.logger.log { "$TAG removeViewOnAppBackgroundIfRequired() : view removed for $campaignId" }
            closeInAppActivity(sdkInstance, context)
        }
}

/**
 * ViewAlignment.NONE yields null gravity, so the container falls back to CENTER_HORIZONTAL. For
 * example, LEFT gives Gravity.START.
 */
fun setContainerGravity(container: LinearLayout, viewAlignment: ViewAlignment) {
    val gravity = getGravityFromAlignment(viewAlignment)
    Logger.print { "$TAG setContainerGravity(): viewAlignment: $viewAlignment, gravity: $gravity" }
    container.gravity = gravity ?: Gravity.CENTER_HORIZONTAL
}

/**
 * Gravity from the widget alignment wins. With NONE, a vertical parent centres the child
 * horizontally. Any other parent keeps whatever gravity the params already had.
 */
fun applyFrameLayoutGravity(
    layoutParams: FrameLayout.LayoutParams,
    parentOrientation: Orientation,
    inAppStyle: WidgetStyle
) {
    val gravity = getGravityFromAlignment(inAppStyle.alignment)
    if (gravity != null) {
        layoutParams.gravity = gravity
    } else if (parentOrientation == Orientation.VERTICAL) {
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
    }
}

/**
 * Same rule as applyFrameLayoutGravity, applied to LinearLayout params.
 */
fun applyLinearLayoutGravity(
    layoutParams: LinearLayout.LayoutParams,
    parentOrientation: Orientation,
    inAppStyle: WidgetStyle
) {
    val gravity = getGravityFromAlignment(inAppStyle.alignment)
    if (gravity != null) {
        layoutParams.gravity = gravity
    } else if (parentOrientation == Orientation.VERTICAL) {
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
    }
}

/**
 * Sets a layout gravity on the layout params, based
 * on position
 * [InAppPosition.TOP] [InAppPosition.BOTTOM] [InAppPosition.BOTTOM_LEFT]
 * [InAppPosition.BOTTOM_RIGHT]
 */
fun applyLayoutGravityFromPosition(
    sdkInstance: SdkInstance,
    layoutParams: FrameLayout.LayoutParams,
    inAppPosition: InAppPosition
) {
    // Positions other than the four listed make getLayoutGravityFromPosition throw InAppException,
    // and this function does not catch it.
    layoutParams.gravity = getLayoutGravityFromPosition(sdkInstance, inAppPosition)
}

/**
 * The listener fires only while focusView holds focus, so handleBackPress makes it focusable and
 * requests focus before calling this. Returning true consumes the back press. Any other key,
 * key-up events and caught errors return false, so the system still handles the event.
 */
fun addBackPressListener(
    context: Context,
    sdkInstance: SdkInstance,
    focusView: View,
    inAppView: View,
    payload: InAppPayload
) {
    sdkInstance.logger.log { "$TAG addBackPressListener() : will add back press listener" }
    focusView.setOnKeyListener { _, keyCode, event ->
        try {
            sdkInstance.logger.log { "$TAG onKey(): event: $event keyCode: $keyCode" }
            // Only ACTION_DOWN is handled, so one press runs the dismissal once and not again on
            // key-up.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                sdkInstance.logger.log { "$TAG onKey() : will handle exit" }
                // This cast throws ClassCastException if the container style is not a
                // ContainerStyle. The catch below logs it, and the key is then reported as not
                // consumed.
                val containerStyle = payload.container.style as ContainerStyle
                containerStyle.animation?.let {
                    // A resId of -1 means no dismiss animation is configured, so no resource is
                    // loaded.
                    if (it.resId == -1) return@let
                    sdkInstance.logger.log { "$TAG onKey() : will set dismiss animation" }
                    val animation = AnimationUtils.loadAnimation(context, it.resId)
                    // fillAfter keeps the last animation frame applied once the animation
                    // finishes.
                    animation.fillAfter = true
                    inAppView.animation = animation
                }

                sdkInstance.logger.log { "$TAG onKey() : will remove view from android view hierarchy." }
                (inAppView.parent as ViewGroup).removeView(inAppView)
                // After the view is removed from the hierarchy, dismissInAppCampaign is called with
                // meta rebuilt from the payload.
                dismissInAppCampaign(
                    sdkInstance,
                    CampaignMetaFactory.create(payload, sdkInstance)
                )
                return@setOnKeyListener true
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$TAG onKey() : " }
        }
        sdkInstance.logger.log { "$TAG onKey() : will exit" }
        false
    }
}

/**
 * Adds [padding] to all 4 sides of the [containerLayout], if the padding is not zero.
 *
 * @param padding the padding added to all 4 sides
 * @param containerLayout the view on which to be padding value is applied
 */
fun applyPaddingOffset(padding: Int, containerLayout: RelativeLayout) {
    // A zero padding leaves the layout untouched and skips the setPadding call.
    if (padding == 0) return

    // The new padding is added to the padding already on the view, not put in its place. For
    // example, an existing padding of 8 plus a padding of 4 gives 12 on that side.
    val insets = containerLayout.run {
        Insets(paddingLeft, paddingRight, paddingTop, paddingBottom)
    }
    containerLayout.setPadding(
        insets.left + padding,
        insets.top + padding,
        insets.right + padding,
        insets.bottom + padding
    )
}

/**
 * Updates the text size of a [Button] on focus change.
 *
 * <p>
 * If the view has focus, the focused font size of the corresponding [Widget] is used, if present.
 *
 * <p/>
 * If the view does not have focus the default font size of the corresponding [Widget] is used.
 *
 * @param view A non-null instance of [View].
 * @param onFocus Whether the onFocus has been triggered for this view.
 */
fun updateTextSizeOnFocusChange(
    sdkInstance: SdkInstance,
    view: View,
    widget: Widget,
    onFocus: Boolean
) {
    sdkInstance.logger.log { "$TAG updateTextSizeOnFocusChange() : hasFocus:$onFocus" }
    // Only Button views are resized; any other view returns before the style is read.
    if (view !is Button) return

    // The widget style must be a TextStyle, otherwise the cast throws. The size is in scaled
    // pixels, because TextView.setTextSize uses sp by default.
    val textStyle = widget.container.widgetStyle as TextStyle
    var size: Float = textStyle.font.size
    val focusedState = textStyle.focused
    if (onFocus && focusedState != null) {
        // Override size if [onFocus] is present and the corresponding attribute in [TextStyle.focused]
        // is not null
        size = focusedState.font.size
    }

    sdkInstance.logger.log { "$TAG updateTextSizeOnFocusChange() : size $size" }
    view.textSize = size
}

/**
 * Returns null only for NONE, which leaves each caller free to choose its own fallback gravity.
 */
fun getGravityFromAlignment(viewAlignment: ViewAlignment): Int? {
    return when (viewAlignment) {
        ViewAlignment.LEFT -> Gravity.START
        ViewAlignment.RIGHT -> Gravity.END
        ViewAlignment.CENTER -> Gravity.CENTER
        ViewAlignment.TOP -> Gravity.TOP
        ViewAlignment.BOTTOM -> Gravity.BOTTOM
        ViewAlignment.NONE -> null
    }
}

private val TAG = "InApp_8.8.1_ViewEngineUtils"

/**
 * With null actions, no click listener is set at all. Any listener already on the view stays. Each
 * click builds a new ActionExecutor for the activity that is current at that moment, then runs the
 * actions in list order. A throw from one action stops the remaining ones and is logged.
 */
fun setClickActions(
    sdkInstance: SdkInstance,
    view: View,
    actions: List<InAppAction>?,
    inAppView: View,
    payload: InAppPayload
) {
    sdkInstance.logger.log { "$TAG setClickActions() : click" }
    if (actions == null) {
        sdkInstance.logger.log { "$TAG setClickActions() : action not present." }
        return
    }

    view.setOnClickListener {
        try {
            sdkInstance.logger.log { "$TAG setClickActions() : actions: $actions" }
            val activity: Activity? = InAppStateManager.getCurrentActivity()
            // With no current activity, there is nothing to run the actions against, so the click
            // is ignored.
            if (activity == null) {
                sdkInstance.logger.log { "$TAG setClickActions(): InApp view is not displayed currently, will not execute action" }
                return@setOnClickListener
            }

            val actionExecutor = ActionExecutor(activity, sdkInstance)
            actions.forEach { action ->
                sdkInstance.logger.log { "$TAG setClickActions() :Action: $action" }
                actionExecutor.execute(inAppView, action, payload)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$TAG onClick() : " }
        }
    }
}

/**
 * Sets the given content on every [ContentAction] of [actions] and returns the same list.
 */
fun setContent(actions: List<InAppAction>, content: String): List<InAppAction> {
    // The list is changed in place, and actions that are not ContentAction are left as they are.
    // The same list is returned so the call can be chained.
    for (action in actions.filterIsInstance<ContentAction>()) {
        action.setContent(content)
    }
    return actions
}

fun applyMargins(
    layoutParams: LinearLayout.LayoutParams,
    style: WidgetStyle,
    parentViewDimensions: Dimensions
) {
    // All four margins, including top and bottom, are converted using the parent's width as the
    // reference dimension.
    style.margin.run {
        layoutParams.leftMargin = DimensionUtils.toPixels(left, parentViewDimensions.width)
        layoutParams.rightMargin = DimensionUtils.toPixels(right, parentViewDimensions.width)
        layoutParams.topMargin = DimensionUtils.toPixels(top, parentViewDimensions.width)
        layoutParams.bottomMargin = DimensionUtils.toPixels(bottom, parentViewDimensions.width)
    }
}

/**
 * Sets the next focus ids for a view to follow the 4 way control focusing
 */
fun setNextFocusIds(sdkInstance: SdkInstance, view: View, focusIds: FocusIds?) {
    // A null FocusIds leaves the view's default focus navigation unchanged.
    sdkInstance.logger.log { "$TAG addNextFocusToTheView() : $focusIds" }
    if (focusIds == null) {
        sdkInstance.logger.log { "$TAG addNextFocusToTheView() : focus not enabled." }
        return
    }

    // Each direction gets its id from the payload plus 30000. For example, an up id of 2 becomes
    // 30002.
    view.nextFocusUpId = focusIds.up + 30000
    view.nextFocusRightId = focusIds.right + 30000
    view.nextFocusDownId = focusIds.down + 30000
    view.nextFocusLeftId = focusIds.left + 30000

    sdkInstance.logger.log { "$TAG addNextFocusToTheView() : view ids set." }
}

/**
 * Will align the InApp container in one of the specified alignments
 *
 * @param view will specify the [View] to align
 * @param alignment will specify the [WidgetAlignment] of the view. Possible values can be [BOTTOM_LEFT] [BOTTOM_RIGHT]
 * [CENTER] [TOP_LEFT] [TOP_RIGHT]
 */
fun alignContainer(sdkInstance: SdkInstance, view: View, alignment: WidgetAlignment) {
    // The view must already have RelativeLayout.LayoutParams, otherwise the cast throws.
    sdkInstance.logger.log { "$TAG alignContainer() : alignment: $alignment" }

    val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
    // Rules are only added and never removed, so any rules already on the params stay in place.
    // Alignment values without a branch leave the params unchanged.
    when (alignment) {
        WidgetAlignment.TOP_LEFT -> {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }

        WidgetAlignment.TOP_RIGHT -> {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }

        WidgetAlignment.BOTTOM_LEFT -> {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }

        WidgetAlignment.BOTTOM_RIGHT -> {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }

        WidgetAlignment.CENTER -> {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        else -> {
            // no op
        }
    }

    // Reassigning the params makes the view request a new layout, so the added rules take effect.
    view.layoutParams = layoutParams
}

/**
 * Clipping to the background outline makes the content follow the drawable's shape, for example
 * the rounded corners of a GradientDrawable from createBackgroundDrawable.
 */
fun applyClippedBackground(view: View, drawable: Drawable) {
    view.background = drawable
    view.outlineProvider = ViewOutlineProvider.BACKGROUND
    view.clipToOutline = true
}

/**
 * Closes MoEInAppActivity if it is the current activity and auto close is enabled.
 */
fun closeInAppActivity(sdkInstance: SdkInstance, context: Context) {
    // Does nothing when auto close is off in the in-app config or when the context is not valid.
    if (!sdkInstance.coreConfig.inAppConfig.isAutoCloseEnabled ||
        !CoreUtils.isContextValid(context)
    ) {
        return
    }

    val activity = InAppStateManager.getCurrentActivity()
    if (activity == null) {
        sdkInstance.logger.log { "$TAG closeActivity() : Current activity null." }
        return
    }

    // The activity is matched by its class name string, so only MoEInAppActivity is ever finished
    // here.
    if (activity.javaClass.name != "com.moengage.inapp.internal.activity.MoEInAppActivity") {
        return
    }

    sdkInstance.logger.log { "$TAG closeActivity() : Closing activity" }
    // finish() is posted to the main thread. The loop below then polls InAppStateManager on the
    // calling thread until the current activity is null or its class name changes.
    CoreUtils.runOnMainThread {
        activity.finish()
    }

    // Wait until MoEInAppActivity is no longer current. In the background no other activity
    // becomes current, so none is waited for.
    var activityName: String?
    do {
        activityName = InAppStateManager.getActivityClassName()
    } while (InAppStateManager.getCurrentActivity() != null &&
        activityName == "com.moengage.inapp.internal.activity.MoEInAppActivity"
    )
}

/**
 * Returns the first RedirectAction in list order. It returns null for a null list or when the list
 * has no RedirectAction.
 */
fun List<InAppAction>?.getFirstFilteredAction(): RedirectAction? {
    if (this == null) return null

    return filterIsInstance<RedirectAction>().firstOrNull()
}

/**
 * Will generate a bitmap from the drawableRes
 *
 * Will return null if the generation goes wrong
 */
fun generateBitmapFromRes(sdkInstance: SdkInstance, context: Context, drawableRes: Int): Bitmap? {
    // Any failure is logged and turned into null, so callers must handle a missing bitmap.
    return try {
        sdkInstance.logger.log { "$TAG generateBitmapFromRes(): will generate bitmap for resId: $drawableRes" }

        // A resource that resolves to no drawable returns null before any bitmap is created.
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        // The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic size
        // reports -1, so Bitmap.createBitmap throws and the catch returns null.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable.draw(canvas)

        sdkInstance.logger.log { "$TAG generateBitmapFromRes(): generated bitmap for resId: $drawableRes" }
        bitmap
    } catch (e: Throwable) {
        sdkInstance.logger.log(1, e) {
            "$TAG generateDrawableFromRes() : error generating drawable"
        }
        null
    }
}

/**
 * Creates a new GradientDrawable that has only the border applied, with no fill color.
 */
fun createBorderDrawable(border: BorderStyle, density: Float): GradientDrawable {
    val drawable = GradientDrawable()
    applyBorder(border, drawable, density)
    return drawable
}

fun applyBorder(border: BorderStyle, drawable: GradientDrawable, density: Float): GradientDrawable {
    // A radius of 0 leaves the drawable's corner radius as it is. Other radii are scaled by
    // density, for example 8 × 2.0 gives 16 px.
    if (border.radius != 0.0) {
        drawable.cornerRadius = border.radius.toFloat() * density
    }

    val borderColor = border.color
    // A stroke is set only when there is a color and a non-zero width. The pixel width is
    // truncated, so 1.5 × 2.0 gives 3, while 0.4 × 2.0 gives 0.
    if (borderColor != null && border.width != 0.0) {
        drawable.setStroke(
            /* width = */ (border.width * density).toInt(),
            /* color = */ toColorInt(borderColor)
        )
    }
    return drawable
}

/**
 * Alpha is a fraction from 0 to 1 and is rounded to the 0–255 range, for example 0.5 × 255 + 0.5 =
 * 128. Red, green and blue go to Color.argb unchanged.
 */
fun toColorInt(color: RgbaColor): Int {
    val width = (color.alpha * 255 + 0.5f).toInt()
    return Color.argb(width, color.red, color.green, color.blue)
}

/**
 * Each null argument is skipped. With both null, the result is an empty GradientDrawable.
 */
fun createBackgroundDrawable(
    backgroundColor: RgbaColor?,
    border: BorderStyle?,
    density: Float
): GradientDrawable {
    val drawable = GradientDrawable()
    backgroundColor?.let {
        drawable.setColor(toColorInt(it))
    }

    border?.let {
        applyBorder(border, drawable, density)
    }

    return drawable
}

/**
 * Returns a font color state list; where the default color passed is returned if a
 * [TextStyle.focused] is null; or the focused color as a color state list.
 */
fun getFontColorStateList(sdkInstance: SdkInstance, style: TextStyle): ColorStateList {
    sdkInstance.logger.log { "$TAG getFontColorStateList() : " }
    // Cannot handle more than 2 colors for a multiple states array, currently

    val colorList = ArrayList<Int>()
    // Each state row starts with -1 as a marker. The marker stays only when no focused font
    // exists, and the check below uses it for that.
    var states = Array(2) { intArrayOf(-1) }

    // The focused color is added first, so index 0 of colorList lines up with states[0].
    style.focused?.font?.let { focusedFont ->
        sdkInstance.logger.log { "$TAG getFontColorStateList() : focused color valid" }
        colorList.add(toColorInt(focusedFont.color))
        states[0] = intArrayOf(android.R.attr.state_focused)
    }

    // An empty state set matches every state, so it is the default. It has to come last, because
    // ColorStateList uses the first row that matches.
    states[1] = IntArray(0)
    colorList.add(toColorInt(style.font.color))

    // If there is no focused color, we only use the default color values.
    if (states[0].first() == -1) {
        // Example without a focused font: the states become [[]] and the colors become [default],
        // so the result has one color for all states. With a focused font, the states are
        // [[state_focused], []] and the colors are [focused, default].
        states = arrayOf(states[1])
    }

    return ColorStateList(states, colorList.toIntArray()).also {
        sdkInstance.logger.log { "$TAG getFontColorStateList() : states: ${Arrays.toString(states)}" }
    }
}

@A_2
@Throws(InAppException::class)
private fun getLayoutGravityFromPosition(
    sdkInstance: SdkInstance,
    position: InAppPosition
): Int {
    sdkInstance.logger.log { "$TAG getLayoutGravityFromPosition(): will try to provide gravity for position: $position" }
    // TOP and BOTTOM combine their vertical edge with Gravity.CENTER. BOTTOM_LEFT and BOTTOM_RIGHT
    // use START and END, so they follow the layout direction. Any other position throws
    // InAppException to the caller.
    val layoutGravity = when (position) {
        InAppPosition.TOP -> Gravity.TOP or Gravity.CENTER
        InAppPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER
        InAppPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
        InAppPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
        else -> throw InAppException("Unsupported InApp position: $position")
    }

    sdkInstance.logger.log { "$TAG getLayoutGravityFromPosition(): layout gravity: $layoutGravity" }
    return layoutGravity
}

@A_2
@Throws(InAppException::class)
fun getLayoutGravityFromPositionForHtmlNudge(
    sdkInstance: SdkInstance,
    position: InAppPosition
): Int {
    sdkInstance.logger.log { "$TAG getLayoutGravityFromPositionForHtmlNudge(): will try to provide gravity for position: $position" }
    val layoutGravity = when (position) {
        //For HTML-Nudge, TOP position should be aligned to START instead of CENTER
        InAppPosition.TOP -> Gravity.TOP or Gravity.START
        // For HTML nudges, BOTTOM maps to the same gravity as BOTTOM_LEFT, so it sits at the start
        // edge and is not centred.
        InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
        InAppPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
        else -> throw InAppException("Unsupported InApp position: $position")
    }

    sdkInstance.logger.log { "$TAG getLayoutGravityFromPositionForHtmlNudge(): layout gravity: $layoutGravity" }
    return layoutGravity
}

/**
 * Will scale up or scale down the bitmap to the size specified
 */
fun scaleBitmap(imageBitmap: Bitmap, bitmapDimension: Dimensions): Bitmap {
    // The bitmap is scaled to the exact width and height given, so the aspect ratio is not kept.
    // Bilinear filtering is turned on.
    return Bitmap.createScaledBitmap(
        imageBitmap, bitmapDimension.width, bitmapDimension.height, true
    )
}

fun createStateListDrawable(
    sdkInstance: SdkInstance,
    density: Float,
    style: TextStyle
): StateListDrawable {
    sdkInstance.logger.log { "$TAG createBackground() : " }
    // The focused entry is added before the default one, because StateListDrawable uses the first
    // state set that matches. The focused drawable uses only the focused background and border,
    // with nothing taken from the normal style.
    val drawable = StateListDrawable()
    style.focused?.let { focusedState ->
        drawable.addState(
            /* stateSet = */ intArrayOf(android.R.attr.state_focused),
            /* drawable = */ createBackgroundDrawable(
                focusedState.background?.color,
                focusedState.border,
                density
            )
        )
    }

    // With no normal background, no default entry is added, so the drawable has nothing to draw
    // when the view is unfocused.
    style.background?.let { normalColor ->
        drawable.addState(
            /* stateSet = */ intArrayOf(),
            /* drawable = */ createBackgroundDrawable(normalColor.color, style.border, density)
        )
    }

    sdkInstance.logger.log { "$TAG createBackground() : DONE" }
    return drawable
}

fun handleBackPress(
    sdkInstance: SdkInstance,
    context: Context,
    focusView: View,
    inAppView: View,
    payload: InAppPayload
) {
    sdkInstance.logger.log { "$TAG handleBackPress() : will set back press handling, inAppView.id: ${inAppView.id} focusView.id: ${focusView.id}" }
    // Non-intrusive campaigns get no focus or back-key handling.
    if (payload.campaignType == "NON_INTRUSIVE") {
        return
    }

    CoreUtils.runOnMainThread {
        focusView.run {
            // The view must be focusable (also in touch mode) before requestFocus() can succeed.
            // The key listener only receives events while the view holds focus.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            addBackPressListener(context, sdkInstance, focusView, inAppView, payload)
        }
    }
}

/**
 * Shows the campaign first and then marks it as shown, using the same InAppStateManager callback
 * for both.
 */
fun showInAppCampaign(sdkInstance: SdkInstance, inAppConfigMeta: CampaignMeta, context: Context) {
    val campaignHandler = InAppInstanceRegistry.get(sdkInstance).campaignHandler
    campaignHandler.showCampaign(inAppConfigMeta, InAppStateManager.getInAppCallback(), context)
    campaignHandler.setCampaignShown(InAppStateManager.getInAppCallback(), campaignId = inAppConfigMeta.campaignId)
}

fun dismissInAppCampaign(sdkInstance: SdkInstance, inAppConfigMeta: CampaignMeta) {
    // The teardown runs in a fixed order: the showing flag is cleared, queued in-app tasks are
    // cancelled, the view is dropped from the repository, listeners are told
    // DismissReason.DISMISS, and the handler state is reset. A throw at any step is caught and
    // ends the sequence there, so the later steps do not run.
    try {
        sdkInstance.logger.log { "$TAG dismissInAppCampaign(): will dismiss InApp view if displayed" }
        val campaignHandler = InAppInstanceRegistry.get(sdkInstance).campaignHandler

        sdkInstance.logger.log { "$TAG dismissInAppCampaign(): will dismiss Show InAppCallback" }
        InAppStateManager.setInAppShowing(false)
        InAppTaskQueue.getInstance().cancelAll()
        // Removing the entry from the repository does not detach the view. Callers take it out of
        // its parent themselves before calling this.
        InAppRepository.getViews().remove(inAppConfigMeta.campaignId)

        InAppInstanceRegistry.get(sdkInstance)
            .notifyDismiss(inAppConfigMeta, DismissReason.DISMISS)

        sdkInstance.logger.log { "$TAG dismissInAppCampaign(): will reset campaign" }
        campaignHandler.resetState()
    } catch (e: Throwable) {
        sdkInstance.logger.log { "$TAG dismissInAppCampaign(): will dismiss campaign" }
    }
}

fun hideSoftKeyboard(sdkInstance: SdkInstance, editText: View?) {
    try {
        sdkInstance.logger.log { "$TAG hideSoftKeyboard() : Trying to hide the the soft keyboard" }
        // A null view has no window token, so there is nothing to hide the keyboard from.
        if (editText == null) {
            sdkInstance.logger.log { "$TAG hideSoftKeyboard() : InApp view is null, cannot hide soft keyboard" }
            return
        }

        val context = editText.context
        if (!CoreUtils.isContextValid(context)) {
            sdkInstance.logger.log { "$TAG hideSoftKeyboard() : Context is not valid" }
            return
        }

        // The keyboard is hidden through the window token of the given view, with flags set to 0.
        // Any error is only logged.
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    } catch (e: Throwable) {
        sdkInstance.logger.log {
            "$TAG hideSoftKeyboard() : Cannot hide soft keyboard from the device"
        }
    }
}
