/*
 * A link span that draws as URLSpan does, then turns the underline off.
 */
package com.jaltezo.common

import android.text.TextPaint
import android.text.style.URLSpan

internal class URLSpanNoUnderline(url: String?) : URLSpan(url) {
    override fun updateDrawState(p_DrawState: TextPaint) {
        super.updateDrawState(p_DrawState)
        p_DrawState.isUnderlineText = false
    }
}
