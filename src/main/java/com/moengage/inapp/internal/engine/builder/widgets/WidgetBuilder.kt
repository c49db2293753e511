/*
 * Base class for widget builders: each subclass turns a Widget into an Android View through
 * createView, sharing the BuilderMeta given at construction and a helper that fills in text.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import model.BuilderMeta
import model.Component
import model.Widget
import enums.Orientation
import exceptions.ViewCreationException
import exceptions.WidgetCreationException
import android.view.View
import android.widget.TextView
import com.moengage.core.internal.model.Dimensions

internal abstract class WidgetBuilder(
    val widgetBuilderMeta: BuilderMeta,
) {

    @Throws(ViewCreationException::class, WidgetCreationException::class)
    abstract fun createView(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimensions,
    ): View

    /**
     * Turns off all-caps so the content keeps its own letter case.
     */
    fun applyTextComponent(view: TextView, component: Component) {
        view.text = component.content
        view.isAllCaps = false
    }
}
