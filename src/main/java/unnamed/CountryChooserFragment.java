/*
 * Shows a searchable list of countries and passes user actions to a CountrySelectionPresenter.
 * onCreateView builds the presenter from the host's screen config and registers it with
 * BaseFragment, whose onViewCreated then calls loadData. The options menu wires a SearchView whose
 * close, submit and change events go to the presenter. The CountryChooserView methods below fill,
 * filter, clear and select rows of the list. Those list methods need countriesList, which exists
 * only after onCreateView.
 */
package unnamed;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.FragmentActivity;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

public final class CountryChooserFragment
        extends BaseFragment
        implements CountryChooserView {
    private CountrySelectionView presenter;
    private ListView countriesList;
    private HashMap cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityNavigator screenConfig = getScreenConfig();
        // The screen config is passed only if it is a ParentEntryNavigator, else null, and
        // getScreenConfig is itself null when no BaseActivity is attached. Each view creation
        // makes a new presenter that replaces the previous one.
        presenter = new CountrySelectionPresenter(this, (ParentEntryNavigator) (screenConfig instanceof ParentEntryNavigator ? screenConfig : null));
        setPresenter(presenter);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_choose_country, container, false);

        ListView countries_list = view.findViewById(R.id.countries_list);
        countriesList = countries_list;

        countriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter is read through getPresenter at click time, so clicks go to the
                // one made by the latest onCreateView.
                getPresenter(CountryChooserFragment.this).onCountrySelected(parent, position);
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops every item already in the menu, the host's included, so repeated calls do
        // not add the search item twice.
        menu.clear();

        inflater.inflate(R.menu.choose_country_action_bar, menu);

        FragmentActivity activity = getActivity();
        Object systemService;
        if (activity != null) {
            // "search" is the value of Context.SEARCH_SERVICE; with no activity the search manager
            // stays null.
            systemService = activity.getSystemService("search");
        } else {
            systemService = null;
        }

        SearchManager searchManager = (SearchManager) (systemService instanceof SearchManager ? systemService : null);
        MenuItem searchItem = menu.findItem(R.id.item_menu_search);
        View actionView;
        if (searchItem != null) {
            actionView = searchItem.getActionView();
        } else {
            actionView = null;
        }

        SearchView searchView = (SearchView) (actionView instanceof SearchView ? actionView : null);
        if (searchView != null) {
            SearchableInfo searchableInfo;
            if (searchManager != null) {
                FragmentActivity currentActivity = getActivity();
                ComponentName componentName;
                if (currentActivity != null) {
                    componentName = currentActivity.getComponentName();
                } else {
                    componentName = null;
                }
                // Searchable metadata is looked up for the host activity's component; with no
                // manager the SearchView gets null searchable info.
                searchableInfo = searchManager.getSearchableInfo(componentName);
            } else {
                searchableInfo = null;
            }
            searchView.setSearchableInfo(searchableInfo);
        }

        if (searchView != null) {
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public final boolean onClose() {
                    CountryChooserFragment.getPresenter(CountryChooserFragment.this).onSearchCleared();
                    // Returning false lets the SearchView go on with its default close handling
                    // after the presenter is told.
                    return false;
                }
            });
        }

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    CountryChooserFragment.getPresenter(CountryChooserFragment.this).onQueryTextSubmit(query);
                    // Returning true marks the submit as handled, so the SearchView does not run
                    // its own search action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    CountryChooserFragment.getPresenter(CountryChooserFragment.this).onQueryTextChange(newText);
                    // Each text change goes to the presenter; returning true marks it handled, so
                    // the SearchView does not show suggestions by default.
                    return true;
                }
            });
        }
    }

    @Override
    public void setSelectedPosition(int position) {
        // Like the other list methods, this needs onCreateView to have run, since countriesList is
        // null before that.
        countriesList.setSelection(position);
    }

    @Override
    public void setFilterEnabled(boolean flag) {
        countriesList.setTextFilterEnabled(flag);
    }

    @Override
    public void showCountries(ArrayAdapter<CharSequence> adapter) {
        countriesList.setAdapter(adapter);
    }

    @Override
    public void clearFilter() {
        ListAdapter adapter = countriesList.getAdapter();
        Object candidate = adapter;
        // Only an ArrayAdapter has the filter used here; any other adapter type goes straight to
        // clearing the list's text filter.
        if (!(adapter instanceof ArrayAdapter)) {
            candidate = null;
        }

        ArrayAdapter arrayAdapter = (ArrayAdapter) candidate;
        if (arrayAdapter != null) {
            Filter filter = arrayAdapter.getFilter();
            if (filter != null) {
                // With ArrayAdapter's default filter an empty string restores the full list;
                // clearTextFilter then also resets the ListView's own text filter.
                filter.filter("");
            }
        }

        countriesList.clearTextFilter();
    }

    @Override
    public void filterCountries(String text) {
        // Unlike clearFilter, this does nothing at all for an adapter that is not an ArrayAdapter.
        // Filtering runs asynchronously, so the list changes after the call returns; with the
        // default filter, "ger" keeps entries whose text or any of whose words starts with it,
        // such as "Germany".
        ListAdapter adapter = countriesList.getAdapter();
        Object candidate = adapter;
        if (!(adapter instanceof ArrayAdapter)) {
            candidate = null;
        }

        ArrayAdapter arrayAdapter = (ArrayAdapter) candidate;
        if (arrayAdapter != null) {
            Filter filter = arrayAdapter.getFilter();
            if (filter != null) {
                filter.filter(text);
            }
        }
    }

    @Override
    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Static accessor used by the listeners above; it returns the field as it is at call time,
     * which is null before the first onCreateView.
     */
    public static final CountrySelectionView getPresenter(CountryChooserFragment fragment) {
        return fragment.presenter;
    }
}
