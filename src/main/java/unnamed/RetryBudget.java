/*
 * Tracks how many attempts remain, and resets that count to a fixed number once a period has
 * passed since the last reset. Callers call refill() before hasRemaining(), lower the count with
 * setRemaining, and store the object themselves, because the class does no storing. In release
 * settings the count is 3 per hour. When debug tools are enabled, both the count and the period
 * come from DebugConfig.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RetryBudget {
   public static final Companion Companion = new Companion(null);
   /**
    * Milliseconds from System.currentTimeMillis at the last reset.
    */
   private long lastRefillTime;
   private int remaining;

   public RetryBudget(long lastRefillTime, int remaining) {
      this.lastRefillTime = lastRefillTime;
      this.remaining = remaining;
   }

   // Bit 0 of the mask defaults the time to now, bit 1 defaults the remaining count to 3.
   public RetryBudget(long lastRefillTime, int remaining, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? System.currentTimeMillis() : lastRefillTime, (defaultsMask & 2) != 0 ? 3 : remaining);
   }

   public RetryBudget() {
      // Mask 3 applies both defaults, so a new budget starts now with 3 attempts.
      this(0L, 0, 3, null);
   }

   public final void setRemaining(int remaining) {
      this.remaining = remaining;
   }

   public final int getRemaining() {
      return this.remaining;
   }

   public final boolean hasRemaining() {
      // Zero and negative counts both read as exhausted.
      return this.remaining > 0;
   }

   public final void refill() {
      int attempts;
      long delay;
      if (DebugConfig.isDebugToolsEnabled()) {
         attempts = DebugConfig.getAttemptsRestoreKidApp();
         delay = DebugConfig.getDelayForUpdateAttempts();
      } else {
         attempts = 3;
         delay = 3600000L;
      }

      // Suppose the last reset was at T with the release delay of 3600000. At T+3599999 nothing
      // changes; at T+3600000 or later remaining is set to 3. The reset replaces the count rather
      // than adding to it, so unused attempts do not pile up.
      if (System.currentTimeMillis() >= this.lastRefillTime + delay) {
         // Reads the clock again, so the stored time can be a few milliseconds later than the
         // value just checked.
         this.lastRefillTime = System.currentTimeMillis();
         this.remaining = attempts;
      }

   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
