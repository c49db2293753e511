/*
 * Drives DocumentPicker through three picks under Robolectric and checks what its callback
 * receives. A provider registered under test.docs reports a PDF type for its URIs, and the shadow
 * resolver serves fixed bytes for the one URI used. Each pick launches the picker, checks that a
 * chooser was started, and answers it with that URI. An allowed type yields the document's type
 * and bytes, a rejected type yields an error code, and a cancel yields neither.
 */
package app.gallery

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jaltezo.sdk.data.models.StepDocument
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class DocumentPickerTest {

    /** A document provider that holds one PDF, as the system's document picker hands back. */
    class PdfProvider : ContentProvider() {
        /**
         * Only getType matters here: query returns no cursor, the writes change nothing, and the
         * bytes come from the shadow resolver.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /**
     * The content is compared byte for byte after the pick.
     */
    private val pdf = "%PDF-1.4 id card".toByteArray()

    @Test
    fun pickedDocumentOfAnAllowedTypeReachesTheCallbackWithItsBytes() {
        Robolectric.setupContentProvider(PdfProvider::class.java, "test.docs")
        val uri = Uri.parse("content://test.docs/id.pdf")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The resolver serves these bytes when the picker opens the URI.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(pdf))
        val results = mutableListOf<Triple<Boolean, StepDocument?, String?>>()
        val host = Fragment()
        // The callback stores each result as a (success, document, error) triple, in the order the
        // picks complete.
        val picker = DocumentPicker().attach(host).setFilePickedCallback { ok, document, error -> results.add(Triple(ok, document, error)) }
        // commitNow adds the host fragment at once, so it is attached before the first launch.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        fun pick(resultCode: Int) {
            picker.launch()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
            shadowOf(activity).receiveResult(started.intent, resultCode, Intent().setData(uri))
        }

        picker.setMimeTypes(arrayOf("application/*"))
        pick(Activity.RESULT_OK)
        // text/plain does not cover application/pdf, so the same document is now rejected.
        picker.setMimeTypes(arrayOf("text/plain"))
        pick(Activity.RESULT_OK)
        // A cancelled pick reports failure with neither a document nor an error text.
        pick(Activity.RESULT_CANCELED)

        assertEquals(3, results.size)
        assertEquals(true, results[0].first)
        assertEquals("application/pdf", results[0].second!!.mimeType)
        assertArrayEquals(pdf, results[0].second!!.byteArray)
        assertEquals(Triple(false, null, "file_type_not_supported"), results[1])
        assertEquals(Triple(false, null, null), results[2])
    }
}
