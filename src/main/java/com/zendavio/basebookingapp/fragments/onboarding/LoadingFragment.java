/*
 * A placeholder step with only a layout: it sets up no top toolbar, and the base class keeps the
 * bottom toolbar hidden, so it offers no controls of its own until the activity replaces it.
 */
package com.zendavio.basebookingapp.fragments.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavio.basebookingapp.R;

/**
 * Shown while the stored registration is read from the broker; the answer replaces it.
 */
public class LoadingFragment extends AbstractOnBoardingFragment
{

	@Nullable
	@Override
	public View onCreateView( final LayoutInflater inflater,
							  final ViewGroup container,
							  final Bundle savedInstanceState )
	{
		return inflateView( inflater, container, R.layout.fragment_onboarding_loading );
	}

	/**
	 * The bottom toolbar is hidden here, so there is no next button to click.
	 */
	@Override
	public void onNextClicked()
	{
	}
}
