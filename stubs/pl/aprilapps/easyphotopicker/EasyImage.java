/*
 * Stand-in for EasyImage (pl.aprilapps:easyimage, not served): picks one image through the system's intents, a
 * chooser of ACTION_GET_CONTENT (with the gallery's ACTION_PICK) and MediaStore.ACTION_IMAGE_CAPTURE, and hands it
 * back as a file in the cache dir. The camera writes into a new MediaStore image (no FileProvider is needed), which
 * is a public temporary file until clearPublicTemp.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks one image through a chooser of the document picker, the gallery and the camera, and copies
 * it into the cache dir. The camera's Uri and target file are kept in SharedPreferences between
 * openChooser and handleActivityResult. The answer's Uri, or the lack of one, tells which source
 * was used.
 */
public class EasyImage {

	public enum ImageSource {
		GALLERY, DOCUMENTS, CAMERA
	}

	public interface Callbacks {
		void onImagePickerError(Exception e, ImageSource source);

		void onImagePicked(File imageFile, ImageSource source);

		void onCanceled(ImageSource source);
	}

	/** Below 0x10000, as support fragments require. */
	private static final int REQUEST_CODE = 0x2e17;

	private static final String PREFERENCES = "pl.aprilapps.easyphotopicker";
	private static final String KEY_CAMERA_URI = "camera_uri";
	private static final String KEY_CAMERA_FILE = "camera_file";
	private static final String KEY_PUBLIC_TEMP = "public_temp";

	/**
	 * Opens a chooser of the document picker, the gallery (if showGallery) and the camera; the answer comes to the
	 * fragment's onActivityResult, for handleActivityResult.
	 */
	public static void openChooser(Fragment fragment, String chooserTitle, boolean showGallery) {
		Context context = fragment.requireContext();
		Intent documents = new Intent(Intent.ACTION_GET_CONTENT)
				.setType("image/*")
				.addCategory(Intent.CATEGORY_OPENABLE);
		List<Intent> others = new ArrayList<>();
		if (showGallery) {
			others.add(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
		}
		Uri cameraUri = newPublicImage(context);
		if (cameraUri != null) {
			File photo = new File(imageDir(context), "camera_" + System.currentTimeMillis() + ".jpg");
			preferences(context).edit()
					.putString(KEY_CAMERA_URI, cameraUri.toString())
					.putString(KEY_CAMERA_FILE, photo.getPath())
					.apply();
			others.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		}
		Intent chooser = Intent.createChooser(documents, chooserTitle)
				.putExtra(Intent.EXTRA_INITIAL_INTENTS, others.toArray(new Intent[0]));
		fragment.startActivityForResult(chooser, REQUEST_CODE);
	}

	/**
	 * Handles the chooser's answer (other request codes are left alone): a Uri in the result is a picked image (from
	 * the gallery if the MediaStore serves it, else from documents), no Uri is the camera's photo. Either is copied
	 * to a file in the cache dir.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		SharedPreferences preferences = preferences(activity);
		String cameraUri = preferences.getString(KEY_CAMERA_URI, null);
		Uri picked = data != null ? data.getData() : null;
		ImageSource source;
		if (picked == null || picked.toString().equals(cameraUri)) {
			source = ImageSource.CAMERA;
		} else if (MediaStore.AUTHORITY.equals(picked.getAuthority())) {
			source = ImageSource.GALLERY;
		} else {
			source = ImageSource.DOCUMENTS;
		}
		if (resultCode != Activity.RESULT_OK) {
			callbacks.onCanceled(source);
			return;
		}
		File file;
		try {
			if (source == ImageSource.CAMERA) {
				if (cameraUri == null) {
					throw new IOException("no camera photo was asked for");
				}
				file = new File(preferences.getString(KEY_CAMERA_FILE, null));
				copy(activity.getContentResolver(), Uri.parse(cameraUri), file);
				preferences.edit().remove(KEY_CAMERA_URI).remove(KEY_CAMERA_FILE).apply();
			} else {
				String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(picked));
				file = new File(imageDir(activity), "picked_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
				copy(activity.getContentResolver(), picked, file);
			}
		} catch (IOException | RuntimeException e) {
			callbacks.onImagePickerError(e, source);
			return;
		}
		callbacks.onImagePicked(file, source);
	}

	/** The cache file meant for the last camera photo that was not taken, or null. */
	public static File lastlyTakenButCanceledPhoto(Context context) {
		String path = preferences(context).getString(KEY_CAMERA_FILE, null);
		return path != null ? new File(path) : null;
	}

	/** Deletes the MediaStore images made for the camera. */
	public static void clearPublicTemp(Context context) {
		SharedPreferences preferences = preferences(context);
		for (String uri : preferences.getStringSet(KEY_PUBLIC_TEMP, new HashSet<String>())) {
			try {
				context.getContentResolver().delete(Uri.parse(uri), null, null);
			} catch (RuntimeException e) {
				// gone already, or no longer ours to delete
			}
		}
		preferences.edit().remove(KEY_PUBLIC_TEMP).apply();
	}

	/** A new, empty MediaStore image for the camera to write, noted for clearPublicTemp; null if storage refuses. */
	private static Uri newPublicImage(Context context) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "EasyImage_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri;
		try {
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (RuntimeException e) {
			return null;
		}
		if (uri != null) {
			SharedPreferences preferences = preferences(context);
			Set<String> temp = new HashSet<>(preferences.getStringSet(KEY_PUBLIC_TEMP, new HashSet<String>()));
			temp.add(uri.toString());
			preferences.edit().putStringSet(KEY_PUBLIC_TEMP, temp).apply();
		}
		return uri;
	}

	private static void copy(ContentResolver resolver, Uri uri, File file) throws IOException {
		InputStream input = resolver.openInputStream(uri);
		if (input == null) {
			throw new IOException("cannot open " + uri);
		}
		try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		}
		if (file.length() == 0) {
			file.delete();
			throw new IOException("no image in " + uri);
		}
	}

	private static File imageDir(Context context) {
		File dir = new File(context.getCacheDir(), "EasyImage");
		dir.mkdirs();
		return dir;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
