/*
 * Checks FileUtils' size and rename helpers against a content provider registered under
 * Robolectric and against a temporary folder. SizeProvider answers every query with one 3 MiB row
 * and keeps each cursor it hands out. That lets the test check both the size FileUtils derives
 * from the query and that FileUtils closes the cursor. The rename check uses a real file, so it
 * can see the old name disappear.
 */
package app.nav

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {

    /** A document provider that tells a 3 MiB size for every document, as the system's do. */
    class SizeProvider : ContentProvider() {
        /**
         * Every cursor query() returned, in call order; calling single() on it also fails the test
         * unless exactly one query was made.
         */
        val cursors = mutableListOf<MatrixCursor>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                addRow(arrayOf<Any>("scan.png", 3L * 1024 * 1024))
                cursors.add(this)
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun sizesAreTakenInMebibytesAndRenamingKeepsTheNameBeforeTheFirstDot() {
        val provider = Robolectric.setupContentProvider(SizeProvider::class.java, "test.files")
        val resolver = RuntimeEnvironment.getApplication().contentResolver

        // The SIZE column holds 3 * 1024 * 1024 = 3,145,728 bytes, and dividing by 1,048,576 gives
        // exactly 3, so no tolerance is needed.
        assertEquals(3f, FileUtils.getFileSizeMb(Uri.parse("content://test.files/scan.png"), resolver), 0f)
        assertTrue("the size query's cursor is closed", provider.cursors.single().isClosed)
        // 512 * 1024 = 524,288 bytes is half of 1,048,576, hence 0.5.
        assertEquals(0.5, FileUtils.getSizeInMb(ByteArray(512 * 1024)), 0.0)

        val scan = folder.newFile("scan.front.jpg")
        val renamed = FileUtils.renameWithExtension(scan, "png")
        assertEquals("scan.png", renamed.name)
        assertTrue(renamed.exists())
        assertFalse(scan.exists())
    }
}
