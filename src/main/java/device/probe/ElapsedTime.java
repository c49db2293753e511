package device.probe;

/**
 * Holds an optional absolute deadline on the same scale as Clock.now().
 */
public final class ElapsedTime {
   public final Long deadline;

   public ElapsedTime(Long deadline) {
      this.deadline = deadline;
   }

   // Time left until the deadline, or null when either the deadline or the clock is unknown.
   public final Long remaining() {
      Long deadline = this.deadline;
      if (deadline != null) {
         long deadlineValue = deadline.longValue();
         Long now = Clock.now();
         if (now != null) {
            return deadlineValue - now.longValue();
         }
      }

      return null;
   }

   /**
    * True only when the remaining time is known and below zero; an unknown deadline or clock never
    * counts as expired.
    */
   public final boolean isExpired() {
      Long remaining = this.remaining();
      // A remaining time of exactly zero is not yet expired.
      return remaining != null && remaining.longValue() < 0L;
   }
}
