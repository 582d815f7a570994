package unnamed;

/**
 * One parsed ps row. reset() sets the numeric fields to -1 and both state and name to null.
 */
public class ProcessInfo extends CommandResult {

    public enum ProcessState {
        fg, bg, none;
    }

    private int pid, ppid;
    private ProcessInfo.ProcessState state;
    private String name;
    private int priority, nice;

    @Override
    public void reset() {
        state = null;
        pid = -1;
        ppid = -1;
        priority = -1;
        nice = -1;
        name = null;
    }

    @Override
    public String toString() {
        // state must be set before this is called. After reset() it is null, and state.name()
        // throws a NullPointerException.
        return pid + ", " + ppid + ", " + state.name() + ", " +
                priority + ", " + nice + ", " + name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPpid() {
        return ppid;
    }

    public void setPpid(int ppid) {
        this.ppid = ppid;
    }

    public int getNice() {
        return this.nice;
    }

    public void setNice(int nice) {
        this.nice = nice;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ProcessInfo.ProcessState getState() {
        return state;
    }

    public void setState(ProcessInfo.ProcessState state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
