/*
 * Login screen that adjusts its layout from a runtime configuration passed in the launching intent
 * and moves legacy plaintext credentials into secure preferences. It builds up to three bottom
 * links from additional-content entries, and sends any overflow to a bottom sheet. It also starts
 * an automatic login. The flags hasFocus, baseInitialized and triedLogin gate tryLogin. It runs
 * only after both window focus and base initialization have arrived, and at most once per activity
 * instance. Manual login goes through startLogin(), which checks the two input fields before
 * handing a Login to the inherited startLogin(Login).
 */
package com.zendavio.basebookingapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.analytics.AnalyticsTools;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.configurations.AdditionalContent;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.enums.AdditionalContentType;
import com.zendavio.basebookingapp.enums.AdditionalContentVisibility;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.tools.chrome_tabs.CustomTabActivityHelper;
import com.zendavio.cocosoftrestapi.session.Login;

import java.util.ArrayList;

public class LoginActivity extends AbstractLoginActivity {

	/**
	 * Set in initializeViews. tryLogin fills these with a stored login, and startLogin() reads
	 * them.
	 */
	private EditText loginView;
	private EditText passwordView;
	/**
	 * In multiprovider mode the list always ends with a placeholder entry whose type is null,
	 * standing for "change provider".
	 */
	private ArrayList<AdditionalContent> additionalContents;
	/**
	 * Read from the "runtime_config" intent extra in onCreate and may be null.
	 */
	private RuntimeConfiguration runtimeConfiguration;
	private CustomTabActivityHelper customTabActivityHelper;
	/**
	 * Set once onBaseInitialized runs. Together with hasFocus it decides when tryLogin may act.
	 */
	boolean baseInitialized = false;
	boolean hasFocus = false;
	/**
	 * Set when tryLogin actually attempts a login, so neither focus changes nor base
	 * initialization trigger a second automatic attempt.
	 */
	private boolean triedLogin = false;

