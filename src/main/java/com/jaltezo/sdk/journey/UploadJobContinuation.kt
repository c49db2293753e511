/*
 * Suspend callback that gathers the view model's document bytes and timestamp, then starts the
 * upload of the processing step with the given MRZ bitmap, country codes and face-compare flag.
 */
package com.jaltezo.sdk.journey

import android.graphics.Bitmap
import com.jaltezo.sdk.data.models.Step
import kotlinx.coroutines.CoroutineScope

internal class UploadJobContinuation(
    private val viewModel: JourneyViewModel,
    private val resultStep: Step.ProcessingStep,
    private val mrzResponse: Bitmap,
    private val countryCodes: HashMap<String, String>,
    private val faceCompareEnabled: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val originalData = viewModel.getDocumentBytes()
        // Null or zero-length bytes are passed as null, so the upload never gets an empty array;
        // otherwise the bytes are fetched a second time.
        val compressData =
            if ((originalData?.size ?: 0) > 0) viewModel.getDocumentBytes() else null
        val timestamp = viewModel.getDocumentTimestamp()

        viewModel.uploadJob(
            resultStep,
            compressData,
            timestamp,
            mrzResponse,
            countryCodes,
            faceCompareEnabled
        )
    }
}
