/*
 * Resolves SDK styling values (colours, text sizes, corner radius, font names, drawables) by
 * checking the runtime WhiteLabel override map first and falling back to the app's packaged string
 * resources, and builds styled dialogs from them. Most colour getters pass a dark and a light
 * resource id to getColor, which asks isDarkModeEnabled which one applies and parses the chosen
 * string with getWLColor. Size and font getters return the raw string and leave parsing to
 * callers. The dialog builders resolve colours with SYSTEM_DEFAULT when they run, so each dialog
 * reflects the WhiteLabel map and night mode at creation time.
 */
package com.jaltezo.common.extensions

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.jaltezo.common.CommonResources
import com.jaltezo.common.WhiteLabel
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal
import com.jaltezo.common.log.Log
import java.util.Locale

internal fun Context.getBulletBackgroundColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.bullet_background_color_dark,
    CommonResources.string.bullet_background_color_light,
    preferredTheme
)

/**
 * Returns the unparsed override or resource string; callers must convert it to a number
 * themselves.
 */
internal fun Context.getButtonCornerRadius() =
    getWhiteLabelString(CommonResources.string.button_corner_radius)

internal fun Context.getButtonTextSize() =
    getWhiteLabelString(CommonResources.string.button_text_size_percent)

internal fun Context.getCameraDetailTextSize() =
    getWhiteLabelString(CommonResources.string.camera_detail_text_size_percent)

internal fun Context.getCameraTitleTextSize() =
    getWhiteLabelString(CommonResources.string.camera_title_text_size_percent)

/**
 * Chooses the dark or light id through isDarkModeEnabled and parses it with getWLColor, so an
 * unparseable value gives 0 instead of throwing. Example: preferredTheme DARK selects
 * colorDarkResId even when the system is in light mode.
 */
internal fun Context.getColor(
    colorDarkResId: Int,
    colorLightResId: Int,
    preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT
): Int {
    return if (isDarkModeEnabled(preferredTheme)) getWLColor(colorDarkResId) else getWLColor(
        colorLightResId
    )
}

internal fun Context.getDetailColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.detail_dark_color,
    CommonResources.string.detail_light_color,
    preferredTheme
)

internal fun Context.getDetailFontFamily() =
    getWhiteLabelString(CommonResources.string.detail_font_name_android)

internal fun Context.getDetailsTextSize() =
    getWhiteLabelString(CommonResources.string.details_text_size_percent)

internal fun Context.getFontFamilyBold() =
    getWhiteLabelString(CommonResources.string.title_font_name_android)

internal fun Context.getHeaderColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.header_dark_color,
    CommonResources.string.header_light_color,
    preferredTheme
)

internal fun Context.getHeaderIconColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.header_icon_dark_color,
    CommonResources.string.header_icon_light_color,
    preferredTheme
)

internal fun Context.getHeadingTextSize() =
    getWhiteLabelString(CommonResources.string.heading_text_size_percent)

internal fun Context.getPrimaryBackgroundColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.primary_background_dark_color,
    CommonResources.string.primary_background_light_color,
    preferredTheme
)

internal fun Context.getPrimaryButtonStrokeColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.primary_button_dark_stroke_color,
    CommonResources.string.primary_button_light_stroke_color,
    preferredTheme
)

internal fun Context.getPrimaryTextColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.primary_text_dark_color,
    CommonResources.string.primary_text_light_color,
    preferredTheme
)

internal fun Context.getSecondaryBackgroundColor(preferredTheme: JalteZoSDKThemeInternal) =
    getColor(
        CommonResources.string.secondary_background_dark_color,
        CommonResources.string.secondary_background_light_color,
        preferredTheme
    )

/**
 * Falls back in three steps: the stroke string for the current mode, then the secondary background
 * string, then the secondary text colour. A step is skipped only when its string is empty.
 */
internal fun Context.getSecondaryButtonStrokeColor(preferredTheme: JalteZoSDKThemeInternal): Int {
    val resId =
        if (isDarkModeEnabled(preferredTheme)) CommonResources.string.secondary_button_dark_stroke_color else CommonResources.string.secondary_button_light_stroke_color
    val stroke = getWhiteLabelString(resId)
    // Parsed directly rather than through getWLColor, so a malformed value here is not caught and
    // does not become 0.
    if (stroke.isNotEmpty()) return Color.parseColor(stroke)

    val resId2 =
        if (isDarkModeEnabled(preferredTheme)) CommonResources.string.secondary_background_dark_color else CommonResources.string.secondary_background_light_color
    val background = getWhiteLabelString(resId2)
    if (background.isNotEmpty()) return Color.parseColor(background)

    return getSecondaryTextColor(preferredTheme)
}

