/*
 * Stand-in for EasyImage's DefaultCallback (pl.aprilapps:easyimage, not served): the callbacks of
 * EasyImage.handleActivityResult, where a cancel needs no handling.
 */
package pl.aprilapps.easyphotopicker;

/**
 * Leaves onCanceled empty, so a cancel is ignored.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

	@Override
	public void onCanceled(EasyImage.ImageSource source) {
	}
}
