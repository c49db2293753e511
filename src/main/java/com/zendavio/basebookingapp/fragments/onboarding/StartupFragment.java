/*
 * Starts or resumes a registration with the broker. The number field is prefilled from the stored
 * registration. On the next button, onStartClicked picks a request based on whether the field is
 * empty, then queues it, and both request types hand their answer to the activity the same way.
 */
package com.zendavio.basebookingapp.fragments.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerError;
import com.zendavio.basebookingapp.tools.onboarding.requests.BrokerRequest;
import com.zendavio.basebookingapp.tools.onboarding.requests.GetRegistrationRequest;
import com.zendavio.basebookingapp.tools.onboarding.requests.PostRegistrationRequest;

/**
 * First screen: starts a new registration, or goes on with the one whose number is entered. A
 * stored registration fills in its number, so "continue later" resumes it here.
 */
public class StartupFragment extends AbstractOnBoardingFragment
{

	private EditText editText_registrationId;

	@Nullable
	@Override
	public View onCreateView( final LayoutInflater inflater,
							  final ViewGroup container,
							  final Bundle savedInstanceState )
	{
		View view = inflateView( inflater, container, R.layout.fragment_onboarding_startup );

		setupToolbar( ( Toolbar ) findViewById( R.id.onboarding_top_toolbar ) );

		editText_registrationId = ( EditText ) findViewById( R.id.startup_editText_registrationId );

		final Registration registration = loadRegistration();
		if( registration != null )
		{
			// Filled only when a registration is stored; otherwise the field stays empty and a
			// click starts a new registration.
			editText_registrationId.setText( registration.getId() );
		}

		return view;
	}

	/**
	 * With no number a new registration is made on the broker; with a number that registration is
	 * loaded. Either answer goes to the activity, which shows the next step.
	 */
	public void onStartClicked()
	{
		// The number is trimmed first, so a field holding only spaces counts as empty and starts a
		// new registration instead of looking up a blank number.
		final String registrationId = editText_registrationId.getText().toString().trim();

		// The dialog opens before either request is built. Only deliverResponse hides it; an error
		// is passed on with the dialog still open.
		showProgressDialog( getString( R.string.onboarding_loading_registration ) );

		final BrokerRequest<Registration> request;
		if( registrationId.isEmpty() )
		{
			request = new PostRegistrationRequest( getParent() )
			{
				@Override
				public void deliverBrokerError( final BrokerError error )
				{
					onBrokerErrorReceived( error );
				}

				@Override
				protected void deliverResponse( final Registration response )
				{
					hideProgressDialog();
					onNewRegistrationStatusReceived( response );
				}
			};
		}
		else
		{
			// The trimmed number is not checked locally; whatever the broker answers goes to the
			// two callbacks below.
			request = new GetRegistrationRequest( getParent(), registrationId )
			{
				@Override
				public void deliverBrokerError( final BrokerError error )
				{
					onBrokerErrorReceived( error );
				}

				@Override
				protected void deliverResponse( final Registration response )
				{
					hideProgressDialog();
					onNewRegistrationStatusReceived( response );
				}
			};
		}
		addRequestToQueue( request );
	}

	@Override
	public void onNextClicked()
	{
		onStartClicked();
	}

	@Override
	public boolean isBottomToolbarVisible()
	{
		return true;
	}

	@Override
	public int getNextButtonTextRes()
	{
		return R.string.onboarding_startup_start;
	}
}
