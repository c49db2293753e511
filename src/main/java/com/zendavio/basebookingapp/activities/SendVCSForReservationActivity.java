/*
 * Starts or ends a reservation by posting virtual card swipes (VCS) for it and then polling the
 * reservation until the item reports opened or closed. Tapping the key image first uploads any
 * answer images to Cloudinary in a background task, then posts each question answer, and only when
 * every answer request has finished does it send the first swipe. One lazily created Handler
 * schedules three runnables (status polling, follow-up swipes, and switching to the help screen),
 * and all three are cancelled before a new swipe, on success and on destroy. Success finishes with
 * result code VCS_SENT and the refreshed reservation, while timeouts or errors show the callcenter
 * and retry buttons. The loading state is mirrored into onKeyClicked, which blocks back and home
 * navigation while a swipe is in progress.
 */
package com.zendavio.basebookingapp.activities;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.zendavio.androidtools.misc.PiwikVariable;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter.QuestionAnswerTemp;
import com.zendavio.basebookingapp.analytics.AnalyticsReservationAction;
import com.zendavio.basebookingapp.analytics.AnalyticsTools;
import com.zendavio.basebookingapp.configurations.CloudinaryCredentials;
import com.zendavio.basebookingapp.configurations.GeneralConfiguration;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.QuestionAnswer;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.VirtualCardSwipe;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.VscAction;
import com.zendavio.cocosoftrestapi.requests.GetReservation;
import com.zendavio.cocosoftrestapi.requests.PostQuestionAnswer;
import com.zendavio.cocosoftrestapi.requests.PostVirtualCardSwipe;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class SendVCSForReservationActivity extends AbstractWebserviceActivity {

	/**
	 * Intent extra key for the QuestionActivityDataWrapper that onCreate reads; it holds the
	 * reservation, the command and the question definitions.
	 */
	public static final String EXTRA_DATA = "data";
	/**
	 * Result code passed to setResult by goOn once the item reached the state the command asked
	 * for.
	 */
	public static final int VCS_SENT = 2312;
	/**
	 * Key under which goOn puts the refreshed reservation into the result intent.
	 */
	public static final String EXTRA_RESERVATION = "reservation";

	/**
	 * Chooses the direction of the swipe: start maps to VscAction.OnlyOpen and the "opened" check,
	 * while end maps to OnlyClose and the "closed" check.
	 */
	public enum Command {
		start, end;
	}

	/**
	 * String resource ids chosen in onCreate, with one set for Keymanager devices and one for the
	 * rest.
	 */
	private int start_reservation_title;
	private int start_ok_button_title;
	private int end_reservation_title;
	private int end_ok_button_title;
	/**
	 * Texts shown while sending (starting/ending) and after giving up (timout); for a Keymanager
	 * with a TAN they embed the highlighted TAN.
	 */
	private CharSequence starting_message;
	private CharSequence ending_message;
	private CharSequence starting_timout_message;
	private CharSequence ending_timout_message;

	private Button buttonCallcenter;
	private Button buttonRetry;
	private TextView textViewMessage;
	private ImageView imageViewKey;

	private QuestionActivityDataWrapper questionActivityDataWrapper;

	/**
	 * True while a swipe attempt is running, because setLoading copies its argument here; while it
	 * is true onBackPressed and useHomeAsBack refuse to navigate back.
	 */
	private boolean onKeyClicked = false;
	private Handler handler;

	/**
	 * Switches the screen to the timeout state on the UI thread, which also clears loading so the
	 * user can retry or leave.
	 */
	private Runnable helpDisplayer = new Runnable() {

		@Override
		public void run() {
			SendVCSForReservationActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					initializeUI(false);
				}
			});
		}
	};

	/**
	 * sentVCSs counts swipes within the current attempt and is reset to 1 by sendVCS, while
	 * overallVCS counts every swipe since creation and is reported to analytics in goOn.
	 */
	private int sentVCSs = 0;
	private int overallVCS = 0;

	/**
	 * Sends one follow-up swipe, but only when canSendCoolVCS allows it. Example: sendVCS sets
	 * sentVCSs to 1, and this runnable raises it to 2, whose response schedules another run 10 s
	 * later; that run raises it to 3, and the response then shows help 10 s later, so one attempt
	 * sends at most three swipes.
	 */
	private Runnable vcsSender = new Runnable() {

		@Override
		public void run() {
			if (canSendCoolVCS()) {
				// Uses the plain command action with no Default fallback, unlike sendVCS.
				VirtualCardSwipe vcs = new VirtualCardSwipe(questionActivityDataWrapper.getReservation().getId(),
						getVscAction());
				PostVirtualCardSwipe postVirtualCardSwipe = new PostVirtualCardSwipe(SendVCSForReservationActivity.this, vcs) {

					@Override
					protected void deliverResponse(String response) {
						// sentVCSs was already incremented before this request was queued, so it
						// counts this swipe too.
						if (sentVCSs < 3) {
							sendVCSAgain(10000);
						} else {
							showHelp(10000);
						}
					}

					@Override
					public void deliverRequestError(RequestError error) {
						onError(error);
					}
				};

				// Incremented before queueing, so the response handler sees the count that
				// includes this swipe.
				sentVCSs++;
				overallVCS++;
				log("send VCS: " + sentVCSs + " (" + overallVCS + ")");

				addRequestToQueue(postVirtualCardSwipe);
			}
		}
	};

	/**
	 * Set when the first swipe of an attempt succeeds; polling stops once this time plus
	 * getReservationsTimeout has passed, and a null value stops polling at once.
	 */
	private DateTime getReservationsStartTime;
	/**
	 * Period(hours, minutes, seconds, millis), so the configured VCS timeout is read as seconds;
	 * for example, a value of 60 allows polling for one minute after the first successful swipe.
	 */
	private Period getReservationsTimeout = new Period(0, 0, getRuntimeConfiguration().getGeneralConfiguration().getVcsTimeout(), 0);

	/**
	 * Posted through the Handler with a delay, and it forwards to the UI thread so that the
	 * request is built and queued there.
	 */
	private Runnable getReservationsRunner = new Runnable() {

		@Override
		public void run() {
			SendVCSForReservationActivity.this.runOnUiThread(runnable);
		}
	};

	/**
	 * Fetches the reservation once and decides whether to finish, poll again, or give up and show
	 * help.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			GetReservation getReservation = new GetReservation(SendVCSForReservationActivity.this,
					questionActivityDataWrapper.getReservation().getId()) {

				@Override
				public void deliverRequestError(RequestError requestError) {
					// A fetch error does not end the attempt; it retries every second until the
					// timeout window has passed.
					if (getReservationsStartTime == null
							|| !getReservationsStartTime.withPeriodAdded(getReservationsTimeout, 1).isAfter(DateTime.now())) {
						showHelp(500);
					} else {
						startGetReservation(1000);
					}
				}

				@Override
				protected void deliverResponse(Reservation response) {
					// The fetched reservation replaces the stored one, so later checks,
					// saveReservation and the result intent all use it.
					questionActivityDataWrapper.setReservation(response);
					SmartAccessCommandResult smartAccessCommandResult = CacheAdapter.loadLastSmartAccessCommandResult(questionActivityDataWrapper
							.getReservation());

					// Success depends on the command: start needs the item opened and end needs it
					// closed, judged from the response together with the last cached smart access
					// result.
					if ((questionActivityDataWrapper.getCommand() == Command.start && Tools.isItemOpened(response,
							smartAccessCommandResult))
							|| (questionActivityDataWrapper.getCommand() == Command.end && Tools.isItemClosed(response, smartAccessCommandResult))) {
						goOn();
					} else {
						if (getReservationsStartTime == null
								|| !getReservationsStartTime.withPeriodAdded(getReservationsTimeout, 1).isAfter(DateTime.now())) {
							showHelp(500);
						} else {
							// The poll interval grows with the swipes sent: after two swipes it
							// polls every 2 s and after three every 3 s.
							startGetReservation(sentVCSs * 1000);
						}
					}
				}
			};
			addRequestToQueue(getReservation);
		}
	};
	/**
	 * Number of answer posts still in flight, which sendAnswers sets and goOnIfReady counts down.
	 */
	private int requests = 0;

	/**
	 * Called once per finished answer post, whether it succeeded or failed, so a failed answer
	 * never blocks the swipe; device communication starts when the count reaches zero.
	 */
	private void goOnIfReady() {
		--requests;
		if (requests <= 0) {
			startDeviceCommunication();
		}
	}

	private ArrayList<QuestionAnswerTemp> answers;

	@Override
	public void onQuestionsAnswered(ArrayList<QuestionAnswerTemp> result) {
		this.answers = result;
		hideQuestionsFragment();
	}

	/**
	 * Copies each temporary answer into the REST entity, carrying over the image URLs that the
	 * upload task added.
	 */
	private ArrayList<QuestionAnswer> generateRealAnswers(ArrayList<QuestionAnswerTemp> answers) {
		ArrayList<QuestionAnswer> result = new ArrayList<QuestionAnswer>();
		for (QuestionAnswerTemp tempAnswer : answers) {
			QuestionAnswer realAnswer = new QuestionAnswer(tempAnswer.getQuestionNo(), tempAnswer.getAnswer(),
					tempAnswer.getReservationId(), tempAnswer.getComment());
			realAnswer.setImageUrls(tempAnswer.getImageUrls());
			result.add(realAnswer);
		}
		return result;
	}

	/**
	 * requests is counted up to the full number of answers as each post is queued, and goOnIfReady
	 * starts the swipe when all have reported back.
	 */
	public void sendAnswers(ArrayList<QuestionAnswerTemp> answers) {
		requests = 0;
		ArrayList<QuestionAnswer> realQuestionAnswers = generateRealAnswers(answers);
		for (QuestionAnswer qa : realQuestionAnswers) {
			requests++;
			PostQuestionAnswer postQuestionAnswer = new PostQuestionAnswer(this, qa) {

				@Override
				public void deliverRequestError(RequestError error) {
					goOnIfReady();
				}

				@Override
				protected void deliverResponse(String arg0) {
					goOnIfReady();
				}
			};
			addRequestToQueue(postQuestionAnswer);
		}
	}

	public void onCallCallcenterClicked(View view) {
		setLastUIAction("onCallCallcenterClicked");
		onCallcenterButtonClicked();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a swipe attempt is loading, so the activity cannot close in the
		// middle of an attempt.
		if (!onKeyClicked) {
			super.onBackPressed();
			useBackTransition();
		}
	}

	/**
	 * Retry sends the swipe again directly and does not upload images or re-post answers.
	 */
	public void onRetryClicked(View view) {
		setLastUIAction("onRetryClicked");
		startDeviceCommunication();
	}

	/**
	 * Cancels every pending runnable first, so no late follow-up swipe, poll or help screen runs
	 * after the result has been set.
	 */
	private void goOn() {
		setLoading(false);
		try {
			if (handler != null) {
				handler.removeCallbacks(getReservationsRunner);
				handler.removeCallbacks(helpDisplayer);
				handler.removeCallbacks(vcsSender);
			}
		} catch (Exception ex) {
			// ignore
		}
		if (questionActivityDataWrapper.getCommand() == Command.start) {
			trackReservationEvent(AnalyticsReservationAction.started,
					AnalyticsTools.getReservationIdLabel(questionActivityDataWrapper.getReservation()));
		} else {
			trackReservationEvent(AnalyticsReservationAction.ended,
					AnalyticsTools.getReservationIdLabel(questionActivityDataWrapper.getReservation()));
		}
		saveReservation(questionActivityDataWrapper.getReservation());
		// overallVCS includes the swipes from every retry in this activity.
		trackReservationEvent(AnalyticsReservationAction.vcs_sent, "Needed vcs-commands: " + overallVCS);

		setResult(VCS_SENT, getIntent().putExtra(EXTRA_RESERVATION,
				questionActivityDataWrapper.getReservation()));

		useNextTransition();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_send_vcs_for_reservation);

		// Every later step reads from this wrapper, so the activity expects the extra to be
		// present.
		questionActivityDataWrapper = (QuestionActivityDataWrapper) getIntent().getSerializableExtra(EXTRA_DATA);

		buttonCallcenter = (Button) findViewById(R.id.start_end_reservation_button_callcenter);
		buttonRetry = (Button) findViewById(R.id.start_end_reservation_button_retry);

		if (isKeymanager()) {
			start_reservation_title = R.string.start_end_km_start_reservation_title;
			start_ok_button_title = R.string.start_end_km_start_ok_button_title;
			end_reservation_title = R.string.start_end_km_end_reservation_title;
			end_ok_button_title = R.string.start_end_km_end_ok_button_title;

			String tan = questionActivityDataWrapper.getReservation().getTan();
			// A TAN is shown only when configuration allows it and the reservation has a non-empty
			// one; in that case the retry button is hidden for good.
			if (getRuntimeConfiguration().getReservationConfiguration().getShowTAN() && tan != null && !tan.isEmpty()) {
				String formattedTan = Tools.messageFormat(getString(R.string.tan_format), tan);
				starting_message = Tools.highlightWordInString(Tools
						.messageFormat(getString(R.string.start_end_km_starting_message_tan), formattedTan), formattedTan);
				starting_timout_message = Tools.highlightWordInString(Tools.messageFormat(
						getString(R.string.start_end_km_starting_timout_message_tan), formattedTan), formattedTan);

				ending_message = Tools.highlightWordInString(Tools
						.messageFormat(getString(R.string.start_end_km_ending_message_tan), formattedTan), formattedTan);
				ending_timout_message = Tools.highlightWordInString(Tools.messageFormat(
						getString(R.string.start_end_km_ending_timout_message_tan), formattedTan), formattedTan);

				buttonRetry.setVisibility(View.GONE);
			} else {
				starting_message = getString(R.string.start_end_km_starting_message);
				starting_timout_message = getString(R.string.start_end_km_starting_timout_message);

				ending_message = getString(R.string.start_end_km_ending_message);
				ending_timout_message = getString(R.string.start_end_km_ending_timout_message);
			}
		} else {
			start_reservation_title = R.string.start_end_start_reservation_title;
			start_ok_button_title = R.string.start_end_start_ok_button_title;
			end_reservation_title = R.string.start_end_end_reservation_title;
			end_ok_button_title = R.string.start_end_end_ok_button_title;

			starting_message = getString(R.string.start_end_starting_message);
			ending_message = getString(R.string.start_end_ending_message);
			starting_timout_message = getString(R.string.start_end_starting_timout_message);
			ending_timout_message = getString(R.string.start_end_ending_timout_message);
		}
		// Both button and loading areas stay hidden until the key is tapped or an attempt times
		// out.
		findViewById(R.id.start_end_layout_buttons).setVisibility(View.GONE);
		findViewById(R.id.start_end_layout_loading).setVisibility(View.GONE);

		buttonCallcenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCallCallcenterClicked(v);
			}
		});

		buttonRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRetryClicked(v);
			}
		});

		imageViewKey = ((ImageView) findViewById(R.id.start_end_imageView_key));
		imageViewKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onKeyClicked();
			}
		});

		textViewMessage = (TextView) findViewById(R.id.start_end_reservation_textView_message);

		switch (questionActivityDataWrapper.getCommand()) {
			case start:
				setTitle(getString(start_reservation_title));
				imageViewKey.setImageResource(R.drawable.unlock_car_button);
				break;
			case end:
				setTitle(getString(end_reservation_title));
				imageViewKey.setImageResource(R.drawable.lock_car_button);
				break;
			default:
				break;
		}
		// Keymanager devices always get their own key image, overriding the lock or unlock image
		// chosen by the command.
		if (isKeymanager()) {
			imageViewKey.setImageResource(R.drawable.unlock_keymanager_button);
		}

		// initializeUI(true) calls setLoading(true), which sets onKeyClicked as a side effect, so
		// the next line clears it to keep back navigation working before the key is tapped.
		initializeUI(true);

		onKeyClicked = false;

		// The questions fragment covers the screen until onQuestionsAnswered removes it.
		if (!questionActivityDataWrapper.getQuestionDefinitionArrayList().isEmpty()) {
			showQuestionsFragment();
		}
	}

	/**
	 * Returns false when the reservation has no device capabilities.
	 */
	private boolean isKeymanager() {
		return questionActivityDataWrapper.getReservation().getDeviceCapabilities() != null
				&& questionActivityDataWrapper.getReservation().getDeviceCapabilities().getDeviceType() == DeviceType.Keymanager;
	}

	@Override
	protected boolean useHomeAsBack() {
		return !onKeyClicked;
	}

	/**
	 * Disables home-up and the key image so that a second tap cannot start a parallel attempt; an
	 * AsyncTask instance may be executed only once, and the upload task is one such instance.
	 */
	private void onKeyClicked() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		findViewById(R.id.start_end_layout_loading).setVisibility(View.VISIBLE);
		imageViewKey.setAlpha(0.2f);
		imageViewKey.setEnabled(false);

		setLoading(true);

		sendImagesIfNeeded(answers);
	}

	@Override
	public void setLoading(boolean loading) {
		super.setLoading(loading);
		onKeyClicked = loading;

		log("loading " + loading);
	}

	/**
	 * With sending true it shows the progress view (except for Keymanager) and the sending text.
	 * With false it shows the callcenter and retry buttons and the timeout text.
	 */
	private void initializeUI(boolean sending) {
		setLoading(sending);

		if (sending) {
			if (!isKeymanager()) {
				findViewById(R.id.base_progress_view).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.base_progress_view).setVisibility(View.GONE);
			}

			findViewById(R.id.start_end_layout_buttons).setVisibility(View.GONE);

			if (questionActivityDataWrapper.getCommand() == Command.start) {
				textViewMessage.setText(starting_message);
			} else {
				textViewMessage.setText(ending_message);
			}
		} else {
			findViewById(R.id.base_progress_view).setVisibility(View.GONE);
			findViewById(R.id.start_end_layout_buttons).setVisibility(View.VISIBLE);

			if (questionActivityDataWrapper.getCommand() == Command.start) {
				textViewMessage.setText(starting_timout_message);
			} else {
				textViewMessage.setText(ending_timout_message);
			}
		}
	}

	@Override
	protected void onBaseInitialized() {
		if (Tools.isReservationOver(questionActivityDataWrapper.getReservation(),
				CacheAdapter.loadLastSmartAccessCommandResult(questionActivityDataWrapper.getReservation()))) {
			showReservationDetails(questionActivityDataWrapper.getReservation(), false, false, -1, true);
			finish();
		}
	}

	private void startDeviceCommunication() {
		// initializeUI(true) hides the button area again right after this line, leaving only the
		// loading area visible.
		findViewById(R.id.start_end_layout_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.start_end_layout_buttons).setVisibility(View.VISIBLE);

		initializeUI(true);
		sendVCS();
	}

	/**
	 * Sends the first swipe of an attempt using the command action, or VscAction.Default when the
	 * device does not list that action.
	 */
	private void sendVCS() {
		VscAction actionToSend = getVscAction();
		if (!supportsVCSAction(actionToSend)) {
			actionToSend = VscAction.Default;
		}
		// Clears anything left from a previous attempt, because repeated postDelayed calls would
		// otherwise queue duplicate runnables.
		try {
			if (handler != null) {
				handler.removeCallbacks(getReservationsRunner);
				handler.removeCallbacks(helpDisplayer);
				handler.removeCallbacks(vcsSender);
			}
		} catch (Exception ex) {
			// ignore
		}

		VirtualCardSwipe vcs = new VirtualCardSwipe(questionActivityDataWrapper.getReservation().getId(), actionToSend);

		PostVirtualCardSwipe postVirtualCardSwipe = new PostVirtualCardSwipe(SendVCSForReservationActivity.this, vcs) {

			@Override
			protected void deliverResponse(String response) {
				// The timeout window and status polling both begin only after the first swipe is
				// accepted.
				getReservationsStartTime = DateTime.now();
				startGetReservation(500);

				if (canSendCoolVCS()) {
					sendVCSAgain(10000);
				} else {
					// Without follow-up swipes, help appears once the full VCS timeout has passed,
					// converted from seconds to milliseconds.
					showHelp(getRuntimeConfiguration().getGeneralConfiguration().getVcsTimeout() * 1000);
				}
			}

			@Override
			public void deliverRequestError(RequestError error) {
				// After a failed swipe the help screen appears 30 s later, while onError handles
				// the error itself.
				showHelp(30000);
				onError(error);
			}
		};

        // Resets the per-attempt count, so vcsSender's limit of three applies again after each
        // retry.
        sentVCSs = 1;
        overallVCS++;
        log("send VCS: " + sentVCSs + " (" + overallVCS + ")");


        addRequestToQueue(postVirtualCardSwipe);
	}

    @NonNull
    private VscAction getVscAction() {
        return questionActivityDataWrapper.getCommand() == Command.start ? VscAction.OnlyOpen : VscAction.OnlyClose;
    }

    /**
     * The Handler is created on the first schedule, so the cancel blocks that check for null have
     * nothing to remove before then.
     */
    private void showHelp(int delayMillis) {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(helpDisplayer, delayMillis);
	}

	/**
	 * Follow-up sends require OnlyOpen support, a device that is not a Keymanager, and multiple
	 * VCS turned on in configuration.
	 */
	private boolean canSendCoolVCS() {
		// With no device capabilities this returns false, and only the single first swipe is sent.
		return questionActivityDataWrapper.getReservation().getDeviceCapabilities() != null
				&& questionActivityDataWrapper.getReservation().getDeviceCapabilities().getSupportedVscActions().contains(VscAction.OnlyOpen)
				&& !DeviceType.Keymanager.equals(questionActivityDataWrapper.getReservation().getDeviceCapabilities().getDeviceType())
				&& getRuntimeConfiguration().getGeneralConfiguration().getMultipleVcsIsActive();
	}

	/**
	 * False when capabilities are missing, which makes sendVCS fall back to VscAction.Default.
	 */
	private boolean supportsVCSAction(VscAction action) {
		return questionActivityDataWrapper.getReservation().getDeviceCapabilities() != null
				&& questionActivityDataWrapper.getReservation().getDeviceCapabilities().getSupportedVscActions().contains(action);
	}

	private void sendVCSAgain(int delayMillis) {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(vcsSender, delayMillis);
	}

	private void startGetReservation(int delay) {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(getReservationsRunner, delay);
	}

	@Override
	protected void onDestroy() {
		try {
			if (handler != null) {
				handler.removeCallbacks(getReservationsRunner);
				handler.removeCallbacks(helpDisplayer);
				handler.removeCallbacks(vcsSender);
			}
		} catch (Exception ex) {
			// ignore
		}
		super.onDestroy();
	}

	/**
	 * Uploads each answer's images and returns the answers in the same order, then posts them from
	 * onPostExecute on the UI thread.
	 */
	private AsyncTask<QuestionAnswerTemp, Void, ArrayList<QuestionAnswerTemp>> uploadImagesForQuestionAnswerTempTask = new AsyncTask<QuestionAnswerTemp, Void, ArrayList<QuestionAnswerTemp>>() {

		@Override
		protected ArrayList<QuestionAnswerTemp> doInBackground(QuestionAnswerTemp... params) {
			ArrayList<QuestionAnswerTemp> result = new ArrayList<QuestionAnswerTemp>();

			if (hasValidCloudinaryCredentials()) {
				// An image that fails to load or upload is only logged and skipped, and its answer
				// is still passed on with the URLs it did get.
				for (QuestionAnswerTemp questionAnswerTemp : params) {
					for (String uri : questionAnswerTemp.getImageUris()) {
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Asks the decoder for a subsampled, smaller bitmap, which is then
							// recompressed as JPEG at quality 80 before upload.
							options.inSampleSize = 5;
							// load uri and scale bitmap

							ContentResolver contentResolver = getContentResolver();
							try {
								InputStream in = contentResolver.openInputStream(Uri.parse(uri));

								Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
								byte[] bitmapdata = baos.toByteArray();

								Log.e("Photo", "cloudinary image start");
								Map map = getCloudinary().uploader().upload(bitmapdata,
										ObjectUtils.asMap("public_id", createPublicId(), "context", "caption=" + questionAnswerTemp.getComment()));
								String imageUrl = (String) map.get("url");
								questionAnswerTemp.addImageUrl(imageUrl);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					result.add(questionAnswerTemp);
				}
			} else {
				// Without valid credentials the answers pass through unchanged, so they are posted
				// without image URLs.
				for (QuestionAnswerTemp questionAnswerTemp : params) {
					result.add(questionAnswerTemp);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<QuestionAnswerTemp> result) {
			super.onPostExecute(result);
			sendAnswers(result);
		}
	};

	/**
	 * When there are no answers it goes straight to the swipe; otherwise the swipe waits for the
	 * upload task and the answer posts to finish.
	 */
	public void sendImagesIfNeeded(ArrayList<QuestionAnswerTemp> answers) {
		if (answers != null && !answers.isEmpty()) {
			QuestionAnswerTemp[] answerArray = answers.toArray(new QuestionAnswerTemp[answers.size()]);
			uploadImagesForQuestionAnswerTempTask.execute(answerArray);
		} else {
			startDeviceCommunication();
		}
	}

	@Override
	public StyleType getStyleType() {
		return StyleType.normal;
	}

	private Cloudinary cloudinary;

	/**
	 * Builds a public id of the form itemId/reservationId_timestamp in UTC with milliseconds; item
	 * 7 and reservation 42 give "7/42_" followed by the timestamp.
	 */
	private String createPublicId() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return questionActivityDataWrapper.getReservation().getItem().getId() + "/" + questionActivityDataWrapper.getReservation().getId()
				+ "_" + sdf.format(new Date());
	}

	@NonNull
	private Cloudinary getCloudinary() {
		GeneralConfiguration generalConfiguration = getRuntimeConfiguration().getGeneralConfiguration();
		if (cloudinary == null) {
			if (hasValidCloudinaryCredentials()) {
				CloudinaryCredentials cloudinaryCredentials = generalConfiguration.getCloudinaryCredentials();
				HashMap<String, String> config = new HashMap<String, String>();

				config.put("cloud_name", cloudinaryCredentials.getCloudName());
				config.put("api_key", cloudinaryCredentials.getApiKey());
				config.put("api_secret", cloudinaryCredentials.getApiSecret());

				cloudinary = new Cloudinary(config);
			}
		}
		return cloudinary;
	}

	public boolean hasValidCloudinaryCredentials() {
		return getRuntimeConfiguration().getGeneralConfiguration().hasValidCloudinaryCredentials();
	}

	private QuestionFragment questionFragment;

	@Override
	public List<PiwikVariable> getScreenVariables() {
		return super.getScreenVariables();
	}

	/**
	 * Removes the fragment that showQuestionsFragment stored, so it relies on that fragment having
	 * been shown first.
	 */
	public void hideQuestionsFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.remove(questionFragment);
		ft.commit();
	}

	/**
	 * Replaces the content of vcs_main with a new fragment for the current wrapper and keeps it
	 * for hideQuestionsFragment.
	 */
	public void showQuestionsFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		questionFragment = QuestionFragment.newInstance(questionActivityDataWrapper);

		ft.replace(R.id.vcs_main, questionFragment);
		ft.show(questionFragment);
		ft.commit();
	}
}
