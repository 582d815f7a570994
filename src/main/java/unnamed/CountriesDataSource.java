/*
 * Single-method contract returning a CountriesDataSourceImpl.CountriesData from loadCountries.
 */
package unnamed;

public interface CountriesDataSource {

    CountriesDataSourceImpl.CountriesData loadCountries();
}
