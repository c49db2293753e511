/*
 * A waiting step whose bottom toolbar button, labelled with the refresh text, checks the
 * registration again.
 */
package com.zendavio.basebookingapp.fragments.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavio.basebookingapp.R;

/**
 * All steps are sent and the registration waits for the provider. The next button asks the
 * broker again; the activity then shows this screen anew or moves on.
 */
public class PendingFragment extends AbstractOnBoardingFragment
{

	@Nullable
	@Override
	public View onCreateView( final LayoutInflater inflater,
							  final ViewGroup container,
							  final Bundle savedInstanceState )
	{
		View view = inflateView( inflater, container, R.layout.fragment_onboarding_pending );

		setupToolbar( ( Toolbar ) findViewById( R.id.onboarding_top_toolbar ) );

		return view;
	}

	@Override
	public void onNextClicked()
	{
		// Passes the stored registration to the activity's syncRegistration. This step sends no
		// request of its own and opens no progress dialog itself.
		getParent().syncRegistration( loadRegistration() );
	}

	@Override
	public boolean isBottomToolbarVisible()
	{
		return true;
	}

	@Override
	public int getNextButtonTextRes()
	{
		return R.string.onboarding_pending_refresh;
	}
}
