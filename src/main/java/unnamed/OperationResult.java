/*
 * Holds either a value or a failure from an operation, and a non-null exception marks the failure.
 * Callers must check isSuccessful before calling getValue or getException, which throw
 * IllegalStateException on the wrong branch. A null value still counts as success.
 */
package unnamed;

public class OperationResult<T> {

    private T value;
    private Throwable exception;

    public OperationResult(T value) {
        this(value, null);
    }

    public OperationResult(Throwable error) {
        this(null, error);
    }

    private OperationResult(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    public final T getValue() {
        if (exception != null) {
            throw new IllegalStateException("Cannot return value for error result");
        }
        return value;
    }

    public final Throwable getException() {
        if (exception == null) {
            throw new IllegalStateException("Cannot return exception for successful result");
        }
        return exception;
    }

    public final boolean isSuccessful() {
        return exception == null;
    }
}
