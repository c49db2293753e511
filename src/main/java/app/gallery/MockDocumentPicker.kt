/*
 * Stands in for a document picker by launching a test gallery activity and, once it returns OK,
 * supplying a preset asset image instead of user content. attach registers the launcher and
 * creates a name holder shared with every result, and launch starts the activity. onActivityResult
 * looks the asset name up in a raw JSON config using the host journey's session, locale, step and
 * step status. It then rotates the image, caches it as a PNG and reports it to the callback
 * through a FileProvider URI.
 */
package app.gallery

import android.app.Activity.RESULT_OK
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.jaltezo.sdk.data.models.StepDocument
import com.jaltezo.sdk.journey.JalteZoSDKJourneyActivity
import image.extensions.rotateBitmap
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class MockDocumentPicker : GalleryPicker {
    private var hostFragment: Fragment? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var filePickedCallback: ((Boolean, StepDocument?, String?) -> Unit)? = null
    private var mimeTypes: Array<String> = arrayOf("image/*")

    /**
     * The activity is addressed by class name in the app's context, so attach must run first or
     * the !! throws.
     */
    private fun createIntent(): Intent {
        return Intent().apply {
            setClassName(
                hostFragment?.requireActivity()?.applicationContext!!,
                "com.jaltezo.sdk.testing.ui.gallery.GalleryMockActivity"
            )
        }
    }

    private fun onActivityResult(
        hostFragment: Fragment,
        imageFile: Ref.ObjectRef<String>,
        picker: MockDocumentPicker,
        result: androidx.activity.result.ActivityResult
    ) {
        // Any result other than OK invokes no callback.
        if (result.resultCode == RESULT_OK) {
            // The cast throws unless the host activity is an JalteZoSDKJourneyActivity.
            val activity = hostFragment.requireActivity() as JalteZoSDKJourneyActivity
            val currentStepId = activity.getCurrentStepId()?.toString()
            var sessionId = activity.getSessionId()
            var currentLocale = activity.getJourneyLocale()
            // stepStatus later serves as the index into the step's array of image names.
            val stepStatus = activity.getStepStatus(currentStepId!!.toInt())
            val inputStream =
                activity.resources.openRawResource(
                    activity.resources.getIdentifier(
                        "journey_image_config", "raw",
                        activity.packageName
                    )
                )
            val str = picker.readStream(inputStream)
            // The config key is the session id, suffixed with the locale when one is set. A locale
            // containing resume_journey is first cut at its last underscore, so session s1 with
            // locale en_resume_journey gives the key s1_en_resume.
            if (null != currentLocale && currentLocale.isNotEmpty()) {
                if (currentLocale.contains("resume_journey"))
                    currentLocale =
                        currentLocale.substring(0, currentLocale.lastIndexOf('_'))
                sessionId = "${sessionId}_$currentLocale"
            }
            val jsonObject = JSONObject(str)
            // Two-step lookup: the session key maps to a name, that name maps to an object keyed
            // by step id, and each step id holds an array of asset file names.
            val getJourneyArray = jsonObject.get(jsonObject.getString(sessionId))
            val jsonData = JSONObject(getJourneyArray.toString())
            val imageArray = jsonData.getJSONArray(currentStepId)
            // The name is kept in the shared holder so that the rotation choice and the cache file
            // below use the same value.
            imageFile.element = imageArray.get(stepStatus).toString()
            val inputSteam = hostFragment.requireActivity().assets.open(imageFile.element)
            val outPut = ByteArrayOutputStream()
            val buffer = ByteArray(inputSteam.available())
            var len: Int
            while (inputSteam.read(buffer).also { len = it } != -1) {
                outPut.write(buffer, 0, len)
            }
            val data = outPut.toByteArray()
            val originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            // Names containing selfie turn by -90 degrees, and all others turn by 90.
            val rotatedBitmap = originalBitmap.rotateBitmap(
                if (imageFile.element.contains("selfie")) -90 else 90
            )
            val byteArrayOutputStream = ByteArrayOutputStream()
            rotatedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            // The cached copy reuses the asset name, and any earlier copy is deleted so the new
            // PNG replaces it.
            val rotatedImageFile = File(hostFragment.requireActivity().cacheDir, imageFile.element)
            if (rotatedImageFile.exists()) {
                rotatedImageFile.deleteRecursively()
            }
            val fileOS = FileOutputStream(rotatedImageFile)
            val data1 = ByteArray(1024)
            var len1: Int
            while (byteArrayInputStream.read(data1).also { len1 = it } != -1) {
                fileOS.write(data1, 0, len1)
            }
            fileOS.flush()
            fileOS.close()
            inputSteam.close()
            byteArrayOutputStream.flush()
            byteArrayOutputStream.close()
            byteArrayInputStream.close()
            // The authority is the package name plus .fileprovider, which has to match a
            // FileProvider the app declares for its cache directory.
            val resultingFile =
                FileProvider.getUriForFile(
                    hostFragment.requireActivity(),
                    hostFragment.requireActivity().packageName + ".fileprovider", rotatedImageFile
                )
            resultingFile?.let {
                val contentResolver: ContentResolver = hostFragment.requireActivity().contentResolver
                val mimeType = contentResolver.getType(it)
                // This readBytes catches nothing, so an I/O or security error propagates out of
                // the result handler.
                val byteArray = picker.readBytes(contentResolver, it)
                if (byteArray != null) {
                    picker.filePickedCallback?.invoke(
                        true,
                        StepDocument(null, mimeType ?: "image/*", byteArray, it),
                        null
                    )
                } else {
                    picker.filePickedCallback?.invoke(false, null, null)
                }
            }
        }
    }

    private fun readBytes(resolver: ContentResolver, uri: Uri): ByteArray? {
        return resolver.openInputStream(uri)?.buffered()?.use { it.readBytes() }
    }

    private fun readStream(ins: InputStream): String {
        // The \A delimiter makes the whole stream a single token, and an empty stream yields "{}".
        val s: java.util.Scanner = java.util.Scanner(ins).useDelimiter("\\A")
        return if (s.hasNext()) s.next() else "{}"
    }

    override fun setMimeTypes(mimeTypes: Array<String>): MockDocumentPicker {
        this.mimeTypes = mimeTypes
        return this
    }

    override fun attach(hostFragment: Fragment): MockDocumentPicker {
        this.hostFragment = hostFragment
        // A fresh holder for each attach, captured by the result lambda so that each result
        // overwrites the previous asset name.
        val imageFile = Ref.ObjectRef<String>()
        imageFile.element = ""
        this.launcher = hostFragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onActivityResult(hostFragment, imageFile, this, result)
        }
        return this
    }

    override fun launch(): MockDocumentPicker {
        launcher?.launch(createIntent())
        return this
    }

    override fun setFilePickedCallback(filePickedCallback: (Boolean, StepDocument?, String?) -> Unit): MockDocumentPicker {
        this.filePickedCallback = filePickedCallback
        return this
    }
}
