/*
 * View side of the sorting dialog: the presenter sets which of the two options is checked.
 */
package unnamed;

public interface SortingView extends DialogView {

    void setTotalUsedTimeChecked(boolean usedTimeChecked);

    void setTotalUsagesChecked(boolean usedCountChecked);
}
