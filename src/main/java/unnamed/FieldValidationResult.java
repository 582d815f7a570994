package unnamed;

/**
 * Outcome of checking one input field: valid, or the string resource of the error to show.
 */
public final class FieldValidationResult {
    private final boolean isValid;
    private final int errorMessageId;

    public FieldValidationResult(boolean isValid, int errorMessageId) {
        this.isValid = isValid;
        this.errorMessageId = errorMessageId;
    }

    /**
     * Kotlin default-arguments form: bit 2 of mask leaves errorMessageId at its default, 0.
     */
    public FieldValidationResult(boolean isValid, int errorMessageId, int mask, Object marker) {
        this(isValid, (mask & 2) != 0 ? 0 : errorMessageId);
    }

    public final boolean isValid() {
        return this.isValid;
    }

    public final int getErrorMessageId() {
        return this.errorMessageId;
    }
}
