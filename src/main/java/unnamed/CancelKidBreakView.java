/*
 * Titled message view for the cancel-break dialog, plus a positive-click callback.
 */
package unnamed;

public interface CancelKidBreakView extends TitledMessageView {
  void onPositiveClick();
}
