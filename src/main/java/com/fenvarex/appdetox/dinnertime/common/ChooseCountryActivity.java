/*
 * Country picker that lists each country with a calling code from DialingCodes, labelled with its
 * display name and that code. The master list, a copy held by the adapter, and a label-to-region
 * map are built once in onCreate. The search view and CountryFilter refill the adapter copy from
 * the master list. A tap maps the label back to its region and returns a result Intent with the
 * label, "+" plus the libphonenumber calling code, and the region code.
 */
package com.fenvarex.appdetox.dinnertime.common;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DialingCodes;

public class ChooseCountryActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView countryList;
    /**
     * Unfiltered source for every filter pass; it must stay separate from the adapter's list,
     * which publishResults clears.
     */
    private List<CharSequence> countries;
    private ArrayAdapter<CharSequence> countryAdapter;

    /**
     * Turns a clicked label back into its two-letter region code; if two labels were the same, the
     * later put would win.
     */
    private final Map<String, String> displayToCode = new HashMap<String, String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_choose_country);
        countryList = (ListView)findViewById(R.id.countries_list);

        configureActionBar();

        String[] countryCodes = Locale.getISOCountries();
        List<CharSequence> countries = new ArrayList<CharSequence>(countryCodes.length);

        // The preselected row is always the United States entry, whatever the device locale is.
        String currentCountry = Locale.US.getISO3Country();
        String currentLabel = null;

        for (int i = 0; i < countryCodes.length; i++) {
            String countryCode = countryCodes[i];
            String callingCode = DialingCodes.getCallingCode(countryCode);
            // Regions with no calling code from DialingCodes are left out of the list and the map.
            if(callingCode!=null) {
                Locale locale = new Locale("", countryCode);
                // If DialingCodes gave "1" for "US", an English locale would label it "United
                // States (+1)".
                String country = locale.getDisplayCountry() + " (+" + callingCode + ")";
                countries.add(country);
                displayToCode.put(country, countryCode);
                if (locale.getISO3Country().equals(currentCountry)) currentLabel = country;
            }
        }
        Collections.sort(countries, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareSequences((CharSequence) o1, (CharSequence) o2);
            }
            public int compareSequences(CharSequence data1, CharSequence data2) {
                // Case-insensitive order, so labels sort alphabetically without upper-case letters
                // coming first.
                return data1.toString().compareToIgnoreCase(data2.toString());
            }
        });
        // indexOf returns -1 when no United States label was found, and max clamps that to the
        // first row.
        int currentPosition = Math.max(0, countries.indexOf(currentLabel));
        countryList.setTextFilterEnabled(true);
        this.countries = countries;
        // The adapter gets a copy because clear() in publishResults would otherwise empty the
        // master list.
        countryAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, new ArrayList<CharSequence>(countries)) {
            @Override
            public Filter getFilter() {
                // Each call builds a fresh CountryFilter, so every filter() request uses a new
                // Filter instance.
                return new CountryFilter();
            }

            @Override
            public void clear() {
                super.clear();
            }
        };
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(this);
        countryList.setSelection(currentPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choose_country_action_bar, menu);

        SearchManager searchManager = (SearchManager)this.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.item_menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // An empty constraint takes the else branch of performFiltering and restores the
                // full list.
                countryAdapter.getFilter().filter("");
                countryList.clearTextFilter();
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ArrayAdapter adapter = (ArrayAdapter) countryList.getAdapter();
                adapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(TextUtils.isEmpty(newText)){
                    countryAdapter.getFilter().filter("");
                    countryList.clearTextFilter();
                }else{
                    countryAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches a lower-cased substring anywhere in the label, so "+4" keeps every label
            // containing "(+44)" or "(+49)".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.toString().length() > 0) {
                List<CharSequence> filteredItems = new ArrayList<CharSequence>();
                for (CharSequence current: countries) {
                    // The cast holds because onCreate adds only String labels.
                    String country = (String) current;
                    if (country.toLowerCase().contains(constraint))
                        filteredItems.add(country);
                }
                result.values = filteredItems;
                result.count = filteredItems.size();
            } else {
                // Passes the master list itself; addAll copies its items into the adapter, leaving
                // it untouched.
                result.values = countries;
                result.count = countries.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter contents with the filtered items.
            countryAdapter.clear();
            countryAdapter.addAll((List<String>)results.values);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String name = String.valueOf(adapterView.getItemAtPosition(position));
        // The label must be a key from onCreate; an unknown label gives null and toUpperCase would
        // throw.
        String code = displayToCode.get(name);
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // libphonenumber returns 0 for regions it does not know, which would yield "+0".
        int codeInt = phoneNumberUtil.getCountryCodeForRegion(code.toUpperCase());
        Intent data = new Intent();
        data.putExtra("full_string", name);
        data.putExtra("country_code", "+" + codeInt);
        data.putExtra("region", code);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
