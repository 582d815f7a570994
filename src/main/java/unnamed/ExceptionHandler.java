/*
 * Maps a task failure to the exception that TaskRunnerImpl.run throws in its place.
 */
package unnamed;

import com.fenvarex.LHException;

public interface ExceptionHandler {
    LHException handle(LHException exception);
}
