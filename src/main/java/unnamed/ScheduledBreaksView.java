/*
 * Operations the scheduled-breaks presenter calls to show the list, toggle the extra progress bar
 * and find a row's holder.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

public interface ScheduledBreaksView extends BaseView {
  void showScheduledBreaks(List<? extends ScheduledBreak> scheduledBreaks);

  void setAdditionalProgressVisibility(int visibility);

  ScheduledBreakViewHolder findViewHolderForItemId(long id);
}
