/*
 * Holds three private int sizes for widgets: size 42, margin 6 and padding 24.
 */
package com.moengage.inapp.internal.engine.builder.widgets;

public final class WidgetDimensions {
    private static final int WIDGET_SIZE = 42;

    private static final int WIDGET_MARGIN = 6;

    private static final int WIDGET_PADDING = 24;


}
