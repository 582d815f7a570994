/*
 * Removes, in place, every application whose isNotManaged() is true. It returns the same
 * collection so calls can be chained, and the collection's iterator must support remove().
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.DeviceApplication;

import java.util.Collection;
import java.util.Iterator;

public final class ManagedAppFilter {
    public static <C extends Collection<? extends DeviceApplication>> C removeUnmanagedApps(C collection) {
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (((DeviceApplication) iterator.next()).isNotManaged()) {
                iterator.remove();
            }
        }
        return collection;
    }
}
