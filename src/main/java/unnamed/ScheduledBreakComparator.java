/*
 * Orders scheduled breaks alphabetically by the name of their type constant, ignoring case, so
 * breaks of the same type compare as equal.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.Comparator;

public final class ScheduledBreakComparator implements Comparator<ScheduledBreak> {

   @Override
   public int compare(final ScheduledBreak lhs, final ScheduledBreak rhs) {
      return compareByTypeName(lhs, rhs);
   }

   public int compareByTypeName(final ScheduledBreak lhs, final ScheduledBreak rhs) {
      // A break whose type is null makes name() throw a NullPointerException.
      return lhs.getType().name().compareToIgnoreCase(rhs.getType().name());
   }

}
