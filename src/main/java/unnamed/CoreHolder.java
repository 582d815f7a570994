/*
 * Lazily creates one TargetAppCore from the application context and caches it in a static field,
 * so both holder names return the same core until reset() clears it and the next getCore() builds
 * a new one.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

public final class CoreHolder {
   public static final CoreHolder instance = new CoreHolder();
   /** The same holder, under the name the fragments and SystemErrorViewsBuilder use. */
   public static final CoreHolder INSTANCE = instance;
   private static TargetAppCore core;

   private CoreHolder() {
   }

   public final TargetAppCore getCore() {
      if (core == null) {
         core = new TargetAppCore(DinnerTimePlusApplication.getContext());
      }

      return core;
   }

   public final void reset() {
      core = null;
   }
}
