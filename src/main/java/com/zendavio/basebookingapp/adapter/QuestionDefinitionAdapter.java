/*
 * Shows a list of questions as rows, each with either a yes/no radio pair or a star rating bar,
 * and keeps the user's answers in a map keyed by question definition. A user's choice goes through
 * processAnswer. It may open a hotline or confirmation dialog, then stores or updates the answer
 * and tells the owning fragment once every question has one. It then refreshes the list so rows
 * are rebuilt from the map. When an answer meets a question's take-photos condition, its row also
 * shows a photo gallery, a camera button and a comment field. addImage and removeImage change
 * those photos and refresh the list the same way.
 */
package com.zendavio.basebookingapp.adapter;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.QuestionFragment;
import com.zendavio.basebookingapp.tools.GlideApp;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.enums.AllowedAnswerOption;
import com.zendavio.cocosoftrestapi.enums.AnswerCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionDefinitionAdapter extends BaseAdapter {

	/**
	 * Height of each gallery thumbnail; getView converts it to pixels for the parent activity's
	 * screen density.
	 */
	public static final int IMAGE_HEIGHT_IN_DP = 80;

	private QuestionFragment context;
	private int reservationId;
	private ArrayList<QuestionDefinition> questions;
	/**
	 * A question has no entry until its first answer. areAllQuestionsAnswered relies on this, and
	 * a missing entry keeps the photo and comment section hidden.
	 */
	private HashMap<QuestionDefinition, QuestionAnswerTemp> answers;
	/**
	 * Checked only when above zero, so zero or a negative value never disables the camera button
	 * because of the photo count.
	 */
	private int imageUploadLimit;

	public QuestionDefinitionAdapter(QuestionFragment context, int reservationId, ArrayList<QuestionDefinition> questions,
						  int imageUploadLimit) {
		this.context = context;
		this.reservationId = reservationId;
		this.questions = questions;
		this.imageUploadLimit = imageUploadLimit;
		answers = new HashMap<>();
	}

    /**
     * Returns whether the condition matches the answer.
     * 
     * @param answerCondition
     *            the answer condition
     * @param answerDigits
     *            the answer digits
     * @param answer
     *            the answer
     * @return matches answer condition
     */
    public static boolean isAnswerConditionFulfilled(AnswerCondition answerCondition,
							  ArrayList<Integer> answerDigits, int answer) {
	// A null condition always yields false. The yes/no codes are tested first, and the digit list
	// is consulted only when they don't match. Example: condition
	// WhenAnswerIsDigitInAssociatedDigitList with digits [3, 4] and answer 4 gives true, while
	// answer 5 gives false.
	boolean fulfilled = false;
	if (answerCondition != null) {
	    // 10 is the "yes" answer, 12 the "no" answer
	    if (answer == 10 && answerCondition.equals(AnswerCondition.WhenAnswerIsYes)
		    || answer == 12 && answerCondition.equals(AnswerCondition.WhenAnswerIsNo)) {
		fulfilled = true;
	    }
	    else if (answerDigits != null) {
		if (answerDigits.contains(answer) && answerCondition.equals(AnswerCondition.WhenAnswerIsDigitInAssociatedDigitList)) {
		    fulfilled = true;
		}
	    }
	}
	return fulfilled;
    }

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public QuestionDefinition getItem(int i) {
		return questions.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the question's number rather than its list position.
		return questions.get(i).getNumber();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so every call inflates a fresh row and takes all its state
        // from the answers map.
        final QuestionDefinition qd = getItem(position);
        final QuestionAnswerTemp answer = answers.get(qd);

        View view;
        
	if (qd.getAllowedAnswerOption() == AllowedAnswerOption.YesNo) {
	    view = LayoutInflater.from(context.getActivity()).inflate(R.layout.list_item_question_yes_no,
								       parent, false);

	    final RadioButton rb_yes = (RadioButton) view.findViewById(R.id.question_button_yes);
	    final RadioButton rb_no = (RadioButton) view.findViewById(R.id.question_button_no);

	    // Remove old listeners in order to choose the correct rb
	    rb_yes.setOnCheckedChangeListener(null);
	    rb_no.setOnCheckedChangeListener(null);

	    // Restoring the checked state before the listeners are attached keeps this restore from
	    // calling processAnswer again.
	    if (answer != null) {
		if (answer.answer == 10) {
		    rb_yes.setChecked(true);
		}
		else if (answer.answer == 12) {
		    rb_no.setChecked(true);
		}
	    }

	    // Calls with isChecked false are ignored, so only the button being selected records an
	    // answer.
	    rb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    if (isChecked) {
			processAnswer(qd, 10, 0);
		    }
		}
	    });

	    rb_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    if (isChecked) {
			processAnswer(qd, 12, 0);
		    }
		}
	    });
	}
	else {
	    view = LayoutInflater.from(context.getActivity()).inflate(R.layout.list_item_question_rating,
								      parent, false);

	    RatingBar ratingBar = (RatingBar) view.findViewById(R.id.question_ratingBar_digit);
	    // The number of stars equals the number of allowed digits, so star n stands for the n-th
	    // digit in that list.
	    ratingBar.setMax(qd.getAllowedAnswerDigits().size());
	    ratingBar.setNumStars(qd.getAllowedAnswerDigits().size());

	    if (answer != null) {
	    	// Restored before the listener is attached; the listener also ignores changes that do
	    	// not come from the user.
	    	ratingBar.setRating(answer.rating);
		}

	    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		    // A user rating below one star is forced up to one, so the index computed below is
		    // never negative.
		    if (fromUser && rating < 1.0F) {
				ratingBar.setRating(rating = 1.0F);
			}
		    if (fromUser) {
				// Maps the star count to a digit. Example: allowed digits [1, 2, 3, 4] and rating
				// 3.0 give index 2, so digit 3. A fractional 2.5 truncates to index 1.
				processAnswer(qd, qd.getAllowedAnswerDigits().get(((int) rating) - 1), rating);
			}
		}
	    });
	}

	// Cleared because thumbnails are added programmatically each time the row is built.
	LinearLayout imageGallery = (LinearLayout) view.findViewById(R.id.question_layout_image_gallery_layout);
	imageGallery.removeAllViews();
	
	View layoutTakePhotos = view.findViewById(R.id.question_layout_take_photos);
	layoutTakePhotos.setVisibility(View.GONE);
	
	// The answer null check comes first because answer.answer is read afterwards. Rows with no
	// answer, or one that fails the take-photos condition, keep the section hidden.
	if (answer != null && isAnswerConditionFulfilled(qd.getShowTakePhotosAnswerCondition(),
				    qd.getAnswerDigitsShowingTakePhotos(), answer.answer)) {
	    layoutTakePhotos.setVisibility(View.VISIBLE);

	    final ArrayList<String> imageUris = answer.getImageUris();
	    if (imageUris != null) {
		for (final String uri : imageUris) {
		    // Each thumbnail is themed through a wrapper, has a fixed height in dp and a width
		    // that wraps its content.
		    ImageView iv = new ImageView(new ContextThemeWrapper(context.getActivity(),
										     R.style.Widget_AppCompat_Button_Borderless_ReservationDetail),
							  null, 0);
		    iv.setAdjustViewBounds(true);
		    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										     (int) GeneralTools.convertDpToPixel(IMAGE_HEIGHT_IN_DP,
															 context.getParentActivity()));
		    iv.setLayoutParams(params);

		    GlideApp.with(context).load(uri).dontAnimate().into(iv);
		    iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Hands the question and URI to the fragment, which may then call removeImage.
			    context.onImageClicked(qd, uri);
			}
		    });
		    imageGallery.addView(iv);
		}
	    }

	    ImageView imageViewTakeAPhoto = (ImageView) view.findViewById(R.id.question_layout_image_view_take_a_photo);

	    // Without valid credentials the camera button is hidden, but existing thumbnails and the
	    // comment field still show.
	    if (context.hasValidCloudinaryCredentials()) {
		imageViewTakeAPhoto.setVisibility(View.VISIBLE);
		ViewTools.paintImageInView(imageViewTakeAPhoto,
		    context.getResources().getColor(R.color.questions_take_picture_button));
		imageViewTakeAPhoto.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			context.onTakeAPhotoClicked(qd);
		    }
		});

		// Example: with a limit of 3 and 3 stored URIs the button is disabled and dimmed to alpha
		// 100 of 255; with 2 it is enabled at full opacity.
		if (imageUploadLimit > 0) {
		    if (answer.getImageUris().size() >= imageUploadLimit) {
			    imageViewTakeAPhoto.setEnabled(false);
			    imageViewTakeAPhoto.setImageAlpha(100);
		    }
		    else {
			    imageViewTakeAPhoto.setEnabled(true);
			    imageViewTakeAPhoto.setImageAlpha(255);
		    }
		}
	    }
	    else {
		imageViewTakeAPhoto.setVisibility(View.GONE);
	    }

	    EditText commentView = (EditText) view.findViewById(R.id.question_layout_edit_text_comment);

	    // Show comment hint if there is any, else show a default one
	    if (qd.getCommentHint() != null) {
		commentView.setHint(qd.getCommentHint());
	    }
	    else {
		commentView.setHint(context.getString(R.string.question_default_comment_hint));
	    }

	    // Writes the comment straight into the answer object held in the map. Because it is
	    // attached before setText below, that setText also writes back, turning a null comment
	    // into an empty string.
	    commentView.addTextChangedListener(new TextWatcher() {
		@Override
		public void beforeTextChanged (CharSequence s, int start, int count, int after){ }
		@Override
		public void onTextChanged (CharSequence s, int start, int before, int count){ }
		@Override
		public void afterTextChanged (Editable s){
		    answer.comment = s.toString();
		}
	    });

	    if (answer.comment != null) {
		commentView.setText(answer.comment);
	    }
	    else {
		commentView.setText("");
	    }
	}

	TextView titleView = (TextView) view.findViewById(R.id.question_textView_question);
	titleView.setText(qd.getQuestionText());

		return view;
	}

	/**
	 * Drops the URI from the answer, then tries to delete the local file at the URI's path,
	 * logging either outcome. Any exception is printed and the list is still refreshed. If there
	 * is no answer for the question, nothing is removed or deleted, but the list is refreshed
	 * anyway.
	 */
	public void removeImage(final QuestionDefinition qd, final String uri) {
	    QuestionAnswerTemp questionAnswerTemp = answers.get(qd);
	    if (questionAnswerTemp != null) {
		questionAnswerTemp.removeImageUri(uri);
		try {
		    File file = new File(Uri.parse(uri).getPath());
		    boolean deleted = file.delete();
		    if (deleted) {
			context.getParentActivity().log("File " + uri + " deleted!");
		    } else {
			context.getParentActivity().log("File " + uri + " NOT deleted!");
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    notifyDataSetChanged();
	}

    /**
     * Order matters: dialogs are opened first, then the answer is stored, then completeness is
     * checked. The fragment is notified on every answer once all questions are answered, including
     * changes made after that point. Finally the rows are rebuilt so the photo section reflects
     * the new answer.
     */
    private void processAnswer(final QuestionDefinition question, final int answer, float rating) {
		context.getParentActivity().log("processAnswer(" + answer + ")");
		if (isAnswerConditionFulfilled(question.getHotlineCallCondition(),
			question.getAnswerDigitsRecommendingHotlineCall(), answer)) {
		    openCallcenterQuestionFragment(answer);
		}

		if (isAnswerConditionFulfilled(question.getShowConfirmationTextAnswerCondition(),
			question.getAnswerDigitsShowingConfirmationText(), answer)) {
		    openConfirmationTextFragment(question.getConfirmationText(), answer);
		}

		QuestionAnswerTemp questionAnswerTemp = generateQuestionAnswer(question, answer, rating,
		answers.get(question));
		answers.put(question, questionAnswerTemp);

		if (areAllQuestionsAnswered()) {
			context.onQuestionsAnswered(getAnswersIfAllAnswered());
		}

		notifyDataSetChanged();
	}

	/**
     * Shows the confirmation text in a dialog
     * 
     * @param text
     *            the confirmation text
     * @param answer
     *            the answer digit
     */
    private void openConfirmationTextFragment(String text, int answer) {
	// The OK button only dismisses the dialog.
	new AlertDialog.Builder(context.getParentActivity(), context.getParentActivity().getDialogStyle())
	    .setMessage(text).setPositiveButton(android.R.string.ok,
	    new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) { }
	    }).show();
    }

    /**
     * Asks if the user should call the callcenter
     *
     * @param answer
     *            the answer digit
     */
    private void openCallcenterQuestionFragment(int answer) {
	// Yes passes to the parent activity's callcenter handler; No only dismisses the dialog.
	new AlertDialog.Builder(context.getParentActivity(), context.getParentActivity().getDialogStyle()) //
		.setMessage(R.string.question_call_callcenter) //
		.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
			context.getParentActivity().onCallcenterButtonClicked();
		    }
		}) //
		.setNegativeButton(R.string.general_no, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		}) //
		.show();
    }

	/**
	 * An existing answer is reused so its comment and images survive. Only its answer code and
	 * rating are overwritten.
	 */
	private QuestionAnswerTemp generateQuestionAnswer(final QuestionDefinition question, final int answer,
			final float rating, QuestionAnswerTemp questionAnswerTemp) {

		if (questionAnswerTemp != null) {
			questionAnswerTemp.answer = answer;
			questionAnswerTemp.rating = rating;
		}
		else {
			questionAnswerTemp = new QuestionAnswerTemp(question.getNumber(), answer, reservationId, rating);
		}
		return questionAnswerTemp;
	}

	/**
	 * An empty question list counts as fully answered.
	 */
	public boolean areAllQuestionsAnswered() {
		for (final QuestionDefinition question : questions) {
			if (answers.get(question) == null) {
				return false;
			}
		}
		return true;
	}

	private ArrayList<QuestionAnswerTemp> getAnswersIfAllAnswered() {
		// Returns a new list of the map's values, in HashMap iteration order rather than question
		// order, or null if any question is unanswered.
		return (areAllQuestionsAnswered() ? new ArrayList<>(answers.values()) : null);
	}

	/**
	 * Ignored if the question has no answer yet, since there is nothing to attach the image to.
	 */
	public void addImage(final QuestionDefinition qd, final String imageUri) {
	    QuestionAnswerTemp questionAnswerTemp = answers.get(qd);
	    if (questionAnswerTemp != null) {
		questionAnswerTemp.addImageUri(imageUri);
		notifyDataSetChanged();
	    }
	}

	/**
	 * Holds one question's answer, rating, comment and image lists, and can be written to and read
	 * from a Parcel. The adapter changes its fields directly.
	 */
	public static class QuestionAnswerTemp implements Parcelable {

		private int questionNo;
		private int answer;
		private int reservationId;
		private float rating;
		private String comment;
		private ArrayList<String> imageUris;
		private ArrayList<String> imageUrls;

		public QuestionAnswerTemp(int questionNo, int answer, int reservationId, float rating) {
			this.questionNo = questionNo;
			this.answer = answer;
			this.reservationId = reservationId;
			this.rating = rating;
			// A new answer starts with an empty comment and an empty local URI list. The URL list
			// stays null.
			this.comment = "";
			this.imageUris = new ArrayList<String>();
		}

		/**
		 * The URL list is created on the first add, so getImageUrls returns null until then.
		 */
		public void addImageUrl(String imageUrl) {
		    if (imageUrls == null) {
			imageUrls = new ArrayList<>();
		    }
		    imageUrls.add(imageUrl);
		}

	    public ArrayList<String> getImageUrls() {
		return imageUrls;
	    }

	    public int getQuestionNo() {
			return questionNo;
		}

		public int getAnswer() {
			return answer;
		}

		public float getRating() {
			return rating;
		}

		public int getReservationId() {
			return reservationId;
		}

		public String getComment() {
			return comment;
		}

		public ArrayList<String> getImageUris() {
		    return imageUris;
		}

		public boolean addImageUri(final String imageUri) {
		    if (imageUris == null) {
			imageUris = new ArrayList<String>();
		    }
		    return imageUris.add(imageUri);
		}

	    public boolean removeImageUri(final String imageUri) {
		return imageUris == null ? false : imageUris.remove(imageUri);
	    }
		
		/**
		 * Equality looks only at questionNo, so answers for the same question number but different
		 * reservations or answers are equal.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			QuestionAnswerTemp that = (QuestionAnswerTemp) o;

			if (questionNo != that.questionNo)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Consistent with equals: the hash depends on questionNo alone.
			return questionNo;
		}

		@Override
		public String toString() {
			final StringBuffer sb = new StringBuffer("");
			sb.append("questionNo=").append(questionNo);
			sb.append("\nanswer=").append(answer);
			sb.append("\nreservationId=").append(reservationId);
			sb.append("\ncomment='").append(comment).append('\'');
			sb.append("\nimageUris=").append(imageUris);
			sb.append("\nimageUrls=").append(imageUrls);
			return sb.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order must match the read order in the Parcel constructor; rating comes
			// last in both.
			dest.writeInt(this.questionNo);
			dest.writeInt(this.answer);
			dest.writeInt(this.reservationId);
			dest.writeString(this.comment);
			dest.writeStringList(this.imageUris);
			dest.writeStringList(this.imageUrls);
			dest.writeFloat(this.rating);
		}

		protected QuestionAnswerTemp(Parcel in) {
			this.questionNo = in.readInt();
			this.answer = in.readInt();
			this.reservationId = in.readInt();
			this.comment = in.readString();
			// A list written as null is read back as null, so imageUris can be null after
			// unparcelling. addImageUri and removeImageUri handle that case.
			this.imageUris = in.createStringArrayList();
			this.imageUrls = in.createStringArrayList();
			this.rating = in.readFloat();
		}

		public static final Parcelable.Creator<QuestionAnswerTemp> CREATOR = new Parcelable.Creator<QuestionAnswerTemp>() {
			@Override
			public QuestionAnswerTemp createFromParcel(Parcel source) {
				return new QuestionAnswerTemp(source);
			}

			@Override
			public QuestionAnswerTemp[] newArray(int size) {
				return new QuestionAnswerTemp[size];
			}
		};
	}
}
