/*
 * Drives a looping help animation inside a scanning view. configure picks images for a document
 * view and three overlay views by scan mode, and computes a vertical offset for passports. start
 * runs playSequence, which chains five sets (appear, rotate, tilt, settle, fade out) and rebuilds
 * and replays them whenever the chain ends; stop cancels it. The running flag, guarded by the
 * object's lock, ends the loop, and configure must run before start because every step reads the
 * views, mode and offset it sets. Modes with useAnimation off show one static image instead.
 */
package com.ixrerex.nv.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.View;
import android.widget.ImageView;

import com.ixrerex.commons.utils.ScreenUtil;
import com.ixrerex.core.data.document.DocumentScanMode;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.nv.R;
import com.ixrerex.nv.view.interactors.NVScanView;

/**
 * A helper class to create animation for the help view according to the current document.
 *
 */
public class HelpViewAnimation
{
    /**
     * Supplies resources and display metrics, and is passed to dpToPx for every distance.
     */
    private Context context;
    private ImageView docImage;
    private ImageView horizontalOverlay;
    private ImageView verticalOverlay;
    private ImageView bodyOverlay;
    /**
     * Set only in template-matcher mode when the settle step ends; it replaces the body overlay's
     * image until the next loop restores it.
     */
    private AnimatedVectorDrawableCompat vectorDrawable = null;
    /**
     * True between start and stop, and checked by playSequence before each loop begins.
     */
    private boolean running = false;
    /**
     * Length in ms used by almost every animator, read from resources in configure.
     */
    private int duration;
    private DocumentScanMode scanMode;
    private ScanSide side;
    /**
     * Turned off for PDF417, the US DL fallback and FACE, which show a still image.
     */
    private boolean useAnimation;
    private Animator fadeInAnimator;
    private AnimatorSet animatorSet;
    /**
     * Vertical shift in dp, turned into pixels with dpToPx where used; nonzero only for MRP and
     * MRV.
     */
    private int heightOffset;

    /**
     * Creates a new instance bound to a context.
     *
     * @param context context used by this class
     */
    HelpViewAnimation( Context context )
    {
        this.context = context;
    }