internal fun Context.getSecondaryTextColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.secondary_text_dark_color,
    CommonResources.string.secondary_text_light_color,
    preferredTheme
)

internal fun Context.getSuperviewColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(
    CommonResources.string.superview_dark_color,
    CommonResources.string.superview_light_color,
    preferredTheme
)

/**
 * White-label overrides do not apply to drawables. Only the packaged resource is loaded, with no
 * theme passed.
 */
internal fun Context.getThemedDrawable(
    darkResId: Int,
    lightResId: Int,
    preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT
): Drawable? {
    return if (isDarkModeEnabled(preferredTheme)) ResourcesCompat.getDrawable(
        resources,
        darkResId,
        null
    ) else ResourcesCompat.getDrawable(resources, lightResId, null)
}

internal fun Context.getThemedWhiteLabelString(
    @StringRes darkResId: Int,
    @StringRes lightResId: Int,
    preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT
): String {
    return if (isDarkModeEnabled(preferredTheme)) getWhiteLabelString(darkResId) else getWhiteLabelString(
        lightResId
    )
}

/**
 * Tries the override or packaged string, then the packaged string alone. If neither parses, the
 * result is 0.
 */
internal fun Context.getWLColor(@StringRes resId: Int): Int {
    return try {
        val colorString = getWhiteLabelString(resId)
        if (colorString.isNotEmpty()) {
            Color.parseColor(colorString)
        } else {
            // Reached when the resolved string is empty, for example an override stored as "". The
            // packaged value is then parsed instead.
            Color.parseColor(getString(resId))
        }
    } catch (_: Exception) {
        // Catches parse failures and missing resources alike. 0 is a fully transparent colour int.
        0
    }
}

/**
 * Unlike the other themed getters, this one takes no preferred theme and follows only the system
 * night-mode flag.
 */
internal fun Context.getWLThemeComponent(
    darkResId: Int,
    lightResId: Int
): String =
    if (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) getWhiteLabelString(
        darkResId
    ) else getWhiteLabelString(lightResId)

/**
 * Maps the resource id to an override key through idStringMap and looks that key up in strings.
 * When no override value is found, the packaged resource string is returned.
 */
internal fun Context.getWhiteLabelString(@StringRes resId: Int): String {
    return (WhiteLabel.strings[WhiteLabel.idStringMap[resId]] ?: getString(resId))
}

