/*
 * Runs a multi-step registration flow by swapping onboarding fragments into one content area and
 * steering them from a registration record kept in Paper storage. On start, a stored registration
 * is fetched again from the server while a loading fragment shows; each reply is saved and then
 * mapped to the next fragment, or to login once the overall status is ok. The bottom button,
 * activity results and permission results go to whichever fragment addFragment last installed, and
 * the dots under the button count finished steps from the saved registration. Personal data kept
 * during the flow becomes the saved login on completion and is removed when the registration is
 * discarded.
 */
package com.zendavio.basebookingapp.activities.onboarding;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractLoginActivity;
import com.zendavio.basebookingapp.activities.LoginActivity;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.fragments.onboarding.AbstractOnBoardingFragment;
import com.zendavio.basebookingapp.fragments.onboarding.IxrerexFragment;
import com.zendavio.basebookingapp.fragments.onboarding.LoadingFragment;
import com.zendavio.basebookingapp.fragments.onboarding.PendingFragment;
import com.zendavio.basebookingapp.fragments.onboarding.PersonalDataFragment;
import com.zendavio.basebookingapp.fragments.onboarding.StartupFragment;
import com.zendavio.basebookingapp.fragments.onboarding.StripeFragment;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.tools.onboarding.entities.PersonalData;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;
import com.zendavio.basebookingapp.tools.onboarding.entities.StepStatus;
import com.zendavio.basebookingapp.tools.onboarding.enums.ServiceType;
import com.zendavio.basebookingapp.tools.onboarding.enums.Status;
import com.zendavio.basebookingapp.tools.onboarding.errors.AdditionalBrokerErrorData;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerError;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerInternalErrorException;
import com.zendavio.basebookingapp.tools.onboarding.requests.DeleteRegistrationRequest;
import com.zendavio.basebookingapp.tools.onboarding.requests.GetRegistrationRequest;
import com.zendavio.cocosoftrestapi.session.Login;

import io.paperdb.Paper;

import java.util.Map;

public class OnBoardingActivity extends AbstractLoginActivity {

	/**
	 * Paper key of the current registration; personal data uses the separate key "personalData".
	 */
	public static final String REGISTRATION_KEY = "registration";

	private View toolbarBottom;
	private Button nextButton;
	/**
	 * Fragment last passed to addFragment; it receives next clicks, activity results and
	 * permission results.
	 */
	private AbstractOnBoardingFragment activeFragment;

