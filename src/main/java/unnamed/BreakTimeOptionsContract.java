/*
 * Presenter contract that offers three fixed durations, each with its own select call, and a
 * commit step.
 */
package unnamed;

public interface BreakTimeOptionsContract extends LifecyclePresenter {
   void selectThirtyMinutes();

   void selectSixtyMinutes();

   void selectTwoHours();

   void commitSelectedOption();
}