internal fun Context.hideKeyboard(view: View) {
    Log.recordMethod()
    // Hiding needs the window token of a view that is currently attached; the flag 0 requests no
    // special behaviour.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * SYSTEM_DEFAULT follows the configuration's night bits. Example: with uiMode night bits equal to
 * UI_MODE_NIGHT_YES the result is true. DARK always gives true, and every other value gives false.
 */
internal fun Context.isDarkModeEnabled(preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT): Boolean {
    // Will be overwritten by the preferred theme in case of light or dark themes
    return when (preferredTheme) {
        JalteZoSDKThemeInternal.SYSTEM_DEFAULT ->
            resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        JalteZoSDKThemeInternal.DARK ->
            true

        else ->
            false
    }
}

/**
 * The comparison is exact and case-sensitive, so only the string "rtl" enables right-to-left.
 */
internal fun Context.isRtl() =
    getWhiteLabelString(CommonResources.string.bidi_direction) == "rtl"

/**
 * A null or empty language leaves both the default locale and the configuration unchanged.
 */
internal fun Context.setLocale(language: String?) {
    language?.let {
        if (language.isNotEmpty()) {
            val locale = Locale(language)
            Locale.setDefault(locale)

            val config = resources.configuration
            config.setLocale(locale)
            // Updates this context's resources in place, so later getString calls on it resolve in
            // the new locale.
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }
}

/**
 * Default labels are resolved when the function is called. The confirm button uses the secondary
 * palette and the cancel button the primary one, each with its stroke set to its background
 * colour. The system theme is used regardless of any SDK theme preference.
 */
internal fun Context.showConfirmationDialog(
    title: String,
    message: String,
    confirmLabel: String = getWhiteLabelString(CommonResources.string.ok),
    cancelLabel: String = getWhiteLabelString(CommonResources.string.cancel),
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    isDismissible: Boolean = true
) {
    Log.recordMethod()
    val dialog = Dialog(this)
    dialog.setCancelable(isDismissible)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // The layout must contain txt_title, txt_message, btn_confirm and btn_cancel, because they are
    // looked up without null checks below.
    dialog.setContentView(CommonResources.layout.dialog_confirmation)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    dialog.findViewById<TextView>(CommonResources.id.txt_title).text = title
    dialog.findViewById<TextView>(CommonResources.id.txt_message).text = message

    dialog.findViewById<MaterialButton>(CommonResources.id.btn_confirm).apply {
        setTextColor(getSecondaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        setBackgroundColor(getSecondaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        setStrokeColor(
            ColorStateList.valueOf(
                getSecondaryBackgroundColor(
                    JalteZoSDKThemeInternal.SYSTEM_DEFAULT
                )
            )
        )
        text = confirmLabel
        // dismiss() also fires the dismiss listener, so onDismiss runs as well as onConfirm.
        setOnClickListener {
            dialog.dismiss()
            onConfirm?.invoke()
        }
    }

    dialog.findViewById<MaterialButton>(CommonResources.id.btn_cancel).apply {
        setTextColor(getPrimaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        setBackgroundColor(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        setStrokeColor(
            ColorStateList.valueOf(
                getPrimaryBackgroundColor(
                    JalteZoSDKThemeInternal.SYSTEM_DEFAULT
                )
            )
        )
        text = cancelLabel
        setOnClickListener {
            dialog.dismiss()
            onCancel?.invoke()
        }
    }

    // Also runs when the user cancels with back or an outside tap while isDismissible is true, not
    // just after a button press.
    dialog.setOnDismissListener {
        onDismiss?.invoke()
    }

    dialog.show()
}

internal fun Context.showInfoDialog(
    title: String,
    message: String,
    actionLabel: String = getWhiteLabelString(CommonResources.string.ok),
    onActionClick: (() -> Unit)? = null
) {
    Log.recordMethod()
    // Views are looked up with safe calls, so a layout without one of these ids silently skips
    // that step.
    Dialog(this).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(CommonResources.layout.dialog_info)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView?>(CommonResources.id.txt_title)?.text = title
        findViewById<TextView?>(CommonResources.id.txt_message)?.text = message

        // The dialog is not cancelable, so the action button is the only way to close it.
        setCancelable(false)

        findViewById<MaterialButton?>(CommonResources.id.btn_action)?.apply {
            setTextColor(getPrimaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
            setBackgroundColor(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
            setStrokeColor(
                ColorStateList.valueOf(
                    getPrimaryBackgroundColor(
                        JalteZoSDKThemeInternal.SYSTEM_DEFAULT
                    )
                )
            )
            text = actionLabel
            setOnClickListener {
                dismiss()
                onActionClick?.invoke()
            }
        }
        show()
    }
}

/**
 * actionLabel's default is resolved when the function is called, before the overrides are cleared
 * below, so the label still honours white-label values.
 */
internal fun Context.showInfoLoginDialog(
    title: String,
    message: String,
    actionLabel: String = getWhiteLabelString(CommonResources.string.ok),
    onActionClick: (() -> Unit)? = null
) {
    Log.recordMethod()
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(CommonResources.layout.dialog_info_login)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    dialog.findViewById<TextView>(CommonResources.id.txt_title).text = title
    dialog.findViewById<TextView>(CommonResources.id.txt_message).text = message

    // Until the overrides are restored below, every white-label lookup falls back to the packaged
    // resource strings, including the button colours read just below, because the override map is
    // emptied before they are resolved.
    val savedStrings = WhiteLabel.strings.toMap()
    WhiteLabel.strings.clear()

    dialog.findViewById<MaterialButton>(CommonResources.id.btn_action).apply {
        setTextColor(getPrimaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        setBackgroundColor(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        setStrokeColor(
            ColorStateList.valueOf(
                getPrimaryBackgroundColor(
                    JalteZoSDKThemeInternal.SYSTEM_DEFAULT
                )
            )
        )
        text = actionLabel
        setOnClickListener {
            dialog.dismiss()
            onActionClick?.invoke()
        }
    }
    // Restores the overrides before show(). Colours already applied to the button keep their
    // packaged values.
    WhiteLabel.strings.putAll(savedStrings)

    dialog.show()
}

/**
 * Looks up an explicit override key first, then the id-based lookup, which itself checks
 * idStringMap overrides before the packaged resource.
 */
internal fun Context.getWhiteLabelString(key: String, @StringRes defaultResId: Int): String {
    return WhiteLabel.strings[key] ?: getWhiteLabelString(defaultResId)
}
