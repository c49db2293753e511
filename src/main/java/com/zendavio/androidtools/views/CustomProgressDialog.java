/*
 * Shows an AlertDialog with the activity's dialog style, whose content is the dialog_progress
 * layout with one message text. The message may be set before or after the dialog is created: it
 * is kept in a field, and onCreate copies it into the TextView once the layout exists.
 */
package com.zendavio.androidtools.views;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zendavio.androidtools.R;
import com.zendavio.androidtools.activities.BaseActivity;

public class CustomProgressDialog extends AlertDialog {

	private TextView messageView;
	private String message;

	public CustomProgressDialog(final BaseActivity context, String message) {
		super(context, context.getDialogStyle());
		this.message = message;
	}

	public CustomProgressDialog(final BaseActivity context, int messageId) {
		// Resolves the string resource once, at construction, and stores the resulting text.
		this(context, context.getString(messageId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_progress);

		messageView = (TextView) findViewById(R.id.progress_dialog_textView_message);
		setMessage(message);
	}

	@Override
	public void setMessage(CharSequence message) {
		// The message must be non-null because toString is called on it. Before onCreate,
		// messageView is still null, so only the field is updated and onCreate shows the text
		// later.
		this.message = message.toString();
		if (messageView != null)
			messageView.setText(message);
	}

}
