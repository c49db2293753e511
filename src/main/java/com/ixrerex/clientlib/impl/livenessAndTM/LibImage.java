/*
 * Wraps a native image through a long handle and forwards each constructor and getter to the
 * static methods of jniLivenessAndTMJNI, passing the handle and this wrapper. The handle and an
 * ownership flag are shared by all methods. Both public constructors set the flag, so delete,
 * called directly or from finalize, frees the native image once and then zeroes the handle. After
 * delete, the getters pass a zero handle to native code.
 */
package com.ixrerex.clientlib.impl.livenessAndTM;

public class LibImage {
  /**
   * Address of the native image; 0 means there is none or it has been released.
   */
  private long swigCPtr;
  /**
   * True while this wrapper must free the native image. It is cleared before the native delete, so
   * a repeated call cannot free twice.
   */
  private boolean swigCMemOwn;

  protected LibImage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper yields 0, the same value a released handle holds.
   */
  protected static long getCPtr(LibImage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit delete and finalize cannot both pass the checks. A wrapper
   * that does not own its image only drops the handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniLivenessAndTMJNI.delete_LibImage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LibImage(byte[] frame_buffer, PixelFormatType format, int width, int height, long stride, int channels, int channel_depth, int frame_index, int timestamp, boolean copy_frame) {
    // The native constructor's result becomes the handle with ownership true. The format enum
    // travels as its integer swigValue.
    this(jniLivenessAndTMJNI.new_LibImage__SWIG_0(frame_buffer, format.swigValue(), width, height, stride, channels, channel_depth, frame_index, timestamp, copy_frame), true);
  }

  public LibImage(byte[] frame_buffer, PixelFormatType format, int width, int height, long stride, int channels, int channel_depth, int frame_index, int timestamp) {
    this(jniLivenessAndTMJNI.new_LibImage__SWIG_1(frame_buffer, format.swigValue(), width, height, stride, channels, channel_depth, frame_index, timestamp), true);
  }

  public SWIGTYPE_p_unsigned_char getFrameBuffer() {
    // The returned wrapper is built with ownership false, so it never frees this memory. A zero
    // address gives null instead.
    long cPtr = jniLivenessAndTMJNI.LibImage_getFrameBuffer__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void getFrameBuffer(byte[] into) {
    // The caller's array is handed to native code to fill. No length check happens on the Java
    // side.
    jniLivenessAndTMJNI.LibImage_getFrameBuffer__SWIG_1(swigCPtr, this, into);
  }

  public PixelFormatType getFormat() {
    // Turns the native integer back into an enum constant with swigToEnum.
    return PixelFormatType.swigToEnum(jniLivenessAndTMJNI.LibImage_getFormat(swigCPtr, this));
  }

  public int getWidth() {
    return jniLivenessAndTMJNI.LibImage_getWidth(swigCPtr, this);
  }

  public int getHeight() {
    return jniLivenessAndTMJNI.LibImage_getHeight(swigCPtr, this);
  }

  public long getStride() {
    return jniLivenessAndTMJNI.LibImage_getStride(swigCPtr, this);
  }

  public int getChannels() {
    return jniLivenessAndTMJNI.LibImage_getChannels(swigCPtr, this);
  }

  public int getChannelDepth() {
    return jniLivenessAndTMJNI.LibImage_getChannelDepth(swigCPtr, this);
  }

  public int getFrameIndex() {
    return jniLivenessAndTMJNI.LibImage_getFrameIndex(swigCPtr, this);
  }

  public int getTimeStamp() {
    return jniLivenessAndTMJNI.LibImage_getTimeStamp(swigCPtr, this);
  }

}
