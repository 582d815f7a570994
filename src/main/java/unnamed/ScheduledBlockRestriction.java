/*
 * Restriction describing one scheduled break window. The controller builds it from the break that
 * is currently active or about to start. It records the block mode that applies, the break's title
 * and id, and the app ids permitted during that break.
 */
package unnamed;

import java.util.HashSet;

public class ScheduledBlockRestriction extends UsageRestriction {

    public enum BlockMode {
        SCHEDULED_BREAK,
        STUDY_TIME,
        BED_TIME
    }

    private BlockMode mode;
    private String title;
    private long breakId;
    private HashSet<Long> appIds;

    /**
     * Matches on break id and permitted app ids only; mode and title are ignored here.
     */
    @Override
    public boolean matchesRestriction(UsageRestriction other) {
        return other != null
               && other instanceof ScheduledBlockRestriction
               && breakId == ((ScheduledBlockRestriction) other).breakId
               && appIds.equals(((ScheduledBlockRestriction) other).appIds);
    }

    /**
     * Stricter than matchesRestriction because it also requires equal mode and title. Two blocks
     * with the same id and apps but different titles are therefore not the same block.
     */
    public boolean sameBlock(UsageRestriction other) {
        return matchesRestriction(other)
               && mode == ((ScheduledBlockRestriction) other).mode
               && title.equals(((ScheduledBlockRestriction) other).title)
               && breakId == ((ScheduledBlockRestriction) other).breakId;
    }

    public ScheduledBlockRestriction() {
        this.enabled = true;
    }

    public long getBreakId() {
        return breakId;
    }

    public void setBreakId(long breakId) {
        this.breakId = breakId;
    }

    public BlockMode getMode() {
        return mode;
    }

    public void setMode(BlockMode mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppIds(HashSet<Long> appIds) {
        this.appIds = appIds;
    }

    public HashSet<Long> getAppIds() {
        return appIds;
    }

    @Override
    public String typeKey() {
        return "SCHEDULED_BLOCK";
    }

}
