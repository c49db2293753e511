/*
 * Labels images with a custom model loaded from an app asset path, plugging the ML Kit labeler
 * into the shared processor base. The model and options are built once at construction, while the
 * client is created in start and closed in stop. A stopped labeler can therefore be started again
 * with the same settings.
 */
package com.jaltezo.sdk.journey.common.ml_processors

import com.google.android.gms.tasks.Task
import com.google.mlkit.common.model.LocalModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabel
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions
import com.jaltezo.common.log.TraceLog
import java.io.IOException
import com.google.mlkit.vision.label.ImageLabeler as MlKitImageLabeler

class ImageLabeler(model_path: String, maxResultCount: Int) : MLProcessorBase<List<ImageLabel>>() {
    private val localModel =
        LocalModel.Builder().setAssetFilePath(model_path).build()
    /**
     * setMaxResultCount caps each result list, so a value of 3 returns at most three labels per
     * image.
     */
    private val options = CustomImageLabelerOptions
        .Builder(localModel).setMaxResultCount(maxResultCount).build()
    private lateinit var detector: MlKitImageLabeler

    override fun detect(image: InputImage): Task<List<ImageLabel>> {
        return detector.process(image)
    }

    override fun start() {
        detector = ImageLabeling.getClient(options)
        super.start()
    }

    override fun stop() {
        super.stop()
        try {
            detector.close()
        } catch (exc: IOException) {
            TraceLog(
                TAG2,
                "Exception thrown while trying to close IL Processor! " + exc.localizedMessage
            )
        } catch (exc: UninitializedPropertyAccessException) {
            // detector was never started
        }
    }

    companion object {
        private const val TAG2 = "ILProcessor"
    }
}
