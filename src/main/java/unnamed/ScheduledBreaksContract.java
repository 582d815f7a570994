/*
 * Presenter contract for a list of scheduled breaks: add a break, and select, edit or toggle one
 * by its id.
 */
package unnamed;

public interface ScheduledBreaksContract extends LifecyclePresenter {

   void onAddBreakClicked();

   void onBreakSelected(int breakId);

   void onBreakEditRequested(int breakId);

   void setBreakEnabled(int breakId, boolean isChecked);
}
