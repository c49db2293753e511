/*
 * Issues ids from one static AtomicLong: nextId atomically increments and returns it, so the first
 * call gives 1, and toIdString turns 1 into "v1".
 */
package app.image;

import app.contract.NonNull;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.JvmStatic;

public final class IdGenerator {
  @NonNull private static final AtomicLong idCounter = new AtomicLong();
  @NonNull
  public static final IdGenerator INSTANCE = new IdGenerator();

  private IdGenerator() {
  }

  @JvmStatic @NonNull
  public static final String toIdString(long id) {
    return "v" + id;
  }

  @JvmStatic
  public static final long nextId() {
    return idCounter.incrementAndGet();
  }
}
