package com.zendavio.androidtools.activities;

import android.support.v7.app.AppCompatActivity;

import com.zendavio.androidtools.R;

/**
 * Base of the app's activities: a support-library AppCompatActivity that names the style of its
 * dialogs.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * The theme that alert and progress dialogs of this activity use.
	 */
	public int getDialogStyle() {
		return R.style.Theme_AppCompat_Light_Dialog_Alert;
	}

}
