package unnamed;

/**
 * Contract for the sort-order dialog: close it, or sort by usage count or usage time.
 */
public interface SortingOrderView extends LifecyclePresenter {


    void onClose();

    void sortByUsageCount();

    void sortByUsageTime();

}
