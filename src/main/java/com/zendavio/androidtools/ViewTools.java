package com.zendavio.androidtools;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helpers that paint icons and inspect views.
 */
public class ViewTools {

	/**
	 * Tints the image of the view with the colour: an ImageView's image, or the icons of a text
	 * view such as a button.
	 */
	public static void paintImageInView(View view, int color) {
		if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		} else if (view instanceof TextView) {
			for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
				if (drawable != null) {
					drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				}
			}
		}
	}

	/**
	 * A copy of the drawable resource, tinted with the colour resource.
	 */
	public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
		Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
		return getTintedDrawable(drawable, ContextCompat.getColor(context, colorRes));
	}

	/**
	 * A copy of the drawable, tinted with the colour.
	 */
	public static Drawable getTintedDrawable(Drawable drawable, int color) {
		if (drawable == null) {
			return null;
		}
		Drawable tinted = drawable.mutate();
		tinted.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		return tinted;
	}

	/**
	 * True when the view's text does not fit and is cut off with an ellipsis.
	 */
	public static boolean isMarqueed(TextView textView) {
		Layout layout = textView.getLayout();
		if (layout == null) {
			return false;
		}
		int lines = layout.getLineCount();
		return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
	}

}
