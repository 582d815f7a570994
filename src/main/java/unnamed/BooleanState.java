package unnamed;

public class BooleanState {

    //region Private fields

    /**
     * Internal field containing a value of the boolean item.
     */
    private boolean enabled;

    //endregion

    //region Constructors

    /**
     * Constructs a new instance of BooleanState.
     * @param initialValue a value to set for this item.
     */
    public BooleanState(boolean initialValue) {
        // Goes through setEnabled, so a subclass override runs during construction, before that
        // subclass's own fields are initialized.
        setEnabled(initialValue);
    }

    //endregion

    //region Public methods

    /**
     * Gets a value of this boolean item
     * @return a value of this boolean item
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets a value of this boolean item
     * @param enabled a value of this boolean item
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //endregion

}
