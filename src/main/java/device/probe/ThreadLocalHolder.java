/*
 * Shares one static ThreadLocal whose stored value is separate per thread.
 */
package device.probe;

public abstract class ThreadLocalHolder {
   public static final ThreadLocal THREAD_LOCAL = new ThreadLocal<>();
}
