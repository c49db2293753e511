/*
 * Base for the onboarding steps. Each step inflates its layout through inflateView, reads the
 * stored personal data and registration, and sends broker requests, all through the
 * OnBoardingActivity that getParent returns. A step's answer travels back the same way: its
 * request callbacks call onNewRegistrationStatusReceived or onBrokerErrorReceived here, and those
 * hand it to the activity. inflateView must run before findViewById, and getParent caches the
 * activity the first time it finds one.
 */
package com.zendavio.basebookingapp.fragments.onboarding;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.onboarding.OnBoardingActivity;
import com.zendavio.basebookingapp.tools.onboarding.entities.PersonalData;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerError;

/**
 * One step of the onboarding, shown by OnBoardingActivity in R.id.onboarding_content. The
 * activity owns the bottom toolbar and its next button; a step says whether it is shown and what
 * the button reads, and handles the click. Everything else is forwarded to the activity.
 */
public abstract class AbstractOnBoardingFragment extends Fragment
{

	/**
	 * The activity, kept from the first use so that a broker answer that arrives after this step
	 * was replaced still reaches it.
	 */
	private OnBoardingActivity parent;

	/**
	 * The view made by inflateView; Fragment.getView is only set once onCreateView has returned.
	 */
	private View view;

	/**
	 * @return a name for the log
	 */
	public String getName()
	{
		return getClass().getSimpleName();
	}

	/**
	 * @return true if the activity shows its bottom toolbar (progress dots and next button)
	 */
	public boolean isBottomToolbarVisible()
	{
		return false;
	}

	/**
	 * @return the text of the next button, read only when the bottom toolbar is visible
	 */
	public int getNextButtonTextRes()
	{
		return R.string.onboarding_next;
	}

	/**
	 * The next button of the bottom toolbar was clicked.
	 */
	public abstract void onNextClicked();

	/**
	 * A permission result that the activity forwards to the active step.
	 */
	public void onMyRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
	}

	public OnBoardingActivity getParent()
	{
		// The activity is cached on the first call that finds one. If getActivity returns null
		// while the step is not attached, nothing is cached and the next call tries again. Once
		// cached, the same activity is returned even after the step is detached.
		if( parent == null )
		{
			parent = ( OnBoardingActivity ) getActivity();
		}
		return parent;
	}

	protected View inflateView( LayoutInflater inflater, ViewGroup container, int layoutRes )
	{
		view = inflater.inflate( layoutRes, container, false );
		return view;
	}

	protected View findViewById( int id )
	{
		// Throws NullPointerException if called before inflateView, since view is still null then;
		// the steps call it only after inflateView inside onCreateView.
		return view.findViewById( id );
	}

	/**
	 * The top toolbar of a step: its back arrow does what the back key does.
	 */
	protected void setupToolbar( Toolbar toolbar )
	{
		Drawable drawable = ContextCompat.getDrawable( getParent(), R.drawable.ic_arrow_back );
		if( drawable != null )
		{
			// SRC_IN gives the arrow the toolbar text colour and keeps its alpha. A missing
			// drawable is not tinted, and passing null to the toolbar leaves it with no navigation
			// icon.
			drawable.setColorFilter( ContextCompat.getColor( getParent(), R.color.actionbar_text ), PorterDuff.Mode.SRC_IN );
		}
		toolbar.setNavigationIcon( drawable );
		toolbar.setNavigationOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				getParent().onBackPressed();
			}
		} );
	}

	public void paintIconInView( View view )
	{
		getParent().paintIconInView( view );
	}

	public PersonalData loadPersonalData()
	{
		return getParent().loadPersonalData();
	}

	public Registration loadRegistration()
	{
		return getParent().loadRegistration();
	}

	public void showProgressDialog( String message )
	{
		getParent().showProgressDialog( message );
	}

	public void hideProgressDialog()
	{
		getParent().hideProgressDialog();
	}

	public void showError( String error )
	{
		getParent().showError( error );
	}

	public void log( Object message )
	{
		getParent().log( message );
	}

	public void addRequestToQueue( Request<?> request )
	{
		getParent().addRequestToQueue( request );
	}

	public void onBrokerErrorReceived( BrokerError error )
	{
		// The steps call hideProgressDialog on their success paths, but their error callbacks call
		// this without hiding the progress dialog first.
		getParent().onBrokerErrorReceived( error );
	}

	/**
	 * Hands a registration from the broker to the activity, which stores it and shows its next step.
	 */
	public void onNewRegistrationStatusReceived( Registration registration )
	{
		getParent().onNewRegistrationStatusReceived( registration );
	}
}
