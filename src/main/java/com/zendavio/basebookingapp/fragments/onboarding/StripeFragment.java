/*
 * Collects card details, typed or scanned with card.io, checks them locally, exchanges them for a
 * Stripe token and sends that token with the owner name to the broker. onCreateView wires the
 * fields, and every other method depends on them. The bottom toolbar's next button runs
 * onSendClicked. It validates the form and calls Stripe asynchronously. On success,
 * sendStripeTokenToBroker queues a PutServiceResultRequest whose response is the updated
 * Registration. A progress dialog spans the network part and is hidden on each failure path
 * handled here and when the broker response arrives.
 */
package com.zendavio.basebookingapp.fragments.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.TwoDigitsCardTextWatcher;
import com.zendavio.basebookingapp.tools.onboarding.entities.PersonalData;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;
import com.zendavio.basebookingapp.tools.onboarding.entities.StripePayload;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerError;
import com.zendavio.basebookingapp.tools.onboarding.requests.PutServiceResultRequest;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Credit card screen.
 */
public class StripeFragment extends AbstractOnBoardingFragment
{

	/**
	 * Request code passed to startActivityForResult; onActivityResult acts only on results
	 * carrying this code.
	 */
	private static final int MY_SCAN_REQUEST_CODE = 1234;
	/**
	 * Assigned in onCreateView and read by every other method, so they hold views only after the
	 * view has been created.
	 */
	private EditText editText_number, editText_owner, editText_cvv, editText_exp;