    /**
     * Initializes the class and the animations to match the current configuration.
     *
     * @param view          current scanning view
     * @param configuration the configuration to perform the animation according to
     */
    public synchronized void configure( View view, NVScanView.NVHelpConfiguration configuration, boolean passportShowZoomedIn )
    {
        // Reconfiguring while playing cancels the current chain first, so old animators do not
        // keep moving the views.
        if ( running )
        {
            stop();
        }

        // Also serves as the hold before fade-out in every mode but the template matcher.
        duration = context.getResources().getInteger( R.integer.help_animation_duration_default );

        // get document and overlays
        docImage = (ImageView) view.findViewById( R.id.iv_help_doc );
        horizontalOverlay = (ImageView) view.findViewById( R.id.iv_help_overlay_hor );
        verticalOverlay = (ImageView) view.findViewById( R.id.iv_help_overlay_vert );
        bodyOverlay = (ImageView) view.findViewById( R.id.iv_help_overlay_body );

        // Loaded once here and placed into a new set on every loop by createDocumentAnimation.
        fadeInAnimator = AnimatorInflater.loadAnimator( context, R.animator.nv_fade_in );

        scanMode = configuration.scanMode;
        side = configuration.side;

        if ( scanMode == DocumentScanMode.MRP || scanMode == DocumentScanMode.MRV )
        {
            // we feed the calculating methods dp values, thus we must convert the original height value to dp and account for the display density

            int passportHeight = (int) ( context.getResources().getDimension( R.dimen.nv_helpview_passport_document_height ) / context.getResources().getDisplayMetrics().density );

            // Example: a passport 300 dp high gives an offset of 150 dp when zoomed in, or
            // (int)(300 * 0.16) = 48 dp otherwise.
            if ( passportShowZoomedIn )
            {
                // shift the passport up by half its height
                heightOffset = passportHeight / 2;
            }
            else
            {
                heightOffset = (int) ( passportHeight * 0.16 );
            }
        }
        else
        {
            // With no offset, the later 20 - heightOffset and 10 - heightOffset moves become fixed
            // 20 dp and 10 dp.
            heightOffset = 0;
        }

        // Every view starts invisible and the animators bring them in; the line overlays stay GONE
        // unless a case below shows them.
        docImage.setAlpha( 0f );
        bodyOverlay.setAlpha( 0f );
        horizontalOverlay.setAlpha( 0f );
        verticalOverlay.setAlpha( 0f );
        horizontalOverlay.setVisibility( View.GONE );
        verticalOverlay.setVisibility( View.GONE );

        // Default value; the cases with a single still image turn it off.
        useAnimation = true;

        // Each case sets the document and body overlay images, and only the LINEFINDER/CSSN cases
        // make the line overlays visible; a mode with no case keeps whatever images the views
        // already hold.
        switch ( scanMode )
        {
            case PDF417:
                docImage.setImageResource( R.drawable.nv_generic_plastic_barcode_back );
                bodyOverlay.setImageResource( R.drawable.nv_generic_plastic_barcode_back );
                useAnimation = false;
                break;
            case LINEFINDER:
            case CSSN:
                // The US DL fallback is checked before CNIS and leaves the switch with a still
                // image.
                if ( configuration.isUSDLFallback )
                {
                    docImage.setImageResource( R.drawable.nv_help_us_dl_fallback );
                    bodyOverlay.setImageResource( R.drawable.nv_help_us_dl_fallback );
                    useAnimation = false;
                    break;
                }
                // A line-finder scan that began in CNIS mode shows the TD2 back image with its own
                // line overlays.
                if ( configuration.initialScanMode == DocumentScanMode.CNIS )
                {
                    docImage.setImageResource( R.drawable.nv_td_2_back );
                    bodyOverlay.setImageResource( R.drawable.nv_td2_overlay_lf_body );
                    horizontalOverlay.setVisibility( View.VISIBLE );
                    verticalOverlay.setVisibility( View.VISIBLE );
                    verticalOverlay.setImageResource( R.drawable.nv_td2_overlay_lf_vertical );
                    horizontalOverlay.setImageResource( R.drawable.nv_td2_overlay_lf_horizontal );
                    break;
                }
                if ( side == ScanSide.BACK )
                {
                    docImage.setImageResource( R.drawable.nv_generic_plastic_back );
                }
                else
                {
                    docImage.setImageResource( R.drawable.nv_generic_plastic_front );
                }
                bodyOverlay.setImageResource( R.drawable.nv_generic_plastic_overlay_body );
                horizontalOverlay.setVisibility( View.VISIBLE );
                verticalOverlay.setVisibility( View.VISIBLE );
                verticalOverlay.setImageResource( R.drawable.nv_generic_plastic_overlay_vertical );
                horizontalOverlay.setImageResource( R.drawable.nv_generic_plastic_overlay_horizontal );
                break;
            case TEMPLATEMATCHER:
                docImage.setImageResource( R.drawable.nv_generic_plastic_front );
                bodyOverlay.setImageResource( R.drawable.nv_td1_overlay_tm_full );
                break;
            case TD1:
                docImage.setImageResource( R.drawable.nv_td_1_back );
                bodyOverlay.setImageResource( R.drawable.nv_td_1_overlay );
                break;
            case FACE:
                docImage.setImageResource( R.drawable.nv_help_face );
                bodyOverlay.setImageResource( R.drawable.nv_help_face );
                useAnimation = false;
                break;
            case TD2:
            case CNIS:
                docImage.setImageResource( R.drawable.nv_td_2_front );
                bodyOverlay.setImageResource( R.drawable.nv_td_2_overlay );
                break;
            case MRP:
            case MRV:
                docImage.setImageResource( R.drawable.nv_mrp_open );
                bodyOverlay.setImageResource( R.drawable.nv_mrp_overlay );
                break;
        }
    }

