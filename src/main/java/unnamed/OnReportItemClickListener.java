package unnamed;

/**
 * Fired from onBindViewHolder each time a row is bound, with the item's timestamp.
 */
public interface OnReportItemClickListener {
    /**
     * Called when the item with specified id is bound to its view.
     *
     * @param id id of the bound item
     */
    void onItemBound(long id);
}
