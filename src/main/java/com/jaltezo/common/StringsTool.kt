/*
 * Swaps each URLSpan in the given text for a URLSpanNoUnderline over the same range. Links keep
 * their target but lose the underline, and the text is changed in place.
 */
package com.jaltezo.common

import android.text.Spannable
import android.text.style.URLSpan

internal fun RemoveUnderlines(p_Text: Spannable) {
    val spans = p_Text.getSpans(
        0,
        p_Text.length,
        URLSpan::class.java
    )

    for (span in spans) {
        // The range is read before removal, because getSpanStart returns -1 once the span is gone.
        // The new span is set with flags 0, so the old span's flags are not kept.
        val start = p_Text.getSpanStart(span)
        val end = p_Text.getSpanEnd(span)
        p_Text.removeSpan(span)
        p_Text.setSpan(
            URLSpanNoUnderline(span.url),
            start,
            end,
            0
        )
    }
}
