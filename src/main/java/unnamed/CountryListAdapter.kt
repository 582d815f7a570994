/*
 * Shows country names in an adapter whose filter keeps only names containing the typed text,
 * ignoring case. The adapter starts with a copy of the full list. performFiltering always builds
 * its matches from the untouched countryNamesList, and publishResults replaces the adapter's items
 * with them, so each query filters the full list rather than the previous result.
 */
package unnamed

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import java.util.Locale

class CountryListAdapter(context: Context, resource: Int, private val countryNamesList: List<CharSequence>) : ArrayAdapter<CharSequence>(context, resource, ArrayList(countryNamesList)) {

    override fun getFilter(): Filter = CountryFilter()

    inner class CountryFilter : Filter() {

        override fun performFiltering(constraint: CharSequence) =
            constraint.toString().lowercase(Locale.getDefault()).let { prefix ->
                FilterResults().apply {
                    if (prefix.isNotEmpty()) {
                        ArrayList<CharSequence>().apply {
                            for (name in countryNamesList) {
                                // This is a substring test anywhere in the name, not a prefix
                                // test: "land" keeps "Finland". The cast needs every entry to be a
                                // String.
                                if ((name as String).contains(prefix, true)) {
                                    add(name)
                                }
                            }

                            values = this
                            count = size
                        }
                    } else {
                        // An empty query hands back the full list, so clearing the text restores
                        // every name.
                        values = countryNamesList
                        count = countryNamesList.size
                    }
                }
            }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            clear()
            @Suppress("UNCHECKED_CAST") addAll((results.values as? MutableList<CharSequence>).orEmpty())
        }
    }
}
