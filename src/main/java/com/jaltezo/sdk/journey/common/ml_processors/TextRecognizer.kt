/*
 * Recognizes Latin-script text using ML Kit's default recognizer options, with the same lifecycle
 * as the other processors: the client exists only between start and stop.
 */
package com.jaltezo.sdk.journey.common.ml_processors

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.jaltezo.common.log.TraceLog
import com.google.mlkit.vision.text.TextRecognizer as MlKitTextRecognizer

class TextRecognizer : MLProcessorBase<Text>() {
    private lateinit var detector: MlKitTextRecognizer

    override fun detect(image: InputImage): Task<Text> {
        return detector.process(image)
    }

    override fun start() {
        detector = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        super.start()
    }

    override fun stop() {
        super.stop()
        // The uninitialized-property catch must come before the general Exception catch, because
        // it is itself an Exception and the first matching clause wins. As a result, stop without
        // start stays silent while other close failures are logged.
        try {
            detector.close()
        } catch (e: UninitializedPropertyAccessException) {
            // detector was never started
        } catch (exc: Exception) {
            TraceLog(
                TAG5,
                "Exception thrown while trying to close TR Processor! " + exc.localizedMessage
            )
        }
    }

    companion object {
        private const val TAG5 = "TRProcessor"
    }
}