	/**
	 * Drawable to {@link Bitmap}.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Returns a BitmapDrawable's own bitmap without copying. Any other drawable is rendered
		// into a new ARGB_8888 bitmap of its intrinsic size, for example 48x32 for a 48x32
		// drawable. Drawables that report no intrinsic size get 1x1.
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}

		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single
																			// color
																			// bitmap
																			// will
																			// be
																			// created
																			// of
																			// 1x1
																			// pixel
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(bitmap);
		// A drawable draws into its bounds, so setting them to the canvas size makes it fill the
		// whole bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// In instant-trial mode the splash layout is shown from the start and covers the screen
		// while the automatic trial login runs.
		if (isInstantTrialLogin()) {
			findViewById(R.id.login_splash_screen_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.login_splash_screen_layout).setVisibility(View.GONE);
		}

		// Bound in onStart and unbound in onStop, so the custom tabs service connection follows
		// the visible lifetime.
		customTabActivityHelper = new CustomTabActivityHelper();
		customTabActivityHelper.setConnectionCallback(this);

		runtimeConfiguration = getIntent().getParcelableExtra("runtime_config");

		if (runtimeConfiguration != null) {
			String loginLogoUrl = runtimeConfiguration.getGeneralConfiguration().getLoginLogoUrl();
			// A remote logo replaces the bundled one only for multiprovider builds with a
			// non-empty URL. The bundled logo is passed for both remaining image arguments.
			if (isMultiprovider() && loginLogoUrl != null && !loginLogoUrl.isEmpty()) {

				getVolleySingleton().loadImage(loginLogoUrl, (ImageView) findViewById(R.id.login_imageView_logo), R.drawable.login_logo,
								R.drawable.login_logo);
			}
		}

		// Long-pressing the logo shows the app and library version string.
		findViewById(R.id.login_imageView_logo).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showVersion();
				return true;
			}
		});

		if (isTrialPossible()) {
			findViewById(R.id.login_button_try_me).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.login_button_try_me).setVisibility(View.GONE);
		}

		// Migration runs here so that legacy credentials are already in secure preferences when
		// tryLogin reads the stored login.
		initializeBottomButtons();
		migrateFromOldVersionIfNecessary();

		initializeViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		customTabActivityHelper.bindCustomTabsService(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		customTabActivityHelper.unbindCustomTabsService(this);
	}

	private void showVersion() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String currentVersionName = pInfo.versionName;
			// Example: versionName "3.4", rest version "1.2" and base version "5.0" give "3.4
			// (1.2-5.0)". A missing package only logs the exception.
			String version = currentVersionName + " (" + getString(R.string.rest_version_name) + "-"
							+ getString(R.string.base_booking_app_version_name) + ")";

			showInfo(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void migrateFromOldVersionIfNecessary() {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// migrate defaultName and defaultPassword to encrypted preference file
		String defaultName = sharedPreferences.getString("defaultName", null);
		// Runs only while the legacy "defaultName" key exists. Removing that key below makes the
		// migration happen once.
		if (defaultName != null) {
			Login login = new Login(defaultName, null);

			String defaultPassword = sharedPreferences.getString("defaultPassword", null);
			if (defaultPassword != null) {
				login.setPassword(defaultPassword);
			}
			sharedPreferences.edit().remove("defaultName").remove("defaultPassword").apply();
			PreferenceAdapter.setLogin(getSecurePreferences(), login);

			// -1 is the "not stored" value, so a customer id is copied only if one was saved.
			int defaultCustomer = sharedPreferences.getInt("defaultCustomer", -1);
			if (defaultCustomer != -1) {
				PreferenceAdapter.setDefaultCustomerId(getSecurePreferences(), defaultCustomer);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initializeBottomButtons() {

		TextView tv_first = (TextView) findViewById(R.id.login_textView_first_additional_content);
		TextView tv_second = (TextView) findViewById(R.id.login_textView_second_additional_content);
		TextView tv_third = (TextView) findViewById(R.id.login_textView_third_additional_content);

		// All three slots start hidden. prepareTextViewWithAdditionalContent shows only those that
		// have an entry.
		tv_first.setVisibility(View.GONE);
		tv_second.setVisibility(View.GONE);
		tv_third.setVisibility(View.GONE);

		if (isMultiprovider()) {
			additionalContents = new ArrayList<>();
			// Configured login entries take precedence. Without them, the register and
			// forgot-password URLs become externally opened entries when they are non-empty.
			if (runtimeConfiguration.getGeneralConfiguration().getAdditionalValuesLogin() != null
							&& !runtimeConfiguration.getGeneralConfiguration().getAdditionalValuesLogin().isEmpty()) {
				additionalContents.addAll(runtimeConfiguration.getGeneralConfiguration().getAdditionalValuesLogin());
			} else {
				String registerUrl = runtimeConfiguration.getGeneralConfiguration().getRegisterUrl();
				if (!TextUtils.isEmpty(registerUrl)) {
					additionalContents.add(new AdditionalContent(getString(R.string.login_register), AdditionalContentType.URL, registerUrl,
									AdditionalContent.OpeningMode.external));
				}
				String forgotPasswordUrl = runtimeConfiguration.getGeneralConfiguration().getForgotPasswordUrl();
				if (!TextUtils.isEmpty(forgotPasswordUrl)) {
					additionalContents.add(new AdditionalContent(getString(R.string.login_forgot_password), AdditionalContentType.URL,
									forgotPasswordUrl, AdditionalContent.OpeningMode.external));
				}
			}
			// just placeholder for change provider
			additionalContents.add(additionalContents.size(), new AdditionalContent());
		} else {
			// Single-provider builds use the entries meant to be visible only on start.
			additionalContents = getAdditionalContentForLogin(AdditionalContentVisibility.onlyOnStart);
		}

		// With more than three entries, slots 0 and 1 show direct links and the third becomes
		// "more". For example, 5 entries show entries 0 and 1, and the sheet lists entries 2 to 4.
		// With three or fewer, each slot maps to its index, and slots without an entry stay
		// hidden.
		if (additionalContents.size() > 3) {
			prepareTextViewWithAdditionalContent(tv_first, additionalContents, 0);
			prepareTextViewWithAdditionalContent(tv_second, additionalContents, 1);
			tv_third.setText(R.string.login_additional_content_more);
			tv_third.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMoreClicked();
				}
			});
			tv_third.setVisibility(View.VISIBLE);
		} else {
			prepareTextViewWithAdditionalContent(tv_first, additionalContents, 0);
			prepareTextViewWithAdditionalContent(tv_second, additionalContents, 1);
			prepareTextViewWithAdditionalContent(tv_third, additionalContents, 2);
		}
	}

	private void onMoreClicked() {
		// Copies everything from index 2 on, which is every entry not already shown in the first
		// two slots.
		final ArrayList<AdditionalContent> moreContents = new ArrayList<>(additionalContents.subList(2, additionalContents.size()));
		BottomSheet.Builder builder = new BottomSheet.Builder(this, R.style.BottomSheet_Style_Login);
		for (AdditionalContent additionalContent : moreContents) {
			if (additionalContent.getType() != null) {
				// The sheet item id is the entry's position in moreContents, and the listener
				// below uses "which" to get the entry back from that list.
				builder.sheet(moreContents.indexOf(additionalContent),
								ViewTools.getTintedDrawable(this, Tools.getDrawableResForAdditionalContent(additionalContent, false), R.color.login_link_text),
								Tools.getTitleForAdditionalContent(this, additionalContent));
			} else {
				// An entry with a null type is the change-provider placeholder, shown with a
				// settings icon.
				builder.sheet(moreContents.indexOf(additionalContent),
								ViewTools.getTintedDrawable(this, R.drawable.ic_additional_contents_settings, R.color.login_link_text),
								getString(R.string.login_change_provider));
			}
		}

		builder.listener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AdditionalContent additionalContent = moreContents.get(which);
				if (additionalContent.getType() != null) {
					onAdditionalContentClicked(additionalContent);
				} else {
					onChangeProviderClicked();
				}
			}
		});

		// The sheet uses its dark theme when the activity background colour is dark.
		if (GeneralTools.isColorDark(getResources().getColor(R.color.background))) {
			builder.darkTheme();
		}

		builder.show();
	}

	@Override
	public void onAdditionalContentClicked(AdditionalContent contents) {
		// Records the analytics event before the inherited handler opens the content.
		trackUXEvent(AnalyticsUXAction.login_additional_content_button_clicked, AnalyticsTools.getAnalyticsLabelForAdditionalContent(this, contents));
		super.onAdditionalContentClicked(contents);
	}

	private void prepareTextViewWithAdditionalContent(TextView textView, final ArrayList<AdditionalContent> additionalContents, int index) {
		// An index past the end of the list throws here. The catch, which takes any exception,
		// then hides the slot.
		try {
			final AdditionalContent additionalContent = additionalContents.get(index);
			if (additionalContent.getType() == null) {
				textView.setText(R.string.login_change_provider);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onChangeProviderClicked();
					}
				});
			} else {
				textView.setText(Tools.getTitleForAdditionalContent(this, additionalContent));
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onAdditionalContentClicked(additionalContent);
					}
				});
			}
			textView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			textView.setVisibility(View.GONE);
		}
	}

	private void onChangeProviderClicked() {
		// Removes the stored provider shortcut, then opens provider selection. finish() takes this
		// screen off the back stack.
		setLastUIAction("onChangeProviderClicked");

		getSecurePreferences().edit().remove("providerShortCut_key").apply();
		Intent i = new Intent(this, ProviderSelectionActivity.class);
		startActivity(i);
		useBackTransition();
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reacts only to gaining focus before a login was tried. Focus changes after that are
		// ignored.
		if (hasFocus && !triedLogin) {
			this.hasFocus = true;
			tryLogin();
		}
	}

	private void tryLogin() {
		// Whichever of window focus and base initialization arrives second starts the login.
		if (hasFocus && baseInitialized) { // logins first after splash screen
			triedLogin = true;
			// use the login from resources if given, otherwise a stored login or the instant trial login
			if (!getString(R.string.default_username).isEmpty() && !getString(R.string.default_password).isEmpty()) {
				startLogin(new Login(getString(R.string.default_username), getString(R.string.default_password)));
			} else {
				Login login = PreferenceAdapter.getLogin(getSecurePreferences());
				if (login != null && login.getUsername() != null) {
					// A stored login is put into the fields so it passes the same empty-field
					// checks and trimming as a manual login.
					loginView.setText(login.getUsername());
					passwordView.setText(login.getPassword());

					startLogin();
				} else if (isInstantTrialLogin()) {
					startLogin(new Login(getString(R.string.trial_username), getString(R.string.trial_password)));
				}
			}
		}
	}

	/**
	 * Counterpart to onWindowFocusChanged. It records initialization and tries the login if focus
	 * already arrived.
	 */
	@Override
	protected void onBaseInitialized() {
		baseInitialized = true;
		if (!triedLogin) {
			tryLogin();
		}
	}

