/*
 * Orders usage records for display. Records with a -1 timestamp sink to the end. The rest are
 * sorted descending by the chosen LimitType's primary metric, then by its secondary one, then
 * ascending by package name.
 */
package unnamed;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class AppUsageComparator implements Comparator<UsageRecord> {
    private final LimitType sortOrder;

    public AppUsageComparator(LimitType sortingType) {
        sortOrder = sortingType;
    }

    @Override
    public int compare(UsageRecord lhs, UsageRecord rhs) {
        Intrinsics.checkParameterIsNotNull(lhs, "lhs");
        Intrinsics.checkParameterIsNotNull(rhs, "rhs");

        // A record whose timestamp is -1 is placed after a record that has one, whatever the sort mode.
        if (lhs.getTimestamp() == -1L) {
            return rhs.getTimestamp() == -1L ? 0 : 1;
        } else if (rhs.getTimestamp() == -1L) {
            return -1;
        } else {
            int comparison = 0;
            LimitType sortingMode = sortOrder;

             // With a null sort order, neither metric is compared and comparison stays 0, so the
             // records go straight to the package-name tie-break.
             if (sortingMode != null) {
                switch (sortingMode) {
                    case USAGE_COUNT:
                        // rhs is compared against lhs so that larger counts come first. For lhs
                        // count 5 and rhs count 3, compare(3, 5) gives -1, which places the 5
                        // ahead.
                        comparison = Intrinsics.compare(rhs.getCount(), lhs.getCount());
                        // If usage counts are equal, compare by duration
                        if (comparison == 0) {
                            comparison = Intrinsics.compare(rhs.getMode(), lhs.getMode());
                        }
                        break;

                    case USAGE_TIME:
                        // Sort by duration
                        comparison = Intrinsics.compare(rhs.getMode(), lhs.getMode());
                        // If durations are equal, compare by count
                        if (comparison == 0) {
                            comparison = Intrinsics.compare(rhs.getCount(), lhs.getCount());
                        }
                        break;
                }
            }

            // Records equal on every metric are ordered ascending by package name using
            // String.compareTo, which is case-sensitive.
            if (comparison == 0) {
                String lhsName = lhs.getPackageName();
                String rhsName = rhs.getPackageName();
                Intrinsics.checkExpressionValueIsNotNull(rhsName, "rhs.displayName");
                comparison = lhsName.compareTo(rhsName);
            }

            return comparison;
        }
    }
}