	@Nullable
	@Override
	public View onCreateView( final LayoutInflater inflater,
							  final ViewGroup container,
							  final Bundle savedInstanceState )
	{
		View view = inflateView( inflater, container, R.layout.fragment_onboarding_credit_card );

		setupToolbar( ( Toolbar ) findViewById( R.id.onboarding_top_toolbar ) );

		editText_number = ( EditText ) findViewById( R.id.credit_card_editText_cardNumber );
		// Groups the digits in fours as they are typed, as traced in FourDigitCardFormatWatcher.
		editText_number.addTextChangedListener( new FourDigitCardFormatWatcher() );
		editText_owner = ( EditText ) findViewById( R.id.credit_card_editText_cardOwner );
		paintIconInView( findViewById( R.id.credit_card_imageView_image ) );

		// When personal data is stored, the owner field is prefilled with first and last name
		// joined by one space; otherwise it stays empty.
		final PersonalData data = loadPersonalData();
		if( data != null )
		{
			editText_owner.setText( data.getFirstName() + " " + data.getLastName() );
		}

		editText_exp = ( EditText ) findViewById( R.id.credit_card_editText_cardExpiry );
		editText_exp.addTextChangedListener( new TwoDigitsCardTextWatcher( editText_exp ) );
		editText_cvv = ( EditText ) findViewById( R.id.credit_card_editText_cardCvv );

		ImageButton buttonScan = ( ImageButton ) findViewById( R.id.credit_card_button_scan );
		buttonScan.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( final View v )
			{
				onScanClicked();
			}
		} );
		paintIconInView( buttonScan );

		return view;

	}

	public void onScanClicked()
	{
		// Starts the card.io scanner with its logo, manual entry and confirmation screen turned
		// off and expiry scanning on; the result comes back through onActivityResult.
		Intent scanIntent = new Intent( getParent(), CardIOActivity.class );

		scanIntent.putExtra( "io.card.payment.keepApplicationTheme", true );
		scanIntent.putExtra( "io.card.payment.hideLogo", true );
		scanIntent.putExtra( "io.card.payment.suppressManual", true );
		scanIntent.putExtra( "io.card.payment.suppressConfirmation", true );
		scanIntent.putExtra( "io.card.payment.scanExpiry", true );
		scanIntent.putExtra( "io.card.payment.guideColor", 0xFEFFFFFF );

		startActivityForResult( scanIntent, MY_SCAN_REQUEST_CODE );
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		if( requestCode == MY_SCAN_REQUEST_CODE )
		{
			// A cancelled scan may return no intent or no scan result, and then the fields are
			// left as they were.
			if( data != null && data.hasExtra( "io.card.payment.scanResult" ) )
			{
				final CreditCard scanResult = data.getParcelableExtra( "io.card.payment.scanResult" );
				findViewById( R.id.credit_card_textViewDesc ).setVisibility( View.VISIBLE );
				// Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
				editText_number.setText( scanResult.getFormattedCardNumber() );
				if( scanResult.isExpiryValid() )
				{
					// Month and year are joined without padding, e.g. month 3 and year 2027 give
					// 3/2027.
					editText_exp.setText( scanResult.expiryMonth + "/" + scanResult.expiryYear );
				}
			}
		}

	}

	/**
	 * Checks owner, number, CVC and expiry in that order and marks only the first empty field, so
	 * each press shows at most one empty-field error. A filled form has its expiry parsed and the
	 * card checked locally, then Stripe is asked for a token asynchronously.
	 */
	public void onSendClicked()
	{
		resetErrors();

		if( editText_owner.getText().toString().isEmpty() )
		{
			editText_owner.setError( getString( R.string.onboarding_credit_card_owner_empty ) );
		}
		else
		{
			final String number = editText_number.getText().toString();
			if( number.isEmpty() )
			{
				editText_number.setError( getString( R.string.onboarding_credit_card_number_empty ) );
			}
			else
			{
				final String cvc = editText_cvv.getText().toString();
				if( cvc.isEmpty() )
				{
					editText_cvv.setError( getString( R.string.onboarding_credit_card_cvc_empty ) );
				}
				else
				{
					if( editText_exp.getText().toString().isEmpty() )
					{
						editText_exp.setError( getString( R.string.onboarding_credit_card_expiry_empty ) );
					}
					else
					{
						// The expiry must match MM/yyyy, e.g. 04/2026 yields month 4 and year
						// 2026; a parse failure marks the field and returns before the progress
						// dialog is shown.
						DateTimeFormatter format = DateTimeFormat.forPattern( "MM/yyyy" );
						DateTime exp;
						try
						{
							exp = DateTime.parse( editText_exp.getText().toString(), format );
						}
						catch( Exception e )
						{
							editText_exp.setError( getString( R.string.onboarding_credit_card_expiry_invalid ) );
							return;
						}
						showProgressDialog( getString( R.string.onboarding_credit_card_sending_data ) );
						final Card card = new Card( number, exp.getMonthOfYear(), exp.getYear(), cvc );
						// Local check by the Stripe card model before any network call; on failure
						// the dialog shown just above is hidden again.
						if( card.validateCard() )
						{

							final Registration registration = loadRegistration();

							try
							{
								// The publishable key is taken from the first service of the
								// registration's next step; an AuthenticationException from this
								// constructor or createToken is shown as an error.
								final Stripe stripe = new Stripe( registration.getNextStep().getServices().get( 0 ).getCredentials().getApiKey() );

								stripe.createToken(
									card,

									new TokenCallback()
									{
										@Override
										public void onSuccess( Token token )
										{
											// The progress dialog stays up while the token is
											// forwarded to the broker.
											sendStripeTokenToBroker( token );
										}

										@Override
										public void onError( Exception error )
										{
											hideProgressDialog();
											log( error );
											showError( "Card validation failed: " + error.getMessage() );
										}
									}
								);
							}
							catch( AuthenticationException e )
							{
								e.printStackTrace();
								hideProgressDialog();
								showError( e.getMessage() );
							}
						}
						else
						{
							showError( getString( R.string.onboarding_credit_card_validation_failed_message ) );
							hideProgressDialog();
						}
					}
				}
			}
		}

	}

	/**
	 * Clears messages left by a previous press so only the current check's error is shown.
	 */
	public void resetErrors()
	{
		editText_owner.setError( null );
		editText_exp.setError( null );
		editText_number.setError( null );
		editText_cvv.setError( null );
	}

	private void sendStripeTokenToBroker( final Token token )
	{
		// Sends the token id and the owner name as it reads at send time, under the id of the
		// stored registration.
		final PutServiceResultRequest putPaymentRequest = new PutServiceResultRequest( getParent(), loadRegistration().getId(), new StripePayload( token.getId(), editText_owner.getText().toString() ) )
		{
			@Override
			public void deliverBrokerError( final BrokerError error )
			{
				onBrokerErrorReceived( error );
			}

			@Override
			protected void deliverResponse( final Registration response )
			{
				// The dialog is hidden before the updated registration is passed on.
				hideProgressDialog();
				onNewRegistrationStatusReceived( response );
			}
		};
		addRequestToQueue( putPaymentRequest );
	}

	@Override
	public void onNextClicked()
	{
		// The bottom toolbar's next button submits the card form.
		onSendClicked();
	}

	@Override
	public boolean isBottomToolbarVisible()
	{
		return true;
	}

	@Override
	public int getNextButtonTextRes()
	{
		return R.string.onboarding_credit_card_finish;
	}

	/**
	 * Keeps the number in groups of four by inserting a space before each fifth character, and
	 * drops a trailing space left by deletion.
	 */
	public static class FourDigitCardFormatWatcher implements TextWatcher
	{
		// Change this to what you want... ' ', '-' etc..
		private static final char space = ' ';

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count )
		{
		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after )
		{
		}

		@Override
		public void afterTextChanged( Editable s )
		{
			// Remove spacing char
			if( s.length() > 0 && ( s.length() % 5 ) == 0 )
			{
				final char c = s.charAt( s.length() - 1 );
				if( space == c )
				{
					s.delete( s.length() - 1, s.length() );
				}
			}
			// Insert char where needed.
			if( s.length() > 0 && ( s.length() % 5 ) == 0 )
			{
				// Typing the fifth character of a group, e.g. 12345, puts a space before it to
				// give 1234 5. The limit of three groups caps the text at four groups, so a
				// twentieth character after 1234 5678 9012 3456 gets no space.
				char c = s.charAt( s.length() - 1 );
				// Only if its a digit where there should be a space we insert a space
				if( Character.isDigit( c ) && TextUtils.split( s.toString(), String.valueOf( space ) ).length <= 3 )
				{
					s.insert( s.length() - 1, String.valueOf( space ) );
				}
			}
		}
	}
}
