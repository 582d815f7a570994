/*
 * Drives a searchable country list. loadData gets the country names, a country-to-region map and
 * the preselected index from the data source, hands an adapter to the view and selects that index.
 * The query callbacks filter or clear the list. Picking an item stores the country name and its
 * region in the auth data manager, then navigates back. The view is optional throughout.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManager;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class CountrySelectionPresenter extends BasePresenter implements CountrySelectionView {
    private final ParentEntryNavigator navigator;
    /**
     * Null until loadData runs; a selection made before that stores a null region.
     */
    private HashMap<String, String> regionsByCountry;
    private CountriesDataSource model;
    private final CountryChooserView view;

    public CountrySelectionPresenter(CountryChooserView view, ParentEntryNavigator navigator) {
        super((BaseView) view);
        this.view = view;
        this.navigator = navigator;
        model = new CountriesDataSourceImpl();
    }

    @Override
    public void loadData() {
        CountriesDataSourceImpl.CountriesData countryData = model.loadCountries();
        int selectedPosition = countryData.getSelectedPosition();
        // The adapter gets a new mutable copy, leaving the source list untouched.
        List countries = CollectionsKt.toMutableList((Collection) countryData.getCountryNames());
        regionsByCountry = countryData.getRegionsByCountryName();
        CountryListAdapter adapter = new CountryListAdapter(getContext(), R.layout.item_country, countries);
        CountryChooserView view = this.view;
        if (view != null) {
            // Filtering is enabled before the adapter is shown, and the selection comes last so
            // that it refers to the new adapter.
            view.setFilterEnabled(true);
        }
        CountryChooserView view2 = this.view;
        if (view2 != null) {
            view2.showCountries((ArrayAdapter) adapter);
        }
        CountryChooserView view3 = this.view;
        if (view3 != null) {
            view3.setSelectedPosition(selectedPosition);
        }
    }

    @Override
    public void onCountrySelected(AdapterView<?> parent, int position) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The name comes from the parent's item at position, so it stays correct when the list is
        // filtered and positions shift.
        String countryName = parent.getItemAtPosition(position).toString();
        HashMap<String, String> hashMap = regionsByCountry;
        // A name missing from the map also yields a null region.
        String region = hashMap != null ? (String) hashMap.get(countryName) : null;
        AuthDataManager authDataManager = ControlAppModelEntry.INSTANCE.getAuthDataManager();
        // The display name is what gets stored as the selected country code.
        authDataManager.setSelectedFullCountryCode(countryName);
        authDataManager.setSelectedRegion(region);
        ParentEntryNavigator parentEntryNavigator = navigator;
        if (parentEntryNavigator != null) {
            parentEntryNavigator.navigateBack();
        }
    }

    @Override
    public void onSearchCleared() {
        CountryChooserView view = this.view;
        if (view != null) {
            view.clearFilter();
        }
    }

    @Override
    public void onQueryTextChange(String newText) {
        boolean z = true;
        // Null and empty text both clear the filter; any other text, even a single letter, filters
        // the list by it.
        if (newText != null) {
            if (!(newText.length() == 0)) {
                z = false;
            }
        }
        if (z) {
            CountryChooserView view = this.view;
            if (view != null) {
                view.clearFilter();
                return;
            }
            return;
        }
        CountryChooserView view2 = this.view;
        if (view2 != null) {
            view2.filterCountries(newText);
        }
    }

    @Override
    public void onQueryTextSubmit(String queryText) {
        // Unlike onQueryTextChange, submitted text always goes to filterCountries and never clears
        // the filter.
        Intrinsics.checkParameterIsNotNull(queryText, "queryText");
        CountryChooserView view = this.view;
        if (view != null) {
            view.filterCountries(queryText);
        }
    }
}
