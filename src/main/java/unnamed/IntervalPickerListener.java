package unnamed;

/**
 * Told by the interval picker dialog when a time was saved or the dialog cancelled.
 */
public interface IntervalPickerListener {
    void onScheduleSaved();

    void onScheduleCancelled();
}
