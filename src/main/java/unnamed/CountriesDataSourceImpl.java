package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class CountriesDataSourceImpl implements CountriesDataSource {

    @Override
    public CountriesData loadCountries() {
        List<String> countryNames;

        String[] isoCountries = Locale.getISOCountries();

        // ISO3 code of the US locale, used to choose the default selection.
        String iso3Country = Locale.US.getISO3Country();

        // Stays null when no region matches the US ISO3 code, and the selection is then 0.
        String defaultCountryName = null;

        countryNames = new ArrayList<>(isoCountries.length);

        HashMap<String, String> regionsByCountryName = new HashMap<>();

        for (int i = 0, isoCountriesLength = isoCountries.length; i < isoCountriesLength; i++) {
            String regionCode = isoCountries[i];

            // Regions without a calling code are left out of both the list and the map.
            String callingCode = DialingCodes.getCallingCode(regionCode);
            if (callingCode != null) {
                // An empty language gives a region-only locale, so the name comes out in the
                // device's display language.
                Locale locale = new Locale("", regionCode);

                // A region whose calling code is "49" shows as "<name> (+49)". The same string is
                // later used as the map key.
                String countryName = locale.getDisplayCountry() + " (+" + callingCode + ")";

                countryNames.add(countryName);

                // Keyed by display string. If two regions produced the same string, the later
                // region would replace the earlier one.
                regionsByCountryName.put(countryName, regionCode);

                if (locale.getISO3Country().equals(iso3Country)) {
                    defaultCountryName = countryName;
                }
            }
        }

        // Case-insensitive sort of the display list only. The map is keyed by string, so lookups
        // still work after sorting.
        Collections.sort(countryNames, (Comparator<CharSequence>) CountryNameComparator.INSTANCE);
        int defaultCountrySelectionIndex = Math.max(0, countryNames.indexOf(defaultCountryName));

        return new CountriesData(countryNames, regionsByCountryName, defaultCountrySelectionIndex);
    }

    /**
     * Value holder for the country picker data. Equality and hash cover all three fields.
     */
    public static final class CountriesData {

        private final List<CharSequence> countryNames;

        private final HashMap<String, String> regionsByCountryName;

        private final int selectedPosition;

        public CountriesData(List<? extends CharSequence> countryNames, HashMap<String, String> regionsByCountryName, int selectedPosition) {
            Intrinsics.checkParameterIsNotNull(countryNames, "countryNames");
            Intrinsics.checkParameterIsNotNull(regionsByCountryName, "regionsByCountryName");

            // The given list is stored as is, without copying.
            this.countryNames = (List<CharSequence>) countryNames;
            this.regionsByCountryName = regionsByCountryName;
            this.selectedPosition = selectedPosition;
        }

        public final List<CharSequence> getCountryNames() {
            return countryNames;
        }

        public final HashMap<String, String> getRegionsByCountryName() {
            return regionsByCountryName;
        }

        public final int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof CountriesData) {
                    CountriesData other = (CountriesData) o;

                    if (Intrinsics.areEqual(countryNames, other.countryNames) && Intrinsics.areEqual(regionsByCountryName, other.regionsByCountryName) && (selectedPosition == other.selectedPosition)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<CharSequence> list = countryNames;
            // Nulls count as 0. Hash is (listHash * 31 + mapHash) * 31 + selectedPosition.
            int result = (list != null ? list.hashCode() : 0) * 31;
            HashMap<String, String> hashMap = regionsByCountryName;
            return (result + (hashMap != null ? hashMap.hashCode() : 0)) * 31 + selectedPosition;
        }

        @Override
        public String toString() {
            return "CountriesData(countryNames=" + countryNames + ", regionsByCountryName=" + regionsByCountryName + ", selectedPosition=" + selectedPosition + ")";
        }
    }
}
