package app.gallery

import androidx.fragment.app.Fragment
import com.jaltezo.sdk.data.models.StepDocument

/**
 * A picker of one document for a step (DocumentPicker, MockDocumentPicker): attach to the host
 * fragment, set the MIME types and the callback, then launch. Each call returns the picker.
 */
interface GalleryPicker {
    fun setMimeTypes(mimeTypes: Array<String>): GalleryPicker

    fun attach(hostFragment: Fragment): GalleryPicker

    fun launch(): GalleryPicker

    fun setFilePickedCallback(filePickedCallback: (Boolean, StepDocument?, String?) -> Unit): GalleryPicker
}
