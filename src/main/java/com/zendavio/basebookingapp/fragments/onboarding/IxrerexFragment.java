/*
 * Runs the identity check when the next button is clicked and passes its result to the broker.
 * onNextClicked calls onStartClicked, which starts NetverifySDK with a key taken from the stored
 * registration. On success the scan reference goes to sendTokenToBroker, which puts it as the
 * step's result and hands the broker's answer to the activity.
 */
package com.zendavio.basebookingapp.fragments.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.nv.NetverifySDK;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.onboarding.entities.IxrerexPayload;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerError;
import com.zendavio.basebookingapp.tools.onboarding.requests.PutServiceResultRequest;

/**
 * ID check screen: the next button runs the ixrerex ID check, and the token it ends with is sent
 * to the broker as the result of the idCheck step.
 */
public class IxrerexFragment extends AbstractOnBoardingFragment
{

	@Nullable
	@Override
	public View onCreateView( final LayoutInflater inflater,
							  final ViewGroup container,
							  final Bundle savedInstanceState )
	{
		View view = inflateView( inflater, container, R.layout.fragment_onboarding_id_check );

		setupToolbar( ( Toolbar ) findViewById( R.id.onboarding_top_toolbar ) );

		return view;
	}

	/**
	 * The ID check runs with the API key of the registration's next step, like the card payment
	 * step; a cancelled check leaves this screen shown so that it can be started again.
	 */
	public void onStartClicked()
	{
		final Registration registration = loadRegistration();
		// The key comes from the first service of the registration's next step, so a registration
		// must be stored and must name at least one service there.
		final String apiKey = registration.getNextStep().getServices().get( 0 ).getCredentials().getApiKey();

		NetverifySDK.create( getParent(), apiKey ).start( new NetverifySDK.NetverifyCallback()
		{
			@Override
			public void onSuccess( final String scanReference )
			{
				sendTokenToBroker( scanReference );
			}

			@Override
			public void onCancelled()
			{
				// No progress dialog is open yet at this point, so only the message is shown.
				showError( getString( R.string.onboarding_id_check_cancelled ) );
			}
		} );
	}

	private void sendTokenToBroker( final String token )
	{
		// The progress dialog opens before the request is queued. deliverResponse hides it, while
		// an error is passed to onBrokerErrorReceived with the dialog still open.
		showProgressDialog( getString( R.string.onboarding_id_check_sending_data ) );

		final PutServiceResultRequest putIdCheckRequest = new PutServiceResultRequest( getParent(), loadRegistration().getId(), new IxrerexPayload( token ) )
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
		addRequestToQueue( putIdCheckRequest );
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
		return R.string.onboarding_id_check_start;
	}
}
