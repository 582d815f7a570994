/*
 * Orders char sequences alphabetically ignoring case by comparing their toString forms; the shared
 * INSTANCE serves where a raw Comparator is needed.
 */
package unnamed;

import java.util.Comparator;

import kotlin.text.StringsKt;

final class CountryNameComparator<T> implements Comparator {

    public static final CountryNameComparator INSTANCE = new CountryNameComparator<>();

    @Override
    public int compare(Object o1, Object o2) {
        // Non-CharSequence arguments fail these casts.
        CharSequence first = (CharSequence) o1;
        CharSequence second = (CharSequence) o2;
        return compareIgnoreCase(first, second);
    }

    public final int compareIgnoreCase(CharSequence name, CharSequence other) {
        return StringsKt.compareTo(name.toString(), other.toString(), true);
    }
}