    /**
     * Starts immediately if not already running.
     */
    public synchronized void start()
    {
        // Prevents a second chain from starting if start is called twice.
        if ( !running )
        {
            running = true;
            playSequence();
        }
    }


    /**
     * Stops the animation sequence immediately.
     */
    public synchronized void stop()
    {
        // Cleared before cancel because cancel delivers onAnimationEnd; the playSequence call it
        // triggers then sees false and does not restart.
        running = false;

        if ( animatorSet != null )
        {
            animatorSet.cancel();
        }
    }

    /**
     * Builds a new chain on each loop, so each factory re-reads scanMode and heightOffset and the
     * document step resets the views again.
     */
    private synchronized void playSequence()
    {
        try
        {
            if ( running )
            {
                if ( useAnimation )
                {
                    animatorSet = new AnimatorSet();
                    // playSequentially starts each set only after the previous one ends, so the
                    // 220 ms start delays add to the step lengths. The arguments are evaluated
                    // left to right, so the reset in createDocumentAnimation runs before the body
                    // nudge in createRotationAnimation.
                    animatorSet.playSequentially( createDocumentAnimation(), createRotationAnimation(), createTiltAnimation(), createSettleAnimation(), createFadeOutAnimation() );

                    animatorSet.addListener( new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd( Animator animation )
                        {
                            // Loops by rebuilding the whole chain; the running check at the top is
                            // what ends it.
                            playSequence();
                        }
                    } );

                    animatorSet.start();
                }
                else
                {
                    // Still modes clear any leftover transform, then show only the document image
                    // at full opacity.
                    resetView( docImage );
                    resetView( bodyOverlay );
                    docImage.setAlpha( 1f );
                    bodyOverlay.setAlpha( 0f );
                }
            }
        }
        catch ( Exception e )
        {
            // stop the sequence on any error
            running = false;
        }
    }

    /**
     * Restores alpha 0 and an identity transform, so every loop starts from the same pose wherever
     * the last one stopped.
     */
    private void resetView( ImageView targetView )
    {
        targetView.setAlpha( 0f );
        targetView.setTranslationY( 0 );
        targetView.setTranslationX( 0 );
        targetView.setScaleX( 1f );
        targetView.setScaleY( 1f );
        targetView.setRotation( 0 );
    }

    private AnimatorSet createDocumentAnimation()
    {
        // These resets run while the chain is being built, before any of its animators play.
        resetView( bodyOverlay );
        resetView( horizontalOverlay );
        resetView( verticalOverlay );
        resetView( docImage );

        AnimatorSet docAnimation = new AnimatorSet();
        docAnimation.addListener( new AnimatorListenerAdapter()
        {

            @Override
            public void onAnimationStart( Animator animation )
            {
                super.onAnimationStart( animation );

                // The settle step swaps in an animated vector; putting back the still image here
                // undoes that for the new loop.
                if ( scanMode == DocumentScanMode.TEMPLATEMATCHER )
                {
                    bodyOverlay.setImageResource( R.drawable.nv_td1_overlay_tm_full );
                }
            }
        } );
        docAnimation.setStartDelay( 0 );

        // The fade-in animator anchors the set and the scale animators run alongside it.
        AnimatorSet.Builder builder = docAnimation.play( fadeInAnimator );

        if ( scanMode == DocumentScanMode.MRP || scanMode == DocumentScanMode.MRV )
        {
            // Passports grow from zero scale while rising heightOffset dp, for example 48 dp when
            // not zoomed in.
            builder.with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_Y, -ScreenUtil.dpToPx( context, heightOffset ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.SCALE_X, 0f, 1f ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.SCALE_Y, 0f, 1f ).setDuration( duration ) );
        }
        else
        {
            builder.with( ObjectAnimator.ofFloat( docImage, View.SCALE_X, 0f, 1f ).setDuration( duration ) );
            builder.with( ObjectAnimator.ofFloat( docImage, View.SCALE_Y, 0f, 1f ).setDuration( duration ) );
        }

        // Applies docImage as the target of every child, including the inflated fade-in animator.
        docAnimation.setTarget( docImage );

        return docAnimation;
    }

    private AnimatorSet createRotationAnimation()
    {
        AnimatorSet docAnimation = new AnimatorSet();
        // Waits 220 ms after the document step before rotating.
        docAnimation.setStartDelay( 220 );

        // Modes other than line finder, CSSN and passports shift the body overlay 10 dp right
        // before it fades in; the reset in the document step has already run, so it does not undo
        // this shift.
        if ( scanMode != DocumentScanMode.LINEFINDER && scanMode != DocumentScanMode.CSSN && scanMode != DocumentScanMode.MRP && scanMode != DocumentScanMode.MRV )
        {
            bodyOverlay.setTranslationX( ScreenUtil.dpToPx( context, 10 ) );
        }

        // The document turns to -6 degrees, moves 30 dp left and to 20 - heightOffset dp
        // vertically, then dims to 0.4 while the body overlay fades in; with an offset of 48 the
        // vertical target is -28 dp.
        AnimatorSet.Builder builder = docAnimation.play( ObjectAnimator.ofFloat( docImage, View.ROTATION, -6f ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_X, -ScreenUtil.dpToPx( context, 30 ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_Y, ScreenUtil.dpToPx( context, 20 - heightOffset ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.ALPHA, 1f, 0.4f ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.ALPHA, 0, 1 ).setDuration( duration ) );

        if ( scanMode == DocumentScanMode.TEMPLATEMATCHER )
        {
            AnimatorSet bodyAnimation = new AnimatorSet();

            bodyAnimation.play( ObjectAnimator.ofFloat( bodyOverlay, View.ROTATION, -8 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.TRANSLATION_X, -ScreenUtil.dpToPx( context, 18 ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.TRANSLATION_Y, ScreenUtil.dpToPx( context, 22 ) ).setDuration( duration ) );

            // The body overlay's motion starts 440 ms into this set, twice the set's own delay, so
            // it trails the document.
            bodyAnimation.setStartDelay( 2 * docAnimation.getStartDelay() );

            builder.with( bodyAnimation );
        }
        return docAnimation;
    }

    private AnimatorSet createTiltAnimation()
    {
        AnimatorSet docAnimation = new AnimatorSet();
        docAnimation.setStartDelay( 220 );

        // The document eases back to -3 degrees, 4 dp left and 10 - heightOffset dp vertically,
        // which is -38 dp for an offset of 48.
        AnimatorSet.Builder builder = docAnimation.play( ObjectAnimator.ofFloat( docImage, View.ROTATION, -3f ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_X, -ScreenUtil.dpToPx( context, 4 ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_Y, ScreenUtil.dpToPx( context, 10 - heightOffset ) ).setDuration( duration ) );

        if ( scanMode == DocumentScanMode.TEMPLATEMATCHER )
        {
            AnimatorSet bodyAnimation = new AnimatorSet();

            bodyAnimation.play( ObjectAnimator.ofFloat( bodyOverlay, View.ROTATION, -1 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.TRANSLATION_X, ScreenUtil.dpToPx( context, 8 ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.TRANSLATION_Y, ScreenUtil.dpToPx( context, 12 ) ).setDuration( duration ) );

            bodyAnimation.setStartDelay( 2 * docAnimation.getStartDelay() );

            builder.with( bodyAnimation );
        }

        docAnimation.addListener( new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd( Animator animation )
            {
                // Shows the vertical line overlay once the tilt is done.
                verticalOverlay.setAlpha( 1f );
            }
        } );

        return docAnimation;
    }

    private AnimatorSet createSettleAnimation()
    {
        AnimatorSet docAnimation = new AnimatorSet();
        docAnimation.setStartDelay( 220 );

        if ( scanMode == DocumentScanMode.MRP || scanMode == DocumentScanMode.MRV )
        {
            // Passports turn level, return to the -heightOffset height reached in the document
            // step and end 1 dp right.
            docAnimation.play( ObjectAnimator.ofFloat( docImage, View.ROTATION, 0 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_Y, -ScreenUtil.dpToPx( context, heightOffset ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_X, ScreenUtil.dpToPx( context, 1 ) ).setDuration( duration ) );
        }
        else
        {
            // Line finder and CSSN settle 3 dp left and 5 dp down, while other modes settle 1 dp
            // left and 7 dp up; the body overlay's Y is brought back to 0.
            AnimatorSet.Builder builder = docAnimation.play( ObjectAnimator.ofFloat( docImage, View.ROTATION, 0 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_X, ( scanMode == DocumentScanMode.LINEFINDER || scanMode == DocumentScanMode.CSSN ) ? -ScreenUtil.dpToPx( context, 3 ) : -ScreenUtil.dpToPx( context, 1 ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( docImage, View.TRANSLATION_Y, ( scanMode == DocumentScanMode.LINEFINDER || scanMode == DocumentScanMode.CSSN ) ? ScreenUtil.dpToPx( context, 5 ) : -ScreenUtil.dpToPx( context, 7 ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.TRANSLATION_Y, 0 ).setDuration( duration ) );

            if ( scanMode == DocumentScanMode.TEMPLATEMATCHER )
            {
                AnimatorSet bodyAnimation = new AnimatorSet();

                bodyAnimation.play( ObjectAnimator.ofFloat( bodyOverlay, View.ROTATION, 0 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.TRANSLATION_X, ScreenUtil.dpToPx( context, 9 ) ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.TRANSLATION_Y, -ScreenUtil.dpToPx( context, 2 ) ).setDuration( duration ) );

                bodyAnimation.setStartDelay( 2 * docAnimation.getStartDelay() );

                builder.with( bodyAnimation );
            }
        }

        docAnimation.addListener( new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd( Animator animation )
            {
                // The horizontal overlay appears after settling, and both line overlays then stay
                // visible until fade-out.
                horizontalOverlay.setAlpha( 1f );

                if ( scanMode == DocumentScanMode.TEMPLATEMATCHER )
                {
                    // The vector animation runs on its own clock, so the fade-out below waits for
                    // its full keyframe duration.
                    vectorDrawable = AnimatedVectorDrawableCompat.create( context, R.drawable.nv_animated_vector_tm_build_up );
                    bodyOverlay.setImageDrawable( vectorDrawable );
                    vectorDrawable.start();
                }
            }

        } );

        return docAnimation;
    }

    private AnimatorSet createFadeOutAnimation()
    {
        AnimatorSet docAnimation = new AnimatorSet();

        if ( scanMode == DocumentScanMode.TEMPLATEMATCHER )
        {
            // wait for the full template matcher keyframe duration
            docAnimation.setStartDelay( context.getResources().getInteger( R.integer.help_template_matcher_keyframe_full_duration ) );
        }
        else
        {
            // Holds the settled pose for one duration before fading.
            docAnimation.setStartDelay( duration );
        }

        // Fades each view to 0 from the alpha the earlier steps left it at; when this set ends,
        // the chain ends and its listener starts the next loop.
        docAnimation.play( ObjectAnimator.ofFloat( docImage, View.ALPHA, 0.4f, 0 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( bodyOverlay, View.ALPHA, 1f, 0 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( verticalOverlay, View.ALPHA, 1f, 0 ).setDuration( duration ) ).with( ObjectAnimator.ofFloat( horizontalOverlay, View.ALPHA, 1f, 0 ).setDuration( duration ) );

        return docAnimation;
    }
}
