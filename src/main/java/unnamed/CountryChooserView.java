/*
 * Operations a country list screen offers: showing an adapter, enabling and applying text filters,
 * clearing them and selecting a row.
 */
package unnamed;

import android.widget.ArrayAdapter;

public interface CountryChooserView extends BaseView {
    void showCountries(ArrayAdapter<CharSequence> adapter);
    void setFilterEnabled(boolean value);
    void filterCountries(String query);
    void clearFilter();
    void setSelectedPosition(int pos);
}
