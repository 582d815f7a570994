/*
 * Presenter contract for the country chooser, covering item selection and the search query
 * callbacks.
 */
package unnamed;

import android.widget.AdapterView;

public interface CountrySelectionView extends LifecyclePresenter {
    void onCountrySelected(AdapterView<?> parent, int position);

    void onQueryTextChange(String newText);

    void onQueryTextSubmit(String queryText);

    void onSearchCleared();
}