	private void initializeViews() {

		loginView = (EditText) findViewById(R.id.login_editText_username);
		passwordView = (EditText) findViewById(R.id.login_editText_password);
		// The keyboard's Go action on the password field does the same as pressing the login
		// button, passing a null view.
		passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_GO) {
					onLoginClicked(null);
					handled = true;
				}
				return handled;
			}
		});
		passwordView.setTypeface(Typeface.DEFAULT);
		// The transformation method is set after the typeface so the password characters stay
		// masked.
		passwordView.setTransformationMethod(new PasswordTransformationMethod());
	}

	/**
	 * View parameter is unused and may be null when called from the keyboard action.
	 */
	public void onLoginClicked(View view) {
		setLastUIAction("onLoginClicked");
		trackUXEvent(AnalyticsUXAction.login_login_button_clicked);
		startLogin();
	}

	public void startLogin() {

		// Clears old errors first. Only the first empty field, username before password, gets a
		// new error.
		loginView.setError(null);
		passwordView.setError(null);

		if (loginView.getText().length() == 0) {
			loginView.setError(getString(R.string.login_error_no_username));
		} else if (passwordView.getText().length() == 0) {
			passwordView.setError(getString(R.string.login_error_no_password));
		} else {
			// The empty checks above use the raw text, while the Login receives trimmed values.
			final Login login = new Login(loginView.getText().toString().trim(), passwordView.getText().toString().trim());
			startLogin(login);
		}
	}

	@Override
	public void setLoading(boolean loading) {
		super.setLoading(loading);
		// Input fields are hidden while loading. The splash layout is toggled with them only in
		// instant-trial mode.
		if (loading) {
			findViewById(R.id.login_layout_inputs).setVisibility(View.GONE);
			if (isInstantTrialLogin()) {
				findViewById(R.id.login_splash_screen_layout).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.login_layout_inputs).setVisibility(View.VISIBLE);
			if (isInstantTrialLogin()) {
				findViewById(R.id.login_splash_screen_layout).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the specific style for this activity. Override to change style.
	 * 
	 * @return Style for this activity
	 */
	@Override
	public StyleType getStyleType() {
		return StyleType.noActionbar;
	}

	/**
	 * Handler for the trial button, which onCreate shows only when a trial is possible. It records
	 * the event and starts the inherited trial login.
	 */
	public void onTryClicked(View view) {
		trackUXEvent(AnalyticsUXAction.login_try_button_clicked);
		startTrialLogin();
	}
}
