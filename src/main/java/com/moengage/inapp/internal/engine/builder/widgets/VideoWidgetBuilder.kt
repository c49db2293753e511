/*
 * Creates the video widget by delegating entirely to VideoViewBuilder. The builder gets the widget
 * together with the parent orientation, the excluded dimensions and the primary container. This
 * class only keeps the container reference and logs before delegating.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.View
import android.widget.RelativeLayout
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Dimensions
import com.moengage.inapp.internal.engine.builder.nudges.VideoViewBuilder
import model.BuilderMeta
import model.Widget
import enums.Orientation

internal class VideoWidgetBuilder(
    widgetBuilderMeta: BuilderMeta,
    private val primaryContainer: RelativeLayout
) : WidgetBuilder(widgetBuilderMeta) {

    private val logTag = "InApp_8.8.1_VideoWidget"

    override fun createView(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimensions
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create(): will create video view" }
        return VideoViewBuilder(widgetBuilderMeta, widget)
            .createVideoView(parentOrientation, primaryContainer, toExclude)
    }
}