	private TextView[] dots;
	private LinearLayout dotsLayout;
	private View toolbarSeparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_onboarding);

		toolbarBottom = findViewById(R.id.onboarding_bottom_toolbar);
		nextButton = (Button) findViewById(R.id.onboarding_button_continue);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextClicked();
			}
		});
		dotsLayout = (LinearLayout) findViewById(R.id.onboarding_layout_dots);

		Registration registration = loadRegistration();

		// Without a stored registration the flow starts fresh; with one, its status is fetched
		// again before any step is shown.
		if (registration == null) {
			moveToStartup();
		} else  {
			addFragment(new LoadingFragment());
			syncRegistration(registration);
		}
	}

	/**
	 * Both callbacks return to this activity: errors become user messages, and a reply is saved
	 * and then interpreted.
	 */
	public void syncRegistration(Registration registration) {
		GetRegistrationRequest getRegistrationRequest = new GetRegistrationRequest(this, registration.getId()) {
			@Override
			public void deliverBrokerError(BrokerError error) {
				onBrokerErrorReceived(error);
			}

			@Override
			protected void deliverResponse(Registration registration) {
				onNewRegistrationStatusReceived(registration);
			}
		};
		addRequestToQueue(getRegistrationRequest);
	}

	public void moveToStartup() {
		AbstractOnBoardingFragment nextFragment = new StartupFragment();
		addFragment(nextFragment);
	}

	private void onNextClicked() {
		// onCreate installs a fragment on both of its paths, so activeFragment is set before the
		// button can be clicked.
		activeFragment.onNextClicked();
	}

	private void interpretRegistration(Registration registration) {
		// ok ends onboarding, pending shows the waiting screen, and missing looks at the next
		// required step.
		switch (registration.getOverallStatus()) {
			case ok:
				startLoginActivity();
				break;
			case pending:
				startPendingFragment();
				break;
			case missing:
				interpretNextStep(registration);
				break;
		}
	}

	public PersonalData loadPersonalData() {
		return Paper.book().read("personalData");
	}

	public void savePersonalData(PersonalData personalData) {
		Paper.book().write("personalData", personalData);
	}

	private void startLoginActivity() {
		PersonalData personalData = loadPersonalData();

		// Credentials entered in the personal data step become the saved login, and the stored
		// copy is then deleted.
		if (personalData != null) {
			Login login = new Login(personalData.getEmailAddress(), personalData.getPassword());
			PreferenceAdapter.setLogin(getSecurePreferences(), login);
			Paper.book().delete("personalData");
		}

		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		useNextTransition();
		finish();
	}

	private void startPendingFragment() {
		AbstractOnBoardingFragment nextFragment = new PendingFragment();
		addFragment(nextFragment);
	}

	private void interpretNextStep(Registration registration) {
		switch (registration.getNextStep().getType()){
			case personalData:
				startPersonalDataFragment();
				break;
			case idCheck:
				selectIdChecker(registration);
				break;
			case payment:
				selectPayment(registration);
				break;
		}
	}

	public void setActiveFragment(AbstractOnBoardingFragment fragment) {
		log("Setting active fragment to " + fragment.getName());
		activeFragment = fragment;
	}

	/**
	 * Toolbar and dots are set from the incoming fragment before the replace. The dots read the
	 * stored registration, so the registration has to be saved first for them to show the new
	 * step, as onNewRegistrationStatusReceived does.
	 */
	private void addFragment(AbstractOnBoardingFragment fragment) {
		toolbarSeparator = findViewById(R.id.onboarding_bottom_toolbar_seperator);
		if (fragment.isBottomToolbarVisible()){
			toolbarBottom.setVisibility(View.VISIBLE);
			toolbarSeparator.setVisibility(View.VISIBLE);
			nextButton.setText(fragment.getNextButtonTextRes());
			updateBottomDots();
		} else {
			toolbarBottom.setVisibility(View.GONE);
			toolbarSeparator.setVisibility(View.GONE);
		}
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction()
				.replace(R.id.onboarding_content, fragment, null);
		transaction.commit();
		setActiveFragment(fragment);
	}

	@Override
	public StyleType getStyleType() {
		return StyleType.noActionbar;
	}

	@Override
	protected void onBaseInitialized() {
	}

	private void startPersonalDataFragment() {
		AbstractOnBoardingFragment nextFragment = new PersonalDataFragment();
		addFragment(nextFragment);
	}

	/**
	 * Acts only when the payment step lists exactly one service, and startPaymentFragment only for
	 * stripe; in any other case no fragment is added and the current one stays.
	 */
	private void selectPayment(Registration registration) {
		//TODO multiple services!
		if(registration.getNextStep().getServices().size() == 1) {
			startPaymentFragment(registration.getNextStep().getServices().get(0));
		}
	}

	private void startPaymentFragment(Registration.NextStepEntity.ServicesEntity service) {
		//TODO multiple services!
		if(service.getService() == ServiceType.stripe) {
			addFragment(new StripeFragment());
		}
	}

	/**
	 * Same rule as selectPayment: exactly one service, and only ixrerex leads to a fragment.
	 */
	private void selectIdChecker(Registration registration) {
		//TODO multiple services!
		if(registration.getNextStep().getServices().size() == 1) {
			startIdCheckerActivity(registration.getNextStep().getServices().get(0));
		}
	}

	private void startIdCheckerActivity(Registration.NextStepEntity.ServicesEntity service) {
		//TODO multiple services!
		if(service.getService() == ServiceType.ixrerex) {
			addFragment(new IxrerexFragment());
		}
	}

	/**
	 * Passing null removes the stored registration instead of writing it.
	 */
	public void saveRegistration(Registration registration) {
		if (registration == null) {
			Paper.book().delete(REGISTRATION_KEY);
		} else {
			Paper.book().write(REGISTRATION_KEY, registration);
		}
	}

	public Registration loadRegistration() {
		return Paper.book().read(REGISTRATION_KEY);
	}

	/**
	 * Without a network response, connectivity decides between a timeout and an offline message.
	 * With one, 401 and 5xx get fixed texts, 5xx is also reported to Crashlytics, and other codes
	 * show the broker error's message or, when it is empty, the code, e.g. 404 in the
	 * unknown-response text. The progress dialog is hidden in every case.
	 */
	public void onBrokerErrorReceived(BrokerError error) {
		VolleyError volleyError = error.getAdditionalBrokerErrorData().getVolleyError();
		if (volleyError.networkResponse == null) {
			if (GeneralTools.isOnline(this)) {
				showError(R.string.error_message_cocosoft_timeout);
			} else {
				showNoInternetConnectionError();
			}
		} else {
			int errorCode = volleyError.networkResponse.statusCode;

			if (errorCode == 401) {
				showError(R.string.error_unauthorized);
			} else if (errorCode >= 500) {
				showError(R.string.error_message_cocosoft_internal_server_error);
				logBrokerError(error);
			} else {
				if (error.getMessage() != null && error.getMessage().length() > 0) {
					showError(error.getMessage());
				} else {
					showError(Tools.messageFormat(getString(R.string.error_unknown_network_response), volleyError.networkResponse.statusCode));
				}
			}
		}
		log(error);
		hideProgressDialog();
	}

	/**
	 * Attaches the request URL, method and every response header as Crashlytics keys, then logs
	 * one line with method, URL and status code. Any exception while collecting these ends the
	 * method without logging.
	 */
	public void logBrokerError(BrokerError error) {
		try {
			log("start logging broker error!");
			AdditionalBrokerErrorData additionalDate = error.getAdditionalBrokerErrorData();
			NetworkResponse response = additionalDate.getVolleyError().networkResponse;
			enrichCrashlytics("broker-url", additionalDate.getUrl());
			enrichCrashlytics("broker-method", additionalDate.getMethod());
			for (Map.Entry<String, String> entry : response.headers.entrySet()) {
				enrichCrashlytics(entry.getKey(), entry.getValue());
			}
			final String errorMessage = additionalDate.getMethod() + " on " + additionalDate.getUrl() + " returned " + response.statusCode;

			logBrokerError(errorMessage);
		} catch (Exception e) {
		}
	}

	/**
	 * Always logs locally; a Crashlytics exception is sent only when useCrashlytics allows it,
	 * after making sure Crashlytics is initialised.
	 */
	public void logBrokerError(String errorMessage) {

		log("BrokerError: " + errorMessage);
		if (useCrashlytics()) {
			initCrashlyticsIfNecessary();
			Crashlytics.logException(new BrokerInternalErrorException(errorMessage));
		}
	}

	/**
	 * Saving before interpreting keeps the stored copy current, which addFragment's dots and a
	 * later restart both read.
	 */
	public void onNewRegistrationStatusReceived(Registration registration) {
		saveRegistration(registration);
		interpretRegistration(registration);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive at the activity; the active fragment gets them whenever one is set.
		if (activeFragment != null) {
			activeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {

		// Only the startup screen allows normal back navigation; every later screen asks whether
		// to discard the registration, keep it and return to startup, or stay.
		if (activeFragment != null && activeFragment instanceof StartupFragment) {
			super.onBackPressed();
		} else {
			AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, getDialogStyle());
			builder.setMessage(R.string.onboarding_back_dialog_message);
			builder.setPositiveButton(R.string.onboarding_back_dialog_discard_data, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteRegistrationAndGoBackToStart();
				}
			});
			builder.setNegativeButton(R.string.onboarding_back_dialog_continue_later, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					moveToStartup();
				}
			});
			builder.setNeutralButton(R.string.onboarding_back_dialog_go_on, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	/**
	 * Needs a stored registration, since its id is read directly. The server delete is queued with
	 * its outcome ignored, while the local registration and personal data are cleared at once and
	 * startup is shown.
	 */
	public void deleteRegistrationAndGoBackToStart() {
		Registration registration = loadRegistration();
		String id = registration.getId();
		DeleteRegistrationRequest deleteRegistrationRequest = new DeleteRegistrationRequest(this, id) {
			@Override
			public void deliverBrokerError(BrokerError error) {
				// we don't want to user to know about a broker error here
			}

			@Override
			protected void deliverResponse(String response) {
				// nothing to for the user
			}
		};
		addRequestToQueue(deleteRegistrationRequest);
		saveRegistration(null);
		Paper.book().delete("personalData");
		moveToStartup();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activeFragment != null) {
			activeFragment.onMyRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * One dot per step plus one extra, with the dot at the index of finished steps highlighted.
	 * Example: three steps of which one is not missing give four dots, and the second (index 1)
	 * gets the accent colour. Finished steps never exceed the step count, so the index stays
	 * within the array.
	 */
	private void updateBottomDots() {
		Registration registration = loadRegistration();
		// Before a registration exists (the startup screen) there are no steps to show.
		if (registration == null) {
			dotsLayout.removeAllViews();
			return;
		}
		int allStepFragmentCount = registration.getStepStates().size();

		dots = new TextView[allStepFragmentCount + 1];

		dotsLayout.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			dots[i].setText(Tools.fromHtml("&#8226;"));
			dots[i].setTextSize(35);
			dots[i].setTextColor(getResources().getColor(R.color.seperator));
			dotsLayout.addView(dots[i]);
		}

		int finishedSteps = 0;
		for (StepStatus status : registration.getStepStates()) {
			if (status.getStatus() != Status.missing) {
				finishedSteps++;
			}
		}

		int actualStep = finishedSteps;
		if (dots.length > 0) {
			dots[actualStep].setTextColor(getResources().getColor(R.color.accent));
		}
	}
}
