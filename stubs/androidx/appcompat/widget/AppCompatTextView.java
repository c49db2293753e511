/*
 * Stand-in for AndroidX AppCompat's AppCompatTextView (the app uses the support library, so AndroidX AppCompat is not
 * on the class path): a plain TextView, for maps-utils' SquareTextView (the cluster icon text), which extends it.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {

	public AppCompatTextView(Context context) {
		super(context);
	}

	public AppCompatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
