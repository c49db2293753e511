/*
 * Lets the user pick a file from a system chooser and hands its bytes to a callback as a
 * StepDocument. Callers set types and callback, call attach on a fragment to register the result
 * launcher, then call launch. The result reaches onActivityResult, which checks the type, reads
 * the content through the fragment's ContentResolver and reports success or failure.
 */
package app.gallery

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.jaltezo.sdk.data.models.StepDocument
import java.io.IOException

class DocumentPicker : GalleryPicker {
    private var hostFragment: Fragment? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Receives (success, document, error key); a failure carries no document and either a null key
     * or file_type_not_supported.
     */
    private var filePickedCallback: ((Boolean, StepDocument?, String?) -> Unit)? = null
    private var mimeTypes: Array<String> = arrayOf("image/*")

    private fun createIntent(): Intent {
        // Intent 1: ACTION_PICK
        val actionPickIntent = Intent(Intent.ACTION_PICK).apply {
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        
        // Intent 2: ACTION_GET_CONTENT for file selection
        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        val chooser = Intent.createChooser(actionPickIntent, "Select a file")

        val intentArray = arrayOf(getContentIntent)

        val intents = arrayOf(getContentIntent)
        actionPickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        return chooser
    }

    private fun onActivityResult(
        hostFragment: Fragment,
        picker: DocumentPicker,
        result: androidx.activity.result.ActivityResult
    ) {
        // Result codes other than OK and CANCELED report nothing, and an OK result with no URI is
        // reported as a plain failure.
        if (result.resultCode == RESULT_OK) {
            result.data?.data?.let { uri ->
                
                // Check if the file type is supported
                val contentResolver: ContentResolver = hostFragment.requireActivity().contentResolver
                val mimeType = contentResolver.getType(uri)
                
                // Validate file type - only allow the given MIME types or images
                if (mimeType != null && picker.mimeTypes.none { it == mimeType || it.endsWith("/*") && mimeType.startsWith(it.removeSuffix("*")) } && !mimeType.startsWith("image/")) {
                    picker.filePickedCallback?.invoke(false, null, "file_type_not_supported")
                    return
                }
                
                val uriBytes = picker.readBytes(contentResolver, uri)
                if (uriBytes != null) {
                    picker.filePickedCallback?.invoke(
                        true, StepDocument(null, mimeType ?: "image/*", uriBytes, uri), null
                    )
                } else {
                    picker.filePickedCallback?.invoke(false, null, null)
                }
            } ?: picker.filePickedCallback?.invoke(false, null, null)
        } else if (result.resultCode == RESULT_CANCELED) {
            picker.filePickedCallback?.invoke(false, null, null)
        }
    }

    private fun readBytes(resolver: ContentResolver, uri: Uri): ByteArray? {
        return try {
            // Returns null when the provider gives no stream or reading fails with an I/O or
            // security error; use closes the stream either way.
            resolver.openInputStream(uri)?.buffered()?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    override fun setMimeTypes(mimeTypes: Array<String>): DocumentPicker {
        this.mimeTypes = mimeTypes
        return this
    }

    override fun attach(hostFragment: Fragment): DocumentPicker {
        this.hostFragment = hostFragment
        // AndroidX requires registration before the fragment starts, so attach must run early;
        // launch does nothing until it has.
        this.launcher = hostFragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onActivityResult(hostFragment, this, result)
        }
        return this
    }

    override fun launch(): DocumentPicker {
        val intent = createIntent()
        launcher?.launch(intent)
        return this
    }

    override fun setFilePickedCallback(filePickedCallback: (Boolean, StepDocument?, String?) -> Unit): DocumentPicker {
        this.filePickedCallback = filePickedCallback
        return this
    }
}
