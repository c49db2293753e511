/*
 * Wraps a native vector of strings through a long handle. Its size, capacity, growth and element
 * access are forwarded to jniLivenessAndTMJNI. Both public constructors take ownership, so delete
 * or finalize frees the vector once. The protected constructor can wrap a vector owned elsewhere;
 * for that wrapper, delete only drops the handle.
 */
package com.ixrerex.clientlib.impl.livenessAndTM;

public class StringVector {
  private long swigCPtr;
  /**
   * Protected, so subclasses and this package can change ownership.
   */
  protected boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and the flag is cleared before the native delete, so two calls cannot both free
   * the vector.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniLivenessAndTMJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringVector() {
    this(jniLivenessAndTMJNI.new_StringVector__SWIG_0(), true);
  }

  /**
   * The capacity is passed straight to the native constructor as a long.
   */
  public StringVector(long capacity) {
    this(jniLivenessAndTMJNI.new_StringVector__SWIG_1(capacity), true);
  }

  public long size() {
    return jniLivenessAndTMJNI.StringVector_size(swigCPtr, this);
  }

  public long capacity() {
    return jniLivenessAndTMJNI.StringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    jniLivenessAndTMJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return jniLivenessAndTMJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    jniLivenessAndTMJNI.StringVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    jniLivenessAndTMJNI.StringVector_add(swigCPtr, this, x);
  }

  /**
   * The int index goes to native code unchecked. No bounds test happens in Java.
   */
  public String get(int i) {
    return jniLivenessAndTMJNI.StringVector_get(swigCPtr, this, i);
  }

  /**
   * Replaces an existing element at the index. Use add to append.
   */
  public void set(int i, String val) {
    jniLivenessAndTMJNI.StringVector_set(swigCPtr, this, i, val);
  }

}
