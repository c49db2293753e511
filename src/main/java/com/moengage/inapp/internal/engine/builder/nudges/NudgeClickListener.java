/*
 * A click listener that captures a nudge builder, its layouts, Dimensions and image views at
 * construction. On each click it hands them, plus the clicked view, to the static
 * NudgeViewBuilder.onViewClicked. It has no logic of its own, so behaviour changes belong in the
 * builder, and the captured references stay fixed for the listener's lifetime.
 */
package com.moengage.inapp.internal.engine.builder.nudges;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.moengage.core.internal.model.Dimensions;

/**
 * Forwards clicks to {@link NudgeViewBuilder} together with the captured views.
 */
public final class NudgeClickListener implements View.OnClickListener {
    /**
     * Fields are public and final: the references cannot change, but the objects they point to
     * remain mutable.
     */
    public final NudgeViewBuilder builder;
    public final RelativeLayout rootLayout;
    public final FrameLayout contentLayout;
    /**
     * Holds a Dimensions value and is passed through unchanged.
     */
    public final Dimensions campaign;
    public final View anchorView;
    public final ImageView primaryImage;
    public final ImageView secondaryImage;

    public NudgeClickListener(
            NudgeViewBuilder builder,
            RelativeLayout rootLayout,
            FrameLayout contentLayout,
            Dimensions campaign,
            View anchorView,
            ImageView primaryImage,
            ImageView second) {
        this.builder = builder;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.campaign = campaign;
        this.anchorView = anchorView;
        this.primaryImage = primaryImage;
        // The constructor parameter second is stored as secondaryImage.
        this.secondaryImage = second;
    }

    @Override
    public final void onClick(View view) {
        // Argument order must match onViewClicked's parameter list, with the clicked view last;
        // swapping the two ImageViews would compile but pass them to the wrong parameters.
        NudgeViewBuilder.onViewClicked(
                builder,
                rootLayout,
                contentLayout,
                campaign,
                anchorView,
                primaryImage,
                secondaryImage,
                view);
    }
}
