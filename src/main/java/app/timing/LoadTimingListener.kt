/*
 * Times a Fresco image load from submission to final image and reports the milliseconds to an
 * optional callback.
 */
package app.timing

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener

class LoadTimingListener(private val listener: TimingCallback?) :
    BaseControllerListener<Any>() {
    
    private var submitTimeMillis: Long = -1
    private var finalImageTimeMillis: Long = -1
    
    override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {
        finalImageTimeMillis = System.currentTimeMillis()
        // If onSubmit never ran, the start time is still -1.
        listener?.onTimed(finalImageTimeMillis - submitTimeMillis)
    }
    
    override fun onSubmit(id: String, callerContext: Any?) {
        submitTimeMillis = System.currentTimeMillis()
    }
}
