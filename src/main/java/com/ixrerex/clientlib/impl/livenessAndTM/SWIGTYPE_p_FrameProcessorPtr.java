/*
 * Holds a native address without ownership, so nothing is ever freed; getCPtr returns it, or 0 for
 * null.
 */
package com.ixrerex.clientlib.impl.livenessAndTM;

public class SWIGTYPE_p_FrameProcessorPtr {
  private long swigCPtr;

  /**
   * The boolean argument is ignored.
   */
  protected SWIGTYPE_p_FrameProcessorPtr(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_FrameProcessorPtr() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_FrameProcessorPtr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
