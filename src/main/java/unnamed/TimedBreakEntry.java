/*
 * Serializable value holding a time in milliseconds, a label and a sort order; nothing in the
 * class changes them after construction.
 */
package unnamed;

import java.io.Serializable;

public class TimedBreakEntry implements Serializable {
    private String label;

    private long timeMillis;
    private int sortOrder = 0;

    public TimedBreakEntry(long timeMillis, String label) {
        this.timeMillis = timeMillis;
        this.label = label;
    }

    public TimedBreakEntry(long timeMillis, String label, int sortOrder) {
        this(timeMillis, label);

        // The two-argument constructor runs first, then sortOrder replaces its default of 0.
        this.sortOrder = sortOrder;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getLabel() {
        return label;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
