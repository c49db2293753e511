/*
 * Collects first name, last name, e-mail address and password, checks them locally, then sends
 * them to the broker as the step's result. onCreateView refills the form from stored personal
 * data, and onNextClicked runs onSendClicked, which validates the fields and calls
 * sendPersonalDataToBroker. A success stores the data and passes the new registration to the
 * activity. A broker refusal marks the named fields through showFieldErrors and getField before
 * the error goes to the activity.
 */
package com.zendavio.basebookingapp.fragments.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.onboarding.entities.PersonalData;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;
import com.zendavio.basebookingapp.tools.onboarding.errors.BasicDataPath;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerError;
import com.zendavio.basebookingapp.tools.onboarding.errors.FieldError;
import com.zendavio.basebookingapp.tools.onboarding.errors.ValidationError;
import com.zendavio.basebookingapp.tools.onboarding.requests.PutServiceResultRequest;

/**
 * Personal data screen: name, e-mail address and password. The e-mail address and password
 * become the login once the registration is ok.
 */
public class PersonalDataFragment extends AbstractOnBoardingFragment
{

	/**
	 * Set in onCreateView and read by every other method here, so none of them may run before the
	 * view is made.
	 */
	private EditText editText_firstName, editText_lastName, editText_emailAddress, editText_password;

	@Nullable
	@Override
	public View onCreateView( final LayoutInflater inflater,
							  final ViewGroup container,
							  final Bundle savedInstanceState )
	{
		View view = inflateView( inflater, container, R.layout.fragment_onboarding_personal_data );

		setupToolbar( ( Toolbar ) findViewById( R.id.onboarding_top_toolbar ) );

		editText_firstName = ( EditText ) findViewById( R.id.personal_data_editText_firstName );
		editText_lastName = ( EditText ) findViewById( R.id.personal_data_editText_lastName );
		editText_emailAddress = ( EditText ) findViewById( R.id.personal_data_editText_emailAddress );
		editText_password = ( EditText ) findViewById( R.id.personal_data_editText_password );

		final PersonalData data = loadPersonalData();
		// Null when nothing has been stored yet, and the form then stays empty. Otherwise the
		// earlier entries, password included, are shown again.
		if( data != null )
		{
			editText_firstName.setText( data.getFirstName() );
			editText_lastName.setText( data.getLastName() );
			editText_emailAddress.setText( data.getEmailAddress() );
			editText_password.setText( data.getPassword() );
		}

		return view;
	}

	/**
	 * Marks every field that is empty, and an e-mail address that is not one, and sends the data
	 * only when no field is marked.
	 */
	public void onSendClicked()
	{
		// Clears the marks from an earlier try first, so only the fields that fail this time end
		// up marked.
		resetErrors();

		final String firstName = editText_firstName.getText().toString().trim();
		final String lastName = editText_lastName.getText().toString().trim();
		final String emailAddress = editText_emailAddress.getText().toString().trim();
		// The password is not trimmed, so its spaces count. A password of only spaces passes the
		// empty check, while a name of only spaces becomes empty and is marked.
		final String password = editText_password.getText().toString();

		boolean valid = true;
		if( firstName.isEmpty() )
		{
			editText_firstName.setError( getString( R.string.onboarding_personal_data_first_name_empty ) );
			valid = false;
		}
		if( lastName.isEmpty() )
		{
			editText_lastName.setError( getString( R.string.onboarding_personal_data_last_name_empty ) );
			valid = false;
		}
		// The address is checked after trimming. An empty address also fails the pattern, so one
		// message covers both empty and malformed input.
		if( !Patterns.EMAIL_ADDRESS.matcher( emailAddress ).matches() )
		{
			editText_emailAddress.setError( getString( R.string.onboarding_personal_data_email_address_invalid ) );
			valid = false;
		}
		if( password.isEmpty() )
		{
			editText_password.setError( getString( R.string.onboarding_personal_data_password_empty ) );
			valid = false;
		}

		// No check returns early, so every bad field is marked in the same pass. For example, an
		// empty first name and an address without an @ both get their message at once.
		if( valid )
		{
			sendPersonalDataToBroker( new PersonalData( firstName, lastName, emailAddress, password ) );
		}
	}

	public void resetErrors()
	{
		editText_firstName.setError( null );
		editText_lastName.setError( null );
		editText_emailAddress.setError( null );
		editText_password.setError( null );
	}

	/**
	 * The data is stored for the later steps and the login only once the broker has taken it.
	 */
	private void sendPersonalDataToBroker( final PersonalData personalData )
	{
		showProgressDialog( getString( R.string.onboarding_personal_data_sending_data ) );

		final PutServiceResultRequest putPersonalDataRequest = new PutServiceResultRequest( getParent(), loadRegistration().getId(), personalData )
		{
			@Override
			public void deliverBrokerError( final BrokerError error )
			{
				// The field marks are set before the error goes to the activity, so they are
				// already in place whatever the activity does next.
				showFieldErrors( error );
				onBrokerErrorReceived( error );
			}

			@Override
			protected void deliverResponse( final Registration response )
			{
				// The data is stored only after the broker has accepted it, and before the
				// activity moves on to the next step.
				getParent().savePersonalData( personalData );
				hideProgressDialog();
				onNewRegistrationStatusReceived( response );
			}
		};
		addRequestToQueue( putPersonalDataRequest );
	}

	/**
	 * A validation error (status 422) names the fields the broker refused; each one of this form
	 * gets the broker's message.
	 */
	private void showFieldErrors( final BrokerError error )
	{
		if( error instanceof ValidationError && ( ( ValidationError ) error ).getErrors() != null )
		{
			for( FieldError fieldError : ( ( ValidationError ) error ).getErrors() )
			{
				final EditText field = getField( fieldError.getPath() );
				if( field != null )
				{
					field.setError( fieldError.getMessage() );
				}
			}
		}
	}

	private EditText getField( final BasicDataPath path )
	{
		// A switch on a null enum throws NullPointerException, so a missing path returns null here
		// instead. Paths that have no field in this form fall to default and are skipped as well.
		if( path == null )
		{
			return null;
		}
		switch( path )
		{
			case firstName:
				return editText_firstName;
			case lastName:
				return editText_lastName;
			case emailAddress:
				return editText_emailAddress;
			case password:
				return editText_password;
			default:
				return null;
		}
	}

	@Override
	public void onNextClicked()
	{
		onSendClicked();
	}

	@Override
	public boolean isBottomToolbarVisible()
	{
		return true;
	}
}
