package unnamed;

/**
 * One parsed row of a ShellCommand's output; reset() clears it before the next row is read into it.
 */
public abstract class CommandResult {
    public abstract void reset();
}
